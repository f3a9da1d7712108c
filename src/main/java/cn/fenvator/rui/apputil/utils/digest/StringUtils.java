/*
 * Encodes a string as UTF-8 bytes. getBytes checks for null first, so a null string gives a null
 * array rather than an exception.
 */
package cn.fenvator.rui.apputil.utils.digest;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class StringUtils {
    public static byte[] getBytesUtf8(final String string) {
        return getBytes(string, StandardCharsets.UTF_8);
    }


    private static byte[] getBytes(final String string, final Charset charset) {
        return string == null ? null : string.getBytes(charset);
    }
}
