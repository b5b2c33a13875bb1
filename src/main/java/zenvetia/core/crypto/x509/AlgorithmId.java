package zenvetia.core.crypto.x509;

import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.NoSuchAlgorithmException;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Asn1Exception;
import zenvetia.core.crypto.asn1.Null;
import zenvetia.core.crypto.asn1.Oid;
import zenvetia.core.crypto.asn1.Sequence;

/**
 * AlgorithmIdentifier ::= SEQUENCE { algorithm OBJECT IDENTIFIER, parameters ANY OPTIONAL }
 */
public class AlgorithmId extends Sequence {

    /**
     * Builds SEQUENCE { oid, NULL }.
     */
    public AlgorithmId(String oid) {
        addComponent(new Oid(oid));
        addComponent(new Null());
    }

    public AlgorithmId(byte[] encoded) throws Asn1Exception {
        doDecode(encoded);
    }

    public String getOid() {
        return ((Oid) components.elementAt(0)).getOid();
    }

    /**
     * The DER of the parameters element, null when there is none.
     */
    public byte[] getp() {
        if (components.size() < 2)
            return null;
        return ((Asn1) components.elementAt(1)).encode();
    }

    /**
     * The parameters as an installed provider reads them for this OID, null when no provider knows
     * the OID.
     */
    public AlgorithmParameters getParams() throws IOException {
        try {
            AlgorithmParameters params = AlgorithmParameters.getInstance(getOid());
            params.init(getp());
            return params;
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
