package zenvetia.core.crypto.asn1;

/**
 * <p>T61String 정의</p>
 *
 */

public class T61String extends Primitive {

    /**
     * T61String 객체를 생성한다.
     * 빈 객체: decode를 호출함으로써 데이터가 채워진다.
     */

    public T61String () { tagNum = TAG_T61STRING; }

    /**
     * Specified 값에 대한 새로운 T61String 객체를 생성한다.
     *
     * @param  value  값(예를 들어: the printable string value).
     */

    public T61String (String value) {
        tagNum = TAG_T61STRING;
        contents = value.getBytes ();
    }

    /**
     * ASN.1 객체를 디코딩한다. 이를 호출하는 객체는 디코딩될 수
     * 있는 객체의 타입과 일치해야 한다.
     *
     * @param encoded 디코딩될 데이터
     * @param marks 태그에 대한 start와 count에 대한 마크값
     *
     * @return  인코딩된 값을 대표하는 ASN.1 객체 리턴
     */

    public static Asn1 decode (byte [] encoded, int [] marks) throws Asn1Exception {
        T61String retval = new T61String ();
        retval.doDecode (encoded, marks);
        return (retval);
    }



    /**
     * ASN.1 필드에 대한 자료를 리턴한다.
     *
     * @return   필드값을 나타내는 스트링 값
     *
     */

    public String getName () { return (new String (contents)); }

    public void info (int indent) {
        depth = indent+1;
        spit ();
        System.out.print ("T61 STRING ");
        System.out.println (new String (contents));
    }

}
