/*
 * Lets the user choose or type watermark text, pick its color from a fixed palette and one of
 * three text sizes, and sends the text through a content check before handing it back. With no
 * "edit_type" extra it runs in remark mode: the field is read-only and filled by tapping rows
 * built from intent extras. Otherwise it runs in text mode, where the user types freely. Save
 * calls checkMsg, whose success callback sets the activity result, posts a "TITLE_RESULT" bus
 * event and closes the screen, while failure re-enables save. The size step is kept in preferences
 * per position, and mSelectBean, mColor and mSize are shared by the listeners and read at save
 * time.
 */
package com.draterex.dragon.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.util.PrefsUtils;
import com.efs.sdk.launch.LaunchManager;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.adapter.ColorSelectAdapter;
import com.draterex.dragon.adapter.SimpleListAdapter;
import com.draterex.dragon.goods_config.GoodsRemarkContentBean;
import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.SimpleDividerItemDecoration;
import com.umeng.pagesdk.PageManger;
import com.elronor.jigsaw.model.bean.WatermarkEvent;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IUserService;
import com.elronor.wgfile.WgFileSave;
import com.elronor.wgfile.illegal.IllegalManager;
import com.elronor.wgfile.illegal.bean.CheckImgMsgBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Fields are filled in onContentCreate and then read by the save handler and the checkMsg
 * callbacks.
 */
public class WatermarkSelectActivity extends BaseTitleActivity {
    private SeekBar seekbar;
    private EditText mEt;
    private List<SelectBean> mDatas = new ArrayList<>();
    private RecyclerView mRv;
    private SimpleListAdapter mSelectAdapter;
    /**
     * Comes from the "position" extra, defaulting to 1; it is echoed in the result and used as the
     * suffix of the text-size preference key.
     */
    private int mPosition;
    /**
     * The current selection; in remark mode its type and id are what the result carries.
     */
    public SelectBean mSelectBean;
    private String mGoodNo;
    private String mGoodName;
    private String mMsg;
    /**
     * Maps price types 1 to 5 to the label put in front of each price row; any other type gives
     * null, which prints as "null" in the row text.
     */
    private HashMap<Integer, String> priceMap = new HashMap<>();
    /**
     * Display width in pixels; every text size here is a fraction of it divided by 3.
     */
    private int mWidth;
    private RecyclerView mColorRv;
    private ColorSelectAdapter mColorAdapter;
    private List<ColorBean> mColorDatas = new ArrayList<>();

    /**
     * Same value as the first palette entry, so the palette highlight finds a match even when no
     * "color" extra is given.
     */
    public String mColor = "#FBF9FB";
    private int mSelectType = 0;//备注 或 文字 0进备注 1进文字
    private FrameLayout mLayout;
    private HashMap<String, String> mMap = new HashMap<>();
    /**
     * Size step 0, 1 or 2, saved to preferences when save is pressed.
     */
    private int mSize;
    /**
     * Type code returned in text mode; it is taken from the "type" extra.
     */
    private int mType;

