/*
 * Shows a feed ad as a title over three images in a row, plus a bottom row. setAd fills in the
 * text, makes the bottom row, tips and divider visible, then downloads the first three URLs of
 * ad.getImgList() in one batch. The batch callback sets each image by looking up its URL in the
 * returned map and reports success to adRenderListener. Any exception, whether in setup or in the
 * callback, is reported as a failure with code 50009.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.torvalia.adsdk.lib.utils.BatchDownloadImageTask;
import com.torvalia.adsdk.lib.utils.ContextUtils;
import com.torvalia.ifly.R;
import com.torvalia.ifly.bean.IFlyAd;

import java.util.Map;

public class NativeThreeImgADView extends BaseFeedView {
    private View itemView;

    private TextView title;
    private ImageView img1, img2, img3;
    private View line;
    private TextView source;
    private TextView comment;
    private TextView time;

    private RelativeLayout Rl_bot1;
    RelativeLayout Rl_bot2;

    private LinearLayout ll_img;

    public NativeThreeImgADView(Context context) {
        super(context);
        initAttr(null, 0);
    }

    public NativeThreeImgADView(Context context, AttributeSet attrs) {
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
    public NativeThreeImgADView(Context context, AttributeSet attrs, int defStyle) {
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
        itemView = LayoutInflater.from(context).inflate(R.layout.ptg_ifly_native_threeimg, null);

        source = itemView.findViewById(R.id.ptg_source);
        rootView = itemView.findViewById(R.id.ptg_ll_item);
        ll_img = itemView.findViewById(R.id.ptg_ll_img);
        title = itemView.findViewById(R.id.ptg_tv_title);
        line = itemView.findViewById(R.id.ptg_line);
        img1 = itemView.findViewById(R.id.ptg_img1);
        img2 = itemView.findViewById(R.id.ptg_img2);
        img3 = itemView.findViewById(R.id.ptg_img3);


        tipsView = itemView.findViewById(R.id.ptg_tv_1);
        comment = itemView.findViewById(R.id.ptg_tv_2);
        time = itemView.findViewById(R.id.ptg_tv_3);
        closeView = itemView.findViewById(R.id.ptg_img_close);

        Rl_bot1 = itemView.findViewById(R.id.ptg_rl_bot1);
        addView(itemView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }


    @Override
    protected void setAd(final IFlyAd ad) {
        try {
            title.setText(ad.getTitle());

            Rl_bot1.setVisibility(VISIBLE);

            tipsView.setVisibility(VISIBLE);
            line.setVisibility(View.VISIBLE);


            // A list with fewer than three entries throws IndexOutOfBoundsException while the
            // execute arguments are built. That happens before any download starts, and the outer
            // catch reports it.
            new BatchDownloadImageTask(ContextUtils.getApplication(NativeThreeImgADView.this)).callback(new BatchDownloadImageTask.Callback() {
                @Override
                public void onLoad(Map<String, Bitmap> map) {
                    try {
                        // Bitmaps are picked by URL key, not by arrival order, so img1 to img3
                        // follow the list order. Two equal URLs share one bitmap.
                        img1.setImageBitmap(map.get(ad.getImgList().get(0)));
                        img2.setImageBitmap(map.get(ad.getImgList().get(1)));
                        img3.setImageBitmap(map.get(ad.getImgList().get(2)));

                        if (adRenderListener != null) {
                            adRenderListener.onAdRenderSuccess(NativeThreeImgADView.this);
                        }
                    } catch (Exception e) {
                        // Failures inside the callback, such as an IndexOutOfBoundsException from
                        // getImgList, become a 50009 render failure instead of escaping the
                        // callback.
                        if (adRenderListener != null) {
                            adRenderListener.onAdRenderFail(NativeThreeImgADView.this, 50009, e);
                        }
                    }
                }
            }).execute(ad.getImgList().get(0),ad.getImgList().get(1),ad.getImgList().get(2));

        } catch (Exception e) {
            // Unlike the bottom-image and banner views, setup exceptions here reach
            // adRenderListener; a null image list, for example, fails this way.
            if (adRenderListener != null) {
                adRenderListener.onAdRenderFail(NativeThreeImgADView.this, 50009, e);
            }
        }

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requests a new measure and redraw once attached, so the row of images is sized inside
        // its window parent.
        requestLayout();
        invalidate();
    }
}
