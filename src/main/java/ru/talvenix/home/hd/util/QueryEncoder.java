package ru.talvenix.home.hd.util;

import java.nio.charset.StandardCharsets;

/**
 * Percent-encodes text for a web query as UTF-8. Letters, digits and "-_.~" stay, and so do
 * ' ' and '+': the callers join words with '+' and turn the spaces into '+' or %20 themselves.
 */
public class QueryEncoder {

    public static String encode(String text) {
        StringBuilder out = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            if (b >= 0 && (Character.isLetterOrDigit(c) || " +-_.~".indexOf(c) >= 0)) {
                out.append(c);
            } else {
                out.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 15, 16)))
                        .append(Character.toUpperCase(Character.forDigit(b & 15, 16)));
            }
        }
        return out.toString();
    }
}
