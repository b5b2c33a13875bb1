/*
 * Builds and reads the set of signed attributes for a PKCS #7 signer. When built from a Set, it
 * emits content type, signing time and message digest first, in that order when present, then
 * every other attribute in the set's iteration order. When decoded, the attributes go into a
 * HashSet, so that order is lost. getSignedTime scans the set for the signing-time attribute.
 */
package zenvetia.core.crypto.pkcs7;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Asn1Exception;
import zenvetia.core.crypto.asn1.SetOf;
import zenvetia.core.crypto.asn1.UTCTime;
import zenvetia.core.crypto.x509.Attribute;

public final class SignedAttributes extends SetOf {
    /**
     * The caller's set as given when building, or the decoded attributes otherwise.
     */
    private Set atts;

    public SignedAttributes(Set atts) {
        this.atts = atts;

        Iterator it1 = atts.iterator();
        Attribute att_ct = null;
        Attribute att_tm = null;
        Attribute att_md = null;

        // content type, signing time and message digest come first, in that order
        while (it1.hasNext()) {
            Attribute att = (Attribute) it1.next();
            // If two attributes share one of these types, the last one iterated is kept and the
            // others of that type are dropped, because the second pass skips all three types.
            if (att.getType().equals("1.2.840.113549.1.9.3"))
                att_ct = att;
            else if (att.getType().equals("1.2.840.113549.1.9.5"))
                att_tm = att;
            else if (att.getType().equals("1.2.840.113549.1.9.4"))
                att_md = att;
        }

        if (att_ct != null)
            addComponent(att_ct);
        if (att_tm != null)
            addComponent(att_tm);
        if (att_md != null)
            addComponent(att_md);

        // The second pass adds every attribute that is not one of the three leading types.
        Iterator it2 = atts.iterator();
        while (it2.hasNext()) {
            Attribute att = (Attribute) it2.next();
            if (!(att.getType().equals("1.2.840.113549.1.9.3")
                    || att.getType().equals("1.2.840.113549.1.9.5")
                    || att.getType().equals("1.2.840.113549.1.9.4")))
                addComponent(att);
        }
    }

    public SignedAttributes(byte[] encoded) throws Asn1Exception {
        doDecode(encoded);

        atts = new HashSet();

        // Each component is re-encoded and parsed as an Attribute.
        for (int i = 0; i < components.size(); i++)
            atts.add(new Attribute(((Asn1) components.elementAt(i)).encode()));
    }

    public Set getAttributes() {
        return atts;
    }

    /**
     * Returns null when there is no signing-time attribute. With several, the last one iterated
     * wins. Only its first value is read, and it must be a UTCTime.
     */
    public UTCTime getSignedTime() {
        UTCTime signedTime = null;
        Iterator signedAttributeIterator = atts.iterator();
        while (signedAttributeIterator.hasNext()) {
            Attribute att = (Attribute) signedAttributeIterator.next();
            if (att.getType().equals("1.2.840.113549.1.9.5")) {
                signedTime = (UTCTime) att.getValues().get(0);
            }
        }
        return signedTime;
    }
}
