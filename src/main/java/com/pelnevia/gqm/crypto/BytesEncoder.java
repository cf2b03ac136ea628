package com.pelnevia.gqm.crypto;

import android.util.Base64;

/**
 * Text form of DesCipher's output: standard Base64 on one line. Its '+' characters are what
 * DesCipher.encrypt then writes as %2B.
 */
class BytesEncoder {

	static String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
}
