/*
 * Turns a loaded iFlytek banner ad into an AdInfo for the filter base class by reading the SDK's
 * internal objects through reflection. parseAdObject first takes an id string and a JSON config
 * from the same reflective path. It then strips script tags from the config's adm markup and walks
 * it with an XML pull parser, collecting each img src and each a href. The first link becomes the
 * page URL, and any failure yields null instead of an exception.
 */
package com.torvalia.ifly.filter;

import android.text.TextUtils;
import android.util.Pair;
import android.util.Xml;

import com.iflytek.voiceads.IFLYBannerAd;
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

public class IFlyBannerAdFilterAdapter extends SimpleAdFilterAdapter<IFLYBannerAd> {
    /**
     * Static, so every instance hands the same map to each ReflectionUtils lookup, and whatever
     * that utility stores here outlives a single ad.
     */
    private static final Map<String, Field> sFieldPools = new HashMap<>();
    private final AdSlot mAdSlot;

    public IFlyBannerAdFilterAdapter(AdSlot adSlot, IFLYBannerAd adObject) {
        super(adObject);
        this.mAdSlot = adSlot;
    }

    @Override
    public AdInfo parseAdObject(IFLYBannerAd adObject) {
        List<String> imgList = new ArrayList<>();
        List<String> uriList = new ArrayList<>();
        String id = null;
        try {
            // Three-step reflective path whose middle step names AdView explicitly. The result is
            // kept as the id only when it is a String; otherwise id stays null.
            Object adResponse = ReflectionUtils.getAccessibleObject(sFieldPools, adObject, new Pair[]{new Pair<>("", "a"), new Pair<>("com.iflytek.voiceads.view.AdView","h"), new Pair<>("", "b")});

            if (adResponse instanceof String) {
                id = (String) adResponse;
            }

            adResponse = ReflectionUtils.getAccessibleObject(sFieldPools, adObject, new Pair[]{new Pair<>("", "a"), new Pair<>("com.iflytek.voiceads.view.AdView","h"), new Pair<>("", "e")});

            // Without a JSONObject at this path there is no markup to read, so no AdInfo is built.
            if (!(adResponse instanceof JSONObject)) return null;
            JSONObject baConfig = (JSONObject) adResponse;
            String adm = baConfig.optString("adm");

            baConfig.optInt("width");
            baConfig.optInt("height");

            if (TextUtils.isEmpty(adm)) return null;

            XmlPullParser parser = Xml.newPullParser();
            // Every single quote becomes a double quote before parsing, so an attribute written as
            // src='x.png' reaches the parser as src="x.png".
            adm = HtmlUtils.removeScriptTags(adm).replace('\'', '"');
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
                    // Advancing in finally moves the loop past an event whose handling threw. If
                    // next() itself throws, the outer catch ends the parse and the method returns
                    // null.
                    eventType = parser.next();
                }
            }
            // Only the first href is used: with two anchors, the second link is dropped and only
            // the images from both are kept.
            String pageUrl = uriList.isEmpty() ? "" : uriList.get(0);
            // Apart from the slot's identifiers, the id, the literal "ifly", the image list and
            // the page URL, every text slot is filled with an empty string and the last value is
            // 0.
            return new AdInfo(mAdSlot.getTrackingData().getRequestId(), id, mAdSlot.getPtgSlotID(), mAdSlot.getStype(), mAdSlot.getCodeId(), "ifly", "", "", imgList, "", "", "", pageUrl, "", "", "", "", "", 0L);
        } catch (Exception e) {}
        return null;
    }
}
