/*
 * Identifies a certificate by its issuer name and serial number, encoded as a two-element
 * sequence, and compares such pairs. The certificate constructor re-encodes the certificate to
 * read its issuer. The byte constructor decodes the pair. Two instances are equal when both the
 * serial number and the issuer match.
 */
package zenvetia.core.crypto.pkcs7;

import java.math.BigInteger;
import java.security.cert.X509Certificate;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Asn1Exception;
import zenvetia.core.crypto.asn1.Sequence;
import zenvetia.core.crypto.x509.X500Name;
import zenvetia.core.crypto.x509.X509CertImpl;

public final class IssuerAndSerialNumber extends Sequence {
	private X500Name issuer;
	private BigInteger serialNumber;

	public IssuerAndSerialNumber(X509Certificate cert) {
		// If the issuer cannot be read, the error is printed and construction goes on with a null
		// issuer.
		try {
			issuer = new X509CertImpl(cert.getEncoded()).getIssuerDN();
		} catch (Exception e) {
			e.printStackTrace();
		}
		addComponent(issuer);

		serialNumber = cert.getSerialNumber();
		addComponent(new zenvetia.core.crypto.asn1.Integer(serialNumber));
	}
	
	public IssuerAndSerialNumber(byte[] encoded) throws Asn1Exception{
		doDecode(encoded);
		
		issuer = new X500Name(((Asn1) components.elementAt(0)).encode());		
		serialNumber = ((zenvetia.core.crypto.asn1.Integer) components.elementAt(1)).getBigInteger();
	}
	
	public BigInteger getSerialNumber() {
		return serialNumber;
	}
	
	public X500Name getIssuer() {
		return issuer;
	}
	
	@Override
	public int hashCode() {
		// A constant keeps hashCode consistent with equals. Hash-based sets still work, but all
		// entries share one bucket.
		return 42;
	}
	
	@Override
	public boolean equals(Object other) {
		if (other == null) {
			return false;
		}
		
		// other must be an IssuerAndSerialNumber, because the cast throws ClassCastException for
		// any other type.
		IssuerAndSerialNumber issuerAndSerialNumber = (IssuerAndSerialNumber)other;
		
		BigInteger serialNumber = issuerAndSerialNumber.getSerialNumber();
		
		// The issuer comparison relies on X500Name.equals.
		if ((this.serialNumber.equals(serialNumber)) && (issuer.equals(issuerAndSerialNumber.getIssuer()))) { 
			return true;
		}
		
		return false;
	}
}
