/*
 * Adapts the library's Cipher to a JDK password-based cipher: init looks up the named JDK
 * transformation and initializes it, and the inherited doFinal then runs it.
 */
package zenvetia.core.provider.pbe;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import zenvetia.core.javax.crypto.Cipher;
import zenvetia.core.javax.crypto.spec.PBEParameterSpec;

/**
 * PBEwithMD5andDES-CBC (PKCS#5 PBES1) and PBEwithSHAandDESede-CBC (PKCS#12), run by the JDK's
 * password-based cipher of the same scheme.
 */
public final class JdkPBECipher extends Cipher {
    private final String jdkName;

    public JdkPBECipher(String jdkName) {
        this.jdkName = jdkName;
    }

    public void init(int opmode, Key key, AlgorithmParameterSpec params) throws GeneralSecurityException {
        // params must be this library's PBEParameterSpec, or the cast fails; its salt and count
        // are copied into the JDK's own spec type.
        PBEParameterSpec spec = (PBEParameterSpec) params;
        cipher = javax.crypto.Cipher.getInstance(jdkName);
        cipher.init(opmode, key,
                new javax.crypto.spec.PBEParameterSpec(spec.getSalt(), spec.getIterationCount()));
    }
}
