/*
 * Checked exception thrown when ASN.1 input cannot be decoded.
 */
package zenvetia.core.crypto.asn1;

/**
 * ASN1 Exception instance
 */
public class Asn1Exception extends Exception {
	public Asn1Exception( )
	{
		super();
	}

	public Asn1Exception( String msg )
	{
		super( msg );
	}
}
