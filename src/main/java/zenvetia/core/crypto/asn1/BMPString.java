/*
 * Wraps a BMPString element whose contents are UTF-16BE octets; decode fills them through
 * Primitive and getName turns them into text.
 */
package zenvetia.core.crypto.asn1;

public class BMPString extends Primitive {


	public BMPString()
	{
		tagNum = TAG_BMPSTRING;
	}


	public
	BMPString(byte[] in)
	{
		tagNum = TAG_BMPSTRING;
		// The caller's array becomes the contents without a copy, so later changes to it alter
		// this object.
		contents = in;
	}


	public static Asn1 decode(byte[] in, int[] marks) throws Asn1Exception {
		BMPString retval = new BMPString();
		retval.doDecode(in, marks);
		return retval;
	}


	public
	byte[] getBytes() {
		return contents;
	}


	public
	String getName() {
		// BMPString contents are UTF-16BE; getBytes gives the raw octets.
		return new String(contents, java.nio.charset.StandardCharsets.UTF_16BE);
	}


	public void info(int dep)
	{
		// Printing goes one tab deeper than the caller's depth.
		depth = dep+1;
		spit();
		System.out.print("BMPSTRING ");
		printHex(contents);
	}
}
