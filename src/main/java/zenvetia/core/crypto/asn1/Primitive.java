/*
 * Holds a primitive ASN.1 value as its raw content bytes and dispatches decoding by tag. The
 * static decode reads the identifier byte at marks[0] and passes universal tags to the matching
 * type's decode. Context-specific tags become a plain Primitive that keeps the content bytes plus
 * the class and number needed to rebuild its tag. Subclasses fill contents from constructors or
 * through doDecode, and doContents and doTag hand the bytes and the identifier byte back for
 * encoding. On a decode failure the static errorMsg and errorCode are set, so every caller shares
 * them.
 */
package zenvetia.core.crypto.asn1;

import java.io.IOException;

import zenvetia.core.provider.ZenveTia;

/**
 * <p>기본적인 ASN.1 값들과 인코딩/디코딩 루틴</p>
 *
 */

public class Primitive extends Asn1 {

    /**
     * 인코딩 될 바이트.
     */

    protected byte [] contents;
    /**
     * Static, so one value is shared by all instances and threads; each failed decode overwrites
     * it, and nothing here resets it on success.
     */
    protected static String errorMsg = "";
    protected static String errorCode = "";

    /**
     * 새로운 데이터 인코딩을 구축한다.
     */

    public Primitive () { }

    /**
     * 태그값을 변경하여 임의의 ASN.1 객체로부터 새로운 ASN.1 객체를 생성한다.
     * 이 기법은 파생된 값을 정의하는데 사용된다.
     * 두개의 ASN.1 객체는 태그값만 다르고 그말고는 모두 같다.
     *
     * @param tag   원래 데이터의 태그값을 변경하기 위해 사용될 새로운 태그
     * @param orig  태그값 변경이 되기 전의 ASN.1 object
     */

    protected Primitive (byte tag, Asn1 orig) {
        // Cloned so that overwriting byte 0 below does not touch the array returned by
        // orig.encode(); the length and content octets stay identical and only the identifier byte
        // changes.
        encoded = orig.encode ().clone ();
        encoded [0] = tag;
    }

    /**
     * 생성된 ASN.1 객체의 타입을 결정하기 위해 데이터를 디코딩한다.
     *
     * @param encoded 디코딩될 데이터
     * @param marks   필드의 시작과 끝에 대한 인덱스를 담은 꺼내고 넣을 수 있는 저장소
     */

