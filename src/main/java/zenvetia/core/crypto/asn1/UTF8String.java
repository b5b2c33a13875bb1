package zenvetia.core.crypto.asn1;

import java.io.UnsupportedEncodingException;

/**
 * <p> UTF8String 정의 </p>
 *
 */

public class UTF8String extends Primitive {

    /**
     * UTF8String 객체를 생성한다.
     * 빈 객체를 생성하므로 데이터를 채우길 원한다면 decode()를 호출해야 한다.
     */

    public UTF8String () { tagNum = TAG_UTF8STRING; }

    /**
     * 지정된 값에 대한 UTF8String객체를 생성한다.
     * 스트링은 String.getBytes("UTF8")로 인코딩된다.
     *
     * @param  value  UTF8 값.
     */

    public UTF8String (String value) {
        tagNum = TAG_UTF8STRING;
        try {
            contents = value.getBytes("UTF8");
        } catch (UnsupportedEncodingException usee) {
        }

    }

    /**
     * ASN.1 객체를 디코딩한다. 이를 호출하는 객체는 디코딩될 수 있는 객체의 타입과 일치해야 한다.
     *
     * @param encoded 디코딩될 데이터
     * @param marks   태그에 대한 start와 count에 대한 mark값
     *
     * @return  인코딩된 값을 대표하는 ASN.1 객체 리턴
     */

    public static Asn1 decode (byte [] encoded, int [] marks) throws Asn1Exception {
        UTF8String retval = new UTF8String ();
        retval.doDecode (encoded, marks);
        return (retval);
    }

    /**
     * 스트링 값을 디코딩하기 위해 UTF8을 사용하여 이와 관련된 스트링 값을 리턴한다.
     *
     * @return   필드값을 나타내는 스트링 값
     */

    public String getName (){
    	String retValue = null;
    	try {
    		retValue = new String (contents, "UTF8");
    	} catch (UnsupportedEncodingException usee) {
    	}

    	return retValue;
    }

    public void info (int indent) {
        depth = indent+1;
        spit ();
        System.out.print ("UTF8 STRING ");
        System.out.println (new String (contents));

    }

    /**
     * UTF8포맷을 사용하는 디코딩없이 스트링 값을 리턴한다.
     *
     * @return   스트링 값(객체에 대한 바이트 컨텐츠)
     */

    public String getNameNonUTF8() { return (new String (contents)); }

}
