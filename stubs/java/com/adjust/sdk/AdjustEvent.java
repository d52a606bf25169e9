/* Stand-in for the Adjust SDK's event (see Adjust). */
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {
    private final String eventToken;
    private final Map<String, String> partnerParameters = new LinkedHashMap<>();
    private Double revenue;
    private String currency;
    private String deduplicationId;

    /**
     * The token is stored unchecked here, while the Adjust SDK validates it and marks a malformed
     * event invalid.
     */
    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void addPartnerParameter(String key, String value) {
        partnerParameters.put(key, value);
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setDeduplicationId(String deduplicationId) {
        this.deduplicationId = deduplicationId;
    }

    @Override
    public String toString() {
        return eventToken + (partnerParameters.isEmpty() ? "" : " " + partnerParameters)
                + (revenue == null ? "" : " revenue=" + revenue + " " + currency + " deduplicationId=" + deduplicationId);
    }
}
