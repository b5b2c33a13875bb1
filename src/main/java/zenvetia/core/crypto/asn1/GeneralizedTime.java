/*
 * Wraps a GeneralizedTime whose contents are the bytes of the time string; the string's format is
 * not checked here.
 */
package zenvetia.core.crypto.asn1;

public class GeneralizedTime extends Primitive {


	public GeneralizedTime()
	{
		tagNum = TAG_GENERALIZEDTIME;
	}


	public GeneralizedTime(String in)
	{
		tagNum = TAG_GENERALIZEDTIME;
		// Bytes come from the default charset, and info decodes them the same way to print.
		contents = in.getBytes();
	}


	public static Asn1 decode(byte[] in, int[] marks) throws Asn1Exception {
		GeneralizedTime retval = new GeneralizedTime();
		retval.doDecode(in, marks);
		return retval;
	}


	public void info(int dep)
	{
		depth = dep+1;
		spit();
		System.out.print("GENERALIZED TIME ");
		System.out.println(new String(contents));
	}
}
