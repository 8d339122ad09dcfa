/*
 * Shows a dialog where the user edits a page title and address and saves them as a favorite.
 * Pressing the confirm button fills a FavoriteInfo from the two fields and starts a JsonLoader
 * with an AddToFavoriteProvider. The result comes back not from the loader but through the
 * "addFavorite" topic of NotificationCenter, which the dialog subscribes to when it is built and
 * leaves in dismiss. On a status of 1 the handler sets a pref flag, closes the dialog, copies the
 * saved ID and passes a serialized JSObject to the optional JS callback. A clear icon next to each
 * field is visible only while that field has text.
 */
package com.draterex.dragon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.framework.notification.NotificationCenter;
import com.app.framework.notification.TopicSubscriber;
import com.app.framework.util.PrefsUtils;
import com.hjq.gson.factory.GsonFactory;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.http.JsonLoader;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.common.JSObject;
import com.draterex.dragon.userProvider.AddToFavoriteProvider;
import com.draterex.dragon.userProvider.AddToFavoriteStatus;
import com.draterex.dragon.userProvider.FavoriteInfo;
import com.draterex.dragon.utils.ToastUtils;

/**
* @description 网页收藏弹窗
*/
public class CatchImgFavDialog extends Dialog {
    private EditText editAddress, editTitle;
    private FavoriteInfo mFavoriteInfo;
    private Boolean mIsFromCatchPage;
    private static final String TAG = "抓图来源弹窗";
    private JsonLoader mSaveFavoriteJsonLoader;
    private IFavJsHandlerCallback jsHandlerCallback;
    /**
     * Runs for each event published on "addFavorite" while subscribed. Status 1 takes the success
     * path; any other value only shows the already-saved message and leaves the dialog open, so
     * the user can change the address and press confirm again.
     */
    private TopicSubscriber mAddToFavoriteSubscriber = new TopicSubscriber() {
        public void onEvent(String topic, Object data) {
            AddToFavoriteStatus status = (AddToFavoriteStatus) data;
            if (status.mSubscriberStatus == 1) {
                PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "js_fetch_data", true);
                // dismiss also unsubscribes this subscriber, so later events on the topic are no
                // longer handled by this dialog.
                CatchImgFavDialog.this.dismiss();
                if (mFavoriteInfo != null)
                    mFavoriteInfo.mID = status.mFavoriteInfo.mID;

                JSObject object = new JSObject(3, "");
                try {
                    // Serialized with the shared Gson instance; an exception from serializing or
                    // from the callback is printed and does not stop the toast below.
                    String json = GsonFactory.getSingletonGson().toJson(object);
                    if (jsHandlerCallback != null)
                        jsHandlerCallback.onCallback(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The same successful save shows a different text depending on the flag given to
                // the constructor.
                if (mIsFromCatchPage)
                    ToastUtils.showShort("收藏成功");
                else
                    ToastUtils.showShort("添加成功");
            } else {
                ToastUtils.showShort("该网址已收藏");
            }
        }
    };

    public CatchImgFavDialog(Context context, Boolean isFromCatchPage) {
        super(context);
        mIsFromCatchPage = isFromCatchPage;
        // initView runs here, so the fields, the FavoriteInfo and the subscription all exist
        // before setTitle, setAddress or show can be called.
        initView(context);
    }

    public void setTitle(String title) {
        // Setting text fires the title watcher, so the clear icon's visibility follows the new
        // value.
        editTitle.setText(title);
    }

    public void setAddress(String url) {
        editAddress.setText(url);
    }

    private void initView(Context context) {
        NotificationCenter.defaultCenter().subscriber("addFavorite", mAddToFavoriteSubscriber);
        final View view = View.inflate(context, R.layout.pop_catch_img_fav, null);
        setContentView(view);

        editTitle = view.findViewById(R.id.edit_web_title);
        editAddress = view.findViewById(R.id.edit_web_address);

        mFavoriteInfo = new FavoriteInfo();

        View favMain = findViewById(R.id.fav_main);
        ViewGroup.LayoutParams params = favMain.getLayoutParams();
        // Sizes are given in dp and converted to pixels for the current screen density.
        params.width = DensityUtil.dp2px(268);
        params.height = DensityUtil.dp2px(224);
        favMain.setLayoutParams(params);

        getWindow().setBackgroundDrawable(context.getDrawable(R.drawable.bg_white_12));

        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            // Null until the first confirm press; after that, the most recent load is cancelled
            // before the dialog closes.
            if (null != mSaveFavoriteJsonLoader) {
                mSaveFavoriteJsonLoader.cancel();
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        view.findViewById(R.id.sure).setOnClickListener(v -> {
            // The address is required; the title is optional.
            if (TextUtils.isEmpty(editAddress.getText().toString())) {
                ToastUtils.showShort("请输入网址");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // An empty title falls back to the address, so with an empty title field both the
            // favorite's title and its URL get the address text.
            if (TextUtils.isEmpty(editTitle.getText())) {
                mFavoriteInfo.mFavTitle = editAddress.getText().toString();
            } else {
                mFavoriteInfo.mFavTitle = editTitle.getText().toString();
            }
            mFavoriteInfo.mFavURL = editAddress.getText().toString();

            // Each press builds a new loader and overwrites the field, so cancel reaches only the
            // latest one. The dialog stays open until the subscriber receives the result.
            AddToFavoriteProvider provider = new AddToFavoriteProvider(mFavoriteInfo);
            mSaveFavoriteJsonLoader = new JsonLoader(provider);
            mSaveFavoriteJsonLoader.load();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        ImageView clearTitle = findViewById(R.id.clear_title);
        clearTitle.setOnClickListener(v -> {
            editTitle.setText("");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        ImageView clearAddress = findViewById(R.id.clear_address);
        clearAddress.setOnClickListener(v -> {
            editAddress.setText("");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        editAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon when the field has any text and removes it from layout when
                // it is empty.
                if (!TextUtils.isEmpty(s.toString())) {
                    clearAddress.setVisibility(View.VISIBLE);
                } else {
                    clearAddress.setVisibility(View.GONE);
                }
            }
        });

        editTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    clearTitle.setVisibility(View.VISIBLE);
                } else {
                    clearTitle.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs for every dismiss path. Because subscribing happens only in initView, a dialog
        // shown again after dismiss receives no save results.
        NotificationCenter.defaultCenter().unsubscribe("addFavorite", mAddToFavoriteSubscriber);
    }

    /**
     * Optional; when unset, a successful save still closes the dialog and shows the toast.
     */
    public void setJsCallback(IFavJsHandlerCallback callback) {
        jsHandlerCallback = callback;
    }

    /**
     * Receives the JSON text of a JSObject built from 3 and an empty string.
     */
    public interface IFavJsHandlerCallback {
        void onCallback(String data);
    }
}
