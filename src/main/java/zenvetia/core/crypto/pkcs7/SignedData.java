/*
 * Represents a PKCS #7 SignedData sequence: version, digest-algorithm set, ContentInfo, optional
 * certificates tagged [0], optional CRLs tagged [1], and signer infos. One constructor builds the
 * encoding from parts. The other two decode it, from bytes or from an already decoded Sequence,
 * with the same parsing. Decoding walks the components with a running index that moves past an
 * optional tagged set only when that set is present. Each decoded SignerInfo with a message-digest
 * value overwrites signedAttrsMessageDigestValue, so the last one iterated wins.
 */
package zenvetia.core.crypto.pkcs7;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Asn1Exception;
import zenvetia.core.crypto.asn1.Constructed;
import zenvetia.core.crypto.asn1.OctetString;
import zenvetia.core.crypto.asn1.Sequence;
import zenvetia.core.crypto.asn1.SetOf;
import zenvetia.core.crypto.x509.AlgorithmId;
import zenvetia.core.provider.oid.OID;

public final class SignedData extends Sequence {
    /**
     * 1 is used when building, and decoding overwrites it with the encoded value.
     */
    private int version = 1;

    private Set digestAlgos;
    private ContentInfo contentInfo;
    private Set certificates;
    private Set crls;
    private Set signerInfos;
    /**
     * The signed-attribute digest of the last decoded signer that has one. It stays null when
     * building.
     */
    private byte[] signedAttrsMessageDigestValue;

    public byte[] getSignedAttrsMessageDigestValue() {
        return signedAttrsMessageDigestValue;
    }

