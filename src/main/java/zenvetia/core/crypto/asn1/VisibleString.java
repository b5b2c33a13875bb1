/*
 * Holds a VisibleString value as raw bytes. The String constructor encodes with the platform
 * default charset, and decode fills the bytes through Primitive.doDecode. getName and info turn
 * the bytes back into text with that same default charset.
 */
package zenvetia.core.crypto.asn1;

/**
 * <p> VisibleString 정의 </p>
 *
 */

public class VisibleString extends Primitive {

    public VisibleString () { tagNum = TAG_VISIBLESTRING; }

    public VisibleString (String value) {
        tagNum = TAG_VISIBLESTRING;
        contents = value.getBytes ();
    }

    public static Asn1 decode (byte [] encoded, int [] marks) throws Asn1Exception {
        VisibleString retval = new VisibleString ();
        retval.doDecode (encoded, marks);
        return (retval);
    }

    public String getName () { return (new String (contents)); }

    public void info (int indent) {
        depth = indent+1;
        spit ();
        System.out.print ("VISIBLE STRING ");
        System.out.println (new String (contents));
    }

}
