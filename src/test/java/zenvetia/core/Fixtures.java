/*
 * Loads named test fixtures from classpath resources that are stored as base64 text.
 */
package zenvetia.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;

/**
 * Reads the base64 test data under src/test/resources.
 */
public final class Fixtures {

    public static byte[] load(String name) throws IOException {
        try (InputStream in = Fixtures.class.getResourceAsStream("/" + name + ".b64")) {
            // The MIME decoder skips the line breaks in the file. A missing resource gives a null
            // stream, and readAllBytes on it throws NullPointerException.
            return Base64.getMimeDecoder().decode(in.readAllBytes());
        }
    }
}
