package com.draterex.selectimage.entity;

/**
 * Why an item cannot be selected (returned by a Filter), with the text to show the user.
 */
public class IncapableCause {
    private String mTitle;
    private final String mMessage;

    public IncapableCause(String message) {
        mMessage = message;
    }

    public IncapableCause(String title, String message) {
        mTitle = title;
        mMessage = message;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getMessage() {
        return mMessage;
    }
}
