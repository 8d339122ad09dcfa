/*
 * Shows a thumbnail of the most recent image above a bottom button, offering a search with it, and
 * separately passes a recent file to the controller for upload. onShow(int) hides the thumbnail
 * and asks PhotoProvider for the recent file. Its callback shows the thumbnail only if that image
 * was not dismissed earlier, wires the close and tap actions, and centres it over an anchor view
 * once layout gives that view a width. The dismiss check and both click handlers all use the
 * preference "pref_input_search_file". onCreate must run first, because every other method goes
 * through mViewHolder.
 */
package com.draterex.dragon.customizeInput.Service.recentImage;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.list.ViewHolder;
import com.draterex.dragon.R;
import com.draterex.dragon.customizeInput.Service.PhotoProvider;
import com.draterex.dragon.customizeInput.Service.base.InputBaseViewModel;
import com.draterex.dragon.customizeInput.Service.bean.Image;
import com.draterex.dragon.customizeInput.Service.listener.CommonUi;
import com.draterex.dragon.customizeInput.Service.listener.ControllerUi;
import com.draterex.dragon.utils.ViewSizeUtil;

public class RecentViewModel extends InputBaseViewModel {
    private ViewHolder mViewHolder;


    public RecentViewModel(Context context, View bootView, CommonUi iCommonUi, ControllerUi controllerUi) {
        super(context, bootView, iCommonUi, controllerUi);
    }

    @Override
    public View onCreate() {
        // The holder wraps the whole boot view. Later lookups by id, such as the anchor and
        // input_container, are resolved from mBootView and not only from the thumbnail container.
        mViewHolder = new ViewHolder(mBootView, mContext);
        return mViewHolder.getView(R.id.input_save_image_container);
    }

    /**
     * id is the view the thumbnail is centred over. -1 selects service_bottom_button2 and also
     * decides the image type sent to the controller.
     */
    public void onShow(int id) {
        super.onShow();
        // The container is hidden first, so it stays hidden unless the asynchronous callback finds
        // an image worth showing.
        mViewHolder.setVisible(R.id.input_save_image_container, false);
        PhotoProvider.getInstance().queryRecentFile("pref_input_search_file", "", new PhotoProvider.OnPhotoCallback() {
            @Override
            public void onQueryRecentFile(final PhotoProvider.RecentBean recentBean) {
                String name = PrefsUtils.loadPrefString(mContext, "pref_input_search_file");
                //标识搜索过该图片，则不再显示搜索入口
                if (recentBean == null || TextUtils.isEmpty(recentBean.path) || recentBean.uri == null || recentBean.uri.toString().equals(name)) {
                    return;
                }

                mViewHolder.setVisible(R.id.input_save_image_container, true)
                        .displayImage(R.id.input_save_image, recentBean.path)
                        .setStatisticOnClickListener(R.id.icon_image_close_container, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mViewHolder.setVisible(R.id.input_save_image_container, false);
                                // Storing the URI here makes the check above suppress this same
                                // image next time.
                                PrefsUtils.savePrefString(mContext, "pref_input_search_file", recentBean.uri.toString());
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        }).setStatisticOnClickListener(R.id.input_save_image, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrefsUtils.savePrefString(mContext, "pref_input_search_file", recentBean.path);
                        // A caller-given anchor sends image type 1; the default anchor sends 0.
                        if (id != -1) {
                            mControllerUi.setImageType(1);
                        } else {
                            mControllerUi.setImageType(0);
                        }
                        mControllerUi.handleSaveImageSearch(recentBean.path);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                int viewId = id == -1 ? R.id.service_bottom_button2 : id;
                View view = mViewHolder.getView(viewId);
                if (view != null) {
                    // Positioning needs the anchor's measured size, so the work waits for a layout
                    // pass.
                    view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself only after a pass where the anchor has a
                            // width, so passes before measurement are ignored.
                            if (view.getWidth() > 0) {
                                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                Rect rect = ViewSizeUtil.getViewRectInParent(view, (ViewGroup) mViewHolder.getView(R.id.input_container));
                                RelativeLayout layout = (RelativeLayout) mViewHolder.getView(R.id.input_save_image_container);
                                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                                int width = ViewSizeUtil.getCustomDimen(72);
                                // Centres the thumbnail horizontally on the anchor. Example: if
                                // rect.left is 300, rect.width() is 120 and width resolves to 80,
                                // then leftMargin = 300 + (120 - 80) / 2 = 320.
                                lp.leftMargin = rect.left + (rect.width() - width) / 2;
                                layout.requestLayout();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onShow() {
        // The no-argument form uses the default anchor through the -1 sentinel.
        onShow(-1);
    }

    public void uploadRecent(String name){
        // Uses its own preference key, "pref_input_order_search_file", and passes the caller's
        // name to the query, so it is kept apart from the search thumbnail's dismiss state.
        PhotoProvider.getInstance().queryRecentFile("pref_input_order_search_file", name, new PhotoProvider.OnPhotoCallback() {
            @Override
            public void onQueryRecentFile(final PhotoProvider.RecentBean recentBean) {

                // A missing result or empty path sends nothing to the controller.
                if (recentBean == null || TextUtils.isEmpty(recentBean.path)) {
                    return;
                }

                Image image = new Image();
                image.path = recentBean.path;
                image.mimeType = recentBean.type;

                mControllerUi.uploadRecent(image);
            }
        });
    }

    @Override
    public void onHide() {
        // Only the thumbnail container is hidden, and only when the base class's isShow() holds.
        if (isShow()) {
            mViewHolder.setVisible(R.id.input_save_image_container, false);
        }
    }

    @Override
    public void onDestroy() {

    }
}
