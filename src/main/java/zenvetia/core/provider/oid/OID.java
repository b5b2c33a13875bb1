package zenvetia.core.provider.oid;

/**
 * The digest algorithms a SignedData names, by name and by OID.
 */
public final class OID {

    private static final String[][] DIGESTS = {
        { "MD5", "1.2.840.113549.2.5" },
        { "SHA1", "1.3.14.3.2.26" },
        { "SHA224", "2.16.840.1.101.3.4.2.4" },
        { "SHA256", "2.16.840.1.101.3.4.2.1" },
        { "SHA384", "2.16.840.1.101.3.4.2.2" },
        { "SHA512", "2.16.840.1.101.3.4.2.3" },
    };

    /**
     * The algorithm's name, null for an OID not in the table.
     */
    public static String getAlgName(String oid) {
        return lookup(oid, 1);
    }

    /**
     * The algorithm's OID, null for a name not in the table.
     */
    public static String getAlgOid(String name) {
        return lookup(name, 0);
    }

    private static String lookup(String key, int column) {
        for (int i = 0; i < DIGESTS.length; i++)
            if (DIGESTS[i][column].equals(key))
                return DIGESTS[i][1 - column];
        return null;
    }
}
