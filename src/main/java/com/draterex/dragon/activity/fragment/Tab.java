/*
 * Holds one tab entry: an image int, a text int, the fragment class to show and a tag. It also
 * holds a badge view that is attached later through bindBadge and shown or hidden through
 * showBadge.
 */
package com.draterex.dragon.activity.fragment;

import android.view.View;

public class Tab {
    private int Image;
    private int Text;
    private Class Fragment;
    private String tag;
    private View badgeView;

    public Tab(int image, int text, Class fragment,String tag) {
        this.Image = image;
        this.Text = text;
        this.Fragment = fragment;
        this.tag=tag;
    }

    public int getImage() {
        return Image;
    }

    public void setImage(int image) {
        Image = image;
    }

    public int getText() {
        return Text;
    }

    public void setText(int text) {
        Text = text;
    }

    public Class getFragment() {
        return Fragment;
    }

    public void setFragment(Class fragment) {
        Fragment = fragment;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
    // 显示/隐藏角标
    public void showBadge(boolean show) {
        // bindBadge must be called first; with no badge view bound, this throws a
        // NullPointerException.
        badgeView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
    public void bindBadge(View badgeView) {
        this.badgeView = badgeView;
    }
}
