/*
 * Fixes ByteStrings' decoding behaviour: a UTF-8 round trip with a non-ASCII rupee sign, decoding
 * by a named charset, null bytes giving null, and the exceptions for a bad or null charset name.
 */
package app.codec.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ByteStringsTest {

	@Test
	public void decodesAsTheCommentsSay() {
		assertEquals("Rs. \u20b95", ByteStrings.newStringUtf8("Rs. \u20b95".getBytes(StandardCharsets.UTF_8)));
		assertEquals("é", ByteStrings.newString(new byte[] { (byte) 0xE9 }, "ISO-8859-1"));
		// Null bytes return null before the null charset is used.
		assertNull(ByteStrings.newString(null, null));
		try {
			// An unknown charset name is expected to surface as the unchecked
			// IllegalStateException, not a checked exception.
			ByteStrings.newString(new byte[1], "NO-SUCH-CHARSET");
			fail();
		} catch (IllegalStateException expected) {
		}
		try {
			// With real bytes, a null charset name must throw NullPointerException rather than
			// return null.
			ByteStrings.newString(new byte[1], null);
			fail();
		} catch (NullPointerException expected) {
		}
	}
}
