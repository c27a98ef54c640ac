/*
 * Builds an AdInfo from an iFlytek native ad's data object, combining its public getters with two
 * values read by reflection. Image URLs from the single-image and list getters are merged, then a
 * reflected link is routed to the page URL, deep-link or download slot by action type and URL
 * scheme. Any exception while building yields null.
 */
package com.torvalia.ifly.filter;

import android.text.TextUtils;

import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.conn.NativeDataRef;
import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.security.SimpleAdFilterAdapter;
import com.torvalia.adsdk.lib.utils.CollectionsUtils;
import com.torvalia.adsdk.lib.utils.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IFlyNativeAdFilterAdapter extends SimpleAdFilterAdapter<NativeDataRef> {
    /**
     * Static and shared by all instances. It is used only for the link lookup; the id lookup
     * passes null.
     */
    private static final Map<String, Field> sFieldPools = new HashMap<>();
    private final AdSlot mAdSlot;
    private final IFLYNativeAd mNativeAd;

    public IFlyNativeAdFilterAdapter(AdSlot adSlot, IFLYNativeAd nativeAd, NativeDataRef adObject) {
        super(adObject);
        this.mAdSlot = adSlot;
        this.mNativeAd = nativeAd;
    }

    @Override
    public AdInfo parseAdObject(NativeDataRef adObject) {
        try {
            // A HashSet drops a URL that appears both as the main image and in the list. The list
            // copied from it does not keep the insertion order.
            Set<String> imgList = new HashSet<>();
            String id = "";
            Object idObj = ReflectionUtils.getAccessibleObject(null, adObject, new String[]{"b", "b"});
            if (idObj instanceof String) {
                id = (String) idObj;
            }
            if (!TextUtils.isEmpty(adObject.getImgUrl())) {
                imgList.add(adObject.getImgUrl());
            }
            if (!CollectionsUtils.isEmpty(adObject.getImgList())) {
                imgList.addAll(adObject.getImgList());
            }
            // Action type 3 is what this code treats as a download.
            boolean isDownload = adObject.getActionType() == 3;
            /**
             * 读取字段adObject.b.L
             */
            Object linkObj = ReflectionUtils.getAccessibleObject(sFieldPools, adObject, new String[]{"b", "L"});
            boolean isDeepLink = false;
            if (isDownload) {
                isDeepLink = false;
            } else {
                isDeepLink = linkObj != null && !linkObj.toString().toLowerCase().startsWith("http");
            }
            // A download link fills only the download slot and leaves the page URL and deep link
            // empty. Otherwise the link is the page URL and is repeated as the deep link when it
            // counts as one. The description falls back to content when empty.
            return new AdInfo(mAdSlot.getTrackingData().getRequestId(), id, mAdSlot.getPtgSlotID(), mAdSlot.getStype(), mAdSlot.getCodeId(), "ifly", "", adObject.getIconUrl(), new ArrayList<>(imgList), adObject.getTitle(), TextUtils.isEmpty(adObject.getDesc()) ? adObject.getContent() : adObject.getDesc(), adObject.getAdSourceMark(), isDownload ? "" : linkObj == null ? "" : linkObj.toString(), isDeepLink ? linkObj.toString() : "", adObject.getAppName(), isDownload && linkObj != null ? linkObj.toString() : "", "", "", 0L);
        } catch (Exception e) {
            return null;
        }
    }
}
