/*
 * Shows a feed ad as a single cover image, with no title or text filled in. init inflates the
 * banner layout and adds it to fill this view. setAd downloads the image at ad.getSrc() and,
 * through adRenderListener, reports success once the bitmap is set or failure with code 50009 when
 * the download fails.
 */
package com.torvalia.ifly.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.torvalia.adsdk.lib.utils.ContextUtils;
import com.torvalia.adsdk.lib.utils.DownloadImageTask;
import com.torvalia.ifly.R;
import com.torvalia.ifly.bean.IFlyAd;

public class NativeExpressBannerADView extends BaseFeedView {
    private View itemView;

    ImageView cover;

    public NativeExpressBannerADView(Context context) {
        super(context);
        initAttr(null, 0);
    }

    public NativeExpressBannerADView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(attrs, 0);
    }

    /**
     * Empty: this layout ignores the size passed in.
     */
    @Override
    public void setParams(int width, int height) {

    }

    @SuppressLint("NewApi")
    public NativeExpressBannerADView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttr(attrs, defStyle);
    }

    @Override
    protected void initAttr(AttributeSet attrs, int defStyle) {

    }

    @Override
    protected void startAnimation() {

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void init(Context context) {
        Log.e("custom func", "init");
        // Inflating with a null parent drops the XML root's layout_ sizes, so the item fills this
        // view through addView's MATCH_PARENT sizes.
        itemView = LayoutInflater.from(context).inflate(R.layout.ptg_ifly_native_banner, null);
        rootView = itemView.findViewById(R.id.ptg_ll_item);
        cover = itemView.findViewById(R.id.ptg_img_video);
        tipsView = itemView.findViewById(R.id.ptg_tv_1);
        closeView = itemView.findViewById(R.id.ptg_img_close);
        addView(itemView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // These are RelativeLayout params, which is the type FeedView.setAd needs before it adds
        // its CENTER_IN_PARENT rule. Width fills the parent and height wraps the content.
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }


    @Override
    protected void setAd(final IFlyAd ad) {
        try {

            // Unlike the bottom-image view, this one stays visible while loading, so the cover
            // shows whatever the layout holds until onLoad.
            new DownloadImageTask(ContextUtils.getApplication(NativeExpressBannerADView.this), new DownloadImageTask.Callback() {
                @Override
                public void onError(Exception e) {
                    if (adRenderListener != null) {
                        adRenderListener.onAdRenderFail(NativeExpressBannerADView.this, 50009, e);
                    }
                }

                @Override
                public void onLoad(Bitmap bitmap) {
                    cover.setImageBitmap(bitmap);
                    if (adRenderListener != null) {
                        adRenderListener.onAdRenderSuccess(NativeExpressBannerADView.this);
                    }
                }
            }).start(ad.getSrc());

        } catch (Exception e) {
            // Setup exceptions are only printed and are not reported to adRenderListener.
            e.printStackTrace();
        }

    }
}
