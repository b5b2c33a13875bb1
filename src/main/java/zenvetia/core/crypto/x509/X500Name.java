/*
 * Wraps a decoded Name so that it can be compared and used as a hash key.
 */
package zenvetia.core.crypto.x509;

import java.util.Arrays;

import zenvetia.core.crypto.asn1.Asn1Exception;
import zenvetia.core.crypto.asn1.Sequence;

/**
 * A distinguished Name. Two names are equal when their encodings are.
 */
public class X500Name extends Sequence {

    public X500Name(byte[] encoded) throws Asn1Exception {
        doDecode(encoded);
    }

    @Override
    public boolean equals(Object other) {
        // Comparison is octet for octet, so names with the same text but different string types
        // are unequal. hashCode hashes the same octets, which keeps it consistent with equals.
        return (other instanceof X500Name) && Arrays.equals(encode(), ((X500Name) other).encode());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(encode());
    }
}
