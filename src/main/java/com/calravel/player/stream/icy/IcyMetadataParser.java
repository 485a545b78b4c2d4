/*
 * Decodes a raw metadata block with the given charset and splits it on semicolons. Entries with a
 * name become name-to-value map entries, with surrounding single quotes stripped from the value.
 * Entries without a name go into a plain list.
 */
package com.calravel.player.stream.icy;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IcyMetadataParser {

    public static IcyMetadata parse(byte[] data, Charset charset) {
        Map<String, String> nameToContentMap = new HashMap<>(5);
        List<String> pureContentList = new ArrayList<>(5);

        String raw = new String(data, charset);
        String [] rawNameValuePairs = raw.trim().split(";");
        for (String rawNameValuePair : rawNameValuePairs) {
            int eqIndex = rawNameValuePair.indexOf('=') ;
            // A positive index requires a non-empty name, so an entry that starts with '=' or has
            // none goes to the plain list. A repeated name overwrites the earlier value.
            if (eqIndex > 0) {
                boolean hasContent = (eqIndex + 1) < rawNameValuePair.length();
                // Example: StreamTitle='Song' has its '=' at index 11, so the quotes are stripped
                // to give Song. A lone quote such as a=' is kept as is, because eqIndex + 2 must
                // fall inside the string.
                boolean needTrim = hasContent && (eqIndex + 2) < rawNameValuePair.length() && rawNameValuePair.charAt(eqIndex + 1) == '\'' && rawNameValuePair.charAt( rawNameValuePair.length() - 1) == '\'';
                String name = rawNameValuePair.substring(0, eqIndex);
                String content;
                if (needTrim) {
                    content = rawNameValuePair.substring(eqIndex + 2, rawNameValuePair.length() - 1);
                } else if (hasContent) {
                    content = rawNameValuePair.substring(eqIndex + 1);
                } else {
                    content = "";
                }
                nameToContentMap.put(name, content);
            } else {
                pureContentList.add(rawNameValuePair);
            }
        }

        return new IcyMetadata(nameToContentMap, pureContentList);
    }

}
