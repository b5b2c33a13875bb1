package zenvetia.core.crypto.asn1;

/**
 * Wraps contents under an application, context or private tag and keeps decoded children like any
 * constructed value.
 */
public class Explicit extends Constructed {


	public Explicit(){ };


	public Explicit(byte tagClass, int tag)
	{
		tagNum   = tag;
		classType = tagClass;
	}


	public static Asn1 decode(byte[] in, int[] marks) throws Asn1Exception {
		Explicit retval = new Explicit();
		retval.doDecode(in, marks);
		retval.tagNum	= in[marks[0]] & MASK_NUMBER;
		retval.classType = (byte)(in[marks[0]] & MASK_CLASS);
		return retval;
	}


	public
	Asn1 getComponent()
	{
		// Returns the first child only; with no children, Vector throws.
		return (Asn1)getComponents().elementAt(0);
	}


	/**
	* This method is used to decode DER. Subclass On Checking Structure.
	*
	* @param   in		ASN1 DER byte string to be decoded
	* @param   marks	marks[0] is start point to be decoded, marks[1] is end point.
	* @exception		Asn1Exception
	**/
	protected
	void doDecode(byte[] in, int[] marks) throws Asn1Exception
	{
		super.doDecode(in, marks);
		// doDecode moves only marks[1], so marks[0] still points at this element's identifier
		// octet.
		classType	 = (byte)(in[marks[0]] & MASK_CLASS);
		tagNum = in[marks[0]] & MASK_NUMBER;
	}


	public void info(int dep)
	{
		depth = dep+1;

		spit();
		if ( classType == TAG_CLASS_APPLICATION )
			System.out.println("[APPLICATION "+ tagNum +"] {");
		else if ( classType == TAG_CLASS_CONTEXT)
			System.out.println("[CONTEXT-SPECIFIC " + tagNum + "] {");
		else if ( classType == TAG_CLASS_UNIVERSAL)
			System.out.println("[" + tagNum + "] {");
		else
			System.out.println("[PRIVATE " + tagNum + "] {");

		for(int i=0; i<components.size(); i++){
			((Asn1)components.elementAt(i)).info(depth);
		}

		spit();
		System.out.println("}");
	}

}
