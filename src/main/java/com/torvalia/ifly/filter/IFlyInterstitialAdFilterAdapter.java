/*
 * Turns a loaded iFlytek interstitial ad into an AdInfo by reading the SDK's internal objects
 * through reflection and parsing the ad markup they hold. An id string and a JSON config come from
 * two lookups that differ only in their last step. The config's adm markup is stripped of script
 * tags and walked with a pull parser that gathers img sources and anchor links. The first link
 * becomes the page URL, and a missing config, empty markup or any exception yields null.
 */
package com.torvalia.ifly.filter;

import android.text.TextUtils;
import android.util.Pair;
import android.util.Xml;

import com.iflytek.voiceads.IFLYInterstitialAd;
import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.security.SimpleAdFilterAdapter;
import com.torvalia.adsdk.lib.utils.HtmlUtils;
import com.torvalia.adsdk.lib.utils.ReflectionUtils;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class IFlyInterstitialAdFilterAdapter extends SimpleAdFilterAdapter<IFLYInterstitialAd> {
    /**
     * Static, so all instances pass the same map into ReflectionUtils, and its contents persist
     * from one ad to the next.
     */
    private static final Map<String, Field> sFieldPools = new HashMap<>();
    private final AdSlot mAdSlot;

    public IFlyInterstitialAdFilterAdapter(AdSlot adSlot, IFLYInterstitialAd adObject) {
        super(adObject);
        this.mAdSlot = adSlot;
    }

    @Override
    public AdInfo parseAdObject(IFLYInterstitialAd adObject) {
        List<String> imgList = new ArrayList<>();
        List<String> uriList = new ArrayList<>();
        // Starts as an empty string, so an ad whose reflected id is missing or not a String still
        // gets a non-null id.
        String id = "";

        try {
            Object idObj = ReflectionUtils.getAccessibleObject(sFieldPools, adObject, new Pair[]{new Pair<>("", "a"), new Pair<>("com.iflytek.voiceads.view.AdView","h"), new Pair<>("", "b")});
            if (idObj instanceof String) {
                id = (String) idObj;
            }

            // Same path as the id lookup except for the final field. A result that is not a
            // JSONObject makes the method return null.
            Object adResponse = ReflectionUtils.getAccessibleObject(sFieldPools, adObject, new Pair[]{new Pair<>("", "a"), new Pair<>("com.iflytek.voiceads.view.AdView","h"), new Pair<>("", "e")});

            if (!(adResponse instanceof JSONObject)) return null;
            JSONObject baConfig = (JSONObject) adResponse;
            String adm = baConfig.optString("adm");

            baConfig.optInt("width");
            baConfig.optInt("height");

            if (TextUtils.isEmpty(adm)) return null;

            XmlPullParser parser = Xml.newPullParser();
            // The pattern \' matches a literal single quote, so every single quote becomes a
            // double quote, e.g. href='u' is parsed as href="u".
            adm = HtmlUtils.removeScriptTags(adm).replaceAll("\\'", "\"");
            parser.setInput(new ByteArrayInputStream(adm.getBytes()), "utf-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                try {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            if ("a".equalsIgnoreCase(parser.getName())) {
                                String adLink = parser.getAttributeValue("", "href");
                                if (!TextUtils.isEmpty(adLink)) {
                                    uriList.add(adLink);
                                }
                            } else if ("img".equalsIgnoreCase(parser.getName())) {
                                String adImg = parser.getAttributeValue("", "src");
                                if (!TextUtils.isEmpty(adImg)) {
                                    imgList.add(adImg);
                                }
                            }
                            break;
                    }
                } catch (Exception e) {
                } finally {
                    // Advancing in finally skips any event whose handling threw. An exception from
                    // next() itself reaches the outer catch, and the method returns null.
                    eventType = parser.next();
                }
            }
            // Only the first anchor's href is used. With no anchors the page URL is an empty
            // string rather than null.
            String pageUrl = uriList.isEmpty() ? "" : uriList.get(0);
            return new AdInfo(mAdSlot.getTrackingData().getRequestId(), id, mAdSlot.getPtgSlotID(), mAdSlot.getStype(), mAdSlot.getCodeId(), "ifly", "", "",
                    imgList, "", "", "", pageUrl, "", "", "", "", "", 0L);
        } catch (Exception e) {

        }
        return null;
    }
}
