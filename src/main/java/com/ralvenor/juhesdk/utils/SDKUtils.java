package com.ralvenor.juhesdk.utils;

import android.content.Context;

import com.ralvenor.juhesdk.base.config.SDKBaseConstant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SDKUtils {
    /**
     * 62 characters: 26 lower-case letters, 26 upper-case letters and 10 digits.
     */
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    /**
     * Matches a backslash, the letter u and exactly four hex digits; the backslashes are doubled
     * once for the Java string and once for the regex.
     */
    private static final Pattern UNICODE_ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Read once from the asset SDKBaseConstant.SDKURL_CONFIG, which holds the server's base
     * address alone.
     */
    private static String sdkUrl;

    public static String getSDKURL(Context context) {
        // Only a successful read is cached; a failed read returns "" and is tried again on the
        // next call.
        if (sdkUrl == null) {
            try (InputStream in = context.getAssets().open(SDKBaseConstant.SDKURL_CONFIG)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[256];
                // Reads until end of stream in 256-byte pieces, so the file may be any length.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                // trim drops a trailing newline or spaces in the asset, so the API paths appended
                // to the address join it cleanly.
                sdkUrl = new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
            } catch (IOException e) {
                LogUtils.e("读取 " + SDKBaseConstant.SDKURL_CONFIG + " 失败：" + e.getMessage());
                return "";
            }
        }
        return sdkUrl;
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetWorkUtils.getAPNType(context) != NetWorkUtils.NONE;
    }

    /**
     * length random letters and digits.
     */
    public static String randomChar(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 62; a length of 0 gives "".
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * Turns the \\uXXXX escapes in a server reply into their characters, for the log.
     */
    public static String encodingtoStr(String str) {
        Matcher matcher = UNICODE_ESCAPE.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // quoteReplacement stops a decoded $ or backslash from being read as replacement
            // syntax; for example the escape for 0041 becomes A.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(
                    String.valueOf((char) Integer.parseInt(matcher.group(1), 16))));
        }
        // appendTail adds the text after the last escape, so text with no escapes comes back
        // unchanged.
        return matcher.appendTail(sb).toString();
    }
}
