// Plain stand-in for the iFlytek ad SDK that serves local responses; it is not the real SDK.
package com.iflytek.voiceads.conn;

import android.util.Log;
import android.view.View;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * A served native ad. showIntroduce, onClick and onExposure only log one line each under the tag
 * IFLYStandIn.
 */
public class NativeDataRef {
    private static final String TAG = "IFLYStandIn";

    /** The served response; the adapter's filter reads its id (b) and landing link (L). */
    private final AdResponse b;
    private final List<String> imgList = new ArrayList<>();

    public NativeDataRef(AdResponse response) {
        b = response;
        JSONArray images = response.e.optJSONArray("img_list");
        for (int i = 0; images != null && i < images.length(); i++) {
            imgList.add(images.optString(i));
        }
    }

    public String getTitle() {
        return b.l;
    }

    public String getDesc() {
        return b.e.optString("desc");
    }

    public String getContent() {
        return b.e.optString("content");
    }

    public String getAdSourceMark() {
        return b.e.optString("source_mark");
    }

    public String getIconUrl() {
        return b.e.optString("icon");
    }

    /**
     * The "img_list" URLs, empty when there are none.
     */
    public List<String> getImgList() {
        return imgList;
    }

    public List<String> getAdImgList() {
        return imgList;
    }

    public String getImgUrl() {
        return b.I;
    }

    public int getActionType() {
        return b.e.optInt("action_type");
    }

    public String getAppName() {
        return b.e.optString("app_name");
    }

    public void showIntroduce() {
        Log.i(TAG, "introduce " + b.b);
    }

    public void onClick(View view) {
        Log.i(TAG, "click " + b.b);
    }

    public void onExposure(View view) {
        Log.i(TAG, "exposure " + b.b);
    }
}
