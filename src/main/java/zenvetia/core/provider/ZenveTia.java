package zenvetia.core.provider;

/**
 * The provider's name and the status code that the library's classes leave behind.
 */
public final class ZenveTia {

	private static String status = "";

	/**
	 * Keeps the last status code set by the library.
	 */
	public static void setStatus(String code)
	{
		status = code;
	}

	/**
	 * The one provider name that Cipher.getInstance accepts.
	 */
	public static String getProviderName()
	{
		return "ZenveTia";
	}
}
