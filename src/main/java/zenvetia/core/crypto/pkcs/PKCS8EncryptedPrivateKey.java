/*
 * Decrypts a password-protected PKCS #8 private key into an RSA private key. The byte[]
 * constructor parses the EncryptedPrivateKeyInfo. decrypt must run before getPrivateKey or
 * getRandom return anything from it. decrypt picks a ZenveTia cipher by the algorithm OID, gets
 * salt and iteration count, decrypts, parses the resulting PrivateKeyInfo, and keeps both the key
 * and its random value. Keys protected with PBES2 are refused.
 */
package zenvetia.core.crypto.pkcs;

import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Asn1Exception;
import zenvetia.core.crypto.asn1.OctetString;
import zenvetia.core.crypto.asn1.Sequence;
import zenvetia.core.crypto.x509.AlgorithmId;
import zenvetia.core.javax.crypto.Cipher;
import zenvetia.core.javax.crypto.spec.PBEParameterSpec;
import zenvetia.core.provider.ZenveTia;
import zenvetia.core.provider.pbe.PBEKey;
import zenvetia.core.provider.rsa.RSAPrivateCrtKey;

public class PKCS8EncryptedPrivateKey {

    private EncryptedPrivateKeyInfo epki = null;
    private PrivateKey priv = null;

    /**
     * Taken from the decrypted PrivateKeyInfo, and null until decrypt succeeds.
     */
    private byte[] randomNum;
    private int ITERATION_COUNT = 1024;
    private int SALT_LENGTH = 8;

    /**
     * Wraps an existing key only. epki stays null, so decrypt and getKeyEncAlgorithm need the
     * byte[] constructor.
     */
    public PKCS8EncryptedPrivateKey(PrivateKey priv) {
        this.priv = priv;
    }

    public PKCS8EncryptedPrivateKey(byte[] encoded) throws Asn1Exception {
        Sequence seq = (Sequence) Asn1.decode(encoded);

        try {
            // A ClassCastException is printed and leaves epki null.
            epki = new EncryptedPrivateKeyInfo(encoded);
        } catch (ClassCastException cce) {
            cce.printStackTrace();
        }
    }

    public void decrypt(String password) throws InvalidKeySpecException, Exception {
        // The string is turned into bytes with the platform default charset, so non-ASCII
        // passwords depend on the JVM's encoding.
        decrypt(password.getBytes());
    }

    public void decrypt(byte[] passwordBytes) throws InvalidKeySpecException, Exception {

        // PBES2 is rejected before any decryption, even though EncryptedPrivateKeyInfo decodes its
        // parameters.
        if (epki.getEncryptionAlgorithm().getOid().equals("1.2.840.113549.1.5.13")) {
            // pkcs5 PBES2 is not supported
            throw new Exception("Unknown private key type. please check private key file.");
        } else {
        		try {
					byte[] encrypted = epki.getEncryptedKey();

					AlgorithmId algoId = epki.getEncryptionAlgorithm();

					Cipher cipher = null;
					// Maps the algorithm OID to a cipher name from the ZenveTia provider. Any
					// other OID is rejected.
					if (algoId.getOid().equals("1.2.410.200004.1.15")) {
					    cipher = Cipher.getInstance("PBEwithSHA1andSEED-CBC2", ZenveTia.getProviderName());
					} else if (algoId.getOid().equals("1.2.840.113549.1.5.3")) {
					    cipher = Cipher.getInstance("PBEwithMD5andDES-CBC", ZenveTia.getProviderName());
					} else if (algoId.getOid().equals("1.2.840.113549.1.12.1.3")) {
					    cipher = Cipher.getInstance("PBEwithSHAandDESede-CBC", ZenveTia.getProviderName());
					} else if (algoId.getOid().equals("1.2.410.200004.1.4")) {
					    cipher = Cipher.getInstance("PBEwithSHA1andSEED-CBC", ZenveTia.getProviderName());
					} else {
					    // The outer catch turns this into the generic password message, with this
					    // exception as the cause.
					    throw new InvalidKeySpecException("Unknown encryption algorithm!!");
					}

					PBEParameterSpec paramsSpec = null;

					try {
					    // First tries the parameters through AlgorithmParameters. If that fails,
					    // the raw parameter bytes are decoded as a sequence of salt octets
					    // followed by an integer iteration count.
					    paramsSpec = algoId.getParams().getParameterSpec(PBEParameterSpec.class);
					} catch (Exception e) {
					    // can not get right parameterSpec
					    byte[] asnSequence = algoId.getp();
					    Sequence seq = (Sequence) Asn1.decode(asnSequence);
					    OctetString os = (OctetString) seq.getComponents().elementAt(0);
					    zenvetia.core.crypto.asn1.Integer iterCount = (zenvetia.core.crypto.asn1.Integer) seq.getComponents().elementAt(1);
					    paramsSpec = new PBEParameterSpec(os.getContents(), iterCount.getInt());
					}

					PBEKey pbeKey = new PBEKey(passwordBytes);
					// The standard javax.crypto DECRYPT_MODE constant is passed to the provider's
					// own Cipher class.
					cipher.init(javax.crypto.Cipher.DECRYPT_MODE, pbeKey, paramsSpec);
					// A failure here or in the parsing below reaches the outer catch and is
					// reported as the same password message.
					byte[] encodedKey = cipher.doFinal(encrypted);

					PrivateKeyInfo pki = new PrivateKeyInfo(encodedKey);
					randomNum = pki.getRandom();

					// Every decrypted key is parsed as an RSA CRT key, whatever algorithm the
					// PrivateKeyInfo names.
					priv = new RSAPrivateCrtKey(pki.getEncodedKey());
            }catch(Exception ex){
                throw new Exception("private key decoding failed. please check password.", ex);
            }
        }
    }

    public PrivateKey getPrivateKey() {
        return priv;
    }

    public byte[] getRandom() {
        return randomNum;
    }

    public String getKeyEncAlgorithm() {
        // Fails when built from a PrivateKey, because epki is null then.
        return epki.getEncryptionAlgorithm().getOid();
    }
}
