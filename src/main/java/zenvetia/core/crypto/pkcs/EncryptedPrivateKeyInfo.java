/*
 * Holds a PKCS #8 EncryptedPrivateKeyInfo, which is an algorithm identifier followed by the
 * encrypted key as an octet string. One constructor builds the sequence from these parts. The
 * other decodes it and, for the PBES2 OID, also parses the PBES2 parameters from the same bytes.
 */
package zenvetia.core.crypto.pkcs;

import zenvetia.core.crypto.asn1.Asn1Exception;
import zenvetia.core.crypto.asn1.OctetString;
import zenvetia.core.crypto.asn1.Sequence;
import zenvetia.core.crypto.x509.AlgorithmId;

// for pkcs #8 encrypted private key
public class EncryptedPrivateKeyInfo extends Sequence {
    private AlgorithmId encAlgo;
    private byte[] encryptedKey;

    private AlgorithmIdPBES2 pbes2;

    public EncryptedPrivateKeyInfo(AlgorithmId encAlgo, byte[] encryptedKey) {
        this.encAlgo = encAlgo;
        addComponent(encAlgo);

        this.encryptedKey = encryptedKey;
        addComponent(new OctetString(encryptedKey));
    }


    /**
     * Failures after doDecode are printed, not thrown, so encAlgo, encryptedKey or pbes2 can be
     * left null.
     */
    public EncryptedPrivateKeyInfo(byte[] encoded) throws Asn1Exception, ClassCastException {
        doDecode(encoded);

        try {
            encAlgo = new AlgorithmId(((Sequence) components.elementAt(0)).encode());
            encryptedKey = ((OctetString) components.elementAt(1)).getBytes();
            // For any other algorithm, pbes2 stays null.
            if (encAlgo.getOid().equals("1.2.840.113549.1.5.13"))
                pbes2 = new AlgorithmIdPBES2(encoded);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public byte[] getEncryptedKey() {
        return this.encryptedKey;
    }

    public AlgorithmId getEncryptionAlgorithm() {
        return this.encAlgo;
    }

    public AlgorithmIdPBES2 getAlgorithmIdPBES2() {
        return this.pbes2;
    }
}
