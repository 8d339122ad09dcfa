/*
 * Plain holder for five integer beauty levels. They are filled either field by field or all at
 * once through the five-argument constructor, and EffectsConfig stores the object as its
 * beautyConfig.
 */
package com.wg.live.view.utils;

public class BeautyConfig {
    public int mSmoothLevel = 0; // 磨皮
    public int mNatureLevel = 0; // 自然
    public int mPituLevel = 0;
    public int mRuddyLevel = 0;// 红润
    public int mWhiteLevel;

    public BeautyConfig() { }

    public BeautyConfig(int mSmoothLevel, int mNatureLevel, int mPituLevel, int mRuddyLevel, int mWhiteLevel) {
        this.mSmoothLevel = mSmoothLevel;
        this.mNatureLevel = mNatureLevel;
        this.mPituLevel = mPituLevel;
        this.mRuddyLevel = mRuddyLevel;
        this.mWhiteLevel = mWhiteLevel;
    }

}
