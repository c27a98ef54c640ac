/*
 * Builds a dialog without a title whose content is a vertical list with one padded TextView per
 * filter word. Clicking a word passes that word to the registered OnDislikeItemClick, if one is
 * set, and then dismisses the dialog. Each click reads the listener field at click time, so the
 * listener can be set after construction.
 */
package com.torvalia.ifly.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvalia.adsdk.lib.model.PtgFilterWord;

import java.util.List;

/**
 * Lists the dislike words by name. Picking one reports it and dismisses the dialog.
 */
public class DislikeDialog extends Dialog {

    private OnDislikeItemClick onDislikeItemClick;

    public DislikeDialog(Context context, List<PtgFilterWord> filterWords) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels by the screen density, e.g. 32 px at density 2.0; the cast
        // truncates any fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        for (final PtgFilterWord word : filterWords) {
            TextView item = new TextView(context);
            item.setText(word.getName());
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDislikeItemClick != null) {
                        onDislikeItemClick.onItemClick(word);
                    }
                    // Dismisses even when no listener is set, so a pick always closes the dialog.
                    dismiss();
                }
            });
            list.addView(item);
        }
        setContentView(list);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        this.onDislikeItemClick = onDislikeItemClick;
    }

    public interface OnDislikeItemClick {
        void onItemClick(PtgFilterWord filterWord);
    }
}
