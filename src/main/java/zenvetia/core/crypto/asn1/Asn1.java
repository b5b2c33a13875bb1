package zenvetia.core.crypto.asn1;

import java.io.IOException;

import zenvetia.core.provider.ZenveTia;

/**
* Abstract class for ASN1 package
**/
public abstract class Asn1 {


	public static final byte	TAG_CLASS_UNIVERSAL		= (byte)0x00;			// 0x00
	public static final byte	TAG_CLASS_APPLICATION	= (byte)0x40;			// 0x40
	public static final byte	TAG_CLASS_CONTEXT		= (byte)0x80;			// 0x80
	public static final byte	TAG_CLASS_PRIVATE		= (byte)0xC0;			// 0xc0

	public static final byte	MASK_CLASS				= (byte)0xC0;			// 2 bits

	/* Tag type field's masking bits. etc */
	static protected final byte TAG_PRIMITIVE			= (byte)0x0;			// 1 bit
	static protected final byte	TAG_CONSTRUCTED			= (byte)0x20;			// 1 bit
	static protected final byte	MASK_CONSTRUCTED		= (byte)0x20;			// 1 bit

	/* Universal Class - Tags */
	static protected final byte	TAG_BOOLEAN				= 0x1;
	static protected final byte	TAG_INTEGER				= 0x2;
	static protected final byte	TAG_BITSTRING			= 0x3;
	static protected final byte	TAG_OCTETSTRING			= 0x4;
	static protected final byte	TAG_NULL				= 0x5;
	static protected final byte	TAG_OID					= 0x6;
	static protected final byte	TAG_ENUMERATED			= 0xa;
	static protected final byte	TAG_SEQUENCE			= 0x10;
	static protected final byte	TAG_SETOF				= 0x11;
	static protected final byte	TAG_UTF8STRING			= 0xC;
	static protected final byte	TAG_PRINTABLESTRING		= 0x13;
	static protected final byte	TAG_T61STRING			= 0x14;
	static protected final byte	TAG_IA5STRING			= 0x16;
	static protected final byte	TAG_UTCTIME				= 0x17;
	static protected final byte	TAG_GENERALIZEDTIME		= 0x18;
	static protected final byte	TAG_VISIBLESTRING		= 0x1A;					
	static protected final byte	TAG_GENERALSTRING		= 0x1B;
	static protected final byte	TAG_BMPSTRING			= 0x1e;					// decimal 30

	static protected final byte	MASK_NUMBER				= (byte)0x1F; 			// 5 bits

	protected int	depth = 0;
	protected int	tagNum;
	protected byte	classType		= TAG_CLASS_UNIVERSAL;
	protected byte[]	encoded = null;

	private static String errorMsg = "";
	private static String errorCode = "";

	/**
	* This method is used to decode DER. Subclass On Checking Structure.
	*
	* @param   in		ASN1 DER byte string to be decoded
	* @return			This method return an Asn1 object.
	* @exception		Asn1Exception
	**/
	public static Asn1 decode(byte[] in) throws Asn1Exception
	{
		// Decoding begins at offset 0. On return, marks[1] holds the offset just past the
		// outermost element.
		int[] marks = new int[2];
		marks[0] = 0;
		marks[1] = 0;

		Asn1 retval = null;
		try {
			retval = decode(in, marks);
		} catch ( Asn1Exception e ) {
			errorMsg = "\uc798\ubabb\ub41c ASN.1 \ud3ec\ub9f7 \ud615\uc2dd\uc73c\ub85c \ud30c\uc2f1 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.";
			errorCode = "Error_0011";
			ZenveTia.setStatus("Status_0005");
			throw new Asn1Exception();
		} finally {
			// The finally block runs after the catch as well, so Status_0002 is always set last on
			// both paths.
			ZenveTia.setStatus("Status_0002");
		}

		// Caches exactly the input bytes of the outer element; bytes after marks[1] are left out.
		// encode() then returns this array without rebuilding it.
		retval.encoded = new byte[marks[1]];
		System.arraycopy(in, 0, retval.encoded, 0, retval.encoded.length);
		return retval;
	}


