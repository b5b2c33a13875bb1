/*
 * Wraps a BIT STRING whose contents begin with an unused-bits octet placed ahead of the bit data.
 */
package zenvetia.core.crypto.asn1;

public class BitString extends Primitive {

	public BitString()
	{
		tagNum = TAG_BITSTRING;
	}


	public
	BitString(byte[] in)
	{
		tagNum = TAG_BITSTRING;
		contents = new byte[in.length + 1];
		System.arraycopy(in, 0, contents, 1, in.length);
		// The leading octet counts unused bits in the last byte, and zero means all bits are used;
		// input {0xA5} gives contents {0x00, 0xA5}.
		contents[0] = 0;
	}

	public static Asn1 decode(byte[] in, int[] marks) throws Asn1Exception {
		BitString retval = new BitString();
		retval.doDecode(in, marks);
		return retval;
	}

	public
	byte[] getBytes(){
		// Skips the unused-bits octet and returns a new array holding only the bit data.
		byte[] retval = new byte[contents.length-1];
		System.arraycopy(contents, 1, retval, 0, retval.length);
		return retval;
	}

	public void info(int dep)
	{
		depth = dep+1;
		spit();
		System.out.print("BIT STRING ");
		byte[] bits = new byte[contents.length-1];
		System.arraycopy(contents, 1, bits, 0, bits.length);
		printHex(bits);
	}
}
