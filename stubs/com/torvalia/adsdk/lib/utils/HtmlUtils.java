// Replacement of the host ad SDK (com.torvalia.adsdk.lib), written from this adapter's calls.
package com.torvalia.adsdk.lib.utils;

import java.util.regex.Pattern;

public class HtmlUtils {
    private static final Pattern SCRIPT = Pattern.compile("<script\\b[^>]*>.*?</script\\s*>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /**
     * Removes every script element, body included; null gives null.
     */
    public static String removeScriptTags(String html) {
        return html == null ? null : SCRIPT.matcher(html).replaceAll("");
    }
}
