/*
 * Keeps a SET OF CertificateList in two forms: ASN.1 components for encoding, and a Set of X509CRL
 * objects for getCRLs. The Set constructor turns each CRL's DER into a component, while the byte
 * constructor decodes the SET and has the platform's X.509 CertificateFactory parse its contents.
 */
package zenvetia.core.crypto.pkcs7;

import java.io.ByteArrayInputStream;
import java.security.cert.CRLException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Asn1Exception;
import zenvetia.core.crypto.asn1.SetOf;

/**
 * A SET OF CertificateList, each the DER of an X509CRL.
 */
public final class CRLSet extends SetOf {
    private Set crls;

    /**
     * Every element must be an X509CRL, or the cast fails; getCRLs later returns this same set
     * object.
     */
    public CRLSet(Set crls) throws CRLException, Asn1Exception {
        this.crls = crls;
        Iterator it = crls.iterator();
        while (it.hasNext())
            addComponent(Asn1.decode(((X509CRL) it.next()).getEncoded()));
    }

    public CRLSet(byte[] encoded) throws Asn1Exception {
        doDecode(encoded);
        try {
            // The contents are the CRLs' DER one after another.
            crls = new HashSet(CertificateFactory.getInstance("X.509")
                    .generateCRLs(new ByteArrayInputStream(doContents())));
        } catch (Exception e) {
            // Any failure, from the factory lookup to a malformed CRL, reaches the caller as
            // Asn1Exception with the cause's text.
            throw new Asn1Exception(e.toString());
        }
    }

    /**
     * X509CRL objects.
     */
    public Set getCRLs() {
        return crls;
    }
}
