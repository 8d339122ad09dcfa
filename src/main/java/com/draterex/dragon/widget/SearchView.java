/*
 * Builds a search bar by inflating widget_search into this FrameLayout and forwarding user actions
 * to a SearchEventListener. Typing switches the right-hand label between filter and search, and
 * that label's click handler reads the label text back to choose which listener method to call.
 * The text watcher and the condition-label click both write to a SearchSelectionBean that the host
 * supplies, so the bean must be set before the user can type or tap. Image search shows a rounded
 * thumbnail with a progress indicator through setImageUrl or setIvPostedDrawable. The hint text
 * comes from an asynchronous user-type check.
 */
package com.draterex.dragon.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.framework.log.NLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.R;
import com.draterex.dragon.bean.SearchSelectionBean;
import com.draterex.dragon.common.share.CallBack;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;

/**
 * 搜索栏
 */
public class SearchView extends FrameLayout {
    // 主搜索栏
    private View mEtParent;
    private EditText mEtSearch;
    private LinearLayout mLlSelectionCondition;
    private ImageView mCancelSelection, mIvPictureSearch, mIvPosted;
    private TextView mTvConditions, mScreenSelect;
    /**
     * Clicking this icon always calls onClickSearchButton, whatever the label reads.
     */
    private View mSearchButton;//搜索icon
    private View searchViewLine;

    /**
     * May be null; every callback site checks for null first, so events are simply dropped until a
     * listener is set.
     */
    private SearchEventListener mSearchEventListener;
    /**
     * Shared state supplied by the host through setSelectionBean; the text watcher and the
     * condition-label click dereference it without a null check.
     */
    private SearchSelectionBean mSelectionBean;
    private View searchProgressBar;// 搜索进度

    /**
     * 搜索事件监听类
     */
    public interface SearchEventListener {
        /**
         * 选择图片搜索
         */
        void onSelectSource();

        /**
         * 回车搜索
         */
        void onImmSureDone();

        /**
         * 点击搜索
         */
        void onClickSearchButton();

        /**
         * 点击x，删除选中狀態
         */
        void onCancelCondition();

        /**
         * 退格删除选中狀態
         */
        void onConditionEmpty();

        /**
         * 点击条件标签取消选中
         */
        void onDelete();

        /**
         * 选择筛选
         */
        void onScreenSelect();
    }

    /**
     * Each constructor runs initView before initEvent, because initEvent attaches listeners to the
     * child views that initView looks up.
     */
    public SearchView(Context context) {
        super(context);
        initView(context);
        initEvent();
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initEvent();
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initEvent();
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_search, null);
        mLlSelectionCondition = view.findViewById(R.id.ll_selection_condition);
        mTvConditions = view.findViewById(R.id.tv_conditions);
        mTvConditions.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the selection in the shared bean first, so by the time onDelete runs the
                // listener sees the bean without a condition.
                mSelectionBean.cancelSelection();
                if (mSearchEventListener != null) {
                    mSearchEventListener.onDelete();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mEtSearch = view.findViewById(R.id.et_search);
        mEtParent = view.findViewById(R.id.et_parent);
        mIvPictureSearch = view.findViewById(R.id.iv_picture_search);
        mSearchButton = view.findViewById(R.id.search);
        mCancelSelection = view.findViewById(R.id.btn_clear_selection);
        mIvPosted = view.findViewById(R.id.iv_posted_pic);
        searchProgressBar = view.findViewById(R.id.search_progressBar);
        mScreenSelect = view.findViewById(R.id.tv_select);
        searchViewLine = view.findViewById(R.id.search_view_line);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        addView(view);

        // The hint is only changed if the service reports success, so until then the hint from the
        // layout stays in place.
        initSearchHint();
    }

