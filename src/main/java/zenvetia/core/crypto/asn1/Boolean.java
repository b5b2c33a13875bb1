/*
 * Wraps a BOOLEAN whose single contents octet is zero for false and any other value for true.
 */
package zenvetia.core.crypto.asn1;

public class Boolean extends Primitive {


	public Boolean()
	{
		tagNum = TAG_BOOLEAN;
	}


	public Boolean(int truth)
	{
		tagNum = TAG_BOOLEAN;
		contents = new byte[1];
		// The cast keeps only the low 8 bits, so 256 is stored as 0 and reads back as false.
		contents[0] = (byte)truth; 	// any thing but zero is true.
	}


	public static Asn1 decode(byte[] in, int[] marks) throws Asn1Exception {
		Boolean retval = new Boolean();
		retval.doDecode(in, marks);	
		return retval;
	}


	public boolean getTruth()
	{
		return (contents[0] != 0);
	}


	public void info(int dep)
	{
		depth = dep+1;
		spit();
		System.out.print("BOOLEAN ");
		if ( getTruth() )
			System.out.println("TRUE");
		else
			System.out.println("FALSE");
	}
}
