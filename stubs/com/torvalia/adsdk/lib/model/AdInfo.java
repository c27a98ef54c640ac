// Replacement of the host ad SDK (com.torvalia.adsdk.lib), written from this adapter's calls.
package com.torvalia.adsdk.lib.model;

import java.util.List;

/**
 * What a filter adapter extracts from a loaded ad. Only the values this adapter reads back are
 * kept.
 */
public class AdInfo {
    private final String requestId;
    private final String adText;
    private final String adLogo;
    private final List<String> images;
    private final String title;
    private final String desc;
    private final String source;
    private final String pageUrl;
    private final String deepLink;
    private final String appName;
    private final String downloadUrl;

    public AdInfo(String ptgRequestId, String requestId, String ptgSlotId, String stype, String codeId,
                  String consumer, String adText, String adLogo, List<String> images, String title,
                  String desc, String source, String pageUrl, String deepLink, String appName,
                  String downloadUrl, String videoUrl, String packageName, long expireTime) {
        this.requestId = requestId;
        this.adText = adText;
        this.adLogo = adLogo;
        this.images = images;
        this.title = title;
        this.desc = desc;
        this.source = source;
        this.pageUrl = pageUrl;
        this.deepLink = deepLink;
        this.appName = appName;
        this.downloadUrl = downloadUrl;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAdText() {
        return adText;
    }

    public String getAdLogo() {
        return adLogo;
    }

    public List<String> getImages() {
        return images;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getSource() {
        return source;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getAppName() {
        return appName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
