/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, using a fixed IV and
 * Base64 for the text form of the ciphertext. A string only round-trips when both sides use the
 * same key. The one-argument overload supplies a built-in key.
 */
package com.pelraren.aliyun.network.encrypt;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DES {
    private static String iv = "12345678";

    /**
     * 加密
     */
    public static String encryptDES(String encryptString, String encryptKey) throws Exception {
        IvParameterSpec zeroIv = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
        // DESKeySpec uses the first 8 key bytes and throws InvalidKeyException when the key has
        // fewer than 8 bytes.
        DESKeySpec dks = new DESKeySpec(encryptKey.getBytes(StandardCharsets.UTF_8));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
        // PKCS5 padding rounds up to the next multiple of 8 bytes: a 5-byte input gives 8 cipher
        // bytes, and an 8-byte input gives 16.
        byte[] encryptedData = cipher.doFinal(encryptString.getBytes(StandardCharsets.UTF_8));
        return Base64.encode(encryptedData);
    }

    /**
     * 解密
     */
    public static String decryptDES(String decryptString, String encryptKey) throws Exception {
        Base64 base64 = new Base64();
        byte[] byteMi = base64.decode(decryptString);
        IvParameterSpec zeroIv = new IvParameterSpec(iv.getBytes());
        DESKeySpec dks = new DESKeySpec(encryptKey.getBytes(StandardCharsets.UTF_8));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
        byte decryptedData[] = cipher.doFinal(byteMi);

        return new String(decryptedData);

    }

    public static String encryptDES(String encryptString) {

        String result = "";
        try {
            result = encryptDES(encryptString, "DES_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
