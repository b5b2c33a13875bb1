/*
 * Decodes a SignerInfo and, during construction, pulls the messageDigest value out of its
 * authenticated attributes, so the getter only reads a field.
 */
package zenvetia.core.crypto.pkcs7;

import java.util.Iterator;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Asn1Exception;
import zenvetia.core.crypto.asn1.OctetString;
import zenvetia.core.crypto.asn1.Sequence;
import zenvetia.core.crypto.x509.Attribute;

/**
 * SignerInfo ::= SEQUENCE { version, issuerAndSerialNumber, digestAlgorithm,
 * authenticatedAttributes [0] IMPLICIT OPTIONAL, digestEncryptionAlgorithm, encryptedDigest,
 * unauthenticatedAttributes [1] IMPLICIT OPTIONAL }
 */
public final class SignerInfo extends Sequence {
    private byte[] signedAttrsMessageDigestValue = null;

    public SignerInfo(byte[] encoded) throws Asn1Exception {
        doDecode(encoded);

        // Index 3 is authenticatedAttributes only when it carries a context-class tag. Otherwise
        // it is digestEncryptionAlgorithm, and the digest value stays null.
        Asn1 authenticated = (Asn1) components.elementAt(3);
        if (authenticated.getTagClass() != TAG_CLASS_CONTEXT)
            return;
        // The attributes are re-encoded from the decoded element and parsed again as
        // SignedAttributes.
        Iterator it = new SignedAttributes(authenticated.encode()).getAttributes().iterator();
        while (it.hasNext()) {
            Attribute att = (Attribute) it.next();
            // 1.2.840.113549.1.9.4 is messageDigest. If it appears more than once, the last one
            // read is kept.
            if (att.getType().equals("1.2.840.113549.1.9.4"))
                signedAttrsMessageDigestValue = ((OctetString) att.getValues().elementAt(0)).getContents();
        }
    }

    /**
     * The value of the messageDigest attribute, null when there is none.
     */
    public byte[] getSignedAttrsMessageDigestValue() {
        return signedAttrsMessageDigestValue;
    }
}
