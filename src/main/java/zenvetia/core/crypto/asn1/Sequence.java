package zenvetia.core.crypto.asn1;

/**
 * <p> 순서형 ASN.1 컬렉션 </p>
 *
 */

public class Sequence extends Constructed {

    /**
     * 시퀀스 객체를 생성한다.
     */

    public Sequence () {
        tagNum = TAG_SEQUENCE;
        typeName = "SEQUENCE";
    }

    /**
     * ASN.1 객체를 디코딩한다. 이를 호출하는 객체는 디코딩 될 수 있는 객체의 타입과 일치해야 한다.
     *
     * @param encoded 디코딩될 데이터
     * @param marks   태그에 대한 start와 count에 대한 마크값
     *
     * @return   인코딩된 값을 대표하는 ASN.1 객체 리턴
     */

    public static Asn1 decode (byte [] encoded, int [] marks) throws Asn1Exception {
        Sequence retval = new Sequence ();
        retval.doDecode (encoded, marks);
        return (retval);
    }
}