    /**
     * Sends msg for checking under the current shop id with sub type "itemWatermark", and passes
     * mLayout to the checker together with the callback.
     */
    private void checkMsg(final String msg) {
        //审核
        CheckImgMsgBean checkImgMsgBean = new CheckImgMsgBean();
        IUserService userService = Shadow.getService(IUserService.class);
        checkImgMsgBean.albumId = userService.getShopId();
        checkImgMsgBean.contents = new String[]{msg};
        checkImgMsgBean.checkSubType = "itemWatermark";
        WgFileSave.checkImgAndMsg(checkImgMsgBean, new IllegalManager.ICheckCallback() {
            @Override
            public void success(JSONObject JSON) {
                // Remark mode returns the trimmed field text plus the selected bean's type and id.
                // This is the same text as msg, because the save handler passes that same trimmed
                // string.
                if (mSelectType == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("position", mPosition);
                    intent.putExtra("type", mSelectBean.type);
                    intent.putExtra("content", mEt.getText().toString().trim());
                    intent.putExtra("id", mSelectBean.id);
                    intent.putExtra("color", mColor);
                    WgBus.post("TITLE_RESULT", new WatermarkEvent(mColor, mEt.getText().toString().trim()));
                    setResult(RESULT_OK, intent);
                    exitWithAnim();
                } else if (mSelectType == 1) {
                    // Text mode rebuilds mSelectBean with id "-1" and mType, so any id given at
                    // launch is not returned.
                    mSelectBean = new SelectBean(msg, "-1", mType);
                    Intent intent = new Intent();
                    intent.putExtra("position", mPosition);
                    intent.putExtra("type", mType);
                    intent.putExtra("content", mSelectBean.content);
                    intent.putExtra("color", mColor);
                    setResult(RESULT_OK, intent);
                    WgBus.post("TITLE_RESULT", new WatermarkEvent(mColor, mSelectBean.content));
                    exitWithAnim();
                }
            }

            @Override
            public void onFail() {
                // Restores the save button to full strength so the user can try again after a
                // rejected check.
                right_text.setEnabled(true);
                right_text.setAlpha(1);
            }
        }, mLayout);
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState, View contentView) {
        // Example: on a 1080 px wide display, the medium size is 1080 * 0.05 / 3 = 18.
        mWidth = getWindowManager().getDefaultDisplay().getWidth();
        enableBack(true);
        enableMenu("保存", v -> {
            // Text mode with type 0 closes without a check or a result, and returns before the
            // size step is saved below.
            if (mSelectType == 1 && mType == 0) {
                exitWithAnim();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Remark mode needs both a bean and non-empty text. In every branch that does not
            // return early, the size step is saved after this check, even when only a toast is
            // shown.
            if (mSelectType == 0) {
                if (mSelectBean == null || TextUtils.isEmpty(mEt.getText().toString().trim())) {
                    ToastUtils.showShort("请选择文字");
                } else {
                    checkMsg(mEt.getText().toString().trim());
                }
            } else if (mSelectType == 1) {
                String msg = mEt.getText().toString().trim();
                // The "no_limit" extra lets empty text go through to the check.
                if (!TextUtils.isEmpty(msg) || getIntent().hasExtra("no_limit")) {
                    checkMsg(mEt.getText().toString().trim());
                } else {
                    ToastUtils.showShort("请输入文字");
                }
            }
            //存一下当前精度
            PrefsUtils.savePrefInt(WatermarkSelectActivity.this, "key_save_text_size_prefix_" + mPosition, mSize);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Labels used as prefixes for price rows, keyed by price type.
        priceMap.put(1, "拿货价");
        priceMap.put(2, "售价");
        priceMap.put(3, "批发价");
        priceMap.put(4, "打包价");
        priceMap.put(5, "代发价");

        mDatas.clear();
        // The palette must be filled before the color adapter gets it and before the delayed
        // indexOf lookup.
        initColor();
        seekbar = findViewById(R.id.sb_text_size);
        mEt = contentView.findViewById(R.id.tv_color_select);
        // While a finger is down, the parent may not take the touch, so the field can scroll its
        // own text; on ACTION_UP this is released. Returning false keeps the normal touch
        // handling.
        mEt.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            return false;
        });
        View mll_seek = findViewById(R.id.fl_seekbar);

        // Save starts dimmed but still enabled; the text watcher, when installed, is what toggles
        // it.
        right_text.setAlpha(0.5f);
        // Without "no_limit", text is capped at 50 characters and save is enabled only while the
        // field is not empty.
        if (!getIntent().hasExtra("no_limit")) {
            mEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Editable editable = mEt.getText();
                    int len = editable.length();
                    // Example: a paste that makes 53 characters with the cursor at 53 is cut to
                    // 50, the cursor is clamped to 50 and a toast shows 50. A cursor already
                    // within 50 stays where it is with no toast. The setText call fires this
                    // watcher again, but at length 50 no further cut is made.
                    if (len > 50) {
                        int selEndIndex = Selection.getSelectionEnd(editable);
                        String str = editable.toString();
                        //截取新字符串
                        String newStr = str.substring(0, 50);
                        mEt.setText(newStr);
                        editable = mEt.getText();
                        //新字符串的长度
                        int newLen = editable.length();
                        //旧光标位置超过字符串长度
                        if (selEndIndex > newLen) {
                            selEndIndex = editable.length();
                            ToastUtils.showShort("最多只能输入" + selEndIndex + "个字哦");
                        }
                        //设置新光标所在的位置
                        Selection.setSelection(editable, selEndIndex);
                    }
                    // Uses the length from before any cut; a cut only happens above 50, so it
                    // never changes the enabled state.
                    if (len <= 0) {
                        right_text.setAlpha(0.4f);
                        right_text.setEnabled(false);
                    } else {
                        right_text.setAlpha(1f);
                        right_text.setEnabled(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            // With "no_limit", the size slider is hidden and save stays at full strength with no
            // length cap.
            right_text.setAlpha(1f);
            mll_seek.setVisibility(View.GONE);
            mEt.setTextSize((int) (mWidth * 0.06 / 3));
        }

        Intent intent = getIntent();
        mPosition = intent.getIntExtra("position", 1);
        // Without "edit_type" the screen is in remark mode; the rows are built from whichever
        // extras are present.
        if (!intent.hasExtra("edit_type")) {
            mSelectType = 0;
            if (intent.hasExtra("ACT_ITEM_GOODS_NO")) {
                mGoodNo = intent.getStringExtra("ACT_ITEM_GOODS_NO");
                if (!TextUtils.isEmpty(mGoodNo)) {
                    // When the item number equals this literal, the field is prefilled and mType
                    // set to 3 instead of adding a row.
                    if (TextUtils.equals("类型", mGoodNo)) {
                        mEt.setText("货号");
                        mType = 3;
                    } else {
                        mDatas.add(new SelectBean(mGoodNo, "-1", 3));
                    }
                }
            }
            if (intent.hasExtra("ACT_ITEM_GOODS_NAME")) {
                mGoodName = intent.getStringExtra("ACT_ITEM_GOODS_NAME");
                mDatas.add(new SelectBean(mGoodName, "-1", 8));
            }
            if (intent.hasExtra("ACT_ITEM_REMARK_PRICE")) {
                String s = intent.getStringExtra("ACT_ITEM_REMARK_PRICE");
                if (!TextUtils.isEmpty(s)) {
                    // For a sku price, the row uses the price's own name, or its parent's name
                    // when that is empty; for other prices it uses the value. Each row is prefixed
                    // with its label and a colon.
                    List<GoodsRemarkPriceBean> list = (List<GoodsRemarkPriceBean>) GsonUtils.jsonToArrayList(s, GoodsRemarkPriceBean.class);
                    for (int j = 0; j < list.size(); j++) {
                        GoodsRemarkPriceBean bean = list.get(j);
                        if (bean.isSkuPrice()) {
                            if (!TextUtils.isEmpty(bean.getMeSkuPriceName())) {
                                mDatas.add(new SelectBean(priceMap.get(bean.getPriceType()) + ":" + bean.getMeSkuPriceName(), bean.getId(), 4));
                                mMap.put(bean.getId(), bean.getMeSkuPriceName());
                            } else {
                                mDatas.add(new SelectBean(priceMap.get(bean.getPriceType()) + ":" + bean.getParentSkuPriceName(), bean.getId(), 4));
                                mMap.put(bean.getId(), bean.getParentSkuPriceName());
                            }
                        } else {
                            mDatas.add(new SelectBean(priceMap.get(bean.getPriceType()) + ":" + bean.getValue(), bean.getId(), 4));
                            mMap.put(bean.getId(), String.valueOf(bean.getValue()));
                        }
                    }
                }
            }
            if (intent.hasExtra("ACT_ITEM_REMARK_CONTENT")) {
                String s = intent.getStringExtra("ACT_ITEM_REMARK_CONTENT");
                if (!TextUtils.isEmpty(s)) {
                    List<GoodsRemarkContentBean> list = (List<GoodsRemarkContentBean>) GsonUtils.jsonToArrayList(s, GoodsRemarkContentBean.class);
                    for (int i = 0; i < list.size(); i++) {
                        GoodsRemarkContentBean remarkBean = list.get(i);
                        mDatas.add(new SelectBean(remarkBean.getValue(), remarkBean.getId(), 5));
                        mMap.put(remarkBean.getId(), remarkBean.getValue());
                    }
                }
            }
            if (intent.hasExtra("ACT_SHARE_FORMATS")) {
                String s = intent.getStringExtra("ACT_SHARE_FORMATS");
                // The regex strips runs of spaces and apostrophes, so a value made only of those
                // characters adds no row.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s.replaceAll("[' ']+", ""))) {
                    mDatas.add(new SelectBean(s, "", 7));
                }
            }
            if (intent.hasExtra("ACT_SHARE_STOCK")) {
                // The stock defaults to 0, and a stock row is added whenever the extra exists.
                int stock = intent.getIntExtra("ACT_SHARE_STOCK", 0);
                mDatas.add(new SelectBean("库存:" + stock, "", 9));
            }

            // A preset msg only fills the field; it does not mark any row as selected.
            if (intent.hasExtra("msg")) {
                mMsg = intent.getStringExtra("msg");
                mEt.setText(mMsg);
            }
            // An empty color string leaves the text color unchanged. With no color extra the text
            // is white while mColor keeps its default, and a malformed value makes
            // Color.parseColor throw.
            if (intent.hasExtra("color")) {
                mColor = intent.getStringExtra("color");
                if (!TextUtils.isEmpty(mColor)) {
                    mEt.setTextColor(Color.parseColor(mColor));
                }
            } else {
                mEt.setTextColor(Color.WHITE);
            }
        } else {
            // Text mode: type defaults to 1, and a prefilled msg gets focus with the cursor placed
            // at its end.
            mSelectType = 1;
            mType = intent.getIntExtra("type", 1);
            if (intent.hasExtra("msg")) {
                mMsg = intent.getStringExtra("msg");
                mEt.setText(mMsg);
                if (!TextUtils.isEmpty(mMsg)) {
                    mEt.requestFocus();
                    mEt.setSelection(mMsg.length());
                }
            }
            if (intent.hasExtra("color")) {
                mColor = intent.getStringExtra("color");
                if (!TextUtils.isEmpty(mColor)) {
                    mEt.setTextColor(Color.parseColor(mColor));
                }
            } else {
                mEt.setTextColor(Color.WHITE);
            }
        }
        setTitleText(mSelectType == 0 ? "备注" : "文字");
        // Remark mode disables the field and sets TYPE_NULL so no keyboard opens; only row taps
        // change its text.
        mEt.setEnabled(mSelectType != 0);
        if (mSelectType == 0) {
            mEt.setHint("请选择备注");
            mEt.setHintTextColor(Color.WHITE);
            mEt.setInputType(InputType.TYPE_NULL);
        } else {
            mEt.setHint("请输入文字");
            mEt.setHintTextColor(Color.WHITE);
        }

        // In both modes, a "type" extra overrides mType again, including the 3 set for the item
        // number.
        if (intent.hasExtra("type")) {
            mType = intent.getIntExtra("type", 0);
        }
        // The initial bean uses the preset msg, with id "-1" when there is no id extra, so remark
        // mode can save a preset without a row tap.
        if (intent.hasExtra("id")) {
            mSelectBean = new SelectBean(mMsg, intent.getStringExtra("id"), mType);
        } else {
            mSelectBean = new SelectBean(mMsg, "-1", mType);
        }
        // Steps 0, 1 and 2 map to progress 0, 50 and 100 and to width factors 0.035, 0.05 and
        // 0.075. At 1080 px that gives 12, 18 and 27; step 0 casts before dividing, so 37.8
        // becomes 37 and then 12. Any other stored value keeps the medium size and leaves the
        // slider where it is.
        int textsize = PrefsUtils.loadPrefInt(this, "key_save_text_size_prefix_" + mPosition, 1);
        mSize = textsize;
        int size = (int) ((mWidth * 0.05f) / 3);
        switch (textsize) {
            case 0:
                seekbar.setProgress(0);
                size = (int) ((mWidth * 0.035f)) / 3;
                break;
            case 1:
                seekbar.setProgress(50);
                size = (int) ((mWidth * 0.05f) / 3);
                break;
            case 2:
                seekbar.setProgress(100);
                size = (int) ((mWidth * 0.075f) / 3);
                break;
            default:
                break;
        }
        // The int widens to the float overload, which sets the size in sp.
        mEt.setTextSize(size);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            //滑动停止时 为保证精准
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int size = (int) ((mWidth * 0.05f) / 3);
                int progress = seekBar.getProgress();
                // Snaps on release only: below 25 goes to 0, 25 to 74 goes to 50, and 75 or more
                // goes to 100. For example, 60 snaps to 50 and 80 snaps to 100. Dragging alone
                // does not resize the text.
                if (progress >= 0 && progress < 25) {
                    seekBar.setProgress(0);
                    mSize = 0;
                    size = (int) ((mWidth * 0.035f)) / 3;
                } else if (progress >= 25 && progress < 50) {
                    seekBar.setProgress(50);
                    mSize = 1;
                    size = (int) ((mWidth * 0.05f) / 3);
                } else if (progress >= 50 && progress < 75) {
                    seekBar.setProgress(50);
                    mSize = 1;
                    size = (int) ((mWidth * 0.05f) / 3);
                } else if (progress >= 75) {
                    seekBar.setProgress(100);
                    size = (int) ((mWidth * 0.075f) / 3);
                    mSize = 2;
                }
                mEt.setTextSize(size);
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
        });

        mRv = (RecyclerView) contentView.findViewById(R.id.select_rv);
        mRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRv.addItemDecoration(new SimpleDividerItemDecoration(this));
        mSelectAdapter = new SimpleListAdapter();
        // A row tap copies its content into the field and replaces the bean with that row's id and
        // type.
        mSelectAdapter.setOnItemSelectListener(new SimpleListAdapter.OnItemSelectListener() {
            @Override
            public void onItemClick(String content, String id, int position, int type) {
                mEt.setText(content);
                mSelectBean = new SelectBean(content, id, type);
            }
        });
        mRv.setAdapter(mSelectAdapter);
        mSelectAdapter.setData(mDatas);
        mSelectAdapter.notifyDataSetChanged();


        mColorRv = (RecyclerView) contentView.findViewById(R.id.rv_color_select);
        // The palette is laid out in four columns.
        mColorRv.setLayoutManager(new GridLayoutManager(this, 4));
        mColorAdapter = new ColorSelectAdapter();
        mColorAdapter.setParentView(mColorRv);
        mColorRv.setAdapter(mColorAdapter);
        mColorAdapter.setData(mColorDatas);
        // A palette tap updates both the color that is returned and the preview text color.
        mColorAdapter.setOnCheckColorListener(new ColorSelectAdapter.OnCheckColorListener() {
            @Override
            public void onCheckColor(String color) {
                mColor = color;
                mEt.setTextColor(Color.parseColor(color));
            }
        });
        mColorAdapter.notifyDataSetChanged();
        // A one-shot listener: after the first layout it removes itself, then waits 100 ms and
        // highlights the palette entry equal to mColor. A color not in the palette gives index -1,
        // and because the comparison is case-sensitive, the same color in a different case does
        // not match.
        mColorRv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mColorRv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mRv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mColorAdapter.setCheck(mColorDatas.indexOf(new ColorBean(mColor)));
                    }
                }, 100);
            }
        });

        // This is the view handed to the content check; tapping the field hides it.
        mLayout = findViewById(R.id.layout_illegal_select);
        mEt.setOnClickListener(v -> {
            mLayout.setVisibility(View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    @Override
    protected void goBack() {
        // Unlike the system back path, the title back button also sets RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        exitWithAnim();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitWithAnim();
    }

    /**
     * Closes the screen with a slide-out-to-bottom exit animation and no enter animation.
     */
    private void exitWithAnim() {
        finish();
        overridePendingTransition(0, R.anim.anim_bottom_out);
    }


    /**
     * Eight fixed colors; the first one matches the default mColor.
     */
    private void initColor() {
        mColorDatas.add(new ColorBean("#FBF9FB"));
        mColorDatas.add(new ColorBean("#010001"));
        mColorDatas.add(new ColorBean("#F1320f"));
        mColorDatas.add(new ColorBean("#FBB648"));
        mColorDatas.add(new ColorBean("#04AD0B"));
        mColorDatas.add(new ColorBean("#1979FB"));
        mColorDatas.add(new ColorBean("#9257F8"));
        mColorDatas.add(new ColorBean("#F725BB"));
    }

    /**
     * One row or selection. Rows with no id use "-1", while format and stock rows use an empty id.
     */
    public class SelectBean {
        public String content;
        public String id;
        public int type;

        public SelectBean(String content, String id, int type) {
            this.content = content;
            this.id = id;
            this.type = type;
        }
    }

    public class ColorBean {
        public String color;

        public ColorBean(String color) {
            this.color = color;
        }

        /**
         * Lets indexOf match on the color string alone, compared case-sensitively.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj != null && obj instanceof WatermarkSelectActivity.ColorBean) {
                ColorBean bean = (WatermarkSelectActivity.ColorBean) obj;
                if (TextUtils.equals(color, bean.color)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_watermark_select_activity;
    }

    /**
     * The lifecycle overrides only wrap the super calls with page-trace begin and end markers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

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
