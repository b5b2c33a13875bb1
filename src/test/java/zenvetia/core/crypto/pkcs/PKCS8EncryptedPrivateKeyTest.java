/*
 * Checks encrypted PKCS#8 key handling end to end: each fixture is decrypted with one password,
 * compared with a plain reference key, and then used to sign. Other tests cover the wrong-password
 * message, the refusal of PBES2 while its parameters still parse, an EncryptedPrivateKeyInfo
 * re-encode round trip, and Cipher.getInstance rejecting other providers and schemes.
 */
package zenvetia.core.crypto.pkcs;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.HexFormat;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import zenvetia.core.Fixtures;
import zenvetia.core.javax.crypto.Cipher;
import zenvetia.core.provider.ZenveTia;

class PKCS8EncryptedPrivateKeyTest {
    private static final HexFormat HEX = HexFormat.of();
    private static final String PASSWORD = "zenvetia";

    /**
     * An empty last column becomes null: the two DES fixtures carry no random number, while both
     * SEED fixtures carry the same one.
     */
    @ParameterizedTest
    @CsvSource({
        "md5des, 1.2.840.113549.1.5.3, ",
        "sha3des, 1.2.840.113549.1.12.1.3, ",
        "seed1, 1.2.410.200004.1.4, 450228e87a710c3c2c2cf51028bbdd37ba5b7a2c",
        "seed2, 1.2.410.200004.1.15, 450228e87a710c3c2c2cf51028bbdd37ba5b7a2c",
    })
    void decryptsEachScheme(String fixture, String oid, String random) throws Exception {
        PKCS8EncryptedPrivateKey key = new PKCS8EncryptedPrivateKey(Fixtures.load(fixture));
        key.decrypt(PASSWORD);

        KeyFactory rsa = KeyFactory.getInstance("RSA");
        // The unencrypted fixture, parsed by the JDK's own RSA KeyFactory, is the reference that
        // the decrypted key is compared against.
        RSAPrivateCrtKey plain = (RSAPrivateCrtKey) rsa.generatePrivate(new PKCS8EncodedKeySpec(Fixtures.load("plain")));
        RSAPrivateCrtKey decrypted = (RSAPrivateCrtKey) key.getPrivateKey();
        assertEquals(plain.getModulus(), decrypted.getModulus());
        assertEquals(plain.getPrivateExponent(), decrypted.getPrivateExponent());
        assertEquals(oid, key.getKeyEncAlgorithm());
        assertEquals(random, key.getRandom() == null ? null : HEX.formatHex(key.getRandom()));

        // Signing with the decrypted key and verifying with a public key built from the reference
        // modulus and exponent shows that the decrypted key works with the JDK's Signature.
        byte[] message = "signed with the decrypted key".getBytes(StandardCharsets.US_ASCII);
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(decrypted);
        signer.update(message);
        byte[] signature = signer.sign();
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(rsa.generatePublic(new RSAPublicKeySpec(plain.getModulus(), plain.getPublicExponent())));
        verifier.update(message);
        assertTrue(verifier.verify(signature));
    }

    @Test
    void wrongPasswordIsReported() throws Exception {
        PKCS8EncryptedPrivateKey key = new PKCS8EncryptedPrivateKey(Fixtures.load("seed2"));
        // A wrong password must surface with this exact message.
        Exception e = assertThrows(Exception.class, () -> key.decrypt("not the password"));
        assertEquals("private key decoding failed. please check password.", e.getMessage());
    }

    @Test
    void pbes2KeyIsRefusedButItsParametersRead() throws Exception {
        byte[] der = Fixtures.load("pbes2");
        PKCS8EncryptedPrivateKey key = new PKCS8EncryptedPrivateKey(der);
        // decrypt rejects the PBES2 scheme, but EncryptedPrivateKeyInfo can still read its salt,
        // iteration count, IV and ciphertext.
        Exception e = assertThrows(Exception.class, () -> key.decrypt(PASSWORD));
        assertEquals("Unknown private key type. please check private key file.", e.getMessage());

        // The values openssl asn1parse shows for this file.
        AlgorithmIdPBES2 pbes2 = new EncryptedPrivateKeyInfo(der).getAlgorithmIdPBES2();
        assertEquals("a32ee25787e3d303", HEX.formatHex(pbes2.getSalt()));
        assertEquals(2048, pbes2.getIterationCount());
        assertEquals("ee99fcfb4da1f163008133655e31e90f", HEX.formatHex(pbes2.getIV()));
        // The ciphertext is the file's last 352 octets, so getEncryptedKey must return exactly the
        // OCTET STRING contents at the end of the file.
        assertArrayEquals(Arrays.copyOfRange(der, der.length - 352, der.length), pbes2.getEncryptedKey());
    }

    @Test
    void encryptedPrivateKeyInfoRoundTrip() throws Exception {
        EncryptedPrivateKeyInfo read = new EncryptedPrivateKeyInfo(Fixtures.load("seed2"));
        // Rebuilding from the parsed algorithm and ciphertext, then parsing the result again, must
        // leave the OID, parameters and ciphertext unchanged.
        byte[] der = new EncryptedPrivateKeyInfo(read.getEncryptionAlgorithm(), read.getEncryptedKey()).encode();

        EncryptedPrivateKeyInfo back = new EncryptedPrivateKeyInfo(der);
        assertEquals("1.2.410.200004.1.15", back.getEncryptionAlgorithm().getOid());
        assertArrayEquals(read.getEncryptionAlgorithm().getp(), back.getEncryptionAlgorithm().getp());
        assertArrayEquals(read.getEncryptedKey(), back.getEncryptedKey());
    }

    @Test
    void cipherServesOnlyItsProviderAndSchemes() {
        // Any provider name other than ZenveTia is refused before the algorithm is looked at, and
        // PBES2 is not among the four schemes the factory knows.
        assertThrows(NoSuchProviderException.class, () -> Cipher.getInstance("PBEwithSHA1andSEED-CBC2", "SunJCE"));
        assertThrows(NoSuchAlgorithmException.class, () -> Cipher.getInstance("PBES2", ZenveTia.getProviderName()));
    }
}
