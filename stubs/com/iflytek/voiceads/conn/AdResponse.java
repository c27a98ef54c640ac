// Plain stand-in for the iFlytek ad SDK that serves local responses; it is not the real SDK.
package com.iflytek.voiceads.conn;

import org.json.JSONObject;

import java.util.Collections;

/**
 * One served response from the local file. The field names are the ones the adapter's filters
 * read by reflection; a missing key gives null.
 */
public final class AdResponse {
    /** The ad's id ("id"). */
    public final String b;
    /** The whole response as served; markup ads keep their HTML under "adm". */
    public final JSONObject e;
    /** {"url": logo}. */
    public final JSONObject f;
    /** The main image URL ("img"). */
    public final String I;
    /** The title. */
    public final String l;
    /** The video's text. */
    public final String p;
    /** The video's picture URL ("pic"). */
    public final String K;
    /** The landing link ("landing"). */
    public final String L;

    public AdResponse(JSONObject json) {
        e = json;
        b = opt(json, "id");
        f = new JSONObject(Collections.singletonMap("url", json.optString("logo")));
        I = opt(json, "img");
        l = opt(json, "title");
        p = opt(json, "text");
        K = opt(json, "pic");
        L = opt(json, "landing");
    }

    /**
     * The text a plain ad view shows: the title, or the id when there is no title.
     */
    public String label() {
        return l == null ? b : l;
    }

    private static String opt(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }
}
