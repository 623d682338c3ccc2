/*
 * Encrypts and decrypts byte arrays with DES. The key is built from the string's default-charset
 * bytes, and the mode and padding are the provider's defaults for "DES". encode prints any failure
 * and returns null, while decode throws to its caller.
 */
package com.brivitro.utils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DES {

	// 加密
	public static byte[] encode(byte[] byteSource, String sKey) {
		try {
			SecureRandom sr = new SecureRandom();
			DESKeySpec dks = new DESKeySpec(sKey.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey secretKey = keyFactory.generateSecret(dks);
			// 加密对象
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, sr);
			return cipher.doFinal(byteSource);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	// 解密
	public static byte[] decode(byte[] byteSource, String sKey) throws Exception {
		SecureRandom sr = new SecureRandom();
		// DESKeySpec uses the first 8 key bytes, and a shorter key throws InvalidKeyException to
		// the caller.
		DESKeySpec dks = new DESKeySpec(sKey.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey secretKey = keyFactory.generateSecret(dks);
		// 解密对象
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, secretKey, sr);
		return cipher.doFinal(byteSource);
	}

}
