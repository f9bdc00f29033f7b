/*
 * Checks that Crypt returns the plain text under the same key, and that generated passwords are
 * eight characters from PASSWORD_CHARACTERS.
 */
package com.talvetec.jsf_desktop.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CryptTest {

	@Test
	public void decryptsWhatItEncrypts() {
		String encrypted = new Crypt("secret").encrypt("a text");

		assertEquals("a text", new Crypt("secret").decrypt(encrypted));
		// A wrong key either fails with IllegalArgumentException or yields different text, and
		// both outcomes pass.
		try {
			assertNotEquals("a text", new Crypt("other").decrypt(encrypted));
		} catch (IllegalArgumentException wrongKey) {
			// the padding does not fit: the text stays hidden
		}
	}

	@Test
	public void generatesEightPasswordCharacters() {
		assertTrue(new Crypt("secret").generate().matches("[" + Crypt.PASSWORD_CHARACTERS + "]{8}"));
	}

}
