package app.codec.text;

import java.io.UnsupportedEncodingException;

/**
 * Utility Encoding class for common byte[] encoding calls.
 */
public final class ByteStrings {
	/**
	* Create a new string from the given bytes using the given encoding. This is
	* a convenience method for the String#String(byte[], String) constructor
	* that converts the checked UnsupportedEncodingException into an unchecked
	* IllegalStateException.
	*
	* @param bytes
	* the byte content
	* @param charsetName
	* the encoding to use
	* @return the string, or null when bytes is null
	* @throws IllegalStateException
	* when the encoding is unsupported
	* @throws NullPointerException
	* when bytes is not null and charsetName is null
	*/
	public static String newString(byte[] bytes, String charsetName) {
		try {
			// A null array returns null before the charset is looked up, so a null charsetName
			// only throws when bytes is non-null.
			return bytes == null ? null : new String(bytes, charsetName);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(charsetName + ": " + e);
		}
	}
	
	/**
	* Creates a new string using the UTF-8 charset.
	*
	* @see #newString(byte[], String)
	*/
	public static String newStringUtf8(byte[] bytes) {
		// Every Java platform must support UTF-8, so the IllegalStateException path is not reached
		// through this method.
		return newString(bytes, "UTF-8");
	}
}
