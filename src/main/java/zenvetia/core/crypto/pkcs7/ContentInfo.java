/*
 * Models a PKCS #7 ContentInfo: a content-type OID, optionally followed by the content wrapped in
 * an explicit context tag [0]. The building constructor leaves out the tag when content is null.
 * The decoding constructor accepts both forms and leaves content null when only the OID is
 * present.
 */
package zenvetia.core.crypto.pkcs7;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Asn1Exception;
import zenvetia.core.crypto.asn1.Explicit;
import zenvetia.core.crypto.asn1.Oid;
import zenvetia.core.crypto.asn1.Sequence;

public final class ContentInfo extends Sequence {

    private Oid contentType;
    private Asn1 content = null;

    public ContentInfo(String oid, Asn1 content) {

        contentType = new Oid(oid);
        addComponent(contentType);

        if (content != null) {
            this.content = content;
            Explicit exp = new Explicit(TAG_CLASS_CONTEXT, 0);
            exp.addComponent(content);
            addComponent(exp);
        }
    }

    public ContentInfo(byte[] encoded) throws Asn1Exception {
        doDecode(encoded);

        int i = 0;

        contentType = (Oid) components.elementAt(i++);
        // When the OID is the only component, content stays null.
        if (i == components.size()) {
            return;
        }

        // The second component must be the explicit wrapper, and its inner element is the content.
        Explicit exp = (Explicit) components.elementAt(1);
        content = exp.getComponent();
    }

    public String getContentType() {
        return contentType.getOid();
    }

    public Asn1 getContent() {
        return content;
    }

}
