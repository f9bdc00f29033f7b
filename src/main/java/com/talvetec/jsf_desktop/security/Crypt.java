/*
 * Provides password-based DES encryption of strings to single-line Base64 text, plus random
 * password generation. The constructor derives the key once, and the encrypting and decrypting
 * ciphers are built lazily from it on first use. encrypt and decrypt pair the cipher with encode
 * and decode, so decrypt only accepts text produced by encrypt with an equal password. Every
 * failure surfaces as IllegalArgumentException.
 */
package com.talvetec.jsf_desktop.security;

import java.io.Serializable;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;

public class Crypt implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Alphabet for generate: 24 lowercase letters with i and o left out.
	 */
	public static String PASSWORD_CHARACTERS = "abcdefghjklmnpqrstuvwxyz";

	public static final String ALGORITHM = "DES";

	/**
	 * Matches carriage returns and line feeds so encode can strip any line breaks from Base64
	 * output.
	 */
	public static final Pattern BASE64_PATTERN = Pattern.compile("\\r|\\n");

	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Shared by all instances and created on first key derivation.
	 */
	private static SecretKeyFactory secretKeyFactory;

	/**
	 * Transient, so after deserialization it is null and getEncrypter rebuilds it from the
	 * serialized key.
	 */
	private transient Cipher encrypter;

	private transient Cipher decrypter;

	private Key key;

	public Crypt(String password) {
		try {
			// DES keys take 8 bytes, so short passwords are space-padded, e.g. "abc" becomes "abc"
			// plus five spaces. DESKeySpec reads only the first 8 bytes, so longer passwords that
			// share those 8 bytes give the same key. Bytes come from the platform default charset.
			password = StringUtils.rightPad(password, DESKeySpec.DES_KEY_LEN);
			this.key = getSecretKeyFactory().generateSecret(new DESKeySpec(password.getBytes()));
		} catch (Exception exception) {
			throw new IllegalArgumentException(exception);
		}
	}

	private static SecretKeyFactory getSecretKeyFactory() {
		if (secretKeyFactory == null) {
			try {
				secretKeyFactory = SecretKeyFactory.getInstance(ALGORITHM);
			} catch (NoSuchAlgorithmException exception) {
				throw new IllegalArgumentException(exception);
			}
		}
		return secretKeyFactory;
	}

	public Key getKey() {
		return key;
	}

	/**
	 * Cipher.getInstance("DES") uses the provider's default mode and padding for DES.
	 */
	private Cipher getCipher(int encryptMode) {
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(encryptMode, key);
			return cipher;
		} catch (Exception exception) {
			throw new IllegalArgumentException(exception);
		}
	}

	public Cipher getEncrypter() {
		if (encrypter == null) {
			encrypter = getCipher(Cipher.ENCRYPT_MODE);
		}
		return encrypter;
	}

	public Cipher getDecrypter() {
		if (decrypter == null) {
			decrypter = getCipher(Cipher.DECRYPT_MODE);
		}
		return decrypter;
	}

	public static String encode(byte[] bytes) {
		String encrypted = Base64.encodeBase64String(bytes);
		// Removes line breaks so the ciphertext stays on one line.
		return BASE64_PATTERN.matcher(encrypted).replaceAll("");
	}

	public static byte[] decode(String encrypted) {
		return Base64.decodeBase64(encrypted);
	}

	public String encrypt(String decrypted) {
		try {
			Cipher cipher = getEncrypter();
			// Plain text goes through the default charset before encryption, and decrypt turns
			// bytes back the same way.
			byte[] bytes = cipher.doFinal(decrypted.getBytes());
			return encode(bytes);
		} catch (Exception exception) {
			throw new IllegalArgumentException(exception);
		}
	}

	public String decrypt(String encrypted) {
		try {
			Cipher cipher = getDecrypter();
			// Text that is not valid Base64 or not a whole cipher block makes doFinal throw, which
			// is rethrown as IllegalArgumentException.
			byte[] bytes = decode(encrypted);
			bytes = cipher.doFinal(bytes);
			return new String(bytes);
		} catch (Exception exception) {
			throw new IllegalArgumentException(exception);
		}
	}

	/**
	 * Builds 8 characters, each drawn uniformly by SecureRandom from PASSWORD_CHARACTERS, giving
	 * 24^8 possible results.
	 */
	public String generate() {
		StringBuilder buffer = new StringBuilder();

		for (int i = 0; i < 8; i++) {
			int index = RANDOM.nextInt(PASSWORD_CHARACTERS.length());
			char c = PASSWORD_CHARACTERS.charAt(index);
			buffer.append(c);
		}

		return buffer.toString();
	}

}
