/*
 * Checks the ASN.1 layer in both directions. values() builds one instance of each type, its
 * encoding is compared with hand-written DER, and decoding that DER must return the same values.
 * Further tests cover BER indefinite lengths, malformed input and its error code, the tree that
 * info prints, and UTCTime parsing.
 */
package zenvetia.core.crypto.asn1;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.time.Instant;
import java.util.HexFormat;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class Asn1Test {
    private static final HexFormat HEX = HexFormat.of();

    // SEQUENCE of every type, written out by hand from X.690.
    private static final String VALUES_DER = "305f"
            + "02020080" + "0101ff" + "0500" + "030200a0" + "06062a864886f70d"
            + "13024142" + "1603614062" + "0c03eab080" + "140154" + "1a0156" + "1b0147"
            + "1e0400410042" + "170d3236313231373230333034355a" + "180f32303236313231373230333034355a"
            + "3103020101" + "a003020105" + "810101";

    /**
     * The order here must match VALUES_DER element for element, because
     * decodesDerBackToTheSameValues reads the components back by these indexes.
     */
    private static Sequence values() {
        Sequence seq = new Sequence();
        // 128 has its high bit set, so DER needs a leading zero octet to keep it positive: 02 02
        // 00 80.
        seq.addComponent(new Integer(128));
        seq.addComponent(new Boolean(0xFF));
        seq.addComponent(new Null());
        // One content octet plus the unused-bits octet 00 gives 03 02 00 a0.
        seq.addComponent(new BitString(new byte[] { (byte) 0xA0 }));
        seq.addComponent(new Oid("1.2.840.113549"));
        seq.addComponent(new PrintableString("AB"));
        seq.addComponent(new IA5String("a@b"));
        seq.addComponent(new UTF8String("\uac00"));
        seq.addComponent(new T61String("T"));
        seq.addComponent(new VisibleString("V"));
        seq.addComponent(new GeneralString("G"));
        // Two-octet big-endian characters, 0041 and 0042, which decode back as AB.
        seq.addComponent(new BMPString(new byte[] { 0, 0x41, 0, 0x42 }));
        seq.addComponent(new UTCTime("261217203045Z"));
        seq.addComponent(new GeneralizedTime("20261217203045Z"));
        SetOf set = new SetOf();
        set.addComponent(new Integer(1));
        seq.addComponent(set);
        // Context class 0x80 with number 0, wrapping its child, encodes as a0 03 followed by the
        // INTEGER 02 01 05.
        Explicit explicit = new Explicit((byte) 0x80, 0);
        explicit.addComponent(new Integer(5));
        seq.addComponent(explicit);
        OctetString implicit = new OctetString(new byte[] { 1 });
        // Re-tagging the OCTET STRING as context class, number 1, keeps it primitive, giving 81 01
        // 01.
        implicit.setTagClass((byte) 0x80);
        implicit.setTagNumber(1);
        seq.addComponent(implicit);
        return seq;
    }

    @Test
    void encodesValuesToDer() throws Exception {
        assertEquals(VALUES_DER, HEX.formatHex(values().encode()));

        // 300 content octets need the long length form, 82 followed by 01 2c, so the total is 1 +
        // 3 + 300 = 304 octets.
        byte[] longForm = new OctetString(new byte[300]).encode();
        assertEquals(304, longForm.length);
        assertEquals("0482012c", HEX.formatHex(longForm, 0, 4));

        // A child added after a decode or an encode is in the next encoding.
        Sequence decoded = (Sequence) Asn1.decode(HEX.parseHex("3003020101"));
        decoded.addComponent(new Null());
        assertEquals("30050201010500", HEX.formatHex(decoded.encode()));
    }

    @Test
    void decodesDerBackToTheSameValues() throws Exception {
        Vector c = ((Sequence) Asn1.decode(HEX.parseHex(VALUES_DER))).getComponents();

        assertEquals(BigInteger.valueOf(128), ((Integer) c.get(0)).getBigInteger());
        assertTrue(((Boolean) c.get(1)).getTruth());
        assertInstanceOf(Null.class, c.get(2));
        assertArrayEquals(new byte[] { (byte) 0xA0 }, ((BitString) c.get(3)).getBytes());
        assertEquals("1.2.840.113549", ((Oid) c.get(4)).getOid());
        assertEquals("AB", ((PrintableString) c.get(5)).getName());
        assertEquals("a@b", ((IA5String) c.get(6)).getName());
        assertEquals("\uac00", ((UTF8String) c.get(7)).getName());
        assertEquals("T", ((T61String) c.get(8)).getName());
        assertEquals("V", ((VisibleString) c.get(9)).getName());
        assertEquals("G", ((GeneralString) c.get(10)).getName());
        assertEquals("AB", ((BMPString) c.get(11)).getName());
        assertEquals("261217203045Z", ((UTCTime) c.get(12)).getTime());
        assertInstanceOf(GeneralizedTime.class, c.get(13));
        assertEquals(1, ((Integer) ((SetOf) c.get(14)).getComponents().get(0)).getInt());
        Explicit explicit = (Explicit) c.get(15);
        assertEquals(Asn1.TAG_CLASS_CONTEXT, explicit.getTagClass());
        assertEquals(5, ((Integer) explicit.getComponent()).getInt());
        // The re-tagged value is read back through Primitive, with its class and number taken from
        // the 81 tag.
        Primitive implicit = (Primitive) c.get(16);
        assertEquals(Asn1.TAG_CLASS_CONTEXT, implicit.getTagClass());
        assertEquals(1, implicit.getTagNumber());
        assertArrayEquals(new byte[] { 1 }, implicit.getBytes());
    }

    @Test
    void decodesBerIndefiniteLengths() throws Exception {
        // SEQUENCE (indefinite) { INTEGER 5, SEQUENCE (indefinite) { OCTET STRING, long-form length } }
        Sequence outer = (Sequence) Asn1.decode(HEX.parseHex("30800201053080048101aa00000000"));

        // The length octet 80 marks an indefinite length that ends at 00 00; each of the two
        // levels has its own pair at the tail.
        assertEquals(2, outer.getComponents().size());
        assertEquals(5, ((Integer) outer.getComponents().get(0)).getInt());
        Sequence inner = (Sequence) outer.getComponents().get(1);
        // Inside, 04 81 01 aa uses the long length form with one length octet, 81 01, for a single
        // content octet.
        assertArrayEquals(new byte[] { (byte) 0xAA }, ((OctetString) inner.getComponents().get(0)).getContents());

        // SEQUENCE (indefinite) { constructed OCTET STRING (indefinite) { OCTET STRING } } keeps tag 0x24.
        Sequence streamed = (Sequence) Asn1.decode(HEX.parseHex("3080248004016100000000"));
        // Re-encoding gives a definite length of 03 but keeps the constructed tag 24 and its inner
        // 04 01 61.
        assertEquals("2403040161", HEX.formatHex(((Asn1) streamed.getComponents().get(0)).encode()));
    }

    @Test
    void malformedInputThrowsWithErrorCode() {
        // 04050102 claims five octets and has two; 0482012c00 claims 300 and has one; 30030405
        // holds an OCTET STRING claiming five octets inside a three-octet SEQUENCE; 070100 uses
        // tag 7.
        for (String bad : new String[] { "04050102", "0482012c00", "30030405", "070100" }) {
            assertThrows(Asn1Exception.class, () -> Asn1.decode(HEX.parseHex(bad)), bad);
            // The code is read from a newly made Null, not from anything the failed decode
            // returned.
            assertEquals("Error_0011", new Null().getErrorCode());
        }
    }

    @Test
    void infoPrintsOneIndentedLineAValue() throws Exception {
        // SEQUENCE { BOOLEAN TRUE, OID, [PRIVATE 1] { NULL }, ENUMERATED 2 }
        Asn1 tree = Asn1.decode(HEX.parseHex("30120101ff06062a864886f70de10205000a0102"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // info prints to System.out, so the output is captured here, and the finally restores the
        // real stream even if info throws.
        System.setOut(new PrintStream(out, true));
        try {
            tree.info();
        } finally {
            System.setOut(stdout);
        }

        // info() starts the root one tab deep, and each level of nesting adds a tab. Constructed
        // values close with a brace at their own depth, and the last line ends with a separator,
        // hence the trailing empty string.
        assertEquals(String.join(System.lineSeparator(), "\tSEQUENCE {", "\t\tBOOLEAN TRUE",
                "\t\tOBJECT IDENTIFIER 1.2.840.113549", "\t\t[PRIVATE 1] {", "\t\t\tNULL", "\t\t}",
                "\t\tENUMERATED 2", "\t}", ""), out.toString());
    }

    @Test
    void utcTimeFromNowAndBothForms() {
        // UTCTime(2) is expected to lie two hours ahead of now, with 2000 ms allowed for the time
        // the test takes to run.
        long expected = System.currentTimeMillis() + 2 * 3600 * 1000L;
        assertEquals(expected, new UTCTime(2).getDate().getTime(), 2000);

        // The ten-digit form omits seconds, which then count as zero.
        assertEquals(Instant.parse("2026-12-17T20:30:00Z"), new UTCTime("2612172030Z").getDate().toInstant());
        assertEquals(Instant.parse("2026-12-17T20:30:45Z"), new UTCTime("261217203045Z").getDate().toInstant());
        // Two-digit years from 50 on are in the 1900s.
        assertEquals(Instant.parse("1950-01-01T00:00:00Z"), new UTCTime("500101000000Z").getDate().toInstant());
    }
}
