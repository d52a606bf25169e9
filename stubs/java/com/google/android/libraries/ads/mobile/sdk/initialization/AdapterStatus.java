/* Stand-in for the Google Mobile Ads next-gen SDK (see MobileAds). */
package com.google.android.libraries.ads.mobile.sdk.initialization;

public class AdapterStatus {
    public enum InitializationState { NOT_READY, READY }

    private final InitializationState state;
    private final int latency;

    public AdapterStatus(InitializationState state, int latency) {
        this.state = state;
        this.latency = latency;
    }

    public InitializationState getInitializationState() {
        return state;
    }

    public int getLatency() {
        return latency;
    }
}