	/**
	* This function is used to decode DER. Subclass On Checking Structure.
	*
	* @param   in		ASN1 DER byte string to be decoded
	* @param   marks	marks[0] is start point to be decoded, marks[1] is end point.
	* @return			This method return an Asn1 object.
	* @exception		Asn1Exception
	**/
	public static Asn1 decode(byte[] in, int[] marks) throws Asn1Exception
	{
		// Throws before any branch if the header or a definite length would reach past the input.
		checkHeader(in, marks[0]);

		// Bit 0x20 of the identifier octet marks a constructed encoding.
		if( (in[marks[0]] & MASK_CONSTRUCTED) == TAG_CONSTRUCTED ) // constructed...
		{
			try{
				return Constructed.decode(in, marks); 
			} catch ( Asn1Exception e ) {
				errorMsg = "\uc798\ubabb\ub41c ASN.1 \ud3ec\ub9f7 \ud615\uc2dd\uc73c\ub85c \ud30c\uc2f1 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.";
				errorCode = "Error_0011";
				ZenveTia.setStatus("Status_0005");
				throw new Asn1Exception();
			} finally {
				ZenveTia.setStatus("Status_0002");
			}
		}
		else
			try{
				return Primitive.decode(in, marks);
			} catch ( Asn1Exception e ) {
				errorMsg = "\uc798\ubabb\ub41c ASN.1 \ud3ec\ub9f7 \ud615\uc2dd\uc73c\ub85c \ud30c\uc2f1 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.";
				errorCode = "Error_0011";
				ZenveTia.setStatus("Status_0005");
				throw new Asn1Exception();
			} finally {
				ZenveTia.setStatus("Status_0002");
			}
			
	}



	/**
	* This method is used to encode binary block.
	*
	* @return  This method returns byte array. DER binary string.
	**/
	public byte[] encode()
	{

		byte[] data;
		byte[] enc;
		byte[] lengthOctets;
		int 	contentsLength;

		// Setters clear this cache, so a tag change forces a fresh encoding.
		if (encoded != null)	// Already encoded
			return encoded;

		try{
			data = doContents();

			// Null contents encode as the tag plus one zero length octet, two bytes in all.
			if ( data == null ){
				contentsLength = 0;
				lengthOctets	= new byte[1];
				lengthOctets[0]= 0;
				enc	= new byte[1 + lengthOctets.length + contentsLength];
			}
			else{
				lengthOctets	= doLength(data.length);
				contentsLength = data.length;
				enc	= new byte[1 + lengthOctets.length + contentsLength];
				System.arraycopy(data, 0, enc, 1 + lengthOctets.length, contentsLength);
			}

			System.arraycopy(lengthOctets, 0, enc, 1, lengthOctets.length);
			// Byte 0 was left free for the identifier octet, written last by the subclass.
			doTag(enc);
			encoded =	enc;
			return encoded;

		} catch ( Exception e ) {
			
		}

		// Any exception from doContents or doTag ends up here, and encoded stays null.
		return null;
	}


	/**
	* This method is used to set Tag Number
	*
	* @param	num		The int value of tag number.
	**/
	public void setTagNumber(int num)
	{
		tagNum = num;
		encoded = null;
	}


	/**
	* This method is used to get Tag Number
	*
	* @return	The int value of tag number.
	**/
	public  int	getTagNumber()
	{
		return tagNum;
	}

	/**
	* This method is used to set Tagclass.
	*
	* @param	cls		The class of Tag in tag byte.
	**/
	public void setTagClass(byte cls)
	{
		classType = cls;
		encoded = null;
	}

	/**
	* This method is used to get Tagclass.
	*
	* @return     The tag class.
	**/
	public  byte	getTagClass()
	{
		return classType;
	}


	abstract protected byte[] doContents() throws IOException;
	abstract protected void   doTag(byte[]	encoding);
	abstract protected void doDecode(byte[] in, int[] marks) throws Asn1Exception;

	protected void doDecode(byte[] in) throws Asn1Exception
	{
		int[] marks = new int[2];
		marks[0] = 0;
		marks[1] = 0;
		doDecode(in, marks);
	}

	/**
	* This method is used to print out Class Item.
	* Unimplemented method in abstract class.
	**/
	abstract public void 	info(int depth);		

	/**
	* This method is used to print out Module.
	**/
	public void 	info(){ info(0); }

