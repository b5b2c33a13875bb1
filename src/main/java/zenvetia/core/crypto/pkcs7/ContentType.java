/*
 * A PKCS #9 content-type attribute whose value is the given content-type OID.
 */
package zenvetia.core.crypto.pkcs7;

import zenvetia.core.crypto.asn1.Oid;
import zenvetia.core.crypto.x509.Attribute;

public final class ContentType extends Attribute {		

	public ContentType(String type) {
		super("1.2.840.113549.1.9.3", new Oid(type));
	}
}
