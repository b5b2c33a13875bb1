package zenvetia.core.javax.crypto;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.AlgorithmParameterSpec;

import zenvetia.core.provider.ZenveTia;
import zenvetia.core.provider.pbe.JdkPBECipher;
import zenvetia.core.provider.pbe.SeedPBECipher;

/**
 * The provider's own Cipher. init derives the key and builds the block cipher that doFinal runs.
 */
public abstract class Cipher {

    protected javax.crypto.Cipher cipher;

    public static Cipher getInstance(String algorithm, String provider)
            throws NoSuchAlgorithmException, NoSuchProviderException {
        if (!ZenveTia.getProviderName().equals(provider))
            throw new NoSuchProviderException(provider);

        if (algorithm.equals("PBEwithSHA1andSEED-CBC2"))
            return new SeedPBECipher(true);
        if (algorithm.equals("PBEwithSHA1andSEED-CBC"))
            return new SeedPBECipher(false);
        if (algorithm.equals("PBEwithMD5andDES-CBC"))
            return new JdkPBECipher("PBEWithMD5AndDES");
        if (algorithm.equals("PBEwithSHAandDESede-CBC"))
            return new JdkPBECipher("PBEWithSHA1AndDESede");
        throw new NoSuchAlgorithmException(algorithm);
    }

    /**
     * @param opmode 1 encrypts, 2 decrypts, as in javax.crypto.Cipher
     * @param key    the password, as a PBEKey
     * @param params a PBEParameterSpec with the salt and iteration count
     */
    public abstract void init(int opmode, Key key, AlgorithmParameterSpec params)
            throws GeneralSecurityException;

    public byte[] doFinal(byte[] input) throws GeneralSecurityException {
        return cipher.doFinal(input);
    }
}
