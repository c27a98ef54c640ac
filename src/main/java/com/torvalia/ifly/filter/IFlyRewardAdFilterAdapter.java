package com.torvalia.ifly.filter;

import android.text.TextUtils;

import com.iflytek.voiceads.IFLYVideoAd;
import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.security.SimpleAdFilterAdapter;
import com.torvalia.adsdk.lib.utils.ReflectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Builds AdInfo for a video ad from fields of the object reached through the path a, then f.
 */
public class IFlyRewardAdFilterAdapter extends SimpleAdFilterAdapter<IFLYVideoAd> {
    private AdSlot mAdSlot;

    public IFlyRewardAdFilterAdapter(AdSlot adSlot, IFLYVideoAd ad) {
        super(ad);
        this.mAdSlot = adSlot;
    }

    @Override
    public AdInfo parseAdObject(IFLYVideoAd iflyVideoAd) {
        Object nativeResponse;
        List<String> imgList = new ArrayList<>();
        String text = "";
        String desc = "";
        String text2 = "";
        String picUrl = "";
        String adLogo = "";
        String adText = "";
        String requestId = "";
        try {
            // Every value below keeps its "" default unless the field holds the expected type,
            // String or JSONObject.
            Object adResponse = ReflectionUtils.getAccessibleObject(null, iflyVideoAd, new String[]{"a", "f"});
            if (adResponse != null) {
                nativeResponse = ReflectionUtils.getAccessibleObject(null, adResponse, "I");
                if (nativeResponse instanceof String) {
                    imgList.add((String) nativeResponse);
                }
                // A non-empty "url" here is added as a second image after the String from field I.
                // The same URL can appear twice.
                nativeResponse = ReflectionUtils.getAccessibleObject(null, adResponse, "f");
                if (nativeResponse instanceof JSONObject) {
                    String url = ((JSONObject) nativeResponse).optString("url");
                    if (!TextUtils.isEmpty(url)) {
                        imgList.add(url);
                    }
                }
                nativeResponse = ReflectionUtils.getAccessibleObject(null, adResponse, "l");
                if (nativeResponse instanceof String) {
                    text = (String) nativeResponse;
                }
                nativeResponse = ReflectionUtils.getAccessibleObject(null, adResponse, "p");
                if (nativeResponse instanceof String) {
                    adText = (String) nativeResponse;
                }
                nativeResponse = ReflectionUtils.getAccessibleObject(null, adResponse, "K");
                if (nativeResponse instanceof String) {
                    picUrl = (String) nativeResponse;
                }
                nativeResponse = ReflectionUtils.getAccessibleObject(null, adResponse, "L");
                if (nativeResponse instanceof String) {
                    text2 = (String) nativeResponse;
                }
                // The logo comes from the same JSON "url" that may already be in the image list.
                nativeResponse = ReflectionUtils.getAccessibleObject(null, adResponse, "f");
                if (nativeResponse instanceof JSONObject) {
                    adLogo = ((JSONObject) nativeResponse).optString("url");
                }
                nativeResponse = ReflectionUtils.getAccessibleObject(null, adResponse, "b");
                if (nativeResponse instanceof String) {
                    requestId = (String) nativeResponse;
                }
            }

            // Returns null when the first object on the path is missing, even though the defaults
            // are ready.
            if (adResponse == null) return null;


            // desc is never assigned, so it is always passed as "".
            return new AdInfo(mAdSlot.getTrackingData().getRequestId(), requestId, mAdSlot.getPtgSlotID(), mAdSlot.getStype(), mAdSlot.getCodeId(), "ifly", adText, adLogo, new ArrayList<>(imgList), text, desc, "", text2, picUrl, "", "", "", "", 0L);

        } catch (Exception e) {
            return null;
        }
    }
}