    public static Asn1 decode (byte [] encoded, int [] marks) throws Asn1Exception {
        // Splits the identifier byte at marks[0] into its class bits and tag-number bits using the
        // masks from Asn1; marks[0] must point at a tag byte inside encoded.
        byte cl = (byte)(encoded [marks[0]] & MASK_CLASS);
        byte tag = (byte) (encoded [marks[0]] & MASK_NUMBER);

        // 0: universal 클래스
        if (cl == TAG_CLASS_UNIVERSAL) {
            // Every case returns or throws, so no break is needed and no case falls through.
            switch (tag) {
            case TAG_INTEGER:

            	try {
            		// On failure errorMsg, errorCode and status are set and a new Asn1Exception is
            		// thrown. The finally block runs on both paths, so Status_0002 is the last
            		// status set whether decoding succeeded or not.
            		return Integer.decode (encoded, marks);
            	}catch (Asn1Exception asn1) {
            		errorMsg = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
            		errorCode = "Error_0011";
            		ZenveTia.setStatus("Status_0005");
            		throw new Asn1Exception();

            	} finally {
            		ZenveTia.setStatus("Status_0002");
            	}

            // This case and each case below repeat the integer case's pattern and differ only in
            // which type's decode is called.
            case TAG_IA5STRING:

            	try {
            		return IA5String.decode(encoded, marks);
            	} catch (Asn1Exception asn1) {
            		errorMsg = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
            		errorCode = "Error_0011";
            		ZenveTia.setStatus("Status_0005");
            		throw new Asn1Exception();

            	} finally {
            		ZenveTia.setStatus("Status_0002");
            	}

            case TAG_OID:

            	try {
            		return Oid.decode (encoded, marks);
            	} catch (Asn1Exception asn1) {
            		errorMsg = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
            		errorCode = "Error_0011";
            		ZenveTia.setStatus("Status_0005");
            		throw new Asn1Exception();
            	} finally {
            		ZenveTia.setStatus("Status_0002");
            	}

            case TAG_BOOLEAN:

            	try {
            		return Boolean.decode (encoded, marks);
            	} catch (Asn1Exception asn1) {
            		errorMsg = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
            		errorCode = "Error_0011";
            		ZenveTia.setStatus("Status_0005");
            		throw new Asn1Exception();
            	} finally {
            		ZenveTia.setStatus("Status_0002");
            	}

            case TAG_NULL:

            	try {
            		return Null.decode (encoded, marks);
            	} catch (Asn1Exception asn1) {
            		errorMsg = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
            		errorCode = "Error_0011";
            		ZenveTia.setStatus("Status_0005");
            		throw new Asn1Exception();
            	} finally {
            		ZenveTia.setStatus("Status_0002");
            	}

            case TAG_ENUMERATED:

            	try {
            		return Enumerated.decode (encoded, marks);
            	} catch (Asn1Exception asn1) {
            		errorMsg = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
            		errorCode = "Error_0011";
            		ZenveTia.setStatus("Status_0005");
            		throw new Asn1Exception();
            	} finally {
            		ZenveTia.setStatus("Status_0002");
            	}

            case TAG_GENERALSTRING:

            	try {
            		return GeneralString.decode(encoded, marks);
            	} catch (Asn1Exception asn1) {
            		errorMsg = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
            		errorCode = "Error_0011";
            		ZenveTia.setStatus("Status_0005");
            		throw new Asn1Exception();
            	} finally {
            		ZenveTia.setStatus("Status_0002");
            	}

            case TAG_BMPSTRING:

            	try {
            		return BMPString.decode(encoded, marks);
            	} catch (Asn1Exception asn1) {
            		errorMsg = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
            		errorCode = "Error_0011";
            		ZenveTia.setStatus("Status_0005");
            		throw new Asn1Exception();
            	} finally {
            		ZenveTia.setStatus("Status_0002");
            	}

            case TAG_OCTETSTRING:

            	try {
            		return OctetString.decode (encoded, marks);
            	} catch (Asn1Exception asn1) {
            		errorMsg = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
            		errorCode = "Error_0011";
            		ZenveTia.setStatus("Status_0005");
            		throw new Asn1Exception();
            	} finally {
            		ZenveTia.setStatus("Status_0002");
            	}

            case TAG_PRINTABLESTRING:

            	try {
            		return PrintableString.decode(encoded, marks);
            	} catch(Asn1Exception asn1) {
            		errorMsg = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
            		errorCode = "Error_0011";
            		ZenveTia.setStatus("Status_0005");
            		throw new Asn1Exception();
            	} finally {
            		ZenveTia.setStatus("Status_0002");
            	}

            case TAG_T61STRING:

            	try {
            		return T61String.decode(encoded, marks);
            	} catch (Asn1Exception asn1) {
            		errorMsg = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
            		errorCode = "Error_0011";
            		ZenveTia.setStatus("Status_0005");
            		throw new Asn1Exception();
            	} finally {
            		ZenveTia.setStatus("Status_0002");
            	}

            case TAG_UTF8STRING:

            	try {
            		return UTF8String.decode(encoded, marks);
            	} catch (Asn1Exception asn1) {
            		errorMsg = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
            		errorCode = "Error_0011";
            		ZenveTia.setStatus("Status_0005");
            		throw new Asn1Exception();
            	} finally {
            		ZenveTia.setStatus("Status_0002");
            	}

            case TAG_BITSTRING:

            	try {
                    return BitString.decode (encoded, marks);
            	} catch (Asn1Exception asn1) {
            		errorMsg = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
            		errorCode = "Error_0011";
            		ZenveTia.setStatus("Status_0005");
            		throw new Asn1Exception();
            	} finally {
            		ZenveTia.setStatus("Status_0002");
            	}

            case TAG_UTCTIME:

            	try {
            		return UTCTime.decode (encoded, marks);
            	} catch (Asn1Exception asn1) {
            		errorMsg = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
            		errorCode = "Error_0011";
            		ZenveTia.setStatus("Status_0005");
            		throw new Asn1Exception();
            	} finally {
            		ZenveTia.setStatus("Status_0002");
            	}

            case TAG_VISIBLESTRING:

            	try {
            		return VisibleString.decode(encoded, marks);
            	} catch (Asn1Exception asn1) {
            		errorMsg = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
            		errorCode = "Error_0011";
            		ZenveTia.setStatus("Status_0005");
            		throw new Asn1Exception();
            	} finally {
            		ZenveTia.setStatus("Status_0002");
            	}

            case TAG_GENERALIZEDTIME:

            	try {
            		return GeneralizedTime.decode(encoded, marks);
            	} catch (Asn1Exception asn1) {
            		errorMsg = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
            		errorCode = "Error_0011";
            		ZenveTia.setStatus("Status_0005");
            		throw new Asn1Exception();
            	} finally {
            		ZenveTia.setStatus("Status_0002");
            	}

            default:

            	try {
            		errorMsg = "잘못된 ASN.1 포맷 형식으로 파싱 실패하였습니다.";
            		errorCode = "Error_0011";
            		ZenveTia.setStatus("Status_0005");
            		// The exception thrown here is caught just below and replaced by one with the
            		// same message, so callers see the unknown tag as a signed decimal byte value.
            		throw new Asn1Exception ("Unknown universal tag " + tag);
            	} catch (Asn1Exception asn1) {
            		throw new Asn1Exception ("Unknown universal tag " + tag);
            	} finally {
            		ZenveTia.setStatus("Status_0002");
            	}
            }
        } else if (cl == TAG_CLASS_CONTEXT) {
            // context-specific 클래스: 암시적 태그가 붙은 값
            Primitive implicit = new Primitive ();
            // doDecode fills contents from the length octets; class and number are set afterwards
            // so that doTag can rebuild the identifier byte when this value is re-encoded.
            implicit.doDecode (encoded, marks);
            implicit.classType = TAG_CLASS_CONTEXT;
            implicit.tagNum = tag;

            return implicit;
        }

        // Any class other than universal or context-specific is rejected here; errorMsg, errorCode
        // and status are left unchanged on this path.
        throw new Asn1Exception ("unknown tag " + tag);
    }

