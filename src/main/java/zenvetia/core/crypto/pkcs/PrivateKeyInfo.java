package zenvetia.core.crypto.pkcs;

import java.util.Vector;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Asn1Exception;
import zenvetia.core.crypto.asn1.BitString;
import zenvetia.core.crypto.asn1.Constructed;
import zenvetia.core.crypto.asn1.OctetString;
import zenvetia.core.crypto.asn1.Sequence;
import zenvetia.core.crypto.x509.Attribute;

/**
 * PrivateKeyInfo ::= SEQUENCE { version, privateKeyAlgorithm, privateKey OCTET STRING,
 * attributes [0] IMPLICIT SET OF Attribute OPTIONAL }
 */
public class PrivateKeyInfo extends Sequence {
    private byte[] random = null;

    public PrivateKeyInfo(byte[] encoded) throws Asn1Exception {
        doDecode(encoded);

        if (components.size() < 4)
            return;
        // The NPKI random number is the BIT STRING value of attribute 1.2.410.200004.10.1.1.3.
        Vector atts = ((Constructed) components.elementAt(3)).getComponents();
        for (int i = 0; i < atts.size(); i++) {
            Attribute att = new Attribute(((Asn1) atts.elementAt(i)).encode());
            if (att.getType().equals("1.2.410.200004.10.1.1.3"))
                random = ((BitString) att.getValues().elementAt(0)).getBytes();
        }
    }

    /**
     * The privateKey octets, a PKCS#1 RSAPrivateKey for an RSA key.
     */
    public byte[] getEncodedKey() {
        return ((OctetString) components.elementAt(2)).getContents();
    }

    /**
     * Null when the key holds no random number.
     */
    public byte[] getRandom() {
        return random;
    }
}
