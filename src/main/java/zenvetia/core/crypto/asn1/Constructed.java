/*
 * Holds an ASN.1 element made of child elements. The static decode picks a subclass from the
 * identifier octet, and doDecode walks the children in order with a marks array that each child's
 * decode advances to its end. Encoding joins the children's encodings in doContents and writes the
 * identifier octet in doTag.
 */
package zenvetia.core.crypto.asn1;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import zenvetia.core.provider.ZenveTia;

public class Constructed extends Asn1 {


	/**
	 * Children in encoding order, each an Asn1, filled by addComponent or doDecode.
	 */
	protected Vector components;
	protected String typeName = "";
	/**
	 * These fields are static, so the values from the most recent failure are shared by every
	 * instance; they are separate from the private fields of the same names in Asn1.
	 */
	protected static String errorMsg = "";
	protected static String errorCode = "";


	public Constructed()
	{
		components = new Vector();
	}


	public static Asn1 decode(byte[] in, int[] marks) throws Asn1Exception {
		// Class bits 0xC0 and number bits 0x1F come from the identifier octet; 0x30 gives
		// universal class and number 0x10, a SEQUENCE.
		byte cl		= (byte)(in[marks[0]] & MASK_CLASS);
		byte tag	= (byte)(in[marks[0]] & MASK_NUMBER);

		if ( cl == TAG_CLASS_UNIVERSAL ){
			if ( tag == TAG_SEQUENCE ) {
				try{
					return Sequence.decode(in, marks);
				} catch ( Asn1Exception e ) {
					errorMsg = "\uc798\ubabb\ub41c ASN.1 \ud3ec\ub9f7 \ud615\uc2dd\uc73c\ub85c \ud30c\uc2f1 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.";
					errorCode = "Error_0011";
					ZenveTia.setStatus("Status_0005");
					throw new Asn1Exception();
				} finally {
					ZenveTia.setStatus("Status_0002");
				}
			}
			else if ( tag == TAG_SETOF ){
				try{
					return SetOf.decode(in, marks);
				} catch ( Asn1Exception e ) {
					errorMsg = "\uc798\ubabb\ub41c ASN.1 \ud3ec\ub9f7 \ud615\uc2dd\uc73c\ub85c \ud30c\uc2f1 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.";
					errorCode = "Error_0011";
					ZenveTia.setStatus("Status_0005");
					throw new Asn1Exception();
				} finally {
					ZenveTia.setStatus("Status_0002");
				}
			}
			else{
				try{
					// Other universal constructed types become a plain node labelled with the
					// tag's number bits.
					Constructed retval = new Constructed();
					retval.doDecode(in, marks);
					retval.tagNum = tag;
					return retval;
				} catch ( Asn1Exception e ) {
					errorMsg = "\uc798\ubabb\ub41c ASN.1 \ud3ec\ub9f7 \ud615\uc2dd\uc73c\ub85c \ud30c\uc2f1 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.";
					errorCode = "Error_0011";
					ZenveTia.setStatus("Status_0005");
					throw new Asn1Exception();
				} finally {
					ZenveTia.setStatus("Status_0002");
				}
			}
		}else{
			try{
				// Application, context-specific and private classes all decode as Explicit.
				return Explicit.decode(in, marks);
			} catch ( Asn1Exception e ) {
				errorMsg = "\uc798\ubabb\ub41c ASN.1 \ud3ec\ub9f7 \ud615\uc2dd\uc73c\ub85c \ud30c\uc2f1 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.";
				errorCode = "Error_0011";
				ZenveTia.setStatus("Status_0005");
				throw new Asn1Exception();
			} finally {
				ZenveTia.setStatus("Status_0002");
			}
		}
	}


	public Vector getComponents()
	{
		return components;
	}


	protected
	void doTag(byte[] in){
		 // A universal SEQUENCE gives 0x10 | 0x20 | 0x00 = 0x30, and context class number 0 gives
		 // 0x80 | 0x20 = 0xA0.
		 in[0] = (byte)(tagNum | TAG_CONSTRUCTED | classType);
	}


	public
	void addComponent(Asn1 comp){
		components.addElement(comp);
		// The cached encoding lacks the new child, so the next encode rebuilds it.
		encoded = null;
	}


	protected
	byte[] doContents() throws java.io.IOException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		for( int i=0; i<components.size(); i++ ) {
			bos.write(((Asn1)components.elementAt(i)).encode());
		}

		return bos.toByteArray();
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
		// Assume that Sequence is in BER-format...
		int marksIntern[] = new int[2];

		// Sets the first child's offset and marks[1] to this element's end; for 30 06 02 01 05 02
		// 01 07 these are 2 and 8.
		marksIntern[0] = decodeLengthOctets(in, marks);

		// A zero short-form length returns -1, so there are no children and marks[1] already sits
		// just past the header.
		if (marksIntern[0] < 0)
			return;

		// An indefinite value with no children starts with its 00 00 end marker.
		if ( in[marks[0]+1] == (byte)0x80 && marksIntern[0] + 1 < in.length
				&& in[marksIntern[0]] == 0 && in[marksIntern[0]+1] == 0 ) {
			marks[1] = marksIntern[0] + 2;
			return;
		}

		while(true){
			components.addElement( Asn1.decode(in, marksIntern) );
			marksIntern[0] = marksIntern[1];
			// Asn1.decode has set marksIntern[1] to the child's end; in the example the children
			// end at 5 and then 8, which stops the loop.
			if ( marksIntern[0] >= marks[1] ) {
				return;
			}

			/* Checking indefinite value. BER.  00 00 => END */
			if ( marksIntern[0] + 1 >= in.length )
				throw new Asn1Exception();
			// In indefinite form, a 00 00 pair closes this element and marks[1] moves past it; 30
			// 80 02 01 05 00 00 ends at 7.
			if ( (in[marksIntern[0]] == 0) & (in[marksIntern[0] +1] == 0) ) {
				marks[1] = marksIntern[0] + 2;
				break;
			}
		}

	}


	public void info(int dep)
	{
		// Children receive this depth, so each prints one tab deeper.
		depth = dep+1;

		spit();
		System.out.println(typeName + " {");
		for(int i=0; i< components.size(); i++){
			((Asn1)components.elementAt(i)).info(depth);
		}
		spit();
		System.out.println("}");
	}
}
