/*
 * Builds AES material for other code to share: a 256-bit key taken from the SHA-256 digest of a
 * fixed passphrase, a CBC cipher with PKCS7 padding, and an IV spec. The cipher is only created
 * here, not initialised, so callers must init it with keySpec and ivSpec before each use.
 */
package com.wellavia.bizhi.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesConfig {
    public final Cipher cipher;
    public final SecretKeySpec keySpec;
    public AlgorithmParameterSpec ivSpec;

    public AesConfig() throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update("YOUR_AES_PASSPHRASE".getBytes("UTF-8"));
        byte[] keyBytes = new byte[32];
        // SHA-256 yields exactly 32 bytes, so this copies the whole digest as an AES-256 key.
        System.arraycopy(digest.digest(), 0, keyBytes, 0, keyBytes.length);
        this.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        this.keySpec = new SecretKeySpec(keyBytes, "AES");
        this.ivSpec = new IvParameterSpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
    }
}
