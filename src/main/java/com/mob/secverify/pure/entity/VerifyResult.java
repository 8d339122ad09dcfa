package com.mob.secverify.pure.entity;

/**
 * Result of a verify: the carrier's token for the number, to be exchanged by the app's server.
 */
public class VerifyResult {
    private final String securityPhone;
    private final String opToken;
    private final String operator;
    /** The token Mob's server issues for the carrier token; there is none without that server. */
    private String token;

    public VerifyResult(String securityPhone, String opToken, String operator) {
        this.securityPhone = securityPhone;
        this.opToken = opToken;
        this.operator = operator;
    }

    public String getToken() {
        return token;
    }

    public String getOpToken() {
        return opToken;
    }

    public String getOperator() {
        return operator;
    }
}