    private void initEvent() {
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The label text set here acts as a mode flag. For example, typing "a" makes it
                // "搜索", and a tap then calls onClickSearchButton; clearing the field restores
                // "筛选", and a tap then calls onScreenSelect.
                if (!TextUtils.isEmpty(charSequence)) {
                    mScreenSelect.setText("搜索");
                    mCancelSelection.setVisibility(View.VISIBLE);
                } else {
                    mScreenSelect.setText("筛选");
                    mCancelSelection.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming is used only for the emptiness test and the untrimmed text is stored.
                // For example, " shoe " is stored as " shoe ", while "   " is stored as "".
                String content = editable.toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    mSelectionBean.searchValue = editable.toString();
                } else {
                    mSelectionBean.searchValue = "";
                }
            }
        });

        /**
         * 按下时显示光标
         */
        mEtSearch.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                mEtSearch.setCursorVisible(true);
            // Returning false lets the EditText still handle the touch, for focus and cursor
            // placement.
            return false;
        });

        /**
         * 输入法动作键触发搜索
         */
        mEtSearch.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // Every listed IME action triggers the search and returns true to consume the event;
            // any other action id returns false so default handling runs.
            switch (actionId) {
                case EditorInfo.IME_ACTION_UNSPECIFIED:
                case EditorInfo.IME_ACTION_DONE:
                case EditorInfo.IME_ACTION_GO:
                case EditorInfo.IME_ACTION_NEXT:
                case EditorInfo.IME_ACTION_SEND:
                case EditorInfo.IME_ACTION_SEARCH:
                    if (mSearchEventListener != null) {
                        mSearchEventListener.onImmSureDone();
                    }
                    return true;
            }
            return false;
        });

        /**
         * 如果信息为空，则监听图标不显示
         */
        mEtSearch.setOnKeyListener((view, i, key) -> {
            // Only a delete-key press on an already empty field counts. That backspace removes the
            // selected condition instead of deleting text, and checking ACTION_DOWN alone fires it
            // once per press.
            if (key.getKeyCode() == KeyEvent.KEYCODE_DEL && key.getAction() == KeyEvent.ACTION_DOWN && TextUtils.isEmpty(mEtSearch.getText().toString())) {
                mCancelSelection.setVisibility(View.GONE);
                //删除筛选条件
                if (mSearchEventListener != null) {
                    mSearchEventListener.onConditionEmpty();
                }
                setPostImgVisible(GONE);
            }
            // Returning false lets the EditText still process the key normally.
            return false;
        });


        /**
         * 选择图片搜索
         */
        mIvPictureSearch.setOnClickListener(view -> {
            if (mSearchEventListener != null) {
                mSearchEventListener.onSelectSource();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        /**
         * 点击x，删除选中狀態
         */
        mCancelSelection.setOnClickListener(view -> {
            // Hides the posted thumbnail before notifying the listener, so an image search's
            // preview disappears along with the condition.
            setPostImgVisible(GONE);
            if (mSearchEventListener != null) {
                mSearchEventListener.onCancelCondition();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        /**
         * 点击搜索或者筛选
         */
        mScreenSelect.setOnClickListener(view -> {
            if (mSearchEventListener != null) {
                // Compares against the current label text set by onTextChanged, so any change to
                // those literal strings must be made in both places.
                if ("筛选".equals(mScreenSelect.getText())) {
                    mSearchEventListener.onScreenSelect();
                } else {
                    mSearchEventListener.onClickSearchButton();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        /**
         * 点击搜索图标
         */
        mSearchButton.setOnClickListener(view -> {
            if (mSearchEventListener != null) {
                mSearchEventListener.onClickSearchButton();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * 选中的条件是否显示
     */
    public void setConditionVisible(int visible) {
        mLlSelectionCondition.setVisibility(visible);
    }

    /**
     * 设置条件标签
     */
    public void setCondition(String text) {
        mTvConditions.setText(text);
    }

    /**
     * 清除输入框焦点
     */
    public void clearEtFocus() {
        mEtSearch.clearFocus();
    }


    /**
     * 输入框是否显示
     */
    public void setEtVisible(int visible) {
        mEtSearch.setVisibility(visible);
    }

    /**
     * 搜索框中图片是否显示
     */
    public void setPostImgVisible(int visibility) {
        mIvPosted.setVisibility(visibility);
    }

    /**
     * 设置ImageView图片
     */
    public void setIvPostedDrawable(Drawable drawable) {
        // The progress indicator is shown only when a drawable is supplied; passing null hides
        // both the image content and the progress.
        setSearchProgressBarShow(drawable == null ? false : true);
        mIvPosted.setImageDrawable(drawable);
    }

    /**
     * 图片上传后 搜索中具体动画
     */
    public void setSearchProgressBarShow(boolean isShow) {
        if (searchProgressBar != null) {
            searchProgressBar.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    /**
     * 设置输入框内容
     */
    public void setEtText(String text) {
        mEtSearch.setText(text);
    }

    /**
     * 取消选中狀態按钮
     */
    public void setCancelSelectionVisible(int visible) {
        mCancelSelection.setVisibility(visible);
    }

    public SearchSelectionBean getSelectionBean() {
        return mSelectionBean;
    }

    public void setSelectionBean(SearchSelectionBean selectionBean) {
        mSelectionBean = selectionBean;
    }

    public void setCursorVisible(boolean showCursor) {
        mEtSearch.setCursorVisible(showCursor);
        // Besides the cursor, this makes the edit text's parent focusable in touch mode every time
        // it is called, whether the cursor is shown or hidden.
        mEtParent.setFocusable(true);
        mEtParent.setFocusableInTouchMode(true);
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            // 关闭焦点高亮，仅8.0以上有此属性
            mEtParent.setDefaultFocusHighlightEnabled(false);
        }
    }

    public String getEtText() {
        // Returns trimmed text, unlike searchValue in the bean, which keeps the surrounding
        // spaces.
        return mEtSearch.getText().toString().trim();
    }

    /**
     * 设置搜索框文本提示颜色
     */
    public void setSearchEditHintColor(int color) {
        mEtSearch.setHintTextColor(color);
    }

    public void setSearchEventListener(SearchEventListener listener) {
        mSearchEventListener = listener;
    }

    public ImageView getTargetView() {
        // The same ImageView that setImageUrl loads into, so callers can attach their own image
        // loading to it.
        return mIvPosted;
    }

    /**
     * 显示缩略图并显示搜索进度
     *
     * @param context  用于glide使用的上下文
     * @param imageUrl 缩略图的imageUrl
     */
    @SuppressLint("CheckResult")
    public void setImageUrl(Activity context, String imageUrl) {
        if (mIvPosted != null) {
            // The thumbnail view and the progress indicator are both shown even when the Activity
            // is destroyed or finishing and the Glide load is skipped.
            setPostImgVisible(VISIBLE);
            if (context != null && !context.isDestroyed() && !context.isFinishing()) {
                // Center-crops and then rounds the corners by 4dp converted to pixels for this
                // device's density.
                Glide.with(context).load(imageUrl)
                        .transform(new CenterCrop(),
                                new RoundedCorners(CommonUtils.dip2px(context, 4)))
                        .into(mIvPosted);
            }

            setSearchProgressBarShow(true);
        }
    }

    public void setLineVisibility(int visibility) {
        searchViewLine.setVisibility(visibility);
    }

    //搜索框角色提示语
    private void initSearchHint() {
        // A true result selects the detailed hint listing title, short name, search code and item
        // number; false selects the plain hint. A failure leaves the hint unchanged.
        Shadow.getService(ICommonService.class).checkUserType(new CallBack<Boolean, String>() {
            @Override
            public void success(Boolean object, String noteObjects) {
                NLog.i("角色初始化信息", "initSearchHintTip: initSearchHint 开始设值 " + object);
                if (object) {
                    mEtSearch.setHint("标题/简称/搜索码/货号");
                } else {
                    mEtSearch.setHint("搜索");
                }
            }

            @Override
            public void failed(Boolean errCode, String errMessage) {

            }
        });
    }
}
