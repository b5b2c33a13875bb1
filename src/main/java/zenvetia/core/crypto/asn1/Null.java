package zenvetia.core.crypto.asn1;

/**
* This class is used to Decode NULL in DER.
**/
public class Null extends Primitive {


	public Null()
	{
		tagNum = TAG_NULL;
		// NULL has no contents, so contents starts as an empty array rather than null.
		contents = new byte[0];
	}


	public static Asn1 decode(byte[] in, int[] marks) throws Asn1Exception {
		Null retval = new Null();
		retval.doDecode(in, marks);
		return retval;
	}


	public void info(int dep)
	{
		depth = dep+1;
		spit();
		System.out.println("NULL");
	}
}
