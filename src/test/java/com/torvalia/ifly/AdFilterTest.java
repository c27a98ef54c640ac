/*
 * Checks the AdInfo that each load exposes through its filter adapter, using responses written by
 * AdTestBase.responses. It covers markup ads for banner, interstitial and splash, native ads with
 * different link kinds, and a reward video response. The CallbackLog load line embeds the images
 * and page url, so comparing log lines checks both the ad id and the parsed info.
 */
package com.torvalia.ifly;

import static com.torvalia.ifly.example.IFlyExample.idle;
import static com.torvalia.ifly.example.IFlyExample.slot;
import static org.junit.Assert.assertEquals;

import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.ifly.example.CallbackLog;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

public class AdFilterTest extends AdTestBase {
    /**
     * Markup with a script containing < and && ahead of two linked images, the second nested in a
     * paragraph. The escaped quotes stay escaped after responses turns single quotes into double
     * ones.
     */
    private static final String ADM = "'adm':'<div><script>if (n < 2 && ok) go(n);</script>"
            + "<a href=\\\"https://a.test/1\\\"><img src=\\\"https://i.test/a.png\\\"/></a>"
            + "<p><a href=\\\"https://a.test/2\\\"><img src=\\\"https://i.test/b.png\\\"/></a></p></div>'";

    @Test
    public void markupFiltersGiveTheIdImagesInOrderAndTheFirstLink() throws Exception {
        // The three units share the same markup, so all three must give the same images and link.
        responses("{'bn':{'id':'bn-1'," + ADM + "},'it':{'id':'it-1'," + ADM + "},'sp':{'id':'sp-1'," + ADM + "}}");
        CallbackLog log = new CallbackLog("markup");
        provider.loadBannerExpressAd(activity, slot("bn", container), log);
        provider.loadInteractionExpressAd(activity, slot("it", null), log);
        provider.loadSplashAd(activity, slot("sp", container), log);
        // One idle covers all three loads, and the lines are asserted in call order.
        idle(100);
        // Images are expected in document order, and the page url is the first link's href, not
        // the second.
        String info = " images=[https://i.test/a.png, https://i.test/b.png] page=https://a.test/1";
        assertEquals(Arrays.asList("onNativeExpressAdLoad id=bn-1" + info,
                "onInteractionAdLoad id=it-1" + info, "onSplashAdLoad id=sp-1" + info), log.lines);
    }

    /**
     * Loads a native unit without a container and returns its parsed AdInfo after one idle.
     */
    private AdInfo nativeInfo(String unit) {
        CallbackLog log = new CallbackLog("native " + unit);
        provider.loadNativeExpressAd(activity, slot(unit, null), log);
        idle(100);
        return ((PtgNativeExpressAd) log.ad).getAdFilterAdapter().getAdInfo();
    }

    @Test
    public void nativeFilterSortsTheLinkByKindAndFallsBackToContent() throws Exception {
        // web has an empty desc and an image repeated between img and img_list; deep has a
        // non-http landing; apk has action_type 3 with a market landing.
        responses("{'web':{'id':'na-1','desc':'','content':'Content','landing':'https://l.test/p',"
                + "'img':'https://i.test/1.png','img_list':['https://i.test/1.png','https://i.test/2.png']},"
                + "'deep':{'desc':'Desc','content':'Other','landing':'app://open','img_list':['x']},"
                + "'apk':{'action_type':3,'landing':'market://details?id=x','img_list':['x']}}");
        AdInfo web = nativeInfo("web");
        assertEquals("na-1", web.getRequestId());
        // A plain https landing fills only the page url; the deep link and download url are empty
        // strings, not null.
        assertEquals(Arrays.asList("https://l.test/p", "", ""),
                Arrays.asList(web.getPageUrl(), web.getDeepLink(), web.getDownloadUrl()));
        // The empty desc falls back to content.
        assertEquals("Content", web.getDesc());
        // Compared as a set plus a size of 2: the image that appears both as img and in img_list
        // is kept once, and order is not asserted.
        assertEquals(new HashSet<>(Arrays.asList("https://i.test/1.png", "https://i.test/2.png")),
                new HashSet<>(web.getImages()));
        assertEquals(2, web.getImages().size());

        AdInfo deep = nativeInfo("deep");
        // A non-web landing fills both the page url and the deep link.
        assertEquals(Arrays.asList("app://open", "app://open", ""),
                Arrays.asList(deep.getPageUrl(), deep.getDeepLink(), deep.getDownloadUrl()));
        assertEquals("Desc", deep.getDesc());

        AdInfo apk = nativeInfo("apk");
        // With action_type 3 the landing goes only to the download url.
        assertEquals(Arrays.asList("", "", "market://details?id=x"),
                Arrays.asList(apk.getPageUrl(), apk.getDeepLink(), apk.getDownloadUrl()));
    }

    @Test
    public void rewardFilterReadsTheVideoResponse() throws Exception {
        responses("{'rv':{'id':'rv-1','duration':5,'img':'https://i.test/img.png','logo':'https://i.test/logo.png',"
                + "'title':'Title','text':'Text','pic':'https://i.test/pic.png','landing':'https://l.test/rv'}}");
        CallbackLog log = new CallbackLog("reward");
        provider.loadRewardVideoAd(activity, slot("rv", container), log);
        idle(100);
        PtgRewardVideoAd ad = (PtgRewardVideoAd) log.ad;
        AdInfo info = ad.getAdFilterAdapter().getAdInfo();
        assertEquals("rv-1", ad.getAdId());
        // The image list holds img and then logo; pic is read as the deep link and landing as the
        // page url.
        assertEquals(Arrays.asList("https://i.test/img.png", "https://i.test/logo.png"), info.getImages());
        assertEquals(Arrays.asList("https://i.test/logo.png", "Title", "Text", "https://i.test/pic.png", "https://l.test/rv"),
                Arrays.asList(info.getAdLogo(), info.getTitle(), info.getAdText(), info.getDeepLink(), info.getPageUrl()));
    }
}
