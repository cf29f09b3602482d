/*
 * Decrypts hex text to a UTF-8 string with one cipher, built once from the key and reused by every
 * decrypt call.
 */
package net.dalravo.mobile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES (ECB, PKCS5 padding) over hex text, keyed by the first eight bytes of the key.
 */
public class DESPlus {

	private final Cipher decryptCipher;

	public DESPlus(String key) throws Exception {
		byte[] keyBytes = new byte[8];
		byte[] given = key.getBytes("UTF-8");
		System.arraycopy(given, 0, keyBytes, 0, Math.min(given.length, keyBytes.length));
		decryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		decryptCipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "DES"));
	}

	public String decrypt(String hex) throws Exception {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Two hex digits make one byte, so "0aff" gives {10, -1}; an odd last digit is
			// dropped, and a non-hex digit throws NumberFormatException.
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(decryptCipher.doFinal(bytes), "UTF-8");
	}
}
