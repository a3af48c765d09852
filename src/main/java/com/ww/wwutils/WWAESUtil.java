/*
 * Encrypts a UTF-8 string with AES-CBC under a fixed key and a fresh random IV on every call, so
 * equal inputs give different outputs.
 */
package com.ww.wwutils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密(AES/CBC/PKCS5Padding)，用于请求头auth-token。结果为随机的16字节IV加上密文
 */
public class WWAESUtil {

	/** 128位密钥 */
	private static final byte[] KEY = "wwTelvonoAesKey1".getBytes(StandardCharsets.UTF_8);

	public byte[] encrypt(String content) throws Exception {
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"),
				new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
		// The length is 16 plus the padded ciphertext: a 5-byte input gives 16 + 16 = 32 bytes,
		// and a 16-byte input gives 16 + 32 = 48.
		byte[] result = new byte[iv.length + encrypted.length];
		System.arraycopy(iv, 0, result, 0, iv.length);
		System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
		return result;
	}
}
