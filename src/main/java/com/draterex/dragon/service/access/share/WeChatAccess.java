/*
 * Automatic-paste handler for the WeChat package. Each window-state change records the page class
 * in ShareDataProvider. When the class name ends with SnsUploadUI, the pending share title is set
 * into the first EditText of the active window. Nothing happens if the share is missing, its title
 * is empty or the box already holds text. The shared stop flag turns all of this off.
 */
package com.draterex.dragon.service.access.share;

import android.accessibilityservice.AccessibilityService;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.draterex.dragon.service.ShareDataProvider;
import com.draterex.dragon.service.access.BaseAccess;
import com.draterex.dragon.service.auto.BaseAccessibility;
import com.draterex.dragon.share.ShareAppConfigData;

/**
 * Automatic paste in WeChat: when the Moments compose page opens with an empty text box while a
 * share is pending, the share text is filled in. Nothing is sent by itself; the user posts.
 */
public class WeChatAccess extends BaseAccess {

    public static final String PACKAGE_NAME = "com.tencent.mm";
    private static final String TIMELINE_UI = "SnsUploadUI";

    /**
     * Never null: the setter maps null to the empty string, which a successful paste also sets.
     */
    private String mNextActivity = "";
    private boolean mPoll;

    @Override
    public String getPackageName() {
        return PACKAGE_NAME;
    }

    /**
     * 下一步等待的微信页面
     */
    public void setNextActivity(String nextActivity) {
        mNextActivity = nextActivity == null ? "" : nextActivity;
    }

    public String getNextActivity() {
        return mNextActivity;
    }

    /**
     * 是否轮询页面内容
     */
    public void setPoll(boolean poll) {
        mPoll = poll;
    }

    public boolean isPoll() {
        return mPoll;
    }

    @Override
    public void onEvent(AccessibilityService service, AccessibilityEvent event) {
        if (event == null || BaseAccessibility.stop.get()) {
            return;
        }
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && event.getClassName() != null) {
            String className = event.getClassName().toString();
            ShareDataProvider.getInstance().setWxCurrentClassName(className);
            // endsWith lets a fully qualified class name match the short page name.
            if (className.endsWith(TIMELINE_UI)) {
                pasteShareText(service);
            }
        }
    }

    private void pasteShareText(AccessibilityService service) {
        ShareAppConfigData config = ShareDataProvider.getInstance().getShareConfigData();
        // No config or an empty title means no share is pending, so the page is left alone.
        if (config == null || TextUtils.isEmpty(config.title)) {
            return;
        }
        // getRootInActiveWindow may return null, e.g. while windows change; findEditText then
        // returns null and nothing is pasted.
        AccessibilityNodeInfo root = service.getRootInActiveWindow();
        AccessibilityNodeInfo input = findEditText(root);
        // Text already in the box is never overwritten, so reopening the page after the user has
        // typed keeps their words.
        if (input == null || !TextUtils.isEmpty(input.getText())) {
            return;
        }
        Bundle args = new Bundle();
        args.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, config.title);
        // ACTION_SET_TEXT replaces the whole field content with the title; nothing is sent.
        input.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, args);
        setNextActivity("");
    }

    private AccessibilityNodeInfo findEditText(AccessibilityNodeInfo node) {
        if (node == null) {
            return null;
        }
        // Depth-first in child order: the first node whose class name ends with EditText wins, so
        // a parent's first child subtree is searched fully before its second.
        if (node.getClassName() != null && node.getClassName().toString().endsWith("EditText")) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = findEditText(node.getChild(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
