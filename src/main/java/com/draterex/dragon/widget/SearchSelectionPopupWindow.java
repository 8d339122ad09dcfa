/*
 * Slide-in filter popup that edits a SearchSelectionBean: a start and end date picked in dialogs,
 * a share state from two fixed tags, and a source picked from a server-loaded tag list. The
 * constructor runs initViewModel before initView, so a restored bean is the one whose dates are
 * shown, and then runs bindViewModel to observe the view model. When the entry animation ends, a
 * JsonLoader fetch reports to mCallback. That callback builds the share tags and either shows the
 * source tags directly or, with the search flag on in my-album mode, hands them to the view model,
 * whose observers build and refresh the tags. Confirm passes the edited bean to the
 * SelectListener.
 */
package com.draterex.dragon.widget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.draterex.base.http.JsonLoader;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.SearchSelectionBean;
import com.draterex.dragon.bean.SelectionBean;
import com.draterex.dragon.userProvider.GetSearchSelectionProvider;
import com.draterex.dragon.utils.AniUtils;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.viewmodel.SearchSelectionViewModel;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.router.WgRouter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 搜索的筛选pop弹窗
 */
public class SearchSelectionPopupWindow extends BasePopupWindow {
    private TextView mStartTime, mEndTime, mSourceMangerTv;
    private View mRlStart, mRlEnd, mRoot;
    private TagFlowLayout mShareFlow, mSourceFlow;
    private View mShareTypeTitle;
    private TagAdapter<String> mShareAdapter;
    private TagAdapter<SelectionBean> mFromAdapter;
    private SelectListener mOnComfirmListener;
    private Context mContext;
    private View mTvSourceTitle, mSure, mReset;
    private View mSourceLay;
    /**
     * Selection being edited; every tag and date callback writes straight into it, and the
     * constructor may replace this default.
     */
    private SearchSelectionBean bean = new SearchSelectionBean();
    private SearchSelectionViewModel mViewModel;
    private TextView mTvEmptyText;
    private EditText mEtSearchView;
    /**
     * Read once; when false, the view model, search box, keyboard handling and soft input mode all
     * stay inactive.
     */
    private final boolean mIsSearchSwitchOpen;
    /**
     * Resolved once from R.color.btn_green and used for selected tags and search highlights.
     */
    private final int mColor49c167;
    /**
     * Source tags are shown only in this mode; otherwise the source section is hidden after
     * loading.
     */
    private boolean mIsMyAlbum;

