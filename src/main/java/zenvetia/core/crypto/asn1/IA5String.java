/*
 * Wraps an IA5String, storing a string's default-charset bytes as contents and turning them back
 * into a String in getName and info.
 */
package zenvetia.core.crypto.asn1;

public class IA5String extends Primitive {


	public IA5String()
	{
		tagNum = TAG_IA5STRING;
	}


	public IA5String(String in)
	{
		tagNum = TAG_IA5STRING;
		contents = in.getBytes();
	}


	public static Asn1 decode(byte[] in, int[] marks) throws Asn1Exception {
		IA5String retval = new IA5String();
		retval.doDecode(in, marks);
		return retval;
	}


	public String getName(){
		return new String(contents);
	}


	public void info(int dep)
	{
		depth = dep+1;
		spit();
		System.out.print("IA5 STRING ");
		System.out.println(new String(contents));
	}
}