	/**
	 * Lengths under 128 take one octet. Longer ones take 0x80 plus the count of length octets,
	 * then the big-endian length. For example, 300 gives 82 01 2C.
	 */
	private static final byte[] doLength(int in){
		byte[] retval;

		// decide how to deal w/ length.
		if ( in < 128 ) {		// short form
			retval	= new byte[1];
			retval[0] =(byte)in;
		}
		else {		// long form
			byte[] length = intToBytes(in);
			retval = new byte[1 + length.length];
			System.arraycopy(length, 0, retval, 1, length.length);

			retval[0] = (byte)(length.length | 0x80);
		}

		return retval;
	}

	private static final byte[] intToBytes(int in){
		// Hex digits rounded up to whole bytes: 300 is "12c", three digits, so two bytes.
		int length = (java.lang.Integer.toHexString(in).length() + 1) / 2;
		byte[] bytes = new byte[length];

		for(int j=0; j<length; j++)
			bytes[j] = (byte)((in >>> 8*(length-1-j)) & 0xff);

		return bytes;
	}


	/**
	* This method is used to the length field of Tag in DER.
	*
	* @param   marks[2]		marks[0] is the start point of length field. marks[1] is result infomation value.
	* @return	The length of Asn1 object.
	**/
	protected static int decodeLengthOctets(byte[] in, int[] marks)
	{
		// Returns the offset where contents start and stores the end offset in marks[1]. Example:
		// 82 01 2C at offset 0 returns 4 and sets marks[1] to 304.
		byte	firstOct	= in[marks[0]+1];
		int		retval		= -1;

		// The end is unknown in indefinite form, so marks[1] is the input end until
		// Constructed.doDecode finds 00 00.
		if ( firstOct == (byte)0x80 ){		// for indefinite length form
			marks[1] = in.length;
			return marks[0]+2;
		}
		else if( (firstOct & 0x80) == 0 ){            // short form 
			// -1 signals zero-length contents; marks[1] still moves past the two header octets.
			if ( firstOct == 0 ) {
				retval	  = -1;
				marks[1]  = marks[0] + 2;
			}
			else{
				retval	  = marks[0] + 2;
				marks[1]  = retval + firstOct;
			}

			return retval;
		} else{					// long form
			int additional = firstOct & 0x7f;			// number if octets.
			retval	   = marks[0] + 2 + additional;
			marks[1]   = retval + bytesToInt(in, 2 + marks[0], additional);

			return retval;
		}
	}

	/**
	* Verifies that the tag and length octets at the given position and the
	* contents they announce lie within the input.
	**/
	private static void checkHeader(byte[] in, int start) throws Asn1Exception
	{
		// At least the tag and one length octet must be present.
		if ( in == null || start < 0 || start + 1 >= in.length )
			throw new Asn1Exception();

		int firstOct = in[start + 1] & 0xff;
		// Indefinite form is not bounded here; its end is found by the end-of-contents scan.
		if ( firstOct == 0x80 )		// indefinite length form
			return;

		long end;
		if ( (firstOct & 0x80) == 0 ) {		// short form
			// Long arithmetic keeps start plus length from wrapping around.
			end = (long)start + 2 + firstOct;
		} else {							// long form
			int additional = firstOct & 0x7f;
			if ( start + 2 + additional > in.length )
				throw new Asn1Exception();
			long len = 0;
			for ( int j=0; j<additional; j++ ) {
				len = (len << 8) | (in[start + 2 + j] & 0xff);
				// Stopping once the running length exceeds the input keeps len in range, however
				// many length octets are announced.
				if ( len > in.length )
					throw new Asn1Exception();
			}
			end = (long)start + 2 + additional + len;
		}

		// Contents reaching past the input are rejected before any subclass reads them.
		if ( end > in.length )
			throw new Asn1Exception();
	}

	protected static final int bytesToInt(byte[] in, int offset, int len){
		int retval = 0;
		for ( int j=0; j<len; j++ ) {
			// Big-endian: 01 2C gives 300.
			retval = (retval << 8) | ( (in[j + offset]) & 0xff);
		}
		return retval;
	}


	/**
	* This method is used to print out indent characters for showing depth.
	**/
	protected final void spit(){
		// One tab per nesting level.
		for( int i=0; i<depth; i++ )
			System.out.print("\t");
	}
	
	/**
	 * errorMsg is static, so this is the message of the latest failure in any decode.
	 */
	public String getErrorMsg()
	{
		return errorMsg;
	}
	
	public String getErrorCode()
	{
		return errorCode;
	}
}
