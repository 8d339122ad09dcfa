/*
 * Receives content shared from other apps, turns it into a new intent for the app's own share
 * screens, and then finishes. Both onCreate and onNewIntent first drop shares whose referrer
 * matches a filtered package. They then pass the incoming intent to analysisIntent, which picks a
 * handler by action and MIME type. Each handler copies paths, link data and flags into a fresh
 * intent. The shared isLink field, written only by getLink, decides in startActivityByType whether
 * the link share screen or the general share screen opens. Video shares go on only after a
 * thumbnail is produced through a callback, while the other kinds return the built intent straight
 * away.
 */
package com.draterex.dragon.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Patterns;

import com.efs.sdk.launch.LaunchManager;
import com.draterex.base.utils.OnBitmapToPathListener;
import com.draterex.base.utils.OnSuccessListener;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.utils.BitmapDecodeUtil;
import com.draterex.dragon.utils.ToastUtils;
import com.umeng.pagesdk.PageManger;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.regex.Matcher;

public class WsxcEnteryActivity extends BaseActivity {
    /**
     * Set by getLink and read by startActivityByType. Handlers that never call getLink (video,
     * multiple images) leave the value from the previous share, which is false at first.
     */
    private boolean isLink = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        // A filtered share finishes before any layout is set, and the end trace marker is still
        // emitted so the onCreate span is closed.
        if (filterApp()) {
            finish();
            PageManger.onTracePageEnd(this, "onCreate", true);
            return;
        }
        setContentView(R.layout.activity_empty);
        // startActivityByType is the success callback, so the activity finishes only when
        // analysisIntent reaches it; a null intent, an intent with no extras or one with any other
        // action never calls it.
        analysisIntent(getIntent(), this::startActivityByType);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    // Ignore shares whose referrer is the filtered package
    private boolean filterApp() {
        // getReferrer exists only from API 22, so older devices never filter.
        if (Build.VERSION.SDK_INT < 22) {
            return false;
        }
        Uri uri = getReferrer();
        if (uri == null) return false;
        // Matches by substring on the whole referrer URI text, not only on its host.
        String sourcePackage = uri.toString();
        return sourcePackage.contains("com.xunmeng.kuaituantuan");
    }

