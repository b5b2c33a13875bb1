/*
 * Reads a PKCS#1 RSA private key into nine BigIntegers that the RSAPrivateCrtKey getters index
 * into, and keeps the original octets. getEncoded wraps those octets in a PrivateKeyInfo with the
 * rsaEncryption OID, so JDK code that asks for the PKCS#8 form gets one.
 */
package zenvetia.core.provider.rsa;

import java.math.BigInteger;
import java.util.Vector;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Asn1Exception;
import zenvetia.core.crypto.asn1.OctetString;
import zenvetia.core.crypto.asn1.Sequence;
import zenvetia.core.crypto.x509.AlgorithmId;

/**
 * An RSA private key read from PKCS#1 RSAPrivateKey ::= SEQUENCE { version, n, e, d, p, q, dp, dq,
 * qinv }.
 */
public final class RSAPrivateCrtKey implements java.security.interfaces.RSAPrivateCrtKey {
    private static final long serialVersionUID = 1L;

    private final byte[] pkcs1;
    /**
     * Slot i holds the i-th INTEGER of the SEQUENCE: 0 version, 1 n, 2 e, 3 d, 4 p, 5 q, 6 dp, 7
     * dq, 8 qinv.
     */
    private final BigInteger[] values = new BigInteger[9];

    public RSAPrivateCrtKey(byte[] pkcs1) throws Asn1Exception {
        // The input octets are kept so that getEncoded re-wraps them exactly, rather than
        // rebuilding them from values.
        this.pkcs1 = pkcs1.clone();
        Vector comps = ((Sequence) Asn1.decode(pkcs1)).getComponents();
        // Only the first nine components are read, and each must be an INTEGER. Fewer than nine
        // make elementAt throw, and any extra components are ignored.
        for (int i = 0; i < values.length; i++)
            values[i] = ((zenvetia.core.crypto.asn1.Integer) comps.elementAt(i)).getBigInteger();
    }

    public BigInteger getModulus() {
        return values[1];
    }

    public BigInteger getPublicExponent() {
        return values[2];
    }

    public BigInteger getPrivateExponent() {
        return values[3];
    }

    public BigInteger getPrimeP() {
        return values[4];
    }

    public BigInteger getPrimeQ() {
        return values[5];
    }

    public BigInteger getPrimeExponentP() {
        return values[6];
    }

    public BigInteger getPrimeExponentQ() {
        return values[7];
    }

    public BigInteger getCrtCoefficient() {
        return values[8];
    }

    public String getAlgorithm() {
        return "RSA";
    }

    public String getFormat() {
        // This matches getEncoded, which returns a PrivateKeyInfo rather than the bare PKCS#1
        // octets.
        return "PKCS#8";
    }

    /**
     * PrivateKeyInfo { version 0, rsaEncryption, the PKCS#1 key }.
     */
    public byte[] getEncoded() {
        Sequence pki = new Sequence();
        pki.addComponent(new zenvetia.core.crypto.asn1.Integer(0));
        // rsaEncryption with NULL parameters, the form that AlgorithmId(String) builds.
        pki.addComponent(new AlgorithmId("1.2.840.113549.1.1.1"));
        pki.addComponent(new OctetString(pkcs1));
        return pki.encode();
    }
}
