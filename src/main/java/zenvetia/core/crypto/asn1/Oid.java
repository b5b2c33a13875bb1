/*
 * Converts OBJECT IDENTIFIER values between dotted text and DER contents. The dotted constructor
 * packs the arcs through writeArc, decode fills contents from input bytes, and getOid walks
 * contents back to dotted text for info and for callers.
 */
package zenvetia.core.crypto.asn1;

import java.io.ByteArrayOutputStream;

/**
 * OBJECT IDENTIFIER. The first two arcs share one subidentifier, 40*a+b; each subidentifier is
 * written in base 128, high bit set on all octets but the last.
 */
public class Oid extends Primitive {


	public Oid()
	{
		tagNum = TAG_OID;
	}


	public Oid(String dotted)
	{
		tagNum = TAG_OID;
		String[] arcs = dotted.split("\\.");
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// The first two arcs fold into one subidentifier: 1.2 gives 1*40+2 = 42, the single octet
		// 2a.
		writeArc(bos, Long.parseLong(arcs[0]) * 40 + Long.parseLong(arcs[1]));
		for( int i=2; i<arcs.length; i++ )
			writeArc(bos, Long.parseLong(arcs[i]));
		contents = bos.toByteArray();
	}


	public static Asn1 decode(byte[] in, int[] marks) throws Asn1Exception {
		Oid retval = new Oid();
		retval.doDecode(in, marks);
		return retval;
	}


	/**
	 * The dotted form, for example 1.2.840.113549.
	 */
	public String getOid()
	{
		StringBuffer sb = new StringBuffer();
		long arc = 0;
		for( int i=0; i<contents.length; i++ ) {
			// Each octet adds seven bits; an octet with the high bit set continues the
			// subidentifier, and the first one with it clear ends it.
			arc = (arc << 7) | (contents[i] & 0x7f);
			if ( (contents[i] & 0x80) != 0 )
				continue;
			if ( sb.length() == 0 ) {
				// Every value of 80 and up belongs to first arc 2, so first is capped: 42 gives
				// 1.2, 100 gives 2.20.
				long first = Math.min(arc / 40, 2);
				sb.append(first).append('.').append(arc - 40 * first);
			}
			else
				sb.append('.').append(arc);
			arc = 0;
		}
		return sb.toString();
	}


	private static void writeArc(ByteArrayOutputStream bos, long arc)
	{
		int shift = 0;
		// shift ends at 7 times the number of 7-bit groups above the lowest. For 840, 840>>>7 = 6,
		// so shift is 7 and the octets written are 86 48.
		for( long rest = arc >>> 7; rest != 0; rest >>>= 7 )
			shift += 7;
		for( ; shift > 0; shift -= 7 )
			bos.write((int)((arc >>> shift) & 0x7f) | 0x80);
		bos.write((int)(arc & 0x7f));
	}


	public void info(int dep)
	{
		depth = dep+1;
		spit();
		System.out.println("OBJECT IDENTIFIER " + getOid());
	}
}
