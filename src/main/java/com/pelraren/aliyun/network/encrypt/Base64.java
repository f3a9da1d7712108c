/*
 * Wraps Android's Base64 with NO_WRAP, so the output has no line breaks; for example, bytes 1, 2,
 * 3 encode to "AQID".
 */
package com.pelraren.aliyun.network.encrypt;

public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.NO_WRAP);
    }
}