    /**
     * When the flag is on and isMyAlbum is true, the activity must implement ViewModelStoreOwner
     * and LifecycleOwner, or the casts in initViewModel and bindViewModel throw
     * ClassCastException.
     */
    public SearchSelectionPopupWindow(Activity activity, SearchSelectionBean bean, boolean isMyAlbum) {
        super(new WeakReference<>(activity));
        this.bean = bean;
        mIsMyAlbum = isMyAlbum;
        mIsSearchSwitchOpen = NodeConfig.isSwitchOpen("switch_selecttag_v1_publish_img_android_v2");
        mColor49c167 = activity.getResources().getColor(R.color.btn_green);
        // Must precede initView: it may swap bean for the copy saved on reset, and initView shows
        // that bean's dates.
        initViewModel(activity);
        initView(activity);
        bindViewModel(activity);
        if (mIsSearchSwitchOpen) {
            // Pans the window instead of resizing it, so the focused search box stays visible
            // above the keyboard.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    private void initView(Context context) {
        mContext = context;
        mRoot = LayoutInflater.from(context).inflate(R.layout.search_selection_popupwindow, null);
        setContentView(mRoot);
        mStartTime = mRoot.findViewById(R.id.tv_start_time);
        mSourceMangerTv = mRoot.findViewById(R.id.source_manager);
        mEndTime = mRoot.findViewById(R.id.tv_end_time);
        mRlStart = mRoot.findViewById(R.id.rl_start_time);
        mRlEnd = mRoot.findViewById(R.id.rl_end_time);

        mShareFlow = mRoot.findViewById(R.id.pop_share_flow);
        mShareTypeTitle = mRoot.findViewById(R.id.title_share_type);

        mSourceFlow = mRoot.findViewById(R.id.pop_source_flow);
        mTvSourceTitle = mRoot.findViewById(R.id.tv_source_title);
        mSourceLay = mRoot.findViewById(R.id.source_lay);

        mSure = mRoot.findViewById(R.id.tv_sure);
        mReset = mRoot.findViewById(R.id.tv_reset);

        mSourceMangerTv.setOnClickListener(v -> {
            // Opens the source management page through the router and closes the popup.
            WgRouter.linkUrl(UrlConfig.getPageUrl("#/goods/from_manage"));
            dismiss();
        });

        mSure.setOnClickListener(v -> {
            // Clearing the saved copy means the next popup keeps the bean its caller passes.
            // Without a listener, nothing is reported and the popup stays open.
            if (mIsSearchSwitchOpen) {
                if (mViewModel != null) {
                    mViewModel.setCloneSelectionBeanWhenReset(null);
                }
            }
            if (mOnComfirmListener != null) {
                mOnComfirmListener.onConfirmSelect(bean);
                dismiss();
            }
        });

        mReset.setOnClickListener(v -> {
            if (mIsSearchSwitchOpen) {
                if (mViewModel != null) {
                    // Saves a clone of the selection before clearing it. While that clone stays
                    // stored, initViewModel restores it on the next construction, so an
                    // unconfirmed reset is undone.
                    mViewModel.setCloneSelectionBeanWhenReset(bean.clone());
                }
            }

            // Clears the bean first, so the adapters read the emptied selection when they redraw.
            bean.cancelSelection();
            mEndTime.setText("");
            mStartTime.setText("");
            if (mShareAdapter != null) mShareAdapter.notifyDataChanged();
            if (mFromAdapter != null) mFromAdapter.notifyDataChanged();
            if (mIsSearchSwitchOpen) {
                if (mViewModel != null) {
                    if (mEtSearchView != null) {
                        // Emptying the box also fires onTextChanged, which turns search mode off;
                        // the empty query below is then sent to the view model as a fresh search.
                        mEtSearchView.setText("");
                    }
                    mViewModel.setSearchMode(false);
                    mViewModel.searchSourceResult("", mIsMyAlbum);
                }
            }
        });

        // A PopupWindow must be focusable for its EditText to receive keyboard input; outside
        // touches let a tap outside close it.
        setOutsideTouchable(true);
        setFocusable(true);

        setPopupListener(new PopupWindowListener() {
            @Override
            public int[] onPreDraw(int anchorX, int anchorY) {
                // Returns the anchor unchanged and only sets the animators: the in animator goes
                // from anchorX to 0 and the out animator from 0 to anchorX, both over 300 ms.
                int[] measures = new int[2];
                measures[0] = anchorX;
                measures[1] = anchorY;
                int showDuration = 300;
                setContentInAndOutAnimator(AniUtils.getTranslationX(mRoot, showDuration, measures[0], 0)
                        , AniUtils.getTranslationX(mRoot, showDuration, 0, measures[0]));
                return measures;
            }

            @Override
            public void onInAnimatorFinish() {
                // The fetch starts each time the entry animation finishes, so content is loaded
                // after the slide-in; results arrive in mCallback.
                GetSearchSelectionProvider mProvider = new GetSearchSelectionProvider(mCallback);
                new JsonLoader(mProvider).load();
            }

            @Override
            public void onOutAnimationFinish() {
                // Dismisses once the exit animation has ended.
                dismiss();
            }
        });
        initEvent();
        // Date texts come from the bean, which may be the restored reset copy.
        if (bean != null) {
            mStartTime.setText(bean.startDate);
            mEndTime.setText(bean.endDate);
        }
    }

    private void initSearchView() {
        // Inflates the search box once. The flag check and the mEtSearchView null check prevent a
        // second ViewStub inflate, which would fail because the stub has already replaced itself
        // in the layout.
        if (!mIsSearchSwitchOpen) {
            return;
        }
        if (mEtSearchView != null) {
            return;
        }
        ViewStub viewStub = mRoot.findViewById(R.id.vs_fl_search_selection);
        View searchSelectionView = viewStub.inflate();
        ImageView imageView = searchSelectionView.findViewById(R.id.iv_close);
        // Clear icon: empties the query, reopens the keyboard and searches with an empty query.
        imageView.setOnClickListener(view -> {
            mEtSearchView.setText("");
            showKeyBoardIfNeed();
            mViewModel.searchSourceResult("", mIsMyAlbum);
        });
        mTvEmptyText = searchSelectionView.findViewById(R.id.tv_empty_source_text);
        mEtSearchView = searchSelectionView.findViewById(R.id.et_search);
        mEtSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty: the clear icon hides and search mode turns
                // off, so tags drawn afterwards lose their highlighting.
                if (!"".equals(s.toString().trim())) {
                    imageView.setVisibility(View.VISIBLE);
                    mViewModel.setSearchMode(true);
                } else {
                    imageView.setVisibility(View.GONE);
                    mViewModel.setSearchMode(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtSearchView.setOnEditorActionListener((v, actionId, event) -> {
            // Any of these IME actions runs the search with the raw text and hides the keyboard.
            // Returning true consumes the action; other actions fall through to default handling.
            switch (actionId) {
                case EditorInfo.IME_ACTION_UNSPECIFIED:
                case EditorInfo.IME_ACTION_GO:
                case EditorInfo.IME_ACTION_NEXT:
                case EditorInfo.IME_ACTION_SEARCH:
                case EditorInfo.IME_ACTION_SEND:
                case EditorInfo.IME_ACTION_DONE:
                    mViewModel.searchSourceResult(mEtSearchView.getText().toString(), mIsMyAlbum);
                    hideKeyBoardIfNeed();
                    return true;
            }
            return false;
        });
        mEtSearchView.setOnFocusChangeListener((v, hasFocus) -> {
            // Losing focus hides the keyboard; gaining focus does nothing here.
            if (hasFocus) {
                return;
            }
            hideKeyBoardIfNeed();
        });
        MyScrollView myScrollView = mRoot.findViewById(R.id.sv_search_scroll);
        myScrollView.setOnScrollListener(y -> {
            // Any scroll report with a non-zero y hides the keyboard; y of 0 is ignored.
            if (y == 0) {
                return;
            }
            hideKeyBoardIfNeed();
        });
    }

    private void initViewModel(Activity activity) {
        if (mIsSearchSwitchOpen) {
            if (mIsMyAlbum) {
                // ViewModelProvider returns the activity-scoped instance, so a copy stored by an
                // earlier popup's reset is still there for this one; bean is replaced only when
                // that copy is non-null.
                mViewModel = new ViewModelProvider((ViewModelStoreOwner) activity).get(SearchSelectionViewModel.class);
                SearchSelectionBean searchSelectionBean = mViewModel.getCloneSelectionBeanWhenReset();
                if (searchSelectionBean != null) {
                    this.bean = mViewModel.getCloneSelectionBeanWhenReset();
                }
            }
        }
    }

    private void bindViewModel(Activity activity) {
        if (mIsSearchSwitchOpen) {
            if (mIsMyAlbum) {
                // Fetches the same activity-scoped view model and observes its LiveData with the
                // activity as lifecycle owner, so the observers stop when the activity is
                // destroyed.
                mViewModel = new ViewModelProvider((ViewModelStoreOwner) activity).get(SearchSelectionViewModel.class);
                // Updates only replace the data of a source adapter that already exists; lists
                // arriving before showSourceFlow has run are dropped.
                mViewModel.getUpdateSourceAdapter().observe((LifecycleOwner) activity, sourceList -> {
                    if (mFromAdapter == null) {
                        return;
                    }
                    if (sourceList == null) {
                        return;
                    }
                    mFromAdapter.changeList(sourceList);
                });

                // Builds the source flow once, from the first non-null list that arrives while
                // mFromAdapter is null; later lists here are ignored.
                mViewModel.getRefreshSourceAdapter().observe((LifecycleOwner) activity, sourceList -> {
                    if (!mIsMyAlbum) {
                        return;
                    }
                    if (mFromAdapter != null) {
                        return;
                    }
                    if (sourceList == null) {
                        return;
                    }
                    showSourceFlow(sourceList);
                });

                mViewModel.getShowEmptySourceText().observe((LifecycleOwner) activity, isShow -> mTvEmptyText.setVisibility(isShow ? View.VISIBLE : View.GONE));

                // Pushes a keyword from the view model into the search box; that setText fires
                // onTextChanged, which updates the clear icon and search mode.
                mViewModel.getKeyWords().observe((LifecycleOwner) activity, key -> {
                    if (key == null) {
                        return;
                    }
                    if (mEtSearchView != null) {
                        mEtSearchView.setText(key);
                    }
                });
            }
        }
    }

    private void showKeyBoardIfNeed() {
        // Both keyboard helpers do nothing when the flag is off or the search box has not been
        // inflated.
        if (!mIsSearchSwitchOpen) {
            return;
        }
        if (mEtSearchView == null) {
            return;
        }
        InputMethodManager service = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        service.showSoftInput(mEtSearchView, 0);
    }

    private void hideKeyBoardIfNeed() {
        if (!mIsSearchSwitchOpen) {
            return;
        }
        if (mEtSearchView == null) {
            return;
        }
        InputMethodManager service = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user explicitly forced it open.
        service.hideSoftInputFromWindow(mEtSearchView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void initEvent() {
        mRlStart.setOnClickListener(view -> showDatePickDlg(mStartTime));
        mRlEnd.setOnClickListener(view -> showDatePickDlg(mEndTime));
    }

    /**
     * Opens a date dialog on today's date and writes the picked date both to the tapped text view
     * and to the bean field chosen by that view's id.
     */
    protected void showDatePickDlg(final TextView tv) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are zero-based, hence the +1. Month and day are padded to two
                // digits, for example month 2 and day 5 become 03 and 05, so the text reads
                // year-03-05.
                String mStrMonth = String.valueOf(month + 1);
                if ((month + 1) < 10) {
                    mStrMonth = "0" + mStrMonth;
                }
                String mStrDay = String.valueOf(day);
                if (day < 10) {
                    mStrDay = "0" + mStrDay;
                }
                tv.setText(year + "-" + mStrMonth + "-" + mStrDay);
                // Any other text view gets only the text; the bean is left unchanged.
                switch (tv.getId()) {
                    case R.id.tv_start_time:
                        bean.startDate = year + "-" + mStrMonth + "-" + mStrDay;
                        break;
                    case R.id.tv_end_time:
                        bean.endDate = year + "-" + mStrMonth + "-" + mStrDay;
                        break;
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Shows the source section, creates the search box if enabled, and binds a new adapter over
     * beanList; every call replaces mFromAdapter.
     */
    private void showSourceFlow(List<SelectionBean> beanList) {
        mSourceFlow.setVisibility(View.VISIBLE);
        mTvSourceTitle.setVisibility(View.VISIBLE);
        mSourceLay.setVisibility(View.VISIBLE);
        initSearchView();
        mFromAdapter = new TagAdapter<SelectionBean>(beanList) {
            @Override
            public View getView(FlowLayout parent, int position, SelectionBean selectionBean) {
                FrameLayout layout = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.tag_layout_child,
                        mSourceFlow, false);
                TextView tv = layout.findViewById(R.id.txt);
                tv.setBackgroundResource(R.drawable.pop_channel_item_bg_normal_container);
                int startIndex = selectionBean.getHighLightStartIndex();
                int endIndex = selectionBean.getHighLightEndIndex();
                String fromName = selectionBean.getFromName();
                // Highlights only in search mode with both indices set, and endIndex is inclusive.
                // For example, a six-letter name with start 2 and end 3 gets black on 0 to 2,
                // green on 2 to 4 and black on 4 to 6.
                if (mViewModel != null && mViewModel.isSearchMode() && startIndex != -1 && endIndex != -1) {
                    //需要高亮处理
                    //高亮文本处理，从前往后切割文本
                    SpannableString spannableString = new SpannableString(fromName);
                    //切割第一个
                    if (startIndex > 0) {
                        ForegroundColorSpan firstColorSpan = new ForegroundColorSpan(Color.BLACK);
                        spannableString.setSpan(firstColorSpan, 0, startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    //切割第二个
                    ForegroundColorSpan secondColorSpan = new ForegroundColorSpan(mColor49c167);
                    spannableString.setSpan(secondColorSpan, startIndex, endIndex + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    //切割第三个
                    if (endIndex < fromName.length() - 1) {
                        ForegroundColorSpan thirdColorSpan = new ForegroundColorSpan(Color.BLACK);
                        spannableString.setSpan(thirdColorSpan, endIndex + 1, fromName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // The span is kept in the tag so unSelected can restore the highlight after
                    // selection has replaced it with plain text.
                    tv.setTag(spannableString);
                    tv.setText(spannableString);
                } else {
                    // Outside search mode the tag is plain text in black.
                    tv.setTextColor(Color.BLACK);
                    tv.setText(fromName);
                }
                return layout;
            }

            @Override
            public void onSelected(int position, View view) {
                TextView tv = view.findViewById(R.id.txt);
                tv.setBackgroundResource(R.drawable.pop_channel_item_bg_normal);
                tv.setTextColor(mColor49c167);
                List<SelectionBean> adapterList = mFromAdapter.getTagDatas();
                // A position outside the current list leaves the bean unchanged, although the tag
                // has already been restyled as selected.
                if (position >= adapterList.size()) {
                    return;
                }
                // In search mode the text is reset to the plain name, because foreground spans
                // would otherwise override the green text color.
                if (mViewModel != null && mViewModel.isSearchMode()) {
                    //选中时要设置对应的source文本
                    SelectionBean selectionBean = adapterList.get(position);
                    //拿到对应的实体类文本
                    String fromName = selectionBean.getFromName();
                    tv.setText(fromName);
                    bean.fromId = selectionBean.getFromId();
                    bean.fromName = selectionBean.getFromName();
                } else {
                    bean.fromId = adapterList.get(position).getFromId();
                    bean.fromName = adapterList.get(position).getFromName();
                }
            }

            @Override
            public void unSelected(int position, View view) {
                TextView tv = view.findViewById(R.id.txt);
                tv.setBackgroundResource(R.drawable.pop_channel_item_bg_normal_container);
                tv.setTextColor(Color.BLACK);
                // Deselecting clears the source from the bean, then in search mode restores the
                // highlighted text stored in the tag.
                bean.fromId = "";
                bean.fromName = "";
                if (mViewModel != null && mViewModel.isSearchMode()) {
                    Object tag = tv.getTag();
                    if (tag instanceof SpannableString) {
                        tv.setText((SpannableString) tag);
                    }
                }
            }

            @Override
            public boolean setSelected(int position, SelectionBean selectionBean) {
                // Preselects a tag only when both id and name match the bean, so an earlier choice
                // shows as selected again.
                if (TextUtils.equals(selectionBean.getFromId(), bean.fromId) && TextUtils.equals(selectionBean.getFromName(), bean.fromName)) {
                    mSourceFlow.addSelectView(position);
                    return true;
                }
                return false;
            }
        };
        mSourceFlow.setAdapter(mFromAdapter);
    }

    /**
     * Receives the result of the fetch started after the entry animation; the share tags are built
     * on every success, even when the response is empty.
     */
    private ProviderCallback mCallback = new ProviderCallback() {

        @Override
        public void onSuccess(String response) {
            final List<String> typeList = new ArrayList<>();
            // Tag position is the share type code: position 0 stores "0" and position 1 stores
            // "1", kept as strings in bean.shareType.
            typeList.add("未分享");
            typeList.add("已分享");
            mShareAdapter = new TagAdapter<String>(typeList) {

                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    FrameLayout layout = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.tag_layout_child,
                            mShareFlow, false);
                    TextView tv = layout.findViewById(R.id.txt);
                    tv.setBackgroundResource(R.drawable.pop_channel_item_bg_normal_container);
                    tv.setTextColor(Color.BLACK);
                    tv.setText(s);
                    return layout;
                }

                @Override
                public void onSelected(int position, View view) {
                    TextView tv = view.findViewById(R.id.txt);
                    tv.setBackgroundResource(R.drawable.pop_channel_item_bg_normal);
                    tv.setTextColor(mColor49c167);
                    bean.shareType = position + "";
                }

                @Override
                public void unSelected(int position, View view) {
                    TextView tv = view.findViewById(R.id.txt);
                    tv.setBackgroundResource(R.drawable.pop_channel_item_bg_normal_container);
                    tv.setTextColor(Color.BLACK);
                    bean.shareType = "";
                }

                @Override
                public boolean setSelected(int position, String s) {
                    // With a stored share type, only the tag at that position is preselected; with
                    // none, the base adapter decides.
                    if (!TextUtils.isEmpty(bean.shareType)) {
                        if (Integer.valueOf(bean.shareType) == position) {
                            mShareFlow.addSelectView(position);
                            return true;
                        }
                    } else {
                        return super.setSelected(position, s);
                    }
                    return false;
                }
            };
            mShareFlow.setAdapter(mShareAdapter);

            if (!TextUtils.isEmpty(response)) {
                // Source list parsed from the JSON array response.
                ArrayList<SelectionBean> beanList = GsonUtils.jsonToArrayList(response, SelectionBean.class);
                if (mIsMyAlbum) {
                    // With the flag off, the tags are built at once. With it on, the list goes to
                    // the view model, and in that branch this class reaches showSourceFlow only
                    // through the getRefreshSourceAdapter observer.
                    if (!mIsSearchSwitchOpen) {
                        showSourceFlow(beanList);
                    } else {
                        mViewModel.initSourceList(beanList);
                    }
                } else {
                    // Outside my-album mode the source section is made invisible, keeping its
                    // space in the layout.
                    mTvSourceTitle.setVisibility(View.INVISIBLE);
                    mSourceLay.setVisibility(View.INVISIBLE);
                    mSourceFlow.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onFailed(String errorMsg) {
            // On failure only the error message is shown; the share tags are not built.
            ToastUtils.showShort(errorMsg);
        }
    };

    @Override
    public void dismiss() {
        // When NodeConfig.crashFixCrashPopupWindowException returns true, hiding the keyboard,
        // dismissing and clearing the view model run inside a catch that prints any exception;
        // otherwise only the base dismiss runs.
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            try {
                hideKeyBoardIfNeed();
                super.dismiss();
                // With the flag off there is no view model to clear.
                if (!mIsSearchSwitchOpen) {
                    return;
                }
                if (mViewModel != null) {
                    mViewModel.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.dismiss();
        }
    }

    public void setComfirmListener(SelectListener listener) {
        // Without a listener, the confirm button neither reports nor closes.
        mOnComfirmListener = listener;
    }

    /**
     * Hides the share tags and their title; both views exist from construction, so this can be
     * called any time after it.
     */
    public void hideShareTypeSelection() {
        mShareFlow.setVisibility(View.GONE);
        mShareTypeTitle.setVisibility(View.GONE);
    }

    /**
     * Receives the raw response text or the error message from the provider.
     */
    public interface ProviderCallback {
        void onSuccess(String response);

        void onFailed(String errorMsg);
    }

    public interface SelectListener {
        /**
         * Receives the same bean instance the popup edited, not a copy.
         */
        void onConfirmSelect(SearchSelectionBean bean);
    }
}