    private void startActivityByType(Intent intent) {
        // Marks the outgoing intent as launched from another app before the target screen is
        // chosen.
        intent.putExtra("ACT_SHARE_FROM_SHARE_TYPE", getString(R.string.launch_from_other_app));
        if (!isLink) {
            ShareActivity.intentMe(WsxcEnteryActivity.this, intent);
        } else {
            intent.setClass(WsxcEnteryActivity.this, LinkShareActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Empty override: orientation requests made on this activity have no effect.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
    }

    /**
     * A second share delivered to a running instance replaces the stored intent and goes through
     * the same filter and parsing as onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (filterApp()) {
            finish();
            return;
        }
        setIntent(intent);
        analysisIntent(intent, this::startActivityByType);
    }

    private void analysisIntent(Intent intent, OnSuccessListener<Intent> onSuccessListener) {
        if (intent == null) {
            return;
        }
        if (intent.getExtras() == null) {
            return;
        }
        // Built from scratch, so none of the sender's extras pass through unless a handler copies
        // them.
        Intent gcIntent = new Intent();
        if (TextUtils.equals(Intent.ACTION_SEND, intent.getAction())) {
            if (!TextUtils.isEmpty(intent.getType()) && intent.getType().contains("video/")) {
                handleSendVideo(intent, gcIntent, onSuccessListener);
            } else {
                if (!TextUtils.isEmpty(intent.getType()) && intent.getType().contains("image/")) {
                    handleSendImage(intent, gcIntent);
                } else if (!TextUtils.isEmpty(intent.getType()) && intent.getType().contains("text/")) {
                    handleSendText(intent, gcIntent);
                }
                if (onSuccessListener != null) {
                    onSuccessListener.onSuccess(gcIntent);
                }
            }
        } else if (TextUtils.equals(Intent.ACTION_SEND_MULTIPLE, intent.getAction())) {
            // 接收多张图片：
            String intentType = intent.getType();
            if (!TextUtils.isEmpty(intentType) && (intentType.contains("image/") || intentType.contains("*/*"))) {
                handleSendMultipleImages(intent, gcIntent);
            } else {
                ToastUtils.showShort("视频仅支持单个上传");
            }
            if (onSuccessListener != null) {
                onSuccessListener.onSuccess(gcIntent);
            }
        }
    }

    /**
     * Only a non-empty EXTRA_TEXT produces any extras. getLink runs first so that isLink is set
     * before the type and VIP flags are chosen, and a separate url extra becomes a single-entry
     * image list.
     */
    void handleSendText(Intent skintent, Intent gcintent) {
        // 接收文字：
        if (!TextUtils.isEmpty(skintent.getStringExtra("android.intent.extra.TEXT"))) {
            getLink(skintent, gcintent);
            if (isLink) {
                gcintent.putExtra("ACT_ITEM_TYPE", 3);
                gcintent.putExtra("act_need_vip", 0);
            } else {
                gcintent.putExtra("ACT_ITEM_TYPE", 2);
                gcintent.putExtra("act_need_vip", 1);
            }
            gcintent.putExtra("ACT_ITEM_TYPE", 2);
            gcintent.putExtra("flag", "new_add");
            gcintent.putExtra("enter_share_not_clone", true);
            if (skintent.hasExtra("url")) {
                ArrayList<String> urls = new ArrayList<>();
                urls.add(skintent.getStringExtra("url"));
                gcintent.putStringArrayListExtra("ACT_SHARE_IMGS_MAIN", urls);
            }
        }
    }

    /**
     * file: URIs are percent-decoded and flagged act_need_vip 1, while other schemes keep their
     * string form with 0. A link found by getLink then sets the item type to 3 and resets the flag
     * to 0. Exceptions are printed and swallowed, and the caller still forwards whatever was set.
     */
    void handleSendImage(Intent skintent, Intent gcintent) {
        // 接收图片：
        try {
            Uri imageUri = skintent
                    .getParcelableExtra(Intent.EXTRA_STREAM);
            if (null != imageUri) {
                String pickPath;
                if (imageUri.toString().startsWith("file")) {
                    pickPath = URLDecoder.decode(imageUri.toString(), "UTF-8");
                    gcintent.putExtra("act_need_vip", 1);
                } else {
                    pickPath = getRealPathFromUri(WsxcEnteryActivity.this, imageUri);
                    gcintent.putExtra("act_need_vip", 0);
                }
                getLink(skintent, gcintent);
                if (isLink) {
                    gcintent.putExtra("ACT_ITEM_TYPE", 3);
                    gcintent.putExtra("act_need_vip", 0);
                } else {
                    gcintent.putExtra("ACT_ITEM_TYPE", 0);
                }
                gcintent.putExtra("enter_share_not_clone", true);
                ArrayList<String> paths = new ArrayList<>();
                paths.add(pickPath);
                gcintent.putStringArrayListExtra("ACT_SHARE_IMGS_MAIN", paths);
                gcintent.putExtra("flag", "new_add");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The success callback fires inside the thumbnail listener, so the share is forwarded only
     * after BitmapDecodeUtil reports a path, and the progress dialog is hidden there as well. With
     * no EXTRA_STREAM nothing is forwarded and the activity stays open.
     */
    void handleSendVideo(Intent skintent, Intent gcintent, OnSuccessListener<Intent> onSuccessListener) {
        // 接收视频：
        try {
            Uri videoUri = skintent
                    .getParcelableExtra(Intent.EXTRA_STREAM);
            if (null != videoUri) {
                gcintent.putExtra("ACT_ITEM_TYPE", 1);
                String videoUrl;
                if (videoUri.toString().startsWith("file")) {
                    videoUrl = URLDecoder.decode(videoUri.toString(), "UTF-8");
                    gcintent.putExtra("act_need_vip", 1);
                } else {
                    videoUrl = getRealPathFromUri(this, videoUri);
                    gcintent.putExtra("act_need_vip", 0);
                }
                gcintent.putExtra("enter_share_not_clone", true);
                ArrayList<String> imgs = new ArrayList<>();
                gcintent.putExtra("ACT_ITEM_VIDEO_URL", videoUrl);
                showProcessDialog();
                BitmapDecodeUtil.getVideoThumb(videoUrl.replace("file://", ""), 0, new OnBitmapToPathListener() {
                    @Override
                    public void onBitmapToPathListener(String path) {
                        imgs.add("file://" + path);
                        gcintent.putExtra("ACT_ITEM_VIDEO_IMAGE", "file://" + path);
                        gcintent.putStringArrayListExtra("ACT_SHARE_IMGS_MAIN", imgs);
                        gcintent.putExtra("flag", "new_add");
                        if (onSuccessListener != null) {
                            onSuccessListener.onSuccess(gcintent);
                        }
                        hideProcessDialog();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void handleSendMultipleImages(Intent skintent, Intent gcintent) {
        // 接收多张图片：
        try {
            ArrayList<Parcelable> imageUris = skintent
                    .getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            ArrayList<String> picPath = new ArrayList<>();
            if (imageUris != null) {
                gcintent.putExtra("ACT_ITEM_TYPE", 0);
                String pickPath = null;
                if (imageUris.size() > 36) {
                    ToastUtils.showShort("最多能分享36张图片");
                }
                // E.g. 40 URIs give finCount 36, and 5 give 5.
                int finCount = Math.min(36, imageUris.size());
                int needVip = 1;
                for (int i = 0; i < finCount; i++) {
                    Uri imageUri = (Uri) imageUris.get(i);
                    if (imageUri.toString().startsWith("file")) {
                        pickPath = URLDecoder.decode(imageUri.toString(), "UTF-8");
                        needVip = 1;
                    } else {
                        pickPath = getRealPathFromUri(this, imageUri);
                        gcintent.putExtra("act_need_vip", 0);
                        needVip = 0;
                    }
                    if (!TextUtils.isEmpty(pickPath) && !pickPath.startsWith("file")) {
                        pickPath = "file://" + pickPath;
                    }
                    if (pickPath.endsWith(".mp4")) {
                        ToastUtils.showShort("视频仅支持单个上传");
                        return;
                    }
                    picPath.add(pickPath);
                }
                gcintent.putStringArrayListExtra("ACT_SHARE_IMGS_MAIN", picPath);
                // This final put replaces the per-item puts, so act_need_vip follows the scheme of
                // the last URI read in the loop.
                gcintent.putExtra("act_need_vip", needVip);
                gcintent.putExtra("flag", "new_add");
                gcintent.putExtra("enter_share_not_clone", true);
                if (skintent.hasExtra("Kdescription")) {
                    gcintent.putExtra("ACT_SHARE_TITLE",
                            skintent.getStringExtra("Kdescription"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the URI's string form unchanged, scheme included, so content URIs are passed on as
     * URIs rather than file paths.
     */
    public String getRealPathFromUri(Context context, Uri uri) {
        return uri.toString();
    }

    public void getLink(Intent skintent, Intent gcintent) {
        String linkTitle = "", linkHref = "";
        if (skintent.getClipData().getItemCount() > 0) {
            Object object = skintent.getClipData().getItemAt(0).getText();
            if (object != null && !TextUtils.isEmpty(object.toString())) {
                linkTitle = object.toString();
                Matcher matcher = Patterns.WEB_URL.matcher(linkTitle);
                if (matcher.find()) {
                    linkHref = matcher.group(1);
                    linkTitle = linkTitle.replace(linkHref, "");
                }
            }
        }
        if (TextUtils.isEmpty(linkHref)) {
            String value = skintent.getStringExtra("android.intent.extra.TITLE");
            if (!TextUtils.isEmpty(value)) {
                Matcher matcher = Patterns.WEB_URL.matcher(value);
                if (matcher.find()) {
                    linkHref = matcher.group(1);
                    linkTitle = value.replace(linkHref, "");
                } else {
                    linkTitle = value;
                }
            }
        }
        if (TextUtils.isEmpty(linkHref)) {
            String value = skintent.getStringExtra("android.intent.extra.TEXT");
            if (!TextUtils.isEmpty(value)) {
                Matcher matcher = Patterns.WEB_URL.matcher(value);
                if (matcher.find()) {
                    linkHref = matcher.group(1);
                    linkTitle = value.replace(linkHref, "");
                } else {
                    linkTitle = value;
                }
            }
        }
        // isLink is recomputed on every call, so it reflects only the most recent text or image
        // share.
        if (TextUtils.isEmpty(linkHref)) {
            isLink = false;
        } else {
            isLink = true;
        }
        if (isLink && !TextUtils.isEmpty(linkHref)) {
            gcintent.putExtra("ACT_ITEM_LINK_HREF", linkHref);
        }
        // A title taken from the shared text wins; only without one does the sender's linkTitle
        // extra fill ACT_SHARE_LINK_TITLE.
        if (!TextUtils.isEmpty(linkTitle)) {
            gcintent.putExtra("ACT_SHARE_LINK_TITLE", linkTitle);
        } else if (skintent.hasExtra("linkTitle")) {
            gcintent.putExtra("ACT_SHARE_LINK_TITLE",
                    skintent.getStringExtra("linkTitle"));
            if (skintent.hasExtra("Kdescription")) {
                gcintent.putExtra("ACT_SHARE_TITLE",
                        skintent.getStringExtra("Kdescription"));
            }
        }
        // Kdescription is copied whenever it is present, whichever branch ran above.
        if (skintent.hasExtra("Kdescription")) {
            gcintent.putExtra("ACT_SHARE_TITLE",
                    skintent.getStringExtra("Kdescription"));
        }
    }

    /**
     * Tracing markers bracket the superclass lifecycle call in the same pattern as onCreate.
     */
    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        LaunchManager.onTracePage(this, "page_onResume", false);


    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);

    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();

    }
}
