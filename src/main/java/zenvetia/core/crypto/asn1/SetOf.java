package zenvetia.core.crypto.asn1;

/**
 * <p> set ASN.1 컬렉션 </p>
 *
 */

public class SetOf extends Constructed {

    /**
     * <code>SetOf</code> 객체를 생성한다.
     */

    public SetOf () {
        tagNum = TAG_SETOF;
        typeName = "SET";
    }

    /**
     * <code>SetOf</code>객체를 위해 인코딩될 데이터를 디코딩한다.
     *
     * @param encoded 디코딩될 데이터
     * @param marks   태그에 대한 start와 count에 대한 마크값
     *
     * @return   디코딩된 값을 대표하는 ASN.1 객체를 리턴
     */

    public static Asn1 decode (byte [] encoded, int [] marks) throws Asn1Exception {
        SetOf retval = new SetOf ();
        retval.doDecode (encoded, marks);
        return (retval);
    }
}
