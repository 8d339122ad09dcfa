package com.mob.secverify.pure.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of a pre-verify: the masked number of the SIM, the carrier, and the time (epoch ms) until
 * which a verify may use it.
 */
public class PreVerifyResult {
    private final String securityPhone;
    private final String operator;
    private final long expireAt;
    private final UiElement uiElement;

    /**
     * @param operatorType the carrier SDK that produced the result (e.g. "CUXW" for Unicom Xiaowo),
     *                     which decides the login page's carrier elements
     */
    public PreVerifyResult(String securityPhone, String operator, long expireAt, String operatorType) {
        this.securityPhone = securityPhone;
        this.operator = operator;
        this.expireAt = expireAt;
        this.uiElement = new UiElement(operator, operatorType, securityPhone);
    }

    public String getSecurityPhone() {
        return securityPhone;
    }

    public String getOperator() {
        return operator;
    }

    public UiElement getUiElement() {
        return uiElement;
    }

    /** What the login page shows for this carrier: the carrier, the SDK variant and the masked number. */
    public static class UiElement {
        private final String operator;
        private final String operatorType;
        private final String securityPhone;

        UiElement(String operator, String operatorType, String securityPhone) {
            this.operator = operator;
            this.operatorType = operatorType;
            this.securityPhone = securityPhone;
        }

        public String toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("operator", operator);
                json.put("operatorType", operatorType);
                json.put("securityPhone", securityPhone);
            } catch (JSONException ignored) {
                // only string values are put
            }
            return json.toString();
        }
    }
}
