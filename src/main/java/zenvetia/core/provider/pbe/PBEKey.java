/*
 * Carries a password as the SecretKey whose getEncoded octets the PBE ciphers read.
 */
package zenvetia.core.provider.pbe;

import javax.crypto.SecretKey;

/**
 * A password for password-based encryption, kept as its octets.
 */
public final class PBEKey implements SecretKey {
    private static final long serialVersionUID = 1L;

    private final byte[] password;

    public PBEKey(byte[] password) {
        // The password is cloned both in and out, so neither the caller's array nor a returned
        // copy can alter the stored octets.
        this.password = password.clone();
    }

    public String getAlgorithm() {
        return "PBE";
    }

    public String getFormat() {
        return "RAW";
    }

    public byte[] getEncoded() {
        return password.clone();
    }
}
