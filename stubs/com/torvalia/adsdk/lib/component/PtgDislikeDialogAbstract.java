// Replacement of the host ad SDK (com.torvalia.adsdk.lib), written from this adapter's calls.
package com.torvalia.adsdk.lib.component;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of a custom dislike dialog a host app can hand to an ad.
 */
public abstract class PtgDislikeDialogAbstract extends Dialog {

    public PtgDislikeDialogAbstract(Context context) {
        super(context);
    }
}
