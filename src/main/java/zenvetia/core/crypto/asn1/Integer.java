/*
 * Wraps an INTEGER whose contents are the big-endian two's-complement octets that BigInteger both
 * produces and reads.
 */
package zenvetia.core.crypto.asn1;

import java.math.BigInteger;

public class Integer extends Primitive {


	public Integer()
	{ 
		tagNum = TAG_INTEGER;
	}


	public Integer(BigInteger bi)
	{
		tagNum = TAG_INTEGER;
		// toByteArray gives the minimal two's-complement form, so 128 becomes {0x00, 0x80} with a
		// leading sign octet.
		contents = bi.toByteArray();
	}


	public Integer(int in)
	{
		tagNum = TAG_INTEGER;
		contents = BigInteger.valueOf(in).toByteArray();
	}


	public static Asn1 decode(byte[] in, int[] marks) throws Asn1Exception {
		Integer retval = new Integer();
		retval.doDecode(in, marks);
		return retval;
	}


	public BigInteger getBigInteger()
	{
		return new BigInteger( contents );
	}


	// can be treated as unsigned if needed
	//	-> use BigInteger
	public int getInt()
	{
		// intValue keeps only the low 32 bits, so values outside the int range wrap around.
		return (new BigInteger( contents )).intValue();
	}


	public void info(int dep)
	{
		depth = dep+1;
		spit();
		System.out.print("INTEGER ");		
		printHex( (new BigInteger( contents )).toByteArray() );

	}
}
