/*
 * Shows a fixed 198×124dp card grid in which counts 0 to 3 share one layout resource, 4 and 5
 * another, and 6 a third. Unlike the base class, it marks video per slot by the "::VIDEO" suffix
 * of that slot's url, and its delete buttons follow the same equality rule as loadLayout.
 */
package com.elronor.jigsaw.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.elronor.jigsaw.JigsawOption;
import com.elronor.jigsaw.R;
import com.elronor.jigsaw.model.bean.JigsawBean;

import java.util.List;

public class ShopMiniAppCardWidget extends BaseWidget {
    public ShopMiniAppCardWidget(Context context) {
        super(context);
    }

    public ShopMiniAppCardWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void onInit() {
        width = JigsawOption.dip2px(getContext(), 198);
        height = JigsawOption.dip2px(getContext(), 124);
        // Count 0 is registered, so an empty card still inflates a layout, and its slots get the
        // placeholder.
        jigsawRes.put(0, new ViewInfo(1, R.layout.minicard_one_layout));
        jigsawRes.put(1, new ViewInfo(1, R.layout.minicard_one_layout));
        jigsawRes.put(2, new ViewInfo(1, R.layout.minicard_one_layout));
        jigsawRes.put(3, new ViewInfo(1, R.layout.minicard_one_layout));
        jigsawRes.put(4, new ViewInfo(4, R.layout.minicard_four_layout));
        jigsawRes.put(5, new ViewInfo(4, R.layout.minicard_four_layout));
        jigsawRes.put(6, new ViewInfo(6, R.layout.minicard_six_layout));
    }

    @Override
    void onCreate(int resCount) {
    }

    @Override
    void onLoadLayout(List<JigsawImageLayout> jigsawImageLayouts) {

    }

    public List<JigsawImageLayout> getJigsawImageLayout() {
        return jigsawLayouts.get(getResCount());
    }

    public void showRemoveBtn(boolean show) {
        List<JigsawImageLayout> layouts = getJigsawImageLayout();
        if (layouts == null || layouts.isEmpty()) return;
        for (JigsawImageLayout layout : layouts) {
            // Uses the same test as loadLayout: the buttons are hidden when the slot count equals
            // minImageCount or when show is false.
            layout.removeBtn.setVisibility(show && layouts.size() != minImageCount ? VISIBLE : GONE);
        }
    }

    public void refreshData(JigsawBean data) {
        this.data = data;
        this.urls = data.urls;
        this.hasVideo = data.hasVideo;
        this.minImageCount = data.minImageCount;
        refreshLayoutByBitmaps(data.bitmaps);
        showRemoveBtn(data.showRemoveBtn);
    }

    /**
     * 以视频标识结尾的url显示播放按钮
     */
    @Override
    protected void showVideoPlayBtn(int i, JigsawImageLayout jigsawImageLayout) {
        // Reads urls even when bitmaps supply the images, so once urls is non-empty it needs an
        // entry for each slot index i.
        if (urls.isEmpty()) {
            jigsawImageLayout.showVideoPlayBtn(false);
        } else {
            jigsawImageLayout.showVideoPlayBtn(urls.get(i).endsWith("::VIDEO"));
        }
    }
}
