/*
 * Wraps an OCTET STRING, keeping the given bytes as contents and returning that same array from
 * getContents.
 */
package zenvetia.core.crypto.asn1;

public class OctetString extends Primitive {


	public OctetString()
	{
			tagNum  = TAG_OCTETSTRING;
	}


	public OctetString(byte[] in)
	{
		tagNum = TAG_OCTETSTRING;
		// No copy is made, so changing the caller's array changes this object's contents.
		contents = in;
	}


	public static Asn1 decode(byte[] in, int[] marks) throws Asn1Exception {
		OctetString retval = new OctetString();
		retval.doDecode(in, marks);
		return retval;
	}


	public byte[] getContents()
	{
		return contents;
	}

	public void info(int dep)
	{
		depth = dep+1;
		spit();
		System.out.print("OCTET STRING ");
		printHex(contents);
	}
}
