/*
 * Builds an AdInfo from an iFlytek splash ad by reading a JSON config and an id through four-step
 * reflective paths, then parsing the config's adm markup. Script tags are removed and single
 * quotes turned into double quotes. A pull parser then collects each img src and a href, and the
 * first href becomes the page URL. A non-JSON config, empty markup or any exception all return
 * null.
 */
package com.torvalia.ifly.filter;

import android.text.TextUtils;
import android.util.Xml;

import com.iflytek.voiceads.IFLYSplashAd;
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

public class IFlySplashAdFilterAdapter extends SimpleAdFilterAdapter<IFLYSplashAd> {
    private static final Map<String, Field> sFieldPools = new HashMap<>();
    private IFLYSplashAd mAd;
    private AdSlot mAdSlot;

    public IFlySplashAdFilterAdapter(AdSlot adSlot, IFLYSplashAd ad) {
        super(ad);
        this.mAdSlot = adSlot;
    }

    @Override
    public AdInfo parseAdObject(IFLYSplashAd iflySplashAd) {
        try {
            // Both paths share their first three steps and differ only in the last field.
            Object adResponse = ReflectionUtils.getAccessibleObject(null, iflySplashAd, new String[]{"b", "c", "f", "e"});
            Object idObj = ReflectionUtils.getAccessibleObject(null, iflySplashAd, new String[]{"b", "c", "f", "b"});
            String id = "";
            if (idObj instanceof String) {
                id = (String) idObj;
            }
            List<String> uriList = new ArrayList<>();
            List<String> imgList = new ArrayList<>();
            // If the result is not a JSONObject, the method falls through to the final return
            // null.
            if (adResponse instanceof JSONObject) {
                JSONObject baConfig = (JSONObject) adResponse;
                String adm = baConfig.optString("adm");
                baConfig.optInt("width");
                baConfig.optInt("height");

                if (TextUtils.isEmpty(adm)) return null;

                XmlPullParser parser = Xml.newPullParser();
                // Single quotes become double quotes, so src='x.png' is parsed as src="x.png".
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
                        // Advancing in finally keeps the loop from stalling on an event that
                        // threw. If next() itself throws, the outer catch returns null.
                        eventType = parser.next();
                    }
                }
                // Only the first href is kept; with no anchors the page URL is an empty string.
                String pageUrl = uriList.isEmpty() ? "" : uriList.get(0);

                return new AdInfo(mAdSlot.getTrackingData().getRequestId(), id, mAdSlot.getPtgSlotID(), mAdSlot.getStype(), mAdSlot.getCodeId(), "ifly", "", "",
                        imgList, "", "", "", pageUrl, "", "", "", "", "", 0L);
            }
        } catch (Exception e) {
            return null;
        }
        // Reached only when the reflected config is not a JSONObject.
        return null;
    }
}
