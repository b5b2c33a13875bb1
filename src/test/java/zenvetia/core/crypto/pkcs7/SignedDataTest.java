/*
 * Tests for PKCS#7 SignedData parsing, building and re-encoding, and for the attribute and
 * IssuerAndSerialNumber types it uses, all driven by DER fixtures loaded through Fixtures. The
 * helpers work together: read unwraps a ContentInfo and insists it is signedData, cert parses the
 * fixture certificate, and sha256 hashes TEXT to give the digest every signed fixture's
 * messageDigest attribute must hold. Most tests parse, encode and parse again, so both the
 * Sequence and byte-array constructors are checked.
 */
package zenvetia.core.crypto.pkcs7;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import zenvetia.core.Fixtures;
import zenvetia.core.crypto.asn1.OctetString;
import zenvetia.core.crypto.asn1.Oid;
import zenvetia.core.crypto.asn1.Sequence;
import zenvetia.core.crypto.asn1.UTCTime;
import zenvetia.core.crypto.x509.AlgorithmId;
import zenvetia.core.crypto.x509.Attribute;

class SignedDataTest {
    /**
     * The message the fixtures sign; its US-ASCII bytes are what sha256 hashes and what
     * getSignedMessage must return.
     */
    private static final String TEXT = "Hello, SignedData.";
    /**
     * The id-sha256 OID, expected as the first digest algorithm.
     */
    private static final String SHA256 = "2.16.840.1.101.3.4.2.1";

