/*
 * Generates a fresh 1024-bit RSA pair and has RsaKey encrypt with the public key rebuilt from its
 * hex modulus and exponent. The hex result is then decrypted with the JDK's PKCS#1 cipher, and the
 * text must come back intact.
 */
package com.dalneto.cfjr.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

public class RsaKeyTest {

	@Test
	public void encryptsSoThatThePrivateKeyDecrypts() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		RSAPublicKey key = (RSAPublicKey) pair.getPublic();

		String hex = RsaKey.encryptDataFromStr("交易密码123", RsaKey.getPublicKey(
				key.getModulus().toString(16), key.getPublicExponent().toString(16)));

		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
		// BigInteger may add a leading sign byte (129 bytes) or drop leading zeros (under 128
		// bytes). The bytes are therefore right-aligned into one 128-byte block: 129 bytes skip
		// one byte, and 127 bytes land at offset 1.
		byte[] bytes = new BigInteger(hex, 16).toByteArray();
		int skip = bytes.length > 128 ? bytes.length - 128 : 0;
		byte[] block = new byte[128];
		System.arraycopy(bytes, skip, block, 128 - (bytes.length - skip), bytes.length - skip);
		assertEquals("交易密码123", new String(cipher.doFinal(block), "UTF-8"));
	}
}
