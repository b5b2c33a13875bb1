/*
 * Builds or decodes one Attribute; getType and getValues read the OID and the SET OF elements
 * directly from the components.
 */
package zenvetia.core.crypto.x509;

import java.util.Vector;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Asn1Exception;
import zenvetia.core.crypto.asn1.Oid;
import zenvetia.core.crypto.asn1.Sequence;
import zenvetia.core.crypto.asn1.SetOf;

/**
 * Attribute ::= SEQUENCE { type OBJECT IDENTIFIER, values SET OF value }
 */
public class Attribute extends Sequence {

    public Attribute(String type, Asn1 value) {
        addComponent(new Oid(type));
        // The building constructor always makes a one-element SET; a decoded attribute can hold
        // more values.
        SetOf values = new SetOf();
        values.addComponent(value);
        addComponent(values);
    }

    public Attribute(byte[] encoded) throws Asn1Exception {
        doDecode(encoded);
    }

    public String getType() {
        return ((Oid) components.elementAt(0)).getOid();
    }

    /**
     * The values in their encoded order.
     */
    public Vector getValues() {
        // Element 1 must have decoded as a SetOf, or the cast fails.
        return ((SetOf) components.elementAt(1)).getComponents();
    }
}
