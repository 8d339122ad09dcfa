/*
 * Binds each ShareData.Source, a title plus a media list, into a row with an editable title, a
 * four-column media grid and delete, move and insert controls, and keeps the shared ShareData in
 * step with row 0's media. Row 0 hosts the quick publishing panel and cannot be moved. A focused
 * title gets the single shared TextWatcher, which sends each edit through setTitle. For the row at
 * mPriceSourceIndex, the price text between mPriceStartIndex and mPriceEndIndex is tracked, drawn
 * with spans and offered to the QuickAddPriceView. Per-row views, touch helpers and grid adapters
 * are cached by adapter position, and itemMoved swaps the helper and adapter entries to follow
 * mData.
 */
package com.draterex.dragon.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.user.LongClickCallBack;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.inputfilter.TextSizeLimitFilter;
import com.draterex.base.utils.CommonUtils;
import com.draterex.base.utils.OnSuccessListener;
import com.draterex.base.utils.StringUtil;
import com.draterex.dragon.Constants;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.QuickPublishingPanel;
import com.draterex.dragon.activity.ShareActivity;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.antifold.AntiFoldHandler;
import com.draterex.dragon.drag.FullyGridLayoutManager;
import com.draterex.dragon.drag.GridImageAdapter;
import com.draterex.dragon.drag.MyItemTouchCallback;
import com.draterex.dragon.drag.OnRecyclerItemClickListener;
import com.draterex.dragon.lib.model.FunctionOptions;
import com.draterex.dragon.lib.model.PictureConfig;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.BitmapDecodeUtil;
import com.draterex.dragon.utils.EditGoodsUtil;
import com.draterex.dragon.utils.KeyBoardUtils;
import com.draterex.dragon.utils.PopNoticeManager;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.video.JzvdStdShowWifiFullscreen;
import com.draterex.dragon.widget.CustomEditText;
import com.draterex.dragon.widget.MyLinearLayout;
import com.draterex.dragon.widget.UnderLineColorSpan;
import com.elronor.gallery.model.bean.SelectMediaBean;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgfile.save.SaveSourceManager;
import com.elronor.wgwidget.QuickAddPriceView;
import com.elronor.wgwidget.WgDialog;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlbumAdapter extends BaseQuickAdapter<ShareData.Source, BaseViewHolder> {

    /**
     * 文本变化是否由粘贴触发
     */
    private boolean isClickPaste = false;

    /**
     * 如果快捷加价功能是修改价格，点空白区域，不隐藏键盘
     */
    public boolean isQuickAddPriceEdit = false;

    /**
     * Adapter position of the title that last gained focus. afterTextChanged reads mData and
     * itemLinearLayoutMap at this index, so it has to name the row whose field holds the watcher.
     */
    private int etFocusPosition;
    /**
     * Title field that last gained focus. The shared watcher and clearFocus act on it, and it is
     * not reset when focus is lost.
     */
    public CustomEditText focusView;
    /**
     * Mapped to channel 0 when true and 1 when false in the picker options built by
     * enterSelectMedia.
     */
    private boolean hasDetail;
    private boolean isNew;

    /**
     * Created once, for row 0's item view, by initQuickPublishingPanel. Focus and price handlers
     * call it without a null check, so row 0 is expected to be bound first.
     */
    private QuickPublishingPanel quickPublishingPanel;


    /**
     * Price text expected inside the price row's title. It is set to null whenever that text can
     * no longer be found or parsed, and null turns off highlighting and the quick add price view.
     */
    public String mDefaultPrice;

    /**
     * Start (inclusive) and end (exclusive) of the price inside the title. setTitle(...spans)
     * moves the end after each rebuild, and checkQuickAddValidate recomputes both after edits.
     */
    private int mPriceStartIndex;
    private int mPriceEndIndex;
    private int mPriceSourceIndex;
    /**
     * Set through setTitlePrice. While true, the first highlight is shown as a short animation
     * instead of at once.
     */
    private boolean mShowPriceAnimate;//是否播放价格动画
    private boolean setTitlePlayAnimate;//价格动画是否已播放
    /**
     * Offset just past the price in the last rebuilt title, used as the cursor position.
     */
    private int selectionLength = 0;

    private ObserveListener observeListener;
    /**
     * Becomes true each time pricePopupDismiss runs. Once true, highLightPrice no longer schedules
     * the delayed popup.
     */
    public boolean pricePopupIsDismiss;

    /**
     * Caches keyed by the adapter position at bind time. A rebind overwrites an entry, and entries
     * are not removed when a row is deleted.
     */
    private Map<Integer, LinearLayout> itemPricePopupMap = new HashMap<>();
    private Map<Integer, MyLinearLayout> itemLinearLayoutMap = new HashMap<>();
    private Map<Integer, ItemTouchHelper> itemTouchHelperMap = new HashMap<>();
    private Map<Integer, GridImageAdapter> itemImageAdapterMap = new HashMap<>();

    /**
     * Most lines a title shows before its layout hands scrolling to the parent list. The
     * constructor sets it from the screen height.
     */
    private int titleMaxLine = 12;

    public RecyclerView mRvAlbum;
    public QuickAddPriceView addPriceView;
    public Activity mActivity;
    public View mRootView;
    public ShareData mShareData;

    public AlbumAdapter(Activity activity, View rootView, RecyclerView recyclerView, QuickAddPriceView addPriceView, ShareData mShareData) {
        super(R.layout.item_album, mShareData.sourceList);
        this.mActivity = activity;
        this.mRootView = rootView;
        this.mRvAlbum = recyclerView;
        this.addPriceView = addPriceView;
        this.mShareData = mShareData;

        // Example: height 2340 gives 12 lines, 1920 gives 8, and 0 (unknown) gives 12, as does any
        // exception.
        try {
            int screenHeight = CommonUtils.getScreenHeight(activity);
            titleMaxLine = screenHeight == 0 || screenHeight > 1920 ? 12 : 8;
        } catch (Exception e) {
            e.printStackTrace();
            titleMaxLine = 12;
        }
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setHasDetail(boolean hasDetail) {
        this.hasDetail = hasDetail;
    }

    /**
     * Only stores the values. The next bind of row mPriceSourceIndex checks them. Example: title
     * "Bag 99 new" with price "99" needs start 4 and end 6.
     */
    public void setTitlePrice(String price, int priceStartIndex, int priceEndIndex, int priceSourceIndex, boolean showPriceAnimate) {
        mDefaultPrice = price;
        mPriceStartIndex = priceStartIndex;
        mPriceEndIndex = priceEndIndex;
        mPriceSourceIndex = priceSourceIndex;
        mShowPriceAnimate = showPriceAnimate;
    }

    public void setObserveListener(ObserveListener observeListener) {
        this.observeListener = observeListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareData.Source item) {
        FrameLayout web_view_fl = helper.getView(R.id.se_web_view_fl);
        MyLinearLayout itemView = helper.getView(R.id.se);
        CustomEditText et_title = helper.getView(R.id.et_title);
        LinearLayout ll_price_popup = helper.getView(R.id.ll_price_popup);
        RecyclerView rv_images = helper.getView(R.id.rv_images);
        LinearLayout ll_move = helper.getView(R.id.ll_move);
        ImageView iv_delete = helper.getView(R.id.iv_delete);
        ImageView iv_move_up = helper.getView(R.id.iv_move_up);
        ImageView iv_move_down = helper.getView(R.id.iv_move_down);
        TextView tv_insert = helper.getView(R.id.tv_insert);

        // The popup is hidden on every bind. Only showPricePopup makes it visible again.
        ll_price_popup.setVisibility(View.GONE);
        // Row 0 has no move controls, and nothing may move above it. So the up arrow is dimmed on
        // row 1 and the down arrow on the last row, and the click handlers apply the same bounds.
        ll_move.setVisibility(helper.getAdapterPosition() == 0 ? View.GONE : View.VISIBLE);

       iv_delete.setOnClickListener(v -> {
            deleteItem(helper.getAdapterPosition(), item);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
       iv_move_up.setAlpha(helper.getAdapterPosition() == 1 ? 0.6f : 1f);
       iv_move_down.setAlpha(helper.getAdapterPosition() == getItemCount() - 1 ? 0.6f : 1f);
       iv_move_up.setOnClickListener(v -> {
            // Positions are read at click time, not bind time. In a four-row list, tapping up on
            // row 2 swaps rows 2 and 1, while tapping up on row 1 does nothing.
            if (helper.getAdapterPosition() > 1)
                itemMoved(helper.getAdapterPosition(), helper.getAdapterPosition() - 1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
       iv_move_down.setOnClickListener(v -> {
            if (helper.getAdapterPosition() < getItemCount() - 1)
                itemMoved(helper.getAdapterPosition(), helper.getAdapterPosition() + 1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
       // A tap reports onInsertItem with false and a long press reports it with true. Both pass
       // this row's current position.
       tv_insert.setOnClickListener(v -> {
            if (observeListener != null)
                observeListener.onInsertItem(helper.getAdapterPosition(), false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

       tv_insert.setOnLongClickListener(v -> {
            if (observeListener != null)
                observeListener.onInsertItem(helper.getAdapterPosition(), true);
            return true;
        });

        itemView.setEditeText(et_title);
        // Records this row's popup and layout so handlers that only have a position or a field tag
        // can reach them later.
        itemPricePopupMap.put(helper.getAdapterPosition(), ll_price_popup);
        itemLinearLayoutMap.put(helper.getAdapterPosition(), itemView);

        // The position tag is read back by pricePopupDismiss, changeQuickAddPriceStatus and
        // showPricePopup. They cast it to int, so every title field needs it set here.
        et_title.setTag(helper.getAdapterPosition());
        et_title.setEnabled(true);
        // The watcher is attached only while a field has focus, so binding an unfocused field does
        // not run setTitle.
        et_title.setText(item.title);
        et_title.setHint(helper.getAdapterPosition() == 0 ? "✍🏻轻松发布你的素材/商品/笔记..." : "请输入描述");
        et_title.setMinLines(helper.getAdapterPosition() == 0 ? 6 : 1);
        et_title.setMaxLines(titleMaxLine);
        et_title.setFilters(new InputFilter[]{new TextSizeLimitFilter(3000) {}});
        // Marks the next text change as a paste, so setTitle runs its link-stripping cleanup once.
        et_title.setOnPasteCallback(() -> isClickPaste=true);
        et_title.setOnFocusChangeListener((v, hasFocus) -> {
            // On focus gain: hide this row's popup through the tag, record the row and field for
            // the watcher, attach the watcher, and for rows other than 0 update the quick bar
            // before showing the keyboard.
            if (hasFocus) {
                pricePopupDismiss(null, et_title);
                etFocusPosition = helper.getAdapterPosition();
                focusView = (CustomEditText) v;
                et_title.addTextChangedListener(mTextWatcher);
                if (etFocusPosition != 0) quickPublishingPanel.updateQuiteBarState(false);
                KeyBoardUtils.showInput(mContext, v);
            } else {
                // The watcher is removed on focus loss so edits in other fields don't write into
                // this row. The keyboard closes only if this row was the last focused one and a
                // quick add price edit is not in progress.
                et_title.removeTextChangedListener(mTextWatcher);
                if (etFocusPosition == helper.getAdapterPosition() && !isQuickAddPriceEdit)
                    KeyBoardUtils.closeKeybord(et_title, mContext);
            }
            // Runs for both gain and loss. Only the price row can end up showing the quick add
            // price view.
            changeQuickAddPriceStatus(hasFocus, et_title, true);
            if (observeListener != null) {
                observeListener.onFocusChange(v, hasFocus, helper.getAdapterPosition());
            }
        });
        // After 300 ms the line count reflects the laid-out text. The parent list is handed to the
        // layout only when the title has more than titleMaxLine lines; otherwise null is passed.
        et_title.postDelayed(() -> {
            itemView.setParentScrollview(et_title.getLineCount() <= titleMaxLine ? null : mRvAlbum);
        }, 300);

        // Tapping the popup focuses the title. After 200 ms it shows the keyboard and puts the
        // cursor just after the price, then hides the popup and reports a guide click.
        ll_price_popup.setOnClickListener(v -> {
            et_title.setFocusable(true);
            et_title.setFocusableInTouchMode(true);
            et_title.requestFocus();
            et_title.postDelayed(() -> {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.showSoftInput(et_title, 0);
                et_title.setSelection(mPriceEndIndex);
            }, 200);

            pricePopupDismiss(ll_price_popup, et_title);

            boolean isEdit = mShareData.isMyAlbumWithoutNewEdit();
            // Style label: edit when isMyAlbumWithoutNewEdit, otherwise publish when item_id is
            // empty, otherwise forward. The same rule appears in enterSelectMedia and
            // showPricePopup.
            String style = isEdit ? "编辑" : (TextUtils.isEmpty(mShareData.item_id) ? "发布" : "转发");
            Shadow.getService(ICommonService.class).toastGuideClick("快捷加价（气泡）", style, "");

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Any touch on the title hides the popup. Returning false lets the field still handle the
        // touch.
        et_title.setOnTouchListener((v, event) -> {
            pricePopupDismiss(ll_price_popup, et_title);
            return false;
        });
        if (helper.getAdapterPosition() == 0) {
            initQuickPublishingPanel(helper);
        } else {
            // Non-zero rows reset these visibilities on every bind.
            itemView.setVisibility(View.VISIBLE);
            web_view_fl.setVisibility(View.GONE);
        }

        // A fresh grid layout manager, grid adapter and drag helper are built on every bind and
        // replace the cached ones for this position.
        boolean isAdd = isShowAdd(item, helper.getAdapterPosition());
        FullyGridLayoutManager manager = new FullyGridLayoutManager(mActivity, 4, GridLayoutManager.VERTICAL, false);
        rv_images.setLayoutManager(manager);
        GridImageAdapter mAdapter = new GridImageAdapter(mActivity, mShareData, (positionStart, itemCount) -> {
        });
        mAdapter.setIsNew(isNew);
        mAdapter.setList(item, isAdd, helper.getAdapterPosition() == 0);
        rv_images.setAdapter(mAdapter);

        rv_images.setNestedScrollingEnabled(false);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new MyItemTouchCallback(mAdapter).setOnDragListener(() -> {
        }));
        itemTouchHelper.attachToRecyclerView(rv_images);

        itemImageAdapterMap.put(helper.getAdapterPosition(), mAdapter);
        itemTouchHelperMap.put(helper.getAdapterPosition(), itemTouchHelper);

        rv_images.addOnItemTouchListener(new OnRecyclerItemClickListener(rv_images) {
            @Override
            public void onLongClick(final RecyclerView.ViewHolder holder) {
                // The parent position is read at long-press time, so the lookups follow rows moved
                // since binding.
                int parentPosition = helper.getAdapterPosition();
                //AdapterView把开始拖动的事件交给ItemTouchHelper 处理
                GridImageAdapter imageAdapter = itemImageAdapterMap.get(parentPosition);
                // Dragging starts only when the grid adapter allows the pressed cell to move. The
                // device then vibrates briefly and the cached helper for this row starts the drag.
                if (imageAdapter != null && imageAdapter.checkMove(holder.getAdapterPosition())) {
                    Utils.Vibrate(mActivity, 70);
                    ItemTouchHelper itemTouchHelper = itemTouchHelperMap.get(parentPosition);
                    if (itemTouchHelper != null)
                        itemTouchHelper.startDrag(holder);
                }
            }
        });
        // The title passed here is a snapshot from bind time. It is used as the fullscreen video
        // title until the row is bound again.
        setOnItemClickListener(helper, mAdapter, item, et_title.getText() == null ? "" : et_title.getText().toString());

        // Only the price row validates and highlights its default price on bind.
        if (helper.getAdapterPosition() == mPriceSourceIndex) checkCanQuickAddPrice(et_title);

        // The bottom line's visibility depends on whether sourceList holds more than one entry.
        helper.setGone(R.id.view_bottom_line, mShareData.sourceList.size() > 1);
    }

    /**
     * With a popup given, hides it directly. With null, finds the popup through the field's
     * position tag. The dismissed flag is set either way, even when no popup is found.
     */
    private void pricePopupDismiss(LinearLayout itemPricePopup, CustomEditText et_title) {
        if (itemPricePopup != null) {
            itemPricePopup.setVisibility(View.GONE);
        } else {
            Object tag = et_title.getTag();
            if (tag instanceof Integer && itemPricePopupMap != null) {
                int position = (int) tag;
                LinearLayout tempPopup = itemPricePopupMap.get(position);
                if (tempPopup != null) {
                    tempPopup.setVisibility(View.GONE);
                }
            }
        }
        pricePopupIsDismiss = true;
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Toggling enabled off and back on each time the row is attached makes the field go
        // through its enabled-state handling again after reattaching.
        holder.getView(R.id.et_title).setEnabled(false);
        holder.getView(R.id.et_title).setEnabled(true);
    }

    /**
     * Wires the grid's callbacks for preview, add, delete, video play and expand. item and helper
     * stay bound to this row's data and holder.
     */
    private void setOnItemClickListener(BaseViewHolder helper, GridImageAdapter mAdapter, ShareData.Source item, String title) {
        mAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Builds one preview list of images (type 0) across all rows and turns the tapped
                // cell into a flat index. Example: row 0 holds images A and B, row 1 holds video V
                // then image C; tapping C (row 1, cell 1) gives index 2, because V is skipped.
                List<LocalMedia> localMedias = new ArrayList<>();
                int index = 0;
                for (int i = 0; i < mData.size(); i++) {
                    ShareData.Source source = mData.get(i);
                    if (source.selectMedia == null || source.selectMedia.size() == 0) continue;
                    for (int j = 0; j < source.selectMedia.size(); j++) {
                        // 只预览图片
                        if (source.selectMedia.get(j).getType() == 0) {
                            if (i == helper.getAdapterPosition() && position == j) index = localMedias.size();
                            localMedias.add(source.selectMedia.get(j));
                        }
                    }
                }
                // Focus is cleared before the preview opens, which detaches the watcher and may
                // close the keyboard.
                clearFocus();
                PictureConfig.getInstance().externalPicturePreview(mActivity, index, localMedias,
                        3, new LongClickCallBack());
            }

            @Override
            public void onAddPicClick() {
                clearFocus();
                addPic(mActivity, mAdapter, item, helper);
            }

            @Override
            public void onDeletePic(int position) {
                // Deletes only when the index is within the row's media list.
                if (position >= 0 && item.selectMedia != null && item.selectMedia.size() != 0&&item.selectMedia.size()>position) {
                    LocalMedia localMedia = item.selectMedia.remove(position);
                    item.selectMedia.remove(localMedia);
                    String imgURL = localMedia.getRealPath();
                    NLog.e(TAG, imgURL);
                    // Row 0's media also feeds the shared ShareData. The same index is removed
                    // from mSelectedImg, and the image URL, or the cover for a video, is
                    // normalized and removed from goods_imgs_source when checkSourFile finds it
                    // there.
                    if (helper.getAdapterPosition() == 0) {
                        if (mShareData.mSelectedImg != null && position < mShareData.mSelectedImg.size())
                            mShareData.mSelectedImg.remove(position);
                        // 视频取封面地址
                        imgURL = localMedia.getType() == 1 ? localMedia.getVideoThumb() : localMedia.getRealPath();
                        NLog.e(TAG, imgURL);
                        if (!imgURL.startsWith("http") && !imgURL.startsWith("file://")) {
                            imgURL = String.format("%s%s", "file://", imgURL);
                        }
                        if (checkSourFile(imgURL))
                            mShareData.goods_imgs_source.remove(imgURL);

                        // Removing a video clears the shared video URL and cover.
                        if (localMedia.getType() == 1) {
                            mShareData.videoURL = "";
                            mShareData.videoImg = "";
                        }
                        // Type 4 marks mixed images and video. Once a deletion leaves at least one
                        // item, the type drops back to 0.
                        if (mShareData.type == 4 && item.selectMedia.size() > 0)
                            mShareData.type = 0;
                    }

                    // The publish state is rechecked and every row redrawn before the file is
                    // removed from the upload album.
                    observeListener.onCheckCanPublish();
                    notifyDataSetChanged();
                    deleteUploadAlbum(localMedia);

                }

            }

            @Override
            public void onVideoClick(LocalMedia media, int position) {
                JzvdStdShowWifiFullscreen.startFullscreenDirectly(mContext, media.getRealPath(), title);
            }

            @Override
            public void onSpread() {
                // Marks the row as expanded and rebuilds its grid list so more cells show.
                item.isSpread = true;
                boolean isAdd = isShowAdd(item, helper.getAdapterPosition());
                mAdapter.setList(item, isAdd, helper.getAdapterPosition() == 0);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void deleteUploadAlbum(LocalMedia localMedia) {
        String imgURL = localMedia.getRealPath();
        if (!imgURL.startsWith("http")) {
            if(!imgURL.startsWith("file://")){
                imgURL =String.format("%s%s", "file://", imgURL);
            }
            SaveSourceManager.getInstance().deleteUploadAlbum(mShareData.sourceGroupId, imgURL);
            if (localMedia.getType() == 1) {
                String videoIMG =localMedia.getVideoThumb();
                if(!videoIMG.startsWith("http")){
                    if(!videoIMG.startsWith("file://")){
                        videoIMG=String.format("%s%s", "file://", videoIMG);
                    }
                    SaveSourceManager.getInstance().deleteUploadAlbum(mShareData.sourceGroupId, videoIMG);
                }
            }
        }
    }

    /**
     * Row 0 shows the add tile only while the listener reports its limit is not reached. Other
     * rows always show it.
     */
    private boolean isShowAdd(ShareData.Source item, int position) {
        return position == 0 ? !observeListener.onExceedSelectMax(item.selectMedia).isExceedSelectMax() : true;
    }

    private void addPic(Activity mActivity, GridImageAdapter mAdapter, ShareData.Source item, BaseViewHolder helper) {
        // Row 0 asks the listener how many more items fit. A count of 0 shows the limit toast and
        // stops. Other rows let the listener pick media type and count asynchronously.
        int position = helper.getAdapterPosition();
        if (position == 0) {
            SelectMediaBean selectMedia = observeListener.onExceedSelectMax(item.selectMedia);
            if (selectMedia.getSelectNum() == 0) {
                ToastUtils.showShort("单个商品最多上传36图");
                return;
            }
            enterSelectMedia(mActivity, mAdapter, selectMedia.getMediaType(), selectMedia.getSelectNum(), item, position);
        } else {
            observeListener.onAddSource(item.selectMedia, selectMedia -> {
                // The position is read again inside the callback, since the row may have moved
                // while the listener was busy.
                enterSelectMedia(mActivity, mAdapter, selectMedia.getMediaType(), selectMedia.getSelectNum(), item, helper.getAdapterPosition());
            }, position);
        }
    }

    /**
     * A row with media or a title asks for confirmation first, and only then removes its media
     * from the upload album. An empty row is removed at once. The position is the one captured at
     * click time.
     */
    private void deleteItem(int position, ShareData.Source item) {
        if ((item.selectMedia != null && item.selectMedia.size() > 0) || !TextUtils.isEmpty(item.title)) {
            new WgDialog.Builder(mActivity)
                    .setTitle("确定删除整组素材？")
                    .setLeftBtnText("取消")
                    .setLeftBtnTextColor(mActivity.getResources().getColor(R.color._1E2028))
                    .setRightBtnText("删除")
                    .setRightBtnTextColor(mActivity.getResources().getColor(R.color._FF3333))
                    .setRightBtnClickListener((view, dialog) -> {
                        mData.remove(position);
                        notifyDataSetChanged();
                        observeListener.onCheckCanPublish();
                        if (item.selectMedia != null && item.selectMedia.size() > 0)
                            for (LocalMedia localMedia : item.selectMedia) {
                                deleteUploadAlbum(localMedia);
                            }
                    }).create().show();
        } else {
            mData.remove(position);
            notifyDataSetChanged();
            observeListener.onCheckCanPublish();
        }
    }

    private void itemMoved(int from, int to) {
        // The cached drag helpers and grid adapters are swapped along with the data so the
        // long-press lookup still finds the right row's objects.
        Collections.swap(mData, from, to);
        ItemTouchHelper fromItemTouchHelper = itemTouchHelperMap.get(from);
        ItemTouchHelper toItemTouchHelper = itemTouchHelperMap.get(to);
        itemTouchHelperMap.put(to, fromItemTouchHelper);
        itemTouchHelperMap.put(from, toItemTouchHelper);

        GridImageAdapter fromImageAdapter = itemImageAdapterMap.get(from);
        GridImageAdapter toImageAdapter = itemImageAdapterMap.get(to);
        itemImageAdapterMap.put(to, fromImageAdapter);
        itemImageAdapterMap.put(from, toImageAdapter);

        // notifyItemMoved animates the swap. The full refresh 300 ms later rebinds rows so arrows,
        // dimming and hidden controls match the new positions.
        notifyItemMoved(from, to);
        new Handler().postDelayed(this::notifyDataSetChanged, 300);
    }

    /**
     * One watcher shared by all titles. It is attached only to the focused field and records the
     * start and count of the latest change for cursor restoration.
     */
    private final TextWatcher mTextWatcher = new TextWatcher() {
        int start = 0;
        int count;
        String beforeText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            this.start = start;
            this.count = count;

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Acts on focusView and etFocusPosition rather than on the Editable's owner, so it
            // depends on the focus listener having set both first.
            setTitle(focusView, beforeText, s, mData.get(etFocusPosition), start, count);
            MyLinearLayout myLinearLayout = itemLinearLayoutMap.get(etFocusPosition);
            if (myLinearLayout != null)
                myLinearLayout.setParentScrollview(focusView.getLineCount() <= titleMaxLine ? null : mRvAlbum);
        }
    };

    /**
     * Hides the price popup, cleans pasted text, stores the result in item.title, and then either
     * rechecks publishing (other rows) or updates the share title and price tracking (price row).
     */
    public void setTitle(CustomEditText et_title, String beforeText, Editable s, ShareData.Source item, int start, int count) {
        String title = s != null ? s.toString() : "";
        boolean isHighlight = false;
        try {
            pricePopupDismiss(null, et_title);
            if (isClickPaste) {
                // The paste flag is cleared before setText below. That setText fires the attached
                // watcher again, and the nested setTitle then skips the cleanup.
                isClickPaste = false;
                NLog.e(TAG, "粘贴文本==>" + title);
                title = AntiFoldHandler.resetContent(title);
                if (!TextUtils.isEmpty(title)) {
                    // Patterns are tried in order and the first match wins. Every occurrence of
                    // the matched text is removed, and isHighlight is true only when a pattern
                    // matched. Since "." does not cross line breaks, each match stays within one
                    // line.
                    final String pattern[] = new String[]{
                            "👉查看详情：#小程序.*[a-zA-Z0-9]{15}",
                            "👉查看详情：.*#/url_link",
                            "🔥【.*】.*[a-zA-Z0-9]{15}",
                            "🔥【.*】.*#/url_link",
                            "查看详情：#小程序.*[a-zA-Z0-9]{15}",
                            "查看详情：.*#/url_link",
                            "#小程序:.*[a-zA-Z0-9]{15}",
                            "👉点击抢购：#小程序.*[a-zA-Z0-9]{15}",
                            "👉点击抢购：.*#/url_link"};
                    for (int i = 0; i < pattern.length; i++) {
                        Pattern p = Pattern.compile(pattern[i]);
                        Matcher m = p.matcher(title);
                        if (m.find()) {
                            title = title.replace(m.group(), "");
                            isHighlight = true;
                            break;
                        } else {
                            isHighlight = false;
                        }
                    }

                }
                if (isHighlight) {
                    NLog.e(TAG, "粘贴处理后文本==>" + title);
                    et_title.setText(title);
                    // The cursor goes to the end of the inserted text, or to the end of the title
                    // when that offset is 0 or past it. Example: 40 characters pasted at offset 5
                    // give 45; if the cleaned title is only 30 long, the cursor goes to 30.
                    int lastStart = start + count;
                    et_title.setSelection(lastStart <= 0 || lastStart > title.length() ? title.length() : lastStart);//重设光标
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stored even when the cleanup throws, so the row keeps the text as read from the field.
        item.title = title;
        if (etFocusPosition != mPriceSourceIndex) {
            // Other rows recheck publishing only when the text goes between empty and non-empty.
            // Example: "" to "a" triggers a check, "ab" to "abc" returns early.
            if (!TextUtils.isEmpty(beforeText) && !TextUtils.isEmpty(title)) return;
            observeListener.onCheckCanPublish();
            return;
        }

        // For the price row, isHighlight is passed on, so a cleaned paste also redraws the price
        // highlight.
        observeListener.onSetShareTitle(title);
        checkQuickAddValidate(title, et_title, isHighlight, start, count);
    }

    private void enterSelectMedia(Activity activity, GridImageAdapter mAdapter, int mediaType, int selectNum, ShareData.Source item, int position) {
        // Media already chosen in other rows is passed to the picker as added media. This row's
        // own list is passed as the current selection.
        List<LocalMedia> addedMedias = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            ShareData.Source addItem = mData.get(i);
            if (i != position && addItem.selectMedia != null && addItem.selectMedia.size() > 0) {
                addedMedias.addAll(addItem.selectMedia);
            }
        }

        boolean isEdit = mShareData.isMyAlbumWithoutNewEdit();
        String style = isEdit ? "编辑" : (TextUtils.isEmpty(mShareData.item_id) ? "发布" : "转发");
        FunctionOptions options = new FunctionOptions.Builder()
                .setStyle(style)//展示类型
                .setChannel(hasDetail ? 0 : 1)
                .setType(mediaType)
                .setMaxSelectNum(selectNum)// 可选择图片的数量
                .setMaxSelectVideoNum(1)
                .setSelectMode(1)// 多选 or 单选
                .setVideoS(300)//视频时长小于5分钟
                .setShowCamera(true)// 是否显示拍照按钮
                .setEnablePreview(true)// 是否打开预览选项
                .setEnableCrop(false)// 是否打开剪切选项
                .setRecordVideoDefinition(1)
                .setRecordVideoSecond(30)//30s
                .setCheckNumMode(true)
                .setImageSpanCount(4)// 每行显示个数
                .setNoNeedCopy(true)
                .setSelectMedia(item.selectMedia)
                .setAddedMedias(addedMedias)
                .setNumComplete(false)
                .create();


        // The multi-select result replaces this row's media. For row 0, type is reset to 0 and
        // each image URL is added to mSelectedImg, and also to goods_imgs_source when it is not
        // already there.
        PictureConfig.getInstance().init(options).openPhoto(activity, new PictureConfig.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(final List<LocalMedia> selectList) {
                item.selectMedia.clear();
                item.selectMedia.addAll(selectList);
                if (position == 0)
                    mShareData.type = 0;

                NLog.e("callBack_result", item.selectMedia.size() + "");
                if (item.selectMedia != null) {
                    //有视频
                    LocalMedia has_media = null;
                    // If several videos are selected, the loop keeps the last one.
                    for (int i = 0; i < item.selectMedia.size(); i++) {
                        if (item.selectMedia.get(i).getType() == 1) {
                            has_media = item.selectMedia.get(i);
                        } else {
                            if (position == 0) {
                                String imgPath = item.selectMedia.get(i).getRealPath();
                                NLog.e(TAG, imgPath);
                                String img_url = imgPath.startsWith("http") || imgPath.startsWith("file://") ?
                                        imgPath : "file://" + imgPath;
                                if (!checkSourFile(img_url))
                                    mShareData.goods_imgs_source.add(img_url);
                                mShareData.mSelectedImg.add(img_url);
                            }
                        }
                    }
                    // The video is taken out, given a cover, and put back at the front. Example:
                    // row 0 picks [img, video, img]; it becomes [img, img], then [video, img,
                    // img], so the type becomes 4. A video alone gives type 1.
                    if (has_media != null) {
                        item.selectMedia.remove(has_media);
                        int finalPosition = position;
                        setVideoMedia(has_media, finalPosition, result -> {
                            LocalMedia finalHas_media = (LocalMedia) result;
                            if (item.selectMedia.size() > 0)
                                item.selectMedia.add(0, finalHas_media);
                            else item.selectMedia.add(finalHas_media);
                            if (finalPosition == 0) {
                                if (item.selectMedia.size() > 1) mShareData.type = 4;//图片/视频
                                else if (item.selectMedia.size() == 1)
                                    mShareData.type = 1;
                                mShareData.videoImg = finalHas_media.getVideoThumb();
                            }
                            addSource(mAdapter, item, finalPosition);
                        });
                        // Returns so addSource runs only once, from the cover callback.
                        return;
                    }
                    addSource(mAdapter, item, position);
                }
            }

            @Override
            public void onSelectSuccess(LocalMedia media) {
                if (media.getType() == 1) {
                    item.selectMedia.clear();
                    int finalPosition = position;
                    setVideoMedia(media, finalPosition, result -> {
                        LocalMedia finalHas_media = (LocalMedia) result;
                        item.selectMedia.add(finalHas_media);
                        addSource(mAdapter, item, finalPosition);
                        if (finalPosition == 0) {
                            mShareData.mSelectedImg.clear();
                            mShareData.videoImg = finalHas_media.getVideoThumb();
                            mShareData.type = 1;
                        }
                    });

                }
            }
        });
    }

    /**
     * For row 0, stores the normalized video URL and duration on ShareData. The cover is generated
     * only when missing; a file that doesn't exist yields an empty cover. The listener then
     * receives the same media object.
     */
    private void setVideoMedia(LocalMedia media, int position, OnSuccessListener listener) {
        if (position == 0) {
            String videoUrl = media.getRealPath();
            NLog.e(TAG, videoUrl);
            videoUrl = videoUrl.startsWith("http") || videoUrl.startsWith("file://") ? videoUrl : "file://" + media.getRealPath();
            mShareData.videoURL = videoUrl;
            mShareData.duration = media.getDuration();
        }
        //先去获取视频封面是否存在，若在，不重新获取。
        if (TextUtils.isEmpty(media.getVideoThumb())) {
            // The cover may arrive later, so callers continue inside the listener instead of after
            // this call.
            BitmapDecodeUtil.getVideoThumb(media.getRealPath(), 0, s -> {
                File file = new File(s);
                String videoImg = file.exists() ? "file://" + s : "";
                media.setVideoThumb(videoImg);
                if (listener != null) listener.onSuccess(media);
            });
        } else {
            if (!media.getVideoThumb().startsWith("http") && !media.getVideoThumb().startsWith("file://"))
                media.setVideoThumb("file://" + media.getVideoThumb());
            if (listener != null) listener.onSuccess(media);
        }
    }

    /**
     * Rechecks publishing, rebuilds the row's grid, and reports the row's media to the upload
     * album. Rows other than 0 get a full refresh after 200 ms.
     */
    private void addSource(GridImageAdapter mAdapter, ShareData.Source item, int position) {
        observeListener.onCheckCanPublish();
        boolean isShowAdd = isShowAdd(item, position);
        mAdapter.setList(item, isShowAdd, position == 0);
        // The grid refresh receives whether isNeedVip equals 0.
        mAdapter.notifyDataSetChange(mShareData.isNeedVip == 0);

        //上报相册更新
        SaveSourceManager.getInstance().upload(item.selectMedia, mShareData.sourceGroupId);
        if (position != 0) {
            //添加素材页
            new Handler().postDelayed(this::notifyDataSetChanged, 200);
        }
    }


    /**
     * 判断地址是否已在 goods_imgs_source 中（忽略大小写）
     */
    private boolean checkSourFile(String img_file) {
        boolean res = false;
        if (mShareData.goods_imgs_source != null) {
            for (String s : mShareData.goods_imgs_source) {
                if (s.equalsIgnoreCase(img_file)) {
                    res = true;
                    break;
                }
            }
        }
        return res;
    }

    /**
     * Callbacks the host implements. convert and the media, delete and title paths call them
     * without null checks.
     */
    public interface ObserveListener {
        /**
         * Returns how many more items row 0 may take and of which media type; a count of 0 means
         * the limit is reached.
         */
        SelectMediaBean onExceedSelectMax(List<LocalMedia> selectMedia);

        void onAddSource(List<LocalMedia> hasSelectedMedia, ItemOnAddPicListener listener, int selectPosition);

        void onSetShareTitle(String title);

        void onCheckCanPublish();

        void onFocusChange(View v, boolean hasFocus, int adapterPosition);

        void onInitQuickPublishingPanel(QuickPublishingPanel quickPublishingPanel);

        void onInsertItem(int adapterPosition, boolean isCancelScrollToTop);
    }

    public interface ItemOnAddPicListener {
        void onAddPic(SelectMediaBean selectMedia);
    }

    /**
     * Clearing focus runs the title's focus-loss branch, which removes the watcher and may close
     * the keyboard.
     */
    public void clearFocus() {
        if (focusView != null) focusView.clearFocus();
    }

    /**
     * Returns true only when the price row's field gains focus, the album is not the user's own,
     * album_id is set and a default price exists. A non-price row hides the view and returns
     * false.
     */
    public boolean changeQuickAddPriceStatus(boolean hasFocus, CustomEditText et_title, boolean isHandleFocus) {
        int tpos = (int) et_title.getTag();
        if(tpos != mPriceSourceIndex) {
            if (addPriceView!= null) addPriceView.setVisibility(View.GONE);
            return false;
        }
        if (!mShareData.isMyAlbum() && !TextUtils.isEmpty(mShareData.album_id)) {
            initQuickAddPriceView(et_title);
            // checkQuickAddValidate can drop addPriceView to null. After that this method always
            // returns false.
            if(addPriceView == null) return false;
            if (hasFocus) {
                // On focus the view appears only when a default price exists. On focus loss it
                // stays visible while a quick price edit is active.
                addPriceView.setVisibility(TextUtils.isEmpty(mDefaultPrice) ? View.GONE : View.VISIBLE);
                if (!TextUtils.isEmpty(mDefaultPrice)) quickPublishingPanel.updateQuiteBarState(false);
                if (isHandleFocus) SaStatisticUpload.tracePriceIncreaseView();
                return !TextUtils.isEmpty(mDefaultPrice);
            } else {
                if (!isQuickAddPriceEdit) addPriceView.setVisibility(View.GONE);
                return false;
            }
        }
        return false;
    }

    private void checkCanQuickAddPrice(CustomEditText et_title) {
        // An empty price string is turned into null, so later checks only need to test one case.
        if (mDefaultPrice != null && !mDefaultPrice.isEmpty()) {
            highLightPrice(mDefaultPrice, et_title, 0, false);
        } else {
            mDefaultPrice = null;
        }
    }

    /**
     * Sets the view's default price and callbacks. A price choice adds that amount to the default
     * price, and finishing an edit refocuses the title.
     */
    private void initQuickAddPriceView(CustomEditText et_title) {
        if (mDefaultPrice != null && !mDefaultPrice.isEmpty()) {
            if (addPriceView != null) {
                addPriceView.setDefaultPrice(mDefaultPrice);
                addPriceView.setCallback(new QuickAddPriceView.Callback() {
                    @Override
                    public void onPriceChoice(int choice) {
                        highLightPrice(mDefaultPrice, et_title, choice, true);
                        SaStatisticUpload.tracePriceIncreaseClick(choice);
                    }

                    @Override
                    public void editDone() {
                        et_title.setFocusable(true);
                        et_title.requestFocus();
                    }

                    @Override
                    public void edit(boolean isQuickAddPriceEdit) {
                        AlbumAdapter.this.isQuickAddPriceEdit = isQuickAddPriceEdit;
                    }
                });
            }
        }
    }

    private void highLightPrice(String price, CustomEditText et_title, int choicePrice, boolean isChoicePrice) {
        try {
            // The title's text between the stored indices must parse to the same number as price,
            // or quick add price is turned off. Example: "Bag 99 new", start 4, end 6 gives "99",
            // which equals "99". A title shorter than the end index, or text that won't parse,
            // turns it off as well.
            String titleStr = et_title.getText() != null ? et_title.getText().toString() : "";
            String curPrice = "";
            if (titleStr.length() < mPriceEndIndex) {
            } else {
                curPrice = titleStr.substring(mPriceStartIndex, mPriceEndIndex);
            }
            if (TextUtils.isEmpty(curPrice)) {
                mDefaultPrice = null;
                if (addPriceView != null) addPriceView.setVisibility(View.GONE);
                return;
            }
            double curPriceD = Double.parseDouble(curPrice);
            double priceD = Double.parseDouble(price);
            if (curPriceD != priceD) {
                mDefaultPrice = null;
                if (addPriceView != null) addPriceView.setVisibility(View.GONE);
                return;
            }

            // With animation on and not yet played, the price animates 200 ms later and the popup
            // appears 1000 ms later. That happens only when the album is not the user's own,
            // item_id and album_id are set and the popup was never dismissed. Otherwise it
            // animates at once, or draws without animation if it already played.
            if (mShowPriceAnimate) {
                if (setTitlePlayAnimate) {
                    // 不继续显示 popuWindow
                    setTitle(et_title,titleStr, priceD,choicePrice, true, true);
                } else {
                    // 未初始数据，继续显示 popuWindow
                    if (!mShareData.isMyAlbum() && !TextUtils.isEmpty(mShareData.item_id)
                            && !TextUtils.isEmpty(mShareData.album_id) && !pricePopupIsDismiss) {
                        String finalTitleStr = titleStr;
                        DragonApplication.sHandler.postDelayed(() -> {
                            setTitleWithAnimate(et_title, finalTitleStr, priceD,choicePrice);
                        }, 200);
                        DragonApplication.sHandler.postDelayed(() -> {
                            showPricePopup(et_title);
                        }, 1000);
                    } else {
                        setTitleWithAnimate(et_title, titleStr, priceD,choicePrice);
                    }
                }
            } else {
                setTitle(et_title,titleStr, priceD,choicePrice, true, true);
            }
            // Happens once: on the first default highlight for a user fresh within ten days, the
            // title is focused, which shows the price view. A preference is then saved so it does
            // not repeat.
            boolean autoShowQuickAddPrice = PrefsUtils.loadPrefBoolean(mContext, Constants.AUTO_SHOW_QUICK_ADD_PRICE, false);
            if (!isChoicePrice && !autoShowQuickAddPrice && PopNoticeManager.isFreshUserInTenDays()) {
                et_title.setFocusable(true);
                et_title.requestFocus();
                PrefsUtils.savePrefBoolean(mContext, Constants.AUTO_SHOW_QUICK_ADD_PRICE, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mDefaultPrice = null;
            if (addPriceView != null) addPriceView.setVisibility(View.GONE);
        }
    }

    /**
     * Three frames 300 ms apart: background highlight, then plain text, then background with
     * underline and the cursor after the price. The played flag is set at once, before the frames
     * finish.
     */
    private void setTitleWithAnimate(CustomEditText et_title, String titleStr, double curPriceD,double choicePrice) {
        setTitle(et_title,titleStr, curPriceD,choicePrice, true, false);
        //绿色
        DragonApplication.sHandler.postDelayed(() -> {
            setTitle(et_title,titleStr, curPriceD,choicePrice, false, false);
            //黑色
            DragonApplication.sHandler.postDelayed(() -> {
                setTitle(et_title,titleStr, curPriceD,choicePrice, true, true);
                //加下划线
                et_title.setSelection(mPriceEndIndex);
            }, 300);
        }, 300);
        setTitlePlayAnimate = true;
    }

    /**
     * Rebuilds the title as prefix, then the formatted price (the base price plus the chosen
     * amount) with spans, then the text after the old end index. mPriceEndIndex moves to the new
     * end. Example: "Bag 99 new", start 4, end 6, choice 10; if the formatter gives "109", the end
     * becomes 7.
     */
    private void setTitle(CustomEditText et_title, String titleStr, double curPriceD,double choicePrice, boolean isShowText, boolean isShowLine) {
        SpannableStringBuilder txtBuilder = new SpannableStringBuilder(titleStr.substring(0, mPriceStartIndex));
        SpannableString priceLastStr = new SpannableString(mPriceEndIndex <= titleStr.length() ? titleStr.substring(mPriceEndIndex) : "");
        mDefaultPrice = StringUtil.getPriceName(curPriceD+choicePrice);
        SpannableString sp = new SpannableString(mDefaultPrice);
        sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color._1E2028)), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//文字颜色
        if (isShowText) {
            sp.setSpan(new BackgroundColorSpan(ContextCompat.getColor(mContext, R.color._DBF3E1)), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//背景
        }
        if (isShowLine) {
            sp.setSpan(new UnderLineColorSpan(ContextCompat.getColor(mContext, R.color._49C167), 4), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//下划线
        }
        txtBuilder.append(sp);
        mPriceEndIndex = selectionLength = txtBuilder.length();
        txtBuilder.append(priceLastStr);
        // If the field holds the watcher, this setText runs setTitle again, and
        // checkQuickAddValidate recomputes the indices from the new price text.
        et_title.setText(txtBuilder);
        et_title.setSelection(selectionLength);
    }

    private void showPricePopup(CustomEditText et_title) {
        try {
            Object tag = et_title.getTag();
            if (!(tag instanceof Integer) || itemPricePopupMap == null) return;
            int adapterPosition = (int) tag;
            LinearLayout ll_price_popup = itemPricePopupMap.get(adapterPosition);
            if (ll_price_popup == null) return;
            ImageView iv_price_popup = et_title.getRootView().findViewById(R.id.iv_popup);
            // Made INVISIBLE, not GONE, so the popup is measured. The posted block then reads its
            // width after layout.
            ll_price_popup.setVisibility(View.INVISIBLE);
            ll_price_popup.post(() -> {
                Layout layout = et_title.getLayout();
                // Positions the popup at the middle character of the price: its line gives the
                // vertical offset, and its x offset plus 16 dp gives startX. The space to its
                // right is measured against the screen width minus 16 dp.
                int centerPos = mPriceStartIndex + (mPriceEndIndex - mPriceStartIndex) / 2;
                int line = layout.getLineForOffset(centerPos);
                Rect bounds = new Rect();
                layout.getLineBounds(line, bounds);

                int top = bounds.top;
                float xInLayout = layout.getPrimaryHorizontal(centerPos);
                float startX = xInLayout + CommonUtils.dip2px(WgApp.app.getApp(), 16);
                int screenWidth = CommonUtils.getScreenWidth(mContext) - CommonUtils.dip2px(WgApp.app.getApp(), 16);
                float startSpace = screenWidth - startX;
                int popupLayoutWidth = ll_price_popup.getWidth();
                int halfPopupLayoutWidth = ll_price_popup.getWidth() / 2;

                int x;
                int y1 = top + CommonUtils.dip2px(WgApp.app.getApp(), 38);
                int provideMargin = CommonUtils.dip2px(WgApp.app.getApp(), 6);

                LinearLayout.LayoutParams iv_price_popup_params = (LinearLayout.LayoutParams) iv_price_popup.getLayoutParams();


                // Three placements. Near the left edge with room on the right: popup at 0 and
                // arrow at startX minus 6 dp. Too little room on the right: popup flush right and
                // arrow shifted by the overflow. Otherwise the popup is centered. Example: startX
                // 300, width 200, screenWidth 1000 gives x = 200 and the arrow at 100 minus 6 dp.
                if (startX < halfPopupLayoutWidth || startSpace < popupLayoutWidth) {
                    if (startSpace >= popupLayoutWidth) {
                        x = 0;
                        iv_price_popup_params.leftMargin = (int) ((int) startX - provideMargin);
                    } else {
                        iv_price_popup_params.leftMargin = (int) (popupLayoutWidth - startSpace - provideMargin);
                        x = screenWidth - popupLayoutWidth;
                    }
                } else {
                    x = (int) (startX - halfPopupLayoutWidth);
                    iv_price_popup_params.leftMargin = (int) (halfPopupLayoutWidth - provideMargin);
                }
                iv_price_popup.requestLayout();

                RelativeLayout.LayoutParams ll_price_popup_params = (RelativeLayout.LayoutParams) ll_price_popup.getLayoutParams();
                ll_price_popup_params.leftMargin = x;
                // The popup sits 38 dp below the price line's top. When that line's top is below
                // the field's height, it is placed at the field's height instead.
                ll_price_popup_params.topMargin = top > et_title.getHeight() ? et_title.getHeight() : y1;
                ll_price_popup.requestLayout();

                ll_price_popup.setVisibility(View.VISIBLE);
            });

            // Counts the guide as shown and reports a guide-show event with the same style label
            // as the click handler.
            EditGoodsUtil.getInstance().saveGuideNum("QUICK_ADD_PRICE_GUIDE");

            boolean isEdit = mShareData.isMyAlbumWithoutNewEdit();
            String style = isEdit ? "编辑" : (TextUtils.isEmpty(mShareData.item_id) ? "发布" : "转发");
            Shadow.getService(ICommonService.class).toastGuideShow("快捷加价（气泡）", style, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After an edit, if the title no longer contains the default price, quick add price is turned
     * off. The view is hidden and released, and the text is reset without spans. Otherwise the
     * indices follow the first occurrence. Example: "Bag 99" edited to "New Bag 99" gives start 8,
     * end 10.
     */
    private void checkQuickAddValidate(String title, CustomEditText et_title, boolean isHandleFocus, int start, int count) {
        if (mDefaultPrice != null && !mDefaultPrice.isEmpty()) {
            if (!title.contains(mDefaultPrice)) {
                //重新编辑后，无效时，移除
                mDefaultPrice = null;
                if (addPriceView != null) {
                    addPriceView.setVisibility(View.GONE);
                    addPriceView = null;
                    et_title.setText(title);//重设值
                    int lastStart = start + count;
                    et_title.setSelection(lastStart <= 0 || lastStart > title.length() ? title.length() : lastStart);//重设光标
                }
            } else {
                //价格位置变动时重新改变
                mPriceStartIndex = title.indexOf(mDefaultPrice);
                mPriceEndIndex = mPriceStartIndex + mDefaultPrice.length();
                // isHandleFocus here is the paste-cleanup flag from setTitle, so only a cleaned
                // paste redraws the highlight.
                if (isHandleFocus) {
                    highLightPrice(mDefaultPrice, et_title, 0, false);
                }
            }
        }
    }

    private void initQuickPublishingPanel(BaseViewHolder helper) {
        // Built once from row 0's view. Later binds of row 0 reuse it, and the listener is told
        // only on creation.
        if (quickPublishingPanel == null) {
            quickPublishingPanel = new QuickPublishingPanel((ShareActivity) mActivity, mRootView, helper.itemView);
            observeListener.onInitQuickPublishingPanel(quickPublishingPanel);
        }
    }

}