    /**
     * Each call parses a new certificate object, so the Set.of(cert()) comparisons depend on
     * certificate equality by encoding, not identity.
     */
    private static X509Certificate cert() throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Fixtures.load("cert")));
    }

    /**
     * Fails the test before casting unless the content type is the PKCS#7 signedData OID.
     */
    private static SignedData read(String fixture) throws Exception {
        ContentInfo ci = new ContentInfo(Fixtures.load(fixture));
        assertEquals("1.2.840.113549.1.7.2", ci.getContentType());
        return new SignedData((Sequence) ci.getContent());
    }

    private static byte[] sha256() throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(TEXT.getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * Asserts there is exactly one signer before taking the first from the set's iterator.
     */
    private static SignerInfo onlySigner(SignedData sd) {
        assertEquals(1, sd.getSignerInfos().size());
        return (SignerInfo) sd.getSignerInfos().iterator().next();
    }

    @Test
    void readsOpensslSignedMessage() throws Exception {
        SignedData sd = read("signed");

        assertEquals(1, sd.getVersion());
        assertEquals(SHA256, ((AlgorithmId) sd.getDigestAlgorithm().iterator().next()).getOid());
        assertEquals(TEXT, new String(sd.getSignedMessage(), StandardCharsets.US_ASCII));
        assertEquals(Set.of(cert()), sd.getCertificates());
        // The same digest is read twice, from the signer and from SignedData's own accessor, so
        // the two must agree.
        assertArrayEquals(sha256(), onlySigner(sd).getSignedAttrsMessageDigestValue());
        assertArrayEquals(sha256(), sd.getSignedAttrsMessageDigestValue());
    }

    @Test
    void readsSignersWithoutCertificates() throws Exception {
        ContentInfo ci = new ContentInfo(Fixtures.load("signed-nocerts"));
        // The same content is fed through both constructors, the parsed Sequence and its
        // re-encoded bytes, so each path is checked the same way.
        for (SignedData sd : List.of(new SignedData((Sequence) ci.getContent()), new SignedData(ci.getContent().encode()))) {
            // With no certificates present the accessor gives null, not an empty set.
            assertNull(sd.getCertificates());
            assertArrayEquals(sha256(), onlySigner(sd).getSignedAttrsMessageDigestValue());
        }
    }

    @Test
    void readsCrlAndCertificate() throws Exception {
        SignedData sd = read("crl");

        assertEquals(Set.of(cert()), sd.getCertificates());
        X509CRL crl = (X509CRL) sd.getCRLs().iterator().next();
        assertEquals(cert().getSubjectX500Principal(), crl.getIssuerX500Principal());
        // verify throws if the CRL signature does not match the certificate's key, so no assertion
        // is needed here.
        crl.verify(cert().getPublicKey());
    }

    @Test
    void buildsSignedDataFromParts() throws Exception {
        SignedData signed = read("signed");
        Set crls = read("crl").getCRLs();
        // Digest algorithms and signer infos come from the signed fixture, CRLs from the crl
        // fixture, and the content is wrapped as the PKCS#7 data type.
        SignedData built = new SignedData(signed.getDigestAlgorithm(),
                new ContentInfo("1.2.840.113549.1.7.1", new OctetString(TEXT.getBytes(StandardCharsets.US_ASCII))),
                Set.of(cert()), crls, signed.getSignerInfos());
        byte[] der = new ContentInfo("1.2.840.113549.1.7.2", built).encode();

        SignedData back = new SignedData(new ContentInfo(der).getContent().encode());
        assertEquals(SHA256, ((AlgorithmId) back.getDigestAlgorithm().iterator().next()).getOid());
        assertEquals(TEXT, new String(back.getSignedMessage(), StandardCharsets.US_ASCII));
        assertEquals(Set.of(cert()), back.getCertificates());
        assertEquals(crls, back.getCRLs());
        // The signer is compared as encoded bytes, so any change to its fields during the round
        // trip fails here.
        assertArrayEquals(onlySigner(signed).encode(), onlySigner(back).encode());
    }

    @Test
    void signedAttributesPutTheThreeFirst() throws Exception {
        Attribute other = new Attribute("1.2.840.113549.1.9.7", new OctetString(new byte[] { 1 }));
        Attribute digest = new Attribute("1.2.840.113549.1.9.4", new OctetString(sha256()));
        Attribute time = new Attribute("1.2.840.113549.1.9.5", new UTCTime("261217203045Z"));
        // A HashSet gives no order, so the ordering checked below must come from SignedAttributes
        // itself.
        SignedAttributes attrs = new SignedAttributes(new HashSet(List.of(other, digest, time, new ContentType("1.2.840.113549.1.7.1"))));

        Vector comps = attrs.getComponents();
        // Expected order is contentType, signingTime, messageDigest, then the remaining attribute.
        String[] expected = { "1.2.840.113549.1.9.3", "1.2.840.113549.1.9.5", "1.2.840.113549.1.9.4", "1.2.840.113549.1.9.7" };
        for (int i = 0; i < expected.length; i++)
            assertEquals(expected[i], ((Attribute) comps.get(i)).getType());
        // Re-parsing the encoding must keep the signing time string unchanged.
        assertEquals("261217203045Z", new SignedAttributes(attrs.encode()).getSignedTime().getTime());
    }

    @Test
    void contentTypeIsAnAttribute() throws Exception {
        byte[] der = new ContentType("1.2.840.113549.1.7.1").encode();
        // ContentType encodes as a whole Attribute, type plus value set, not just the OID.
        assertEquals("301806092a864886f70d010903310b06092a864886f70d010701", HexFormat.of().formatHex(der));

        Attribute back = new Attribute(der);
        assertEquals("1.2.840.113549.1.9.3", back.getType());
        assertEquals("1.2.840.113549.1.7.1", ((Oid) back.getValues().get(0)).getOid());
    }

    @Test
    void issuerAndSerialNumberOfCertificate() throws Exception {
        X509Certificate cert = cert();
        IssuerAndSerialNumber ias = new IssuerAndSerialNumber(cert);
        IssuerAndSerialNumber back = new IssuerAndSerialNumber(ias.encode());

        assertEquals(cert.getSerialNumber(), back.getSerialNumber());
        assertArrayEquals(cert.getIssuerX500Principal().getEncoded(), back.getIssuer().encode());
        // Equality must hold between an object built from the certificate and one parsed from
        // bytes.
        assertEquals(ias, back);

        Sequence otherSerial = new Sequence();
        otherSerial.addComponent(back.getIssuer());
        otherSerial.addComponent(new zenvetia.core.crypto.asn1.Integer(BigInteger.ONE));
        assertNotEquals(ias, new IssuerAndSerialNumber(otherSerial.encode()));

        // The issuer's last octet stands just before the serial number, INTEGER 0x1001.
        byte[] otherIssuer = ias.encode().clone();
        // The serial encodes as tag 02, length 02, then 10 01, four octets, so index length minus
        // 5 is the issuer's final octet; bumping it changes the issuer without changing any
        // length.
        otherIssuer[otherIssuer.length - 5]++;
        assertNotEquals(ias, new IssuerAndSerialNumber(otherIssuer));
    }
}
