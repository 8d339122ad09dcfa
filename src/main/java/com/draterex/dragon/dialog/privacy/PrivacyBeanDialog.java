package com.draterex.dragon.dialog.privacy;

import com.draterex.dragon.userProvider.PrivacyBean;

/**
 * A row of the privacy dialog: a privacy choice with its title, hint, checked state and row type.
 */
public class PrivacyBeanDialog extends PrivacyBean {
    private String title;
    private String titleHint;
    private boolean checked;
    private int viewType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleHint() {
        return titleHint;
    }

    public void setTitleHint(String titleHint) {
        this.titleHint = titleHint;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
