/*
 * Builds an AdInfo from an iFlytek video ad by reflecting into one internal response object and
 * copying its fields one at a time. Each value is used only when it has the expected type, so a
 * missing or differently typed field leaves its empty-string default in place rather than failing.
 * A null response or any exception yields null.
 */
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

public class IFlyRewardAdFilterAdapter extends SimpleAdFilterAdapter<IFLYVideoAd> {
    private AdSlot mAdSlot;

    public IFlyRewardAdFilterAdapter(AdSlot adSlot, IFLYVideoAd ad) {
        super(ad);
        this.mAdSlot = adSlot;
    }

    @Override
    public AdInfo parseAdObject(IFLYVideoAd iflyVideoAd) {
        Object value;
        List<String> imgList = new ArrayList<>();
        String title = "";
        String desc = "";
        String pageUrl = "";
        String picUrl = "";
        String adLogo = "";
        String adText = "";
        String requestId = "";
        try {
            // Two-step path; every later lookup reads from the object it returns, without a pool.
            Object adResponse = ReflectionUtils.getAccessibleObject(null, iflyVideoAd, new String[]{"a", "f"});
            if (adResponse != null) {
                value = ReflectionUtils.getAccessibleObject(null, adResponse, "I");
                if (value instanceof String) {
                    imgList.add((String) value);
                }
                // This field is read again below for the logo. A JSON value with a url therefore
                // puts that url both in the image list and in the logo slot.
                value = ReflectionUtils.getAccessibleObject(null, adResponse, "f");
                if (value instanceof JSONObject) {
                    String url = ((JSONObject) value).optString("url");
                    if (!TextUtils.isEmpty(url)) {
                        imgList.add(url);
                    }
                }
                value = ReflectionUtils.getAccessibleObject(null, adResponse, "l");
                if (value instanceof String) {
                    title = (String) value;
                }
                value = ReflectionUtils.getAccessibleObject(null, adResponse, "p");
                if (value instanceof String) {
                    adText = (String) value;
                }
                value = ReflectionUtils.getAccessibleObject(null, adResponse, "K");
                if (value instanceof String) {
                    picUrl = (String) value;
                }
                value = ReflectionUtils.getAccessibleObject(null, adResponse, "L");
                if (value instanceof String) {
                    pageUrl = (String) value;
                }
                value = ReflectionUtils.getAccessibleObject(null, adResponse, "f");
                if (value instanceof JSONObject) {
                    adLogo = ((JSONObject) value).optString("url");
                }
                // The String found here is passed as AdInfo's id, beside the slot's own tracking
                // request id.
                value = ReflectionUtils.getAccessibleObject(null, adResponse, "b");
                if (value instanceof String) {
                    requestId = (String) value;
                }
            }

            // A null response skipped every lookup above and still ends here with no AdInfo.
            if (adResponse == null) return null;


            // desc is never assigned, so that slot is always an empty string.
            return new AdInfo(mAdSlot.getTrackingData().getRequestId(), requestId, mAdSlot.getPtgSlotID(), mAdSlot.getStype(), mAdSlot.getCodeId(), "ifly", adText, adLogo, new ArrayList<>(imgList), title, desc, "", pageUrl, picUrl, "", "", "", "", 0L);

        } catch (Exception e) {
            return null;
        }
    }
}
