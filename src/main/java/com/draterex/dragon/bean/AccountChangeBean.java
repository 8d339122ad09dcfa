/*
 * Wraps one mutable flag telling whether the account changed; it is set at construction and can be
 * changed later through the setter.
 */
package com.draterex.dragon.bean;

public class AccountChangeBean {
    private boolean mAccountChanged;

    public AccountChangeBean(boolean accountChanged) {
        mAccountChanged = accountChanged;
    }

    public boolean isAccountChanged() {
        return mAccountChanged;
    }

    public void setAccountChanged(boolean accountChanged) {
        mAccountChanged = accountChanged;
    }
}
