/*
 * Encrypts a string with DES in CBC mode using the key given in encrypt and the static iv. It
 * encodes the resulting bytes with BytesEncoder and percent-encodes any '+' as %2B.
 */
package com.pelnevia.gqm.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {

	private static byte[] iv = { 1, 2, 3, 4, 5, 6, 7, 8 };

	public static String encrypt(String input) throws InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		String encrypted = encryptWithKey(input, "CHANGEME");
		// The regex replace is skipped when no '+' is present.
		if (encrypted.indexOf("+") > -1) {
			return encrypted.replaceAll("[+]", "%2B");
		} else {
			return encrypted;
		}
	}

	private static String encryptWithKey(String input, String key)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {

		IvParameterSpec ivSpec = new IvParameterSpec(iv);

		// getBytes uses the platform default charset; DES needs at least 8 key bytes, or init
		// throws InvalidKeyException.
		SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "DES");

		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

		// PKCS5 padding adds 1 to 8 bytes, so a 5-byte input gives 8 bytes and an 8-byte input
		// gives 16.
		byte[] results = cipher.doFinal(input.getBytes());

		return BytesEncoder.encode(results);
	}
}
