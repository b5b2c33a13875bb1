import java.nio.file.Files;
import java.nio.file.Path;
import java.security.interfaces.RSAPrivateKey;
import java.util.HexFormat;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.pkcs.PKCS8EncryptedPrivateKey;

/**
 * Prints the ASN.1 tree of a DER file. Given a password, decrypts the file as a PKCS#8 encrypted
 * private key and prints its encryption algorithm, modulus size and random number.
 *
 * Usage: java -cp CLASSPATH examples/DecodeDer.java FILE.der [PASSWORD]
 */
public class DecodeDer {

    public static void main(String[] args) throws Exception {
        byte[] der = Files.readAllBytes(Path.of(args[0]));
        Asn1.decode(der).info();
        if (args.length < 2)
            return;

        PKCS8EncryptedPrivateKey key = new PKCS8EncryptedPrivateKey(der);
        key.decrypt(args[1]);
        System.out.println("encryption algorithm: " + key.getKeyEncAlgorithm());
        System.out.println("RSA modulus: " + ((RSAPrivateKey) key.getPrivateKey()).getModulus().bitLength() + " bits");
        if (key.getRandom() != null)
            System.out.println("random number: " + HexFormat.of().formatHex(key.getRandom()));
    }
}
