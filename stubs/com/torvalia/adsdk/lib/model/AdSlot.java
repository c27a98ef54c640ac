// Replacement of the host ad SDK (com.torvalia.adsdk.lib), written from this adapter's calls.
package com.torvalia.adsdk.lib.model;

import android.view.ViewGroup;

import com.torvalia.adsdk.lib.tracking.TrackingData;

import java.util.UUID;

/**
 * One ad request. Setters return this for chaining.
 */
public class AdSlot {
    private String codeId;
    private ViewGroup adContainer;
    private float expressViewAcceptedWidth;
    private float expressViewAcceptedHeight;
    private String ptgSlotID;
    private String stype;
    private final TrackingData trackingData = new TrackingData(UUID.randomUUID().toString());
    private DispatchPolicyCustomerItem dispatchPolicyCustomerItem = new DispatchPolicyCustomerItem(null);

    public AdSlot setCodeId(String codeId) {
        this.codeId = codeId;
        return this;
    }

    public AdSlot setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
        return this;
    }

    /**
     * Sizes are in dp; 0 means no limit on that side.
     */
    public AdSlot setExpressViewAcceptedSize(float widthDp, float heightDp) {
        this.expressViewAcceptedWidth = widthDp;
        this.expressViewAcceptedHeight = heightDp;
        return this;
    }

    public AdSlot setPtgSlotID(String ptgSlotID) {
        this.ptgSlotID = ptgSlotID;
        return this;
    }

    public AdSlot setStype(String stype) {
        this.stype = stype;
        return this;
    }

    /**
     * Null resets it to an empty item.
     */
    public AdSlot setDispatchPolicyCustomerItem(DispatchPolicyCustomerItem item) {
        this.dispatchPolicyCustomerItem = item == null ? new DispatchPolicyCustomerItem(null) : item;
        return this;
    }

    public String getCodeId() {
        return codeId;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public float getExpressViewAcceptedWidth() {
        return expressViewAcceptedWidth;
    }

    public float getExpressViewAcceptedHeight() {
        return expressViewAcceptedHeight;
    }

    public String getPtgSlotID() {
        return ptgSlotID;
    }

    public String getStype() {
        return stype;
    }

    public TrackingData getTrackingData() {
        return trackingData;
    }

    public DispatchPolicyCustomerItem getDispatchPolicyCustomerItem() {
        return dispatchPolicyCustomerItem;
    }
}