    public SignedData(Set algos, ContentInfo contentInfo, Set certs,
                      Set crls, Set signers) {
        addComponent(new zenvetia.core.crypto.asn1.Integer(version));

        digestAlgos = algos;
        SetOf setOf = new SetOf();
        Iterator it = algos.iterator();
        while (it.hasNext()) {
            // Each digest algorithm is rebuilt as a new AlgorithmId from the OID that
            // OID.getAlgOid returns for the input's algorithm name.
            String algName = OID.getAlgName(((AlgorithmId) it.next()).getOid());
            setOf.addComponent(new AlgorithmId(OID.getAlgOid(algName)));
        }
        addComponent(setOf);

        this.contentInfo = contentInfo;
        addComponent(this.contentInfo);

        try {
            if (certs != null) {
                certificates = certs;
                CertificateSet certSet = new CertificateSet(certs);
                // The context tags [0] and [1] let the decoder tell the certificate and CRL sets
                // apart by tag number.
                certSet.setTagNumber(0);
                certSet.setTagClass(TAG_CLASS_CONTEXT);
                addComponent(certSet);
            }
            if (crls != null) {
                this.crls = crls;
                CRLSet crlSet = new CRLSet(crls);
                crlSet.setTagNumber(1);
                crlSet.setTagClass(TAG_CLASS_CONTEXT);
                addComponent(crlSet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        signerInfos = signers;
        setOf = new SetOf();
        it = signers.iterator();
        while (it.hasNext()) {
            // Every element of signers must be a SignerInfo, or the cast throws.
            setOf.addComponent((SignerInfo) it.next());
        }
        addComponent(setOf);

    }

    public SignedData(byte[] encoded) throws Asn1Exception {
        doDecode(encoded);

        int i = 0;

        version = ((zenvetia.core.crypto.asn1.Integer) components.elementAt(i++)).getInt();

        digestAlgos = new HashSet();
        SetOf set = (SetOf) components.elementAt(i++);
        Vector comps = set.getComponents();
        for (int j = 0; j < comps.size(); j++)
            digestAlgos.add(new AlgorithmId(((Asn1) comps.elementAt(j)).encode()));

        contentInfo = new ContentInfo(((Asn1) components.elementAt(i++)).encode());

        try {
            // If this element is not Constructed, the ClassCastException is printed and the index
            // is not advanced.
            if (((Constructed) components.elementAt(i)).getTagNumber() == 0) {
                certificates = (new CertificateSet(((Asn1) components.elementAt(i)).encode())).getCerts();
                i++;
            }
        } catch (ClassCastException cce) {
            cce.printStackTrace();
        }

        // Version, algorithms, content and signer infos make at least 4 components; certificates
        // and CRLs are optional. With fewer, signerInfos is an empty set.
        if (components.size() > 3) {
            try {
                // A non-Constructed element here is skipped silently and the index stays put.
                if (((Constructed) components.elementAt(i)).getTagNumber() == 1) {
                    crls = (new CRLSet(((Asn1) components.elementAt(i)).encode())).getCRLs();
                    i++;
                }
            } catch (ClassCastException e) {
            }

            signerInfos = new HashSet();
            // Worked example: with certificates and CRLs there are six components, so i is 5 here.
            // With neither there are four, and i is 3.
            set = (SetOf) components.elementAt(i++);
            comps = set.getComponents();
            for (int j = 0; j < comps.size(); j++) {
                // Each signer element is re-encoded and parsed as a SignerInfo.
                SignerInfo si = new SignerInfo(((Asn1) comps.elementAt(j)).encode());
                signerInfos.add(si);
                if (si.getSignedAttrsMessageDigestValue() != null)
                    signedAttrsMessageDigestValue = si.getSignedAttrsMessageDigestValue();

            }
        } else {
            signerInfos = new HashSet();
            return;
        }
    }

    /**
     * Parses the components of the given sequence exactly like the byte constructor. The only
     * difference is that a non-Constructed element at the certificate position is ignored without
     * printing.
     */
    public SignedData(Sequence encoded) throws Asn1Exception {
        Vector seqComps = encoded.getComponents();

        int i = 0;

        version = ((zenvetia.core.crypto.asn1.Integer) seqComps.elementAt(i++)).getInt();

        digestAlgos = new HashSet();
        SetOf set = (SetOf) seqComps.elementAt(i++);
        Vector comps = set.getComponents();
        for (int j = 0; j < comps.size(); j++)
            digestAlgos.add(new AlgorithmId(((Asn1) comps.elementAt(j)).encode()));

        contentInfo = new ContentInfo(((Asn1) seqComps.elementAt(i++)).encode());

        try {
            if (((Constructed) seqComps.elementAt(i)).getTagNumber() == 0) {
                certificates = (new CertificateSet(((Asn1) seqComps.elementAt(i)).encode())).getCerts();
                i++;
            }
        } catch (ClassCastException cce) {
        }

        // The same count rule as the byte constructor: three or fewer components leave signerInfos
        // as an empty set.
        if (seqComps.size() > 3) {
            try {
                if (((Constructed) seqComps.elementAt(i)).getTagNumber() == 1) {
                    crls = (new CRLSet(((Asn1) seqComps.elementAt(i)).encode())).getCRLs();
                    i++;
                }
            } catch (ClassCastException e) {
            }

            signerInfos = new HashSet();
            set = (SetOf) seqComps.elementAt(i++);
            comps = set.getComponents();
            for (int j = 0; j < comps.size(); j++) {
                SignerInfo si = new SignerInfo(((Asn1) comps.elementAt(j)).encode());
                signerInfos.add(si);
                if (si.getSignedAttrsMessageDigestValue() != null)
                    signedAttrsMessageDigestValue = si.getSignedAttrsMessageDigestValue();

            }
        } else {
            signerInfos = new HashSet();
            return;
        }
    }

    public int getVersion() {
        return version;
    }

    public ContentInfo getContentInfo() {
        return contentInfo;
    }

    /**
     * After decoding this is a set, empty when there are no signers, never null.
     */
    public Set getSignerInfos() {
        return signerInfos;
    }

    public Set getCertificates() {
        // Null when no [0] certificate set was present or given.
        return certificates;
    }

    public Set getCRLs() {
        // Null when no [1] CRL set was present or given.
        return crls;
    }

    public Set getDigestAlgorithm() {
        return digestAlgos;
    }

    public byte[] getSignedMessage() {
        // The ContentInfo content must be an OctetString. With no content, the call fails with a
        // NullPointerException.
        return ((OctetString) contentInfo.getContent()).getContents();
    }

}
