/*
 * Wraps a GeneralString, converting between contents octets and Java strings with the platform
 * default charset in both directions.
 */
package zenvetia.core.crypto.asn1;

public class GeneralString extends Primitive {


	public GeneralString()
	{
		tagNum = TAG_GENERALSTRING;
	}


	public GeneralString(String in)
	{
		tagNum = TAG_GENERALSTRING;
		// With no argument, getBytes uses the default charset, so non-ASCII text may encode
		// differently between machines.
		contents = in.getBytes();
	}


	public static Asn1 decode(byte[] in, int[] marks) throws Asn1Exception {
		GeneralString retval = new GeneralString();
		retval.doDecode(in, marks);
		return retval;
	}


	public String getName(){
		return new String(contents);
	}


	public void info(int dep)
	{
		depth = dep +1;
		spit();
		System.out.print("GENERAL STRING ");
		System.out.println(new String(contents));
	}
}
