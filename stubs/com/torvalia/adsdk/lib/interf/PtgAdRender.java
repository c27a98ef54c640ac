// Replacement of the host ad SDK (com.torvalia.adsdk.lib), written from this adapter's calls.
package com.torvalia.adsdk.lib.interf;

public interface PtgAdRender {

    interface BrandCardAdListener extends com.torvalia.adsdk.lib.interf.Error {
    }

    interface FlipMarqueeAdListener extends com.torvalia.adsdk.lib.interf.Error {
    }

    interface ScrollMarqueeAdListener extends com.torvalia.adsdk.lib.interf.Error {
    }

    interface RenderInteractiveAdListener extends com.torvalia.adsdk.lib.interf.Error {
    }
}
