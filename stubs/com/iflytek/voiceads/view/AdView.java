// Plain stand-in for the iFlytek ad SDK that serves local responses; it is not the real SDK.
package com.iflytek.voiceads.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.voiceads.conn.AdResponse;

/**
 * A plain ad view: the ad's title, or its id, as text on a coloured background.
 */
public class AdView extends FrameLayout {
    /** The served response; the banner and interstitial filters read it from here. */
    private AdResponse h;
    private final TextView text;

    public AdView(Context context, int background) {
        super(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(background);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setResponse(AdResponse response) {
        h = response;
        text.setText(response == null ? "" : response.label());
    }

    public AdResponse getResponse() {
        return h;
    }
}
