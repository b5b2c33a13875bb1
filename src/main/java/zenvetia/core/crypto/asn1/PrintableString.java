package zenvetia.core.crypto.asn1;

/**
 * <p> PrintableString 정의 </p>
 *
 */

public class PrintableString extends Primitive {

    /**
     * PrintableString. 비어있는 객체를 생성한다.
     * decode 함수를 호출함으로써 이 데이터가 채워진다.
     */

    public PrintableString () { tagNum = TAG_PRINTABLESTRING; }

    /**
     * 주어진 스트링 값으로부터 새로운 PrintableString 객체를 생성한다.
     *
     * @param  value PrintableString 에 대한 값
     */

    public PrintableString (String value) {
        tagNum = TAG_PRINTABLESTRING;
        contents = value.getBytes ();
    }

    /**
     * ASN.1 객체를 디코딩한다. 이를 호출하는 객체는 디코딩 될 수
     * 있도록 객체의 클래스와 일치해야 한다.
     *
     * @param encoded 디코딩될 데이터
     * @param marks   태그에 대한 stat와 count에 대한 마크값
     *
     * @return   인코딩된 값을 대표하는 ASN.1 객체 리턴
     */

    public static Asn1 decode (byte [] encoded, int [] marks) throws Asn1Exception {
        PrintableString retval = new PrintableString ();
        retval.doDecode (encoded, marks);
        return (retval);
    }

    /**
     * 이 객체의 데이터를 이름으로써 리턴한다.
     *
     * @return   필드값을 나타내는 스트링 값
     */

    public String getName () { return (new String (contents)); }

    public void info (int indent) {
        depth = indent+1;
        spit ();
        System.out.print ("PRINTABLE STRING ");
        System.out.println (new String (contents));
    }

}
