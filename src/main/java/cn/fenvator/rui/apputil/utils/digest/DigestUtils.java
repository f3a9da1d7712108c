/*
 * Computes MD5 digests. A string is first turned into UTF-8 bytes, then hashed by a new
 * MessageDigest obtained by algorithm name on every call, so no digest state is shared between
 * calls. The 16-byte result can be passed to Hex.encodeHexString to get 32 hex characters.
 */
package cn.fenvator.rui.apputil.utils.digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    /**
     * Calculates the Md5 digest and returns the value as a 32 character Hex string.
     *
     * @param data Data to digest
     * @return Md5 digest as a hex string.
     */
    public static String md5Hex(final String data) {
        return Hex.encodeHexString(md5(data));
    }

    public static byte[] md5(final String data) {
        return md5(StringUtils.getBytesUtf8(data));
    }

    public static byte[] md5(final byte[] data) {
        return getMd5Digest().digest(data);
    }

    public static MessageDigest getMd5Digest() {
        return getDigest("MD5");
    }

    public static MessageDigest getDigest(final String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (final NoSuchAlgorithmException e) {
            // For an unknown algorithm name, the stack trace is printed and null is returned
            // instead of an exception being thrown.
            e.printStackTrace();
            return null;
        }
    }


}
