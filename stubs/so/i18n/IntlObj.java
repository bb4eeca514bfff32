// Stand-in for the host framework's message catalogue: no translations here.
package so.i18n;

/**
 * Looks up the text of a message; every key is its own English text.
 */
public final class IntlObj {

	private IntlObj() {
	}

	/**
	 * Returns the key itself, which is the English text.
	 */
	public static String createMessage(final String bundle, final String key) {
		return key;
	}
}
