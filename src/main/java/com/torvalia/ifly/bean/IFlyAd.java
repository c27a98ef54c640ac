/*
 * Holds the fields of one native ad read from a NativeDataRef and forwards logo, click and
 * exposure events back to that reference. Instances come only from createAd. getStyle picks a
 * layout code from which fields are present.
 */
package com.torvalia.ifly.bean;

import android.text.TextUtils;
import android.view.View;

import com.iflytek.voiceads.conn.NativeDataRef;

import java.util.ArrayList;
import java.util.List;

public class IFlyAd {
    private String title;
    private String desc;
    private String content;
    private List<String> imgList = new ArrayList<>();
    private String src;

    private NativeDataRef dataRef;

    private String style;

    private String sourceMark;
    private String iconUrl;

    /**
     * Private, so createAd is the only way to build an instance.
     */
    private IFlyAd() {
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public String getSrc() {
        return src;
    }

    /**
     * 可能的类型：
     * 1:大图<p>
     * 2:横向三<p>
     * 3:头条3号<p>、
     * 4:双图双文<p>
     * 5:左图右文<p>
     * 6:组图<p>
     * 7:开屏<p>
     * 8:暂停
     */
    public String getStyle() {
        // 目前仅映射支持的枚举
        if (!imgList.isEmpty()) {
            // Any image in the list wins. An ad with two images is style "1" even if it also has a
            // title and src.
            return "1";
            // 大图
        } else if (!TextUtils.isEmpty(title)
                && !TextUtils.isEmpty(src)) {
            // With no image list, a non-empty title and src give "5". Any other case gives the
            // empty string.
            return "5";
            // 左图右文
        }
        return "";
    }

    public void onAdLogoClick() {
        if (dataRef != null) {
            dataRef.showIntroduce();
        }
    }

    public void onAdClick(View view) {
        if (dataRef != null) {
            dataRef.onClick(view);
        }
    }

    public void onAdShow(View view) {
        if (dataRef != null) {
            dataRef.onExposure(view);
        }
    }

    /**
     * dataRef must be non-null, because it is read at once. The returned ad keeps it for the event
     * methods.
     */
    public static IFlyAd createAd(final NativeDataRef dataRef) {
        IFlyAd ad = new IFlyAd();
        ad.dataRef = dataRef;

        ad.title = dataRef.getTitle();
        ad.desc = dataRef.getDesc();
        ad.content = dataRef.getContent();
        ad.sourceMark = dataRef.getAdSourceMark();
        ad.iconUrl = dataRef.getIconUrl();
        // The list is replaced only by a non-empty source list. Otherwise it stays the empty list,
        // never null.
        if(dataRef.getImgList() != null && !dataRef.getImgList().isEmpty()){
            ad.imgList.clear();
            ad.imgList.addAll(dataRef.getImgList());
        }
        // src is the single image URL. getStyle uses it to choose style "5".
        ad.src = dataRef.getImgUrl();
        return ad;
    }
}
