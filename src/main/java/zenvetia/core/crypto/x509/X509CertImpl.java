/*
 * Decodes a certificate only far enough to hand out its issuer Name.
 */
package zenvetia.core.crypto.x509;

import java.util.Vector;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Asn1Exception;
import zenvetia.core.crypto.asn1.Sequence;

/**
 * Certificate ::= SEQUENCE { tbsCertificate, signatureAlgorithm, signature }
 */
public class X509CertImpl extends Sequence {
    private X500Name issuer;

    public X509CertImpl(byte[] der) throws Asn1Exception {
        doDecode(der);

        // tbsCertificate: [0] version (optional), serialNumber, signature, issuer, ...
        Vector tbs = ((Sequence) components.elementAt(0)).getComponents();
        // The optional version is the only context-tagged field before issuer. With it present,
        // issuer sits at index 3 (version, serial, signature, issuer); without it, issuer is at
        // index 2.
        int i = (((Asn1) tbs.elementAt(0)).getTagClass() == TAG_CLASS_CONTEXT) ? 3 : 2;
        issuer = new X500Name(((Asn1) tbs.elementAt(i)).encode());
    }

    public X500Name getIssuerDN() {
        return issuer;
    }
}
