/*
 * Keeps a SET OF Certificate in two forms: ASN.1 components for encoding, and a Set of
 * X509Certificate objects for getCerts. The Set constructor turns each certificate's DER into a
 * component, while the byte constructor decodes the SET and has the platform's X.509
 * CertificateFactory parse its contents.
 */
package zenvetia.core.crypto.pkcs7;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Asn1Exception;
import zenvetia.core.crypto.asn1.SetOf;

/**
 * A SET OF Certificate, each the DER of an X509Certificate.
 */
public final class CertificateSet extends SetOf {
    private Set certs;

    /**
     * Every element must be an X509Certificate, or the cast fails; getCerts later returns this
     * same set object.
     */
    public CertificateSet(Set certs) throws CertificateEncodingException, Asn1Exception {
        this.certs = certs;
        Iterator it = certs.iterator();
        while (it.hasNext())
            addComponent(Asn1.decode(((X509Certificate) it.next()).getEncoded()));
    }

    public CertificateSet(byte[] encoded) throws Asn1Exception {
        doDecode(encoded);
        try {
            // The contents are the certificates' DER one after another.
            certs = new HashSet(CertificateFactory.getInstance("X.509")
                    .generateCertificates(new ByteArrayInputStream(doContents())));
        } catch (Exception e) {
            // Any failure, from the factory lookup to a malformed certificate, reaches the caller
            // as Asn1Exception with the cause's text.
            throw new Asn1Exception(e.toString());
        }
    }

    /**
     * X509Certificate objects.
     */
    public Set getCerts() {
        return certs;
    }
}
