/*
 * Decodes a PKCS #8 encrypted private key protected with PBES2 and keeps the parts needed for
 * password-based decryption. The constructor decodes the whole outer sequence, then walks fixed
 * component positions: the algorithm sequence holds the PBES2 OID and a scheme sequence, which
 * holds the key-derivation part (OID, then salt and iteration count) and the encryption part
 * (cipher OID, then IV). The ciphertext is the second outer component. The getters return the
 * stored arrays themselves.
 */
package zenvetia.core.crypto.pkcs;

import java.util.Vector;

import zenvetia.core.crypto.asn1.Asn1Exception;
import zenvetia.core.crypto.asn1.OctetString;
import zenvetia.core.crypto.asn1.Oid;
import zenvetia.core.crypto.asn1.Sequence;

public class AlgorithmIdPBES2 extends Sequence {
    private String oidEncryptionScheme;
    private String oidKeyDerivationFunc;
    private String encAlg;
    private int iterationCount;
    private byte[] salt;
    /**
     * Fixed at 16 and never taken from the encoding, so getDKLen always returns 16.
     */
    private int dkLen = 16;
    private byte[] iv;
    private byte[] encryptedKey;

    /**
     * The argument must be the entire EncryptedPrivateKeyInfo, not only its algorithm identifier,
     * because component 0 is read as the algorithm and component 1 as the encrypted key.
     */
    public AlgorithmIdPBES2(byte[] encoded) throws Asn1Exception {
        doDecode(encoded);

        // Any element of an unexpected type or position makes a cast or elementAt call throw here
        // or below.
        Sequence outerSeq = (Sequence) components.elementAt(0);
        Vector outerComps = outerSeq.getComponents();
        Oid pbes2Oid = (Oid) outerComps.elementAt(0);
        this.oidEncryptionScheme = pbes2Oid.getOid();

        Sequence schemeSeq = (Sequence) outerComps.elementAt(1);
        Vector schemeComps = schemeSeq.getComponents();

        Sequence kdfSeq = (Sequence) schemeComps.elementAt(0);
        Vector kdfComps = kdfSeq.getComponents();
        Oid pbkdf2Oid = (Oid) kdfComps.elementAt(0);
        oidKeyDerivationFunc = pbkdf2Oid.getOid();

        Sequence kdfParamsSeq = (Sequence) kdfComps.elementAt(1);
        Vector kdfParamsComps = kdfParamsSeq.getComponents();
        OctetString saltOctets = (OctetString) kdfParamsComps.elementAt(0);
        salt = saltOctets.getContents();
        zenvetia.core.crypto.asn1.Integer iterationCountInt = (zenvetia.core.crypto.asn1.Integer) kdfParamsComps.elementAt(1);
        iterationCount = iterationCountInt.getInt();

        Sequence encSchemeSeq = (Sequence) schemeComps.elementAt(1);
        Vector encSchemeComps = encSchemeSeq.getComponents();
        Oid encOid = (Oid) encSchemeComps.elementAt(0);
        encAlg = encOid.getOid();
        OctetString ivOctets = (OctetString) encSchemeComps.elementAt(1);
        iv = ivOctets.getBytes();

        encryptedKey = ((OctetString) this.components.elementAt(1)).getBytes();


    }

    public int getIterationCount() {
        return this.iterationCount;
    }

    public byte[] getSalt() {
        return salt;
    }

    public int getDKLen() {
        return dkLen;
    }

    public byte[] getIV() {
        return iv;
    }

    public byte[] getEncryptedKey() {
        return encryptedKey;
    }
}
