package com.dalneto.cfjr.utils;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the server's public key, given as hexadecimal modulus and exponent; the encrypted text
 * is sent as hexadecimal.
 */
public class RsaKey {

	public static PublicKey getPublicKey(String modulus, String exponent) throws Exception {
		RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(modulus, 16),
				new BigInteger(exponent, 16));
		return KeyFactory.getInstance("RSA").generatePublic(spec);
	}

	/**
	 * Returns null when the text cannot be encrypted, e.g. with no key.
	 */
	public static String encryptDataFromStr(String data, PublicKey publicKey) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			byte[] bytes = cipher.doFinal(data.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
