/*
 * Immutable holder of the salt and iteration count that the library's Cipher.init takes as its
 * params.
 */
package zenvetia.core.javax.crypto.spec;

import java.security.spec.AlgorithmParameterSpec;

/**
 * The salt and iteration count of a password-based encryption scheme.
 */
public class PBEParameterSpec implements AlgorithmParameterSpec {
    private final byte[] salt;
    private final int iterationCount;

    public PBEParameterSpec(byte[] salt, int iterationCount) {
        // Cloning on the way in and again in getSalt keeps the stored salt unchanged, whatever the
        // caller later does with either array.
        this.salt = salt.clone();
        this.iterationCount = iterationCount;
    }

    public byte[] getSalt() {
        return salt.clone();
    }

    public int getIterationCount() {
        return iterationCount;
    }
}
