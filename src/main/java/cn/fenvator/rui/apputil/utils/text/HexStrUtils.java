/*
 * Converts between byte arrays, hex strings, strings of binary digits and unsigned 32-bit values
 * read little-endian, and scales those values into float lists. The conversions chain:
 * binaryStr2Bytes goes binary to hex to bytes, and getNewListFloat reads each 4-byte group through
 * getbytesToStr, which builds a 32-digit binary string with the private per-byte bit helper and
 * parses it. Every method is static and no state is shared.
 */
package cn.fenvator.rui.apputil.utils.text;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HexStrUtils {
    public static byte[] hexStringToBytes(String hexString) {
        // Null or empty input gives null, not an empty array.
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // Upper-casing lets lowercase digits be found in the upper-case lookup table used by
        // charToByte.
        hexString = hexString.toUpperCase(Locale.getDefault());
        // An odd-length string drops its last character, so "ABC" gives the single byte 0xAB.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // High nibble shifted left and OR-ed with the low nibble, e.g. "1F" gives 1 << 4 | 15
            // = 31; a character outside 0-9/A-F maps to -1 and no exception is thrown.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    private static byte charToByte(char c) {
        // The index in the digit table is the nibble value, or -1 when the character is absent.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }


    public static final String bytesToHexString(byte[] bArray) {
        // Null gives an empty string rather than null.
        if (bArray == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            // Masking with 0xFF reads the byte as unsigned, so -1 becomes "ff" instead of
            // "ffffffff".
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            // Pads single-digit values so each byte yields exactly two characters, e.g. 0x05 gives
            // "05".
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase(Locale.getDefault()));
        }
        return sb.toString();
    }


    public static final String bytesToString(byte[] bArray) {
        if (bArray == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            // Unlike bytesToHexString there is no padding, so {0x01, 0x23} gives "123" and the
            // text cannot be split back into bytes.
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            sb.append(sTemp.toUpperCase(Locale.getDefault()));
        }
        return sb.toString();
    }

    //byte[]转long[]

    public static final long[] bytesToStr(byte[] bArray) {
        if (bArray == null) {
            return new long[]{};
        }
        // Only whole 4-byte groups are read; 1 to 3 trailing bytes are ignored.
        long strarray[] = new long[bArray.length / 4];
        for (int i = 0; i < bArray.length / 4; i++) {
            // Each group is little-endian: byte 4i is least significant and byte 4i+3 most; adding
            // 256 turns a negative byte into its unsigned value, e.g. {0x01,0,0,0x80} gives 128 <<
            // 24 | 1 = 2147483649.
            if (bArray[4 * i + 3] < 0) {
                // The cast to long comes before the shift because an int holding 128 or more
                // shifted by 24 would set the sign bit and go negative.
                strarray[i] |= (long) (bArray[4 * i + 3] + 256) << 24;
            } else {
                // Here the byte is below 128, so the int shift stays positive.
                strarray[i] |= (bArray[4 * i + 3]) << 24;
            }
            if (bArray[4 * i + 2] < 0) {
                strarray[i] |= (bArray[4 * i + 2] + 256) << 16;
            } else {
                strarray[i] |= (bArray[4 * i + 2]) << 16;
            }
            if (bArray[4 * i + 1] < 0) {
                strarray[i] |= (bArray[4 * i + 1] + 256) << 8;
            } else {
                strarray[i] |= (bArray[4 * i + 1]) << 8;
            }
            if (bArray[4 * i] < 0) {
                strarray[i] |= (bArray[4 * i] + 256);
            } else {
                strarray[i] |= bArray[4 * i];
            }
        }
        return strarray;
    }

    //byte转2进制  方法帮助之前的
    private static String getBinaryStrFromByte(byte b) {
        // Builds eight bits, highest first, by testing bit 0 of the value shifted right i times; 5
        // gives "00000101" and -1 gives "11111111".
        String result = "";
        byte a = b;
        for (int i = 0; i < 8; i++) {
            byte c = a;
            a = (byte) (a >> 1);
            // Shifting right then left clears bit 0, so the value is unchanged exactly when that
            // bit was 0.
            a = (byte) (a << 1);
            result = (a == c ? "0" : "1") + result;
            // Moves on to the next bit of the original byte; the sign bits that fill in from the
            // left are never reached in eight steps.
            a = (byte) (c >> 1);
        }
        return result;
    }

    //无符号32位数转32位二进制字符串（高位在前，不足补0）
    public static String getBinaryStrFromInt(long value) {
        // Keeps the low 32 bits and left-pads to 32 digits, so 5 gives 29 zeros followed by "101"
        // and -1 gives 32 ones.
        String binary = Long.toBinaryString(value & 0xFFFFFFFFL);
        StringBuilder sb = new StringBuilder();
        for (int i = binary.length(); i < 32; i++) {
            sb.append('0');
        }
        return sb.append(binary).toString();
    }

    //byte[]转二进制
    public static String bytes2BinaryStr(byte[] bArray) {
        String outStr = "";
        // A null array throws NullPointerException; {1, -128} gives "0000000110000000".
        int size = bArray.length;
        for (int i = 0; i < size; i++) {
            outStr += getBinaryStrFromByte(bArray[i]);
        }
        return outStr;
    }

    /**
     * 将二进制字符串转换成十六进制(利用Integer.parseInt(,)和Integer.toHexString(,))
     *
     * @return 如果参数长度不是8的倍数，返回null
     */
    public static String binaryString2hexString(String binaryString) {
        // Null, empty, or a length that is not a multiple of 8 gives null, so every result has an
        // even number of hex digits and hexStringToBytes gets whole bytes.
        if (binaryString == null || binaryString.equals("") || binaryString.length() % 8 != 0)
            return null;
        StringBuffer tmp = new StringBuffer();
        int iTmp = 0;
        for (int i = 0; i < binaryString.length(); i += 4) {
            iTmp = 0;
            for (int j = 0; j < 4; j++) {
                // Weights the four digits 8, 4, 2, 1; a character that is not a digit throws
                // NumberFormatException.
                iTmp += Integer.parseInt(binaryString.substring(i + j, i + j + 1)) << (4 - j - 1);
            }
            // toHexString emits one lowercase character per nibble, e.g. "00011111" gives "1f".
            tmp.append(Integer.toHexString(iTmp));
        }
        return tmp.toString();
    }

    //二进制转byte
    public static byte[] binaryStr2Bytes(String binary) {
        // A bad binary string yields null from the hex step, which hexStringToBytes passes through
        // as null.
        return hexStringToBytes(binaryString2hexString(binary));
    }

    /**
     * 将十六进制字符串转换成二进制
     *
     * @return 如果参数长度不是2的倍数，返回null
     */
    public static String hexString2binaryString(String hexString) {
        // Null or odd length gives null; an empty string gives "".
        if (hexString == null || hexString.length() % 2 != 0)
            return null;
        String binString = "";
        int iTmp = 0;
        String tmp;
        for (int i = 0; i < hexString.length(); i++) {
            iTmp = Integer.parseInt(hexString.substring(i, i + 1), 16);
            // Prefixing "0000" and keeping the last four characters pads each nibble, so "1" gives
            // "0001" and "A" gives "1010".
            tmp = "0000" + Integer.toBinaryString(iTmp);
            binString += tmp.substring(tmp.length() - 4);
        }
        return binString;
    }

    /**
     * dest字节数组从 start（包括start位置byte） 到 end(不包括end位置byte) 的一个字节数组；
     *
     * @return 如果end>dest.length，则返回长度为end-start的全0x00数组
     */

    public static byte[] subByteArry(byte[] dest, int start, int end) {
        // Copies the range from start up to but not including end; end less than start throws
        // NegativeArraySizeException.
        byte[] tmp = new byte[end - start];
        // When end lies past the array, the copy is skipped and a zero-filled array of length
        // end-start comes back.
        if (dest.length >= end) {
            for (int i = 0; i < tmp.length; i++) {
                tmp[i] = dest[start + i];
            }
        }
        return tmp;
    }


    /**
     * 把byte[]转换成float集合类型
     */
    @Deprecated
    public static List<Float> getListFloat(byte[] fbyte, int index) {
        List<Float> liststr = new ArrayList<>();
        long cx[] = bytesToStr(fbyte);
        for (int i = 0; i < cx.length; i++) {
            // Index 0 takes values at even positions divided by 1000 and index 1 takes odd
            // positions divided by 100000, so {1500, 250000} gives [1.5] or [2.5]; any other index
            // gives an empty list.
            if (index == 0) {
                if (i % 2 == 0) {
                    liststr.add(Float.valueOf(((float) (cx[i]) / 1000)));
                }
            }
            if (index == 1) {
                if (i % 2 == 1) {
                    liststr.add(Float.valueOf(((float) (cx[i]) / 1000 / 100)));
                }
            }

        }
        return liststr;
    }

    /**
     * 把byte[]转换成float集合类型
     */
    public static List<Float> getNewListFloat(byte[] fbyte, int index) {
        List<Float> liststr = new ArrayList<>();
        long cb[] = getbytesToStr(fbyte);
        for (int i = 0; i < cb.length; i++) {
            // Every 32-bit value is divided by 1000, e.g. 2500 gives 2.5.
            liststr.add(Float.valueOf(((float) (cb[i])) / 1000));
        }
        return liststr;
    }

    //byte[]转long[]

    public static long[] getbytesToStr(byte[] barray) {
        if (barray == null) {
            return new long[]{};
        }
        // Same little-endian result as bytesToStr, built through binary text; 1 to 3 trailing
        // bytes are ignored.
        long strarray[] = new long[barray.length / 4];
        for (int i = 0; i < barray.length / 4; i++) {
            byte bt[] = new byte[4];
            // Reversing the group puts the most significant byte first in the binary string.
            bt[0] = barray[4 * i + 3];
            bt[1] = barray[4 * i + 2];
            bt[2] = barray[4 * i + 1];
            bt[3] = barray[4 * i + 0];
            String outStr = "";
            int size = bt.length;
            for (int j = 0; j < size; j++) {
                outStr += getBinaryStrFromByte(bt[j]);
            }
            // A 32-digit base-2 string always fits in a long and is never negative, e.g.
            // {0x01,0,0,0x80} gives 2147483649.
            strarray[i] = Long.parseLong(outStr, 2);
        }
        return strarray;
    }
}
