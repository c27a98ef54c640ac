/*
 * Renders a feed ad as a title, a cover image and a bottom row, using a layout inflated in init.
 * setAd fills in the text, hides the video parts and the whole view, then downloads the cover from
 * ad.getSrc(). On load it sets the bitmap, shows the view and reports success to adRenderListener;
 * on a download error it reports failure with code 50009.
 */
package com.torvalia.ifly.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.RequiresApi;

import com.torvalia.adsdk.lib.utils.ContextUtils;
import com.torvalia.adsdk.lib.utils.DownloadImageTask;
import com.torvalia.ifly.R;
import com.torvalia.ifly.bean.IFlyAd;

public class NativeBottomImgADView extends BaseFeedView {
    private View itemView;

    private TextView title;
    private ImageView cover;
    private View line;
    private TextView video_duration;
    private TextView source;
    private TextView comment;
    private TextView time;

    private RelativeLayout Rl_bot1;
    private RelativeLayout rl_video;
    RelativeLayout Rl_bot2;
    VideoView videoView;


    public NativeBottomImgADView(Context context) {
        super(context);
        initAttr(null, 0);
    }

    public NativeBottomImgADView(Context context, AttributeSet attrs) {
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
    public NativeBottomImgADView(Context context, AttributeSet attrs, int defStyle) {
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
        // Inflating with a null parent drops the XML root's layout_ sizes. The item then fills
        // this view through the MATCH_PARENT sizes given to addView below.
        itemView = LayoutInflater.from(context).inflate(R.layout.ptg_ifly_native_img_bottom, null);

        source=itemView.findViewById(R.id.ptg_source);
        line=itemView.findViewById(R.id.ptg_line);
        videoView=itemView.findViewById(R.id.ptg_videoView);
        // rootView, tipsView and closeView are inherited fields, assigned here from this layout.
        rootView = itemView.findViewById(R.id.ptg_ll_item);
        title = itemView.findViewById(R.id.ptg_tv_title);
        cover = itemView.findViewById(R.id.ptg_img_video);
        rl_video=itemView.findViewById(R.id.ptg_ll_videoCenter);
        video_duration=itemView.findViewById(R.id.ptg_tv_video_duration);

        tipsView=itemView.findViewById(R.id.ptg_tv_1);
        comment=itemView.findViewById(R.id.ptg_tv_2);
        time=itemView.findViewById(R.id.ptg_tv_3);
        closeView=itemView.findViewById(R.id.ptg_img_close);

        Rl_bot1=itemView.findViewById(R.id.ptg_rl_bot1);
        addView(itemView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // CENTER_CROP fills the cover area and trims the bitmap instead of leaving empty bands.
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }


    @Override
    protected void setAd(final IFlyAd ad) {
        try {
            title.setText(ad.getTitle());

            Rl_bot1.setVisibility(VISIBLE);

            tipsView.setVisibility(VISIBLE);
            rl_video.setVisibility(GONE);
            videoView.setVisibility(GONE);
            // stays hidden until the cover image has loaded
            this.setVisibility(GONE);

                new DownloadImageTask(ContextUtils.getApplication(NativeBottomImgADView.this), new DownloadImageTask.Callback() {
                    @Override
                    public void onError(Exception e) {
                        // A failed download leaves the whole view GONE and reports code 50009
                        // together with the exception.
                        if (adRenderListener != null) {
                            adRenderListener.onAdRenderFail(NativeBottomImgADView.this,50009, e);

                        }
                    }

                    @Override
                    public void onLoad(Bitmap bitmap) {
                        // The bitmap is set before the view is made visible and before success is
                        // reported, so the cover is already filled when the listener hears of it.
                        cover.setImageBitmap(bitmap);
                        setVisibility(VISIBLE);

                        if (adRenderListener != null) {

                            adRenderListener.onAdRenderSuccess(NativeBottomImgADView.this);
                        }

                    }
                }).start(ad.getSrc());



        } catch (Exception e) {
            // Exceptions thrown during setup are only printed, so adRenderListener hears neither
            // success nor failure for that ad.
            e.printStackTrace();
        }

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requests a new measure and redraw once attached, so the view is sized inside its window
        // parent.
        requestLayout();
        invalidate();
    }
}