    /**
     * ASN.1 필드이 데이터를 리턴한다.
     * doEncode()가 호출될 수 있으므로 이 함수는 IOException을 던진다.
     *
     * @return tag/length/value 튜플로 인코딩 될 데이터
     *
     * @exception IOException 데이터 Exception
     * @see Asn1
     * @see Asn1Exception
     */

    protected byte [] doContents ()  throws IOException {
        // Returns the stored array itself, or null if neither a constructor nor doDecode filled
        // it.
        return (contents);
    }

    /**
     * 클래스 타입과 태그 바이트에 쓰기 위해 태그값을 설정한다.
     *
     * @param encoding 인코딩 될 바이트
     */

    protected void doTag (byte [] encoding) {
        // Combines number and class bits into byte 0, the reverse of the masking in decode; tagNum
        // must fit in the number bits, or the OR would set class bits too.
        encoding [0] = (byte) (tagNum | classType);
    }

    /**
     * ASN.1 에 대한 데이터를 디코딩한다.
     *
     * @param encoded  디코딩될 데이터
     * @param marks    디코딩될 시작점과 끝점의 인덱스값을 가지고 있는 배열
     */

    protected void doDecode (byte [] encoded, int [] marks) {
        // decodeLengthOctets gives the index where the content octets begin, or a negative value;
        // marks[1] is treated as the exclusive end of the field.
        int info = decodeLengthOctets (encoded, marks);
        // On a negative result contents is left as it was (null for a freshly built object), and
        // no exception is thrown.
        if (info < 0) {
            return;
        }

        // For example, content starting at index 2 with marks[1] = 7 gives a 5-byte array copied
        // from indices 2 to 6.
        contents = new byte [marks [1] - info];
        System.arraycopy (encoded, info, contents, 0, contents.length);
    }

    /**
     * 버퍼에 있는 16진수 포맷의 출력 바이트를 출력한다.
     * 이 함수는 테스트 목적으로 사용된다.
     *
     * @param bytes 출력할 바이트
     */

    protected void printHex (byte [] bytes) {

        StringBuffer sb = new StringBuffer ();

        // A null array prints only an empty line.
        if (null != bytes) {
            for (int i = 0; i < bytes.length; i++) {

                // A new row, prefixed by a space and depth tabs, starts before bytes 0, 32, 64 and
                // so on; 40 bytes print as a row of 32 followed by a row of 8.
                if (i%32 == 0) {
                    sb.append ("\n ");
                    for (int j =0; j < depth; j++) {
                        sb.append ("\t");
                    }
                }

                sb.append (hexDigit (bytes [i]) + " ");
            }
        }

        System.out.println (sb.toString ());
    }

    /**
     * Hands out the internal array, not a copy, so changes made by the caller alter this value.
     */
    public byte [] getBytes () { return (contents); }

    private static final String hexDigit (byte x) {
        char [] ret = new char [2];
        char c;

        // Masking with 0xf drops the sign bits that >> copies in for negative bytes: (byte)0xAB is
        // -85, shifts to 0xFFFFFFFA, masks to 10 and becomes 'a'; the low nibble 11 becomes 'b',
        // giving "ab".
        c = (char) ((x >> 4) & 0xf);

        if (c > 9) {
            c = (char) ((c-10) + 'a');
        } else {
            c = (char) (c + '0');
        }

        ret [0] = c;

        c = (char) (x & 0xf);
        if (c > 9) {
            c = (char) ((c-10) + 'a');
        } else {
            c = (char) (c + '0');
        }

        ret [1] = c;

        return (new String (ret));
    }

    /**
     * ASN.1 코드가 디버깅이 가능하도록 내용을 16진수로 출력한다.
     *
     * @param indent 아웃풋의 한 레벨 아래 깊이
     */

    public void info (int indent) {
        // depth is one more than indent, so each hex row from printHex gets one extra tab of
        // indentation.
        depth = indent+1;
        spit ();
        System.out.print ("IMPLICIT ");
        printHex (contents);
    }
}
