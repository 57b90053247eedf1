/*
 * Turns text into numbers and back with a fixed key. encode adds each UTF-8 byte, from 0 to 255,
 * to the key byte at the same index modulo the key length, and writes each sum after a "%", so
 * each number lies between 0 and 510. decode reads every run of digits, subtracts the same key
 * byte, and rebuilds the UTF-8 text.
 */
package util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Desc 字符串加解密
 */
public class StringCodec {

    public static final Pattern PATTERN = Pattern.compile("\\d+");

    private static final String SECRET = "www.codec-key.example";

    /**
     * Null or empty input, and input with no digits, come back unchanged. So does input with a
     * digit run too large for int, because parseInt throws. Any separator between the numbers is
     * accepted, not only "%".
     */
    public static String decode(String str) {
        if (str == null || str.length() == 0) {
            return str;
        }

        Matcher m = PATTERN.matcher(str);
        List<Integer> result = new ArrayList<>();
        while (m.find()) {
            try {
                int num = Integer.parseInt(m.group());
                result.add(num);
            } catch (Exception e) {
                e.printStackTrace();
                return str;
            }
        }

        if (result.size() > 0) {
            try {
                int length = result.size();
                byte[] dataArray = new byte[length];
                byte[] secret = SECRET.getBytes();

                for (int i = 0; i < length; i++) {
                    // The cast to byte keeps the low 8 bits, so subtracting the key byte gives the
                    // original byte back; for example, byte 200 with key byte 100 encodes as 300,
                    // and 300 minus 100 decodes to 200.
                    dataArray[i] = (byte) (result.get(i) - (secret[i % secret.length] & 0xFF));
                }

                return new String(dataArray, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return str;
            }
        } else {
            return str;
        }


    }

    public static String encode(String content) {
        try {
            byte[] dataArray = content.getBytes("utf-8");
            byte[] secret = SECRET.getBytes();

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < dataArray.length; i++) {
                sb.append("%" + ((dataArray[i] & 0xFF) + (secret[i % secret.length] & 0xFF)));
            }

            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return content;
        }
    }


}
