package zenvetia.core.provider.pbe;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import zenvetia.core.javax.crypto.Cipher;
import zenvetia.core.javax.crypto.spec.PBEParameterSpec;

/**
 * PBEwithSHA1andSEED-CBC (1.2.410.200004.1.4) and PBEwithSHA1andSEED-CBC2 (1.2.410.200004.1.15).
 * PBKDF1 with SHA-1: DK = SHA-1(password || salt), hashed again iterations - 1 times; the key is
 * DK[0..16). CBC2 takes the IV from the first 16 octets of SHA-1(DK[16..20)), CBC uses a fixed IV.
 * SEED-CBC with PKCS#5 padding comes from bcprov.
 */
public final class SeedPBECipher extends Cipher {
    private static final Provider BC = new BouncyCastleProvider();
    private static final byte[] FIXED_IV = "0123456789012345".getBytes(StandardCharsets.US_ASCII);

    private final boolean ivFromKey;

    public SeedPBECipher(boolean ivFromKey) {
        this.ivFromKey = ivFromKey;
    }

    public void init(int opmode, Key key, AlgorithmParameterSpec params) throws GeneralSecurityException {
        PBEParameterSpec spec = (PBEParameterSpec) params;

        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        sha1.update(key.getEncoded());
        byte[] dk = sha1.digest(spec.getSalt());
        for (int i = 1; i < spec.getIterationCount(); i++)
            dk = sha1.digest(dk);

        byte[] iv = FIXED_IV;
        if (ivFromKey)
            iv = Arrays.copyOf(sha1.digest(Arrays.copyOfRange(dk, 16, 20)), 16);

        cipher = javax.crypto.Cipher.getInstance("SEED/CBC/PKCS5Padding", BC);
        cipher.init(opmode, new SecretKeySpec(dk, 0, 16, "SEED"), new IvParameterSpec(iv));
    }
}
