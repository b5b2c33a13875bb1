/*
 * Reads an ENUMERATED through Primitive's shared decoder and prints it in the info tree one level
 * below its parent, as a signed big-endian integer.
 */
package zenvetia.core.crypto.asn1;

import java.math.BigInteger;

public class Enumerated extends Primitive {


	public Enumerated()
	{
		tagNum = TAG_ENUMERATED;
	}


	public static Asn1 decode(byte[] in, int[] marks) throws Asn1Exception {
		Enumerated retval = new Enumerated();
		retval.doDecode(in, marks);
		return retval;
	}


	public void info(int dep)
	{
		depth = dep+1;
		spit();
		System.out.println("ENUMERATED " + new BigInteger(contents));
	}
}
