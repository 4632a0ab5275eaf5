/*
 * Appends every map entry as key=value to a URL, in the map's iteration order.
 */
package com.pelbelia.video.http;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class GetUrlUtils {
    public static String getUrl(Map<String, String> params, String url) {
        Set<String> paramNames = params.keySet();
        Iterator<String> item = paramNames.iterator();
        // An existing query gets &, e.g. a?x=1 with {y=2} gives a?x=1&y=2.
        if (!url.contains("?")) {
            url += "?";
        } else {
            url += "&";
        }
        while (item.hasNext()) {
            String key = item.next();
            url += key + "=" + params.get(key) + "&";
        }
        // Trims the trailing separator, so an empty map returns the URL unchanged.
        url = url.substring(0, url.length() - 1);
        return url;
    }
}
