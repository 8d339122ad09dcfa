/*
 * Builds a poster or collage from goods images passed in the launching Intent. The user can add a
 * caption, a price row, a group-buy or resale banner and a mini-program code; the composed
 * container is then captured as a JPEG and handed to a share panel. initData reads the extras and
 * fills JigsawLayout and the overlays, and getMiniCode requests the code, whose reply is posted to
 * mHandler. The share menu hides edit controls, snapshots the view, writes the file on a pool
 * thread and opens the panel. The chosen channel goes through dealShareTypeConfirm into mHandler
 * message codes that drive download, save and the share callbacks, all reading mShareData as their
 * shared state.
 */
package com.draterex.dragon.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.framework.notification.NotificationCenter;
import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.efs.sdk.launch.LaunchManager;
import com.hjq.gson.factory.GsonFactory;
import com.draterex.base.http.JsonLoader;
import com.draterex.base.http.JsonProvider;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.Constants;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.bean.BitmapBean;
import com.draterex.dragon.common.ServiceAppConfig;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.BaseShare;
import com.draterex.dragon.customizeInput.Service.base.BaseDialog;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.userProvider.GetCategoryShareMiniCodeProvider;
import com.draterex.dragon.userProvider.GetShareMsgMiniCodeProvider;
import com.draterex.dragon.utils.BitmapDecodeUtil;
import com.draterex.dragon.utils.GetMiniCodeUtil;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.SpUtils;
import com.draterex.dragon.utils.ThreadPoolManager;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.JigsawLayout;
import com.draterex.imageloader.ImageLoader;
import com.umeng.pagesdk.PageManger;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgfile.WgFileSave;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼图、海报分享页
 */
public class JigsawActivity extends BaseTitleActivity {
    /**
     * Values of the "from" Intent extra read in initData. getMiniCode picks its request by this
     * value, and only the two non-edit values let a total_count extra reach JigsawLayout.
     */
    public static final int FROM_EDIT = 0; //从编辑页面来
    public static final int FROM_CATEGORY_SHARE = 1; //从分享分组来
    public static final int FROM_BATCH_MSG = 2; //从讯息列表批量分享来

    private JigsawLayout mLayout;
    private EditText mEtJigsaw;
    private TextView tips;
    private TextView mTvText;
    private TextView mPriceTv;
    private RelativeLayout mJigsawContainer;
    private View mFlDesc;
    private View mFlPrice;
    private View mDelMiniApp;
    private View mDelDesc;
    private View mDelPrice;
    private View mRlMini;

    private Button mBtnAdd;
    /**
     * Caption colour as a string for Color.parseColor; it is sent to WatermarkSelectActivity and
     * replaced by the color that activity returns in onActivityResult.
     */
    private String mCurrentColor = "#010001";
    private ProgressBar mPb;
    /**
     * Starts empty, so onContentCreate always requests a code on a new instance; case 1000 of
     * mHandler stores the returned URL here.
     */
    private String mMiniCodePath = "";
    private ImageView mMiniCode;
    /**
     * Prices arrive as strings from the Intent. The literal "0" marks a missing price (see
     * isLowestValid), and the highest price may be a range such as "12.5~30", which groupOrBm cuts
     * at the tilde.
     */
    private String mLowestPublicPrice;
    private String mHighestPublicPrice;
    private MaterialDialog mAddTextDialog;
    private ArrayList<String> mImgData;
    /**
     * ACT_ITEM_TYPE extra; initData branches on 0, 1 and 4 to decide which images enter mShareData
     * and whether the video marker is shown.
     */
    private int mMediaType;
    private String mVideoImg;
    private int mFromType = FROM_EDIT;
    private String mTitle;
    private String mItemId;
    private JigsawLayout mJigsawLayout;
    private String mAlbumId;

    private ShareData mShareData;
    /**
     * Starts as the ACT_SHARE_TYPE extra and is overwritten with the channel picked in the share
     * panel, which the later handler steps read.
     */
    private int mShareType; // 分享渠道
    /**
     * Recreated at each download start (handler case 102) and passed to the save and share helpers
     * in case 100.
     */
    private HashMap<String, String> downImgHashMap;
    /**
     * Built once in shareEx and reused for later taps on the share menu.
     */
    private BaseDialog mDialog; //分享dialog

    @Override
    protected void onContentCreate(Bundle savedInstanceState, View view) {
        // initView must run first, because initData and initClick use the views it looks up.
        initView(view);
        initData();
        initClick();
        // Because mMiniCodePath still holds its initial empty string here, the request branch
        // runs; the else branch only shows an already known code.
        if (TextUtils.isEmpty(mMiniCodePath)) {
            getMiniCode();
        } else {
            if (mRlMini.getVisibility() != View.VISIBLE) {
                mRlMini.setVisibility(View.VISIBLE);
            }
            Glide.with(DragonApplication.getInstance()).load(mMiniCodePath).into(mMiniCode);
        }
    }

    /**
     * Looks up the views and builds the add-text dialog without showing it; the dialog's confirm
     * button writes the trimmed input into the caption.
     */
    private void initView(View view) {
        mLayout = view.findViewById(R.id.jigsaw_layout);
        mJigsawLayout = findViewById(R.id.jigsaw_layout);
        mPriceTv = findViewById(R.id.jigsaw_price);
        mPb = findViewById(R.id.prg_jigsaw);
        mTvText = findViewById(R.id.tv_add_text);
        tips = findViewById(R.id.jiagsaw_tips);
        mBtnAdd = findViewById(R.id.jigsaw_add_text);
        mMiniCode = findViewById(R.id.jigsaw_minicode);
        mJigsawContainer = findViewById(R.id.jigsaw_container);

        mFlDesc = findViewById(R.id.fl_tv_desc);
        mFlPrice = findViewById(R.id.fl_price);
        mRlMini = findViewById(R.id.rl_mini);

        mDelDesc = findViewById(R.id.del_desc);
        mDelPrice = findViewById(R.id.del_price);
        mDelMiniApp = findViewById(R.id.del_mini_app);
        // Applies the default colour, so the caption starts in the same colour that
        // WatermarkSelectActivity is later told about.
        mTvText.setTextColor(Color.parseColor(mCurrentColor));
        mBtnAdd.setVisibility(View.VISIBLE);

        View inflate = LayoutInflater.from(this).inflate(R.layout.jigsaw_add_text, null);
        mEtJigsaw = inflate.findViewById(R.id.et_jigsaw_add);
        mAddTextDialog = new MaterialDialog(this).setContentView(inflate).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAddTextDialog != null) {
                    mAddTextDialog.dismiss();
                }
            }
        }).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBtnAdd.setVisibility(View.GONE);
                // The caption's top margin depends on the price: 40dp when the lowest price is the
                // literal "0", 20dp for any other value.
                if (TextUtils.equals("0", mLowestPublicPrice)) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvText.getLayoutParams();
                    layoutParams.topMargin = Utils.dp2px(JigsawActivity.this, 40);
                    mTvText.setLayoutParams(layoutParams);
                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvText.getLayoutParams();
                    layoutParams.topMargin = Utils.dp2px(JigsawActivity.this, 20);
                    mTvText.setLayoutParams(layoutParams);
                }
                mTvText.setVisibility(View.VISIBLE);
                // setText filters the text before display, so the caption can differ from what was
                // typed.
                setText(mTvText, mEtJigsaw.getText().toString().trim());
                mAddTextDialog.dismiss();
            }
        }).setTitle("添加文字");
    }


    /**
     * @param price 价格
     */
    public static String getPriceForShow(double price) {
        // Prices of 10000 or more are shown in units of ten thousand with a 万 suffix and cut down
        // (FLOOR) rather than rounded: 12345.678 gives 1.23万. From one million on, no decimals are
        // kept, so 2500000 gives 250万.
        if (price >= 10000d) {
            // new BigDecimal(double) keeps the exact binary value of the double, so the division
            // works on the digits the double really stores.
            BigDecimal bgPrice = new BigDecimal(price);
            BigDecimal bprice;
            if (price >= 1000000) {
                bprice = bgPrice.divide(new BigDecimal(10000), 0, RoundingMode.FLOOR);
            } else {
                bprice = bgPrice.divide(new BigDecimal(10000), 2, RoundingMode.FLOOR);
            }

            // stripTrailingZeros drops zeros after the point and toPlainString avoids exponent
            // form, e.g. 1.50 becomes "1.5" and 250 stays "250".
            String priceStr = bprice.stripTrailingZeros().toPlainString();
            // compareTo returning more than -1 means the quotient is at least 1, which decides
            // whether the 万 suffix is appended.
            return bprice.compareTo(new BigDecimal(1)) > -1 ? priceStr + "万" : priceStr;
        } else {
            // 保留两位小数
            BigDecimal bgPrice = new BigDecimal(price);
            // Below 10000 the price is rounded half-up to two decimals and trailing zeros are
            // dropped: 12.5 becomes 12.50 and then "12.5", and 100 comes out as "100".
            BigDecimal bprice = bgPrice.setScale(2, BigDecimal.ROUND_HALF_UP);
            return bprice.stripTrailingZeros().toPlainString();
        }
    }

    /**
     * Built lazily by showGotoWx and reused on later calls.
     */
    private MaterialDialog mGotoWxDlg;

    /**
     * Decides whether the poster carries a resale (帮卖) banner or a group-buy (拼团) banner. It fills
     * the chosen banner from the Intent and the stored shop info, and replaces the plain price row
     * with the banner's own price.
     */
    private void groupOrBm(Intent intent) {
        // These extras come from the same Intent that initData reads; a missing group price
        // defaults to 0.
        double mGroupPrice = intent.getDoubleExtra("mGroupPrice", 0);
        String mBmPrice = intent.getStringExtra("mBmPrice");
        boolean distributionAgentMark = intent.getBooleanExtra("distributionAgentMark", false);
        int mode;
        // Resale mode needs both a non-empty mBmPrice extra and the SpUtils share check; any other
        // case falls back to group-buy mode.
        if (!TextUtils.isEmpty(mBmPrice) && SpUtils.getBmShareCheck()) {
            mode = 1; // 帮卖模式
        } else {
            mode = 0; // 拼团模式
        }
        boolean isShowVip = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "openPayment", false);

        final RelativeLayout mLayoutGroup = findViewById(R.id.layout_jjgsaw_group);
        final LinearLayout mLayoutGroupTitle = findViewById(R.id.layout_jigsaw_title);
        ImageView bmBgGreen = findViewById(R.id.bm_bg_green);
        ImageView bmBgRed = findViewById(R.id.bm_bg_red);
        // Everything starts hidden, so each early exit below leaves no banner on the poster.
        bmBgGreen.setVisibility(View.GONE);
        bmBgRed.setVisibility(View.GONE);
        mLayoutGroup.setVisibility(View.GONE);
        mLayoutGroupTitle.setVisibility(View.GONE);
        // Banners appear only for a distribution agent or when the openPayment preference is true.
        // Group-buy mode also needs a positive group price, so a price of 0 or a missing extra
        // returns at the next check.
        if (distributionAgentMark || isShowVip) {
            if (mode == 0 && !(mGroupPrice > 0)) {
                return;
            }
            mLayoutGroup.setVisibility(View.VISIBLE);
            bmBgGreen.setVisibility(View.VISIBLE);
            bmBgRed.setVisibility(View.VISIBLE);
            TextView titleHint = findViewById(R.id.title_hint);
            String hintTxt = mode != 0 ? "邀请你参与帮卖" : " : 快来和我一起拼团吧~";
            titleHint.setText(hintTxt);
            RelativeLayout group_title = findViewById(R.id.group_title);
            int groupBg = mode != 0 ? R.drawable.ic_poster_zuan_txt : R.drawable.ic_poster_pintuan_txt;
            group_title.setBackgroundResource(groupBg);
            // Kept in a field so that hideForScreenShot and showBeforeScreenShot can hide and
            // restore this delete button around the capture.
            mGroupDel = findViewById(R.id.img_group_del);
            mGroupDel.setVisibility(View.VISIBLE);
            mGroupDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLayoutGroup.setVisibility(View.GONE);
                    mGroupDel.setVisibility(View.GONE);
                }
            });

            mLayoutGroupTitle.setVisibility(View.VISIBLE);
            ImageView img_jigsaw_avatar = (ImageView) findViewById(R.id.img_jigsaw_avatar);
            TextView img_jigsaw_username = (TextView) findViewById(R.id.img_jigsaw_username);
            // Shop name and avatar URL are read from the JSON stored under the js_unfoldAlbumInfo
            // preference.
            String userInfo = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_unfoldAlbumInfo");
            String shopName = JsonUtils.getString(userInfo, "shopName");
            String userIcon = JsonUtils.getString(userInfo, "userIcon");
            // Names longer than eight characters are cut: a ten-character name keeps its first
            // eight characters plus "...".
            if (!TextUtils.isEmpty(shopName) && shopName.length() > 8) {
                shopName = shopName.substring(0, 8) + "...";
            }
            // The resale line inserts the shop name and mBmPrice; the group-buy line is fixed
            // text.
            String userTitle = mode != 0 ? shopName + "邀请你参与帮卖，至少【赚¥" + mBmPrice + "/件】" : "【仅剩1个名额】快来和我一起拼团购买这个商品吧";
            img_jigsaw_username.setText(userTitle);
            ImageLoader.getInstance().displayCircleImage(this, userIcon, img_jigsaw_avatar);

            mGroupTitleDel = findViewById(R.id.img_group_title_del);
            mGroupTitleDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLayoutGroupTitle.setVisibility(View.GONE);
                }
            });

            // The banner carries its own price, so the plain price row is hidden whichever mode is
            // active.
            mFlPrice.setVisibility(View.GONE);
            if (mode != 0) {
                findViewById(R.id.bm_price).setVisibility(View.VISIBLE);
                findViewById(R.id.pintun_price).setVisibility(View.GONE);
                TextView tv_jjgsaw_bm_price = findViewById(R.id.tv_jjgsaw_bm_price);
                tv_jjgsaw_bm_price.setText(mBmPrice);
            } else {
                if (mGroupPrice > 0) {
                    findViewById(R.id.bm_price).setVisibility(View.GONE);
                    findViewById(R.id.pintun_price).setVisibility(View.VISIBLE);
                    TextView tv_jjgsaw_group_price = findViewById(R.id.tv_jjgsaw_group_price);
                    tv_jjgsaw_group_price.setText(getPriceForShow(mGroupPrice));
                    // The original price is shown only when the highest price is not the literal
                    // "0".
                    if (!"0".equals(mHighestPublicPrice)) {
                        TextView tv_jjgsaw_group_sub_price = findViewById(R.id.tv_jjgsaw_group_sub_price);
                        tv_jjgsaw_group_sub_price.setVisibility(View.VISIBLE);
                        // A range keeps its lower bound: "12.5~30" becomes "12.5" before parsing,
                        // and the shortened string is stored back into the field.
                        if (mHighestPublicPrice.contains("~")) {
                            mHighestPublicPrice = mHighestPublicPrice.substring(0, mHighestPublicPrice.indexOf("~"));
                        }
                        double subPrice = Double.parseDouble(mHighestPublicPrice);
                        tv_jjgsaw_group_sub_price.setText("¥" + getPriceForShow(subPrice));
                        // The test is strict: with a group price of 25, an original price of 30 is
                        // struck through, while an original of 25 is shown plain.
                        if (subPrice > mGroupPrice) {
                            // 高于拼团价时加删除线
                            tv_jjgsaw_group_sub_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        }
                    }
                }
            }
        }


    }

    /**
     * Reads the Intent extras into fields and sets up the title, caption, price row, share data
     * and the collage. It ends by calling groupOrBm, which may hide the price row set here.
     */
    private void initData() {
        Intent intent = getIntent();
        mHighestPublicPrice = intent.getStringExtra("highest_public_price");
        mLowestPublicPrice = intent.getStringExtra("lowest_public_price");
        mImgData = intent.getStringArrayListExtra("ACT_SHARE_IMGS_MAIN");
        mMediaType = intent.getIntExtra("ACT_ITEM_TYPE", 0);
        mItemId = intent.getStringExtra("ACT_ITEM_GOODS_NO");

        if (intent.hasExtra("from")) {
            mFromType = intent.getIntExtra("from", FROM_EDIT);
        }

        mAlbumId = intent.getStringExtra("ACT_ALBUM_ID");
        mVideoImg = intent.getStringExtra("ACT_ITEM_VIDEO_IMAGE");
        mTitle = intent.getStringExtra("ACT_SHARE_TITLE");
        // A non-empty title becomes the initial caption and takes the place of the add button.
        if (!TextUtils.isEmpty(mTitle)) {
            mBtnAdd.setVisibility(View.GONE);
            mFlDesc.setVisibility(View.VISIBLE);
            setText(mTvText, mTitle);
        }

        mShareType = intent.getIntExtra("ACT_SHARE_TYPE", 0);
        // Only the literal "0" hides the price row; any other value is shown after the currency
        // sign.
        if (!isLowestValid()) {
            mFlPrice.setVisibility(View.GONE);
        } else {
            mFlPrice.setVisibility(View.VISIBLE);
            mPriceTv.setText("￥" + mLowestPublicPrice);
        }
        // The poster title is used for share type 111 or a single image, and the collage title
        // otherwise.
        if (mShareType == 111 || mImgData.size() == 1) {
            setTitleText("海报分享");
        } else {
            setTitleText("拼图分享");
        }

        mShareData = new ShareData();
        mShareData.album_id = mItemId;
        mShareData.type = 0;

        // Media type 1 shares the video cover and type 0 shares every image. Type 4 with share
        // type 111 cuts mImgData down to its first image, so the layout and the share list both
        // hold one picture. Other combinations leave the selection as ShareData initialises it.
        if (mMediaType == 1) {
            mShareData.mSelectedImg.add(mVideoImg); // 视频封面
        } else if (mMediaType == 0) {
            // This assigns the same list object, so clearing mShareData.mSelectedImg in shareEx
            // empties mImgData as well.
            mShareData.mSelectedImg = mImgData;
        } else if (mMediaType == 4 && mShareType == 111) {
            // 只保留第一张图
            String firstImg = mImgData.get(0);
            mImgData.clear();
            mImgData.add(firstImg);
            mShareData.mSelectedImg.add(firstImg);
        }
        mShareData.watermarkType = 0;
        if (intent.hasExtra("digital_watermark")) {
            mShareData.digital_watermark = intent.getLongExtra("digital_watermark", 0);
        }

        // The picture count is set before setImageBitmap hands over the paths.
        mJigsawLayout.setPictureCount(mImgData.size());
        if (mMediaType == 1 || mMediaType == 4) {
            findViewById(R.id.jigsaw_layout_video).setVisibility(View.VISIBLE);
        }
        // total_count is ignored for the edit source and falls back to the image count when its
        // value is absent.
        if (intent.hasExtra("total_count")) {
            if (mFromType != FROM_EDIT) {
                // 图组的总数量需要给JigsawLayout
                int totalCount = intent.getIntExtra("total_count", mImgData.size());
                mJigsawLayout.setTotalCount(totalCount);
            }
        }
        mJigsawLayout.setImageBitmap(mImgData);

        // Runs last because it reads mHighestPublicPrice and overrides the price row visibility
        // set above.
        groupOrBm(intent);
    }

    /**
     * 获取小程序码
     */
    private void getMiniCode() {
        // Stays null when required ids are missing, and the edit path never sets it; in those
        // cases no JsonLoader is created.
        JsonProvider callBack = null;

        Intent intent = getIntent();
        switch (mFromType) {
            // Category sharing needs an album id plus either a group id or a tag id; absent extras
            // count as empty strings.
            case FROM_CATEGORY_SHARE:
                String groupId = "";
                if (intent.hasExtra(Constants.ACT_GROUP_ID)) {
                    groupId = intent.getStringExtra(Constants.ACT_GROUP_ID);
                }
                String tagId = "";
                if (intent.hasExtra(Constants.ACT_TAG_IDS)) {
                    tagId = intent.getStringExtra(Constants.ACT_TAG_IDS);
                }
                if (!TextUtils.isEmpty(mAlbumId) && (!TextUtils.isEmpty(groupId) || !TextUtils.isEmpty(tagId))) {
                    callBack = new GetCategoryShareMiniCodeProvider(mAlbumId, groupId, tagId, mHandler);
                }
                break;
            // Batch message sharing needs both an album id and a message id.
            case FROM_BATCH_MSG:
                String msgId = "";
                if (intent.hasExtra(Constants.ACT_MSG_ID)) {
                    msgId = intent.getStringExtra(Constants.ACT_MSG_ID);
                }
                if (!TextUtils.isEmpty(mAlbumId) && !TextUtils.isEmpty(msgId)) {
                    callBack = new GetShareMsgMiniCodeProvider(mAlbumId, msgId, mHandler);
                }
                break;
            case FROM_EDIT:
                // The edit path calls GetMiniCodeUtil directly. Every path hands over mHandler so
                // that replies can be posted to it.
                GetMiniCodeUtil.getInstance().getMiniCode(mAlbumId, mItemId, mShareType, 0, mHandler, null);
                break;
        }
        // A load for the edit source would be delayed by one second through mHandler; the other
        // sources load at once.
        if (callBack != null) {
            JsonLoader jsonLoader = new JsonLoader(callBack);
            if (mFromType == FROM_EDIT) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        jsonLoader.load();
                    }
                }, 1000);
            } else {
                jsonLoader.load();
            }
        }
    }

    private void initClick() {
        enableBack(true);
        // Order matters here. Edit controls are hidden before the container is captured, so delete
        // buttons and red dots stay out of the image. The capture runs on the tapping thread
        // because it reads views, the JPEG write runs on a pool thread, and mHandler.post brings
        // the file path back for the share panel.
        enableMenu("分享", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPb.setVisibility(View.VISIBLE);
                hideForScreenShot();
                BitmapBean drawingCache = BitmapDecodeUtil.createBitmapFromView(mJigsawContainer);
                ThreadPoolManager.newInstance().addExecuteTask(new Runnable() {
                    @Override
                    public void run() {
                        final String s = genViewBitmap(drawingCache.mBitmap);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                shareEx(s);
                                mPb.setVisibility(View.GONE);
                            }
                        });

                    }
                });
            }
        });

        // Both the add button and the caption open WatermarkSelectActivity with request code 100,
        // carrying the current text and colour; onActivityResult applies the result.
        mBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("edit_type", 1);
                i.putExtra("msg", mTvText.getText().toString().trim());
                i.putExtra("type", 1);
                i.putExtra("color", mCurrentColor);
                i.putExtra("no_limit", true);
                i.setClass(JigsawActivity.this, WatermarkSelectActivity.class);
                startActivityForResult(i, 100);
            }
        });

        mTvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("edit_type", 1);
                i.putExtra("msg", mTvText.getText().toString().trim());
                i.putExtra("type", 1);
                i.putExtra("color", mCurrentColor);
                i.putExtra("no_limit", true);
                i.setClass(JigsawActivity.this, WatermarkSelectActivity.class);
                // The slide-in transition is set only on this path, when an existing caption is
                // edited.
                JigsawActivity.this.overridePendingTransition(R.anim.ucrop_slide_bottom_in, 0);
                startActivityForResult(i, 100);
            }
        });

        // INVISIBLE keeps the caption's space in the layout, while the price delete below uses
        // GONE and lets the row collapse.
        mDelDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvText.setText("");
                mFlDesc.setVisibility(View.INVISIBLE);
                mBtnAdd.setVisibility(View.VISIBLE);
            }
        });


        // Hides the whole mini-program code block; only a later case 1000 in mHandler makes it
        // visible again.
        mDelMiniApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRlMini.setVisibility(View.INVISIBLE);
            }
        });

        mDelPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFlPrice.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Back closes the screen directly.
     */
    @Override
    protected void goBack() {
        finish();
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 under the app's download directory, named by the
     * current time in milliseconds, and returns that path. It is called from a pool thread.
     */
    public String genViewBitmap(Bitmap bmp) {
        String fileName = FileUtil.getAppDir(DirType.downloadWSXC) + "/" + System.currentTimeMillis() + ".jpg";
        if (bmp != null) {
            Utils.saveBitmapToFile(fileName, bmp, Bitmap.CompressFormat.JPEG, 100);
        }
        return fileName;
    }


    private ImageView mGroupTitleDel;
    private ImageView mGroupDel;


    /**
     * 截图之前需要隐藏控件
     */
    private void hideForScreenShot() {
        // Delete buttons use INVISIBLE so the overlays keep their positions in the capture. The
        // group delete buttons are null-checked because groupOrBm assigns them only when a banner
        // is shown.
        mJigsawLayout.hideAllRedDot();
        if (mBtnAdd.getVisibility() == View.VISIBLE) {
            mBtnAdd.setVisibility(View.GONE);
        }
        mDelMiniApp.setVisibility(View.INVISIBLE);
        mDelDesc.setVisibility(View.INVISIBLE);
        mDelPrice.setVisibility(View.INVISIBLE);
        if (mGroupTitleDel != null && mGroupTitleDel.getVisibility() == View.VISIBLE) {
            mGroupTitleDel.setVisibility(View.GONE);
        }
        if (mGroupDel != null && mGroupDel.getVisibility() == View.VISIBLE) {
            mGroupDel.setVisibility(View.GONE);
        }
    }

    /**
     * 截完图后，需要显示出来
     */
    private void showBeforeScreenShot() {
        // Runs from the share dialog's dismiss listener. If no caption is showing, the add button
        // comes back and the caption box stays INVISIBLE.
        mJigsawLayout.showAllRedDot();
        if (mFlDesc.getVisibility() != View.VISIBLE) {
            mFlDesc.setVisibility(View.INVISIBLE);
            mBtnAdd.setVisibility(View.VISIBLE);
        }
        mDelMiniApp.setVisibility(View.VISIBLE);
        mDelDesc.setVisibility(View.VISIBLE);
        mDelPrice.setVisibility(View.VISIBLE);
        // Any group delete button that is GONE is restored, including one the user hid with its
        // own click handler.
        if (mGroupTitleDel != null && mGroupTitleDel.getVisibility() == View.GONE) {
            mGroupTitleDel.setVisibility(View.VISIBLE);
        }
        if (mGroupDel != null && mGroupDel.getVisibility() == View.GONE) {
            mGroupDel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the selection with the single captured file, so the share steps send only the
     * poster path.
     */
    private void shareEx(String s) {
        mShareData.mSelectedImg.clear();
        mShareData.mSelectedImg.add(s);

        // The panel is built once; later calls reuse it together with its listener and its list of
        // extra channels.
        if (null == mDialog) {
            ArrayList<Integer> list = new ArrayList<>();
            list.add(112);
            list.add(111);
            // Without storage permission the method asks for it and returns, so no panel is shown
            // for this tap.
            if (!checkStorage()) {
                requestStoragePermission();
                return;
            }
            // The listener records the picked channel, runs dealShareTypeConfirm with mShareData
            // and publishes quit_share_act through NotificationCenter.
            mDialog = Utils.showShareSelectDlg(this, mHandler, false, true, new Utils.ShareOnClickListener() {
                @Override
                public void onClick(int shareType, ShareData shareData) {
                    mShareType = shareType;
                    dealShareTypeConfirm(shareType, mShareData);
                    NotificationCenter.defaultCenter().publish("quit_share_act", null);
                }
            }, false, mShareData, list);

            if (mDialog != null) {
                // Restores the edit controls hidden before the capture each time the panel closes.
                mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        showBeforeScreenShot();
                    }
                });
                mDialog.showSharePanelCustomWidth();
            }
        } else {
            mDialog.showSharePanelCustomWidth();
        }
    }


    @Override
    public void finish() {
        // Adds nothing to Activity.finish; goBack and the share callbacks all end here.
        super.finish();
    }


    /**
     * 重写已下载的文件，以更新其修改时间
     */
    private void modifyFleWriteTime(ShareData shareData, Map<String, String> downloadImages) {
        // Each selected image is looked up in downloadImages by its source string, and entries
        // with no local path or no file on disk are skipped. The bytes are read into memory
        // through a 1024-byte buffer and then written back unchanged.
        if (null != shareData && shareData.mSelectedImg.size() > 0 && downloadImages != null) {
            for (String map : shareData.mSelectedImg) {
                String localPath = downloadImages.get(map);
                if (null != localPath) {
                    File file = new File(localPath);
                    if (file.exists()) {
                        FileInputStream is;
                        try {
                            is = new FileInputStream(file);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            byte[] buff = new byte[1024];
                            int len;
                            while ((len = is.read(buff)) != -1) {
                                baos.write(buff, 0, len);
                            }
                            is.close();
                            // The input stream is closed before the output stream opens the same
                            // file. Opening it truncates the file, and the in-memory copy is then
                            // written back in full.
                            FileOutputStream fos = new FileOutputStream(file);
                            fos.write(baos.toByteArray());
                            fos.flush();
                            baos.close();
                            fos.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }


    /**
     * 处理选中的分享渠道
     */
    private void dealShareTypeConfirm(int shareTypeL, final ShareData shareData) {
        // Setting toastShow to 0 suppresses the trailing message 101; the branches that reject the
        // content do so.
        int toastShow = 1;
        String shareTxt = "";
        // The panel listener passes mShareData, so shareData and mShareData name one object here.
        switch (shareTypeL) {
            case 122:
                // Channel 122 passes the whole ShareData, serialised with Gson, to
                // BaseShare.shareAlbum instead of using the download path.
                BaseShare.shareAlbum(JigsawActivity.this, true, GsonFactory.getSingletonGson().toJson(shareData), false, false, false);
                toastShow = 0;
                break;
            case 103:
                // An A/B config flag chooses between WgFileSave.batchDownload and the handler's
                // download path (message 102).
                if (NodeConfig.getAbTestConfig("switch_download_model")) {
                    WgFileSave.batchDownload(shareData);
                } else {
                    mHandler.sendEmptyMessage(102);
                }
                break;
            case 101:
            case 106:
            case 135:
                mHandler.sendEmptyMessage(102);
                break;
            case 102:
            case 124:
                // These two channels first send 101 when a title exists and the ServiceAppConfig
                // check is false. They then choose by media type: type 1 sends 105 for an http
                // video cover and 104 otherwise, and other types send 102.
                if (!TextUtils.isEmpty(mShareData.title) && !ServiceAppConfig.isWX665Down()) {
                    mHandler.sendEmptyMessage(101);
                }
                if (mShareData.type == 1) {
                    if (mShareData.videoImg.startsWith("http")) {
                        mHandler.sendEmptyMessage(105);
                    } else {
                        mHandler.sendEmptyMessage(104);
                    }
                } else {
                    mHandler.sendEmptyMessage(102);
                }
                break;
            case 100: // 微博
                // Type 3 content is refused for this channel; other content starts the download
                // only if Utils.isInstallWeBo passes.
                if (shareData.type == 3) {
                    ToastUtils.showShort("暂不支持分享链接到微博");
                } else {
                    if (Utils.isInstallWeBo(getApplicationContext())) {
                        mHandler.sendEmptyMessage(102);
                    } else {
                        ToastUtils.showShort("请安装新浪微博APP");
                    }
                }
                break;

            // These media channels start the download only when BaseShare accepts the content, and
            // they keep a channel label in shareTxt for message 101. Rejected content gets a limit
            // toast and suppresses message 101, and some channels also hide the progress dialog.
            case 114:
                if (BaseShare.isMediaShare(shareData)) {
                    shareTxt = DragonApplication.getInstance().getString(R.string.douyin);
                    mHandler.sendEmptyMessage(102);
                } else {
                    ToastUtils.showShort(DragonApplication.getInstance().getString(R.string.share_text_limit));
                    toastShow = 0;
                }
                break;
            case 134:
                // Channel 134 accepts only content that BaseShare.isImageMediaShare approves.
                if (BaseShare.isImageMediaShare(shareData)) {
                    shareTxt = DragonApplication.getInstance().getString(R.string.douyin);
                    mHandler.sendEmptyMessage(102);
                } else {
                    toastShow = 0;
                    ToastUtils.showShort(DragonApplication.getInstance().getString(R.string.share_only_pic));
                }
                break;

            case 120:
                if (BaseShare.isMediaShare(shareData)) {
                    shareTxt = DragonApplication.getInstance().getString(R.string.twitter);
                    mHandler.sendEmptyMessage(102);
                } else {
                    toastShow = 0;
                    ToastUtils.showShort(DragonApplication.getInstance().getString(R.string.share_text_limit));
                    hideProgressDialog();
                }
                break;
            case 119:
                if (BaseShare.isMediaShare(shareData)) {
                    shareTxt = DragonApplication.getInstance().getString(R.string.facebook);
                    mHandler.sendEmptyMessage(102);
                } else {
                    toastShow = 0;
                    ToastUtils.showShort(DragonApplication.getInstance().getString(R.string.share_text_limit));
                    hideProgressDialog();
                }
                break;
            case 121:
                if (BaseShare.isMediaShare(shareData)) {
                    shareTxt = DragonApplication.getInstance().getString(R.string.instagram);
                    mHandler.sendEmptyMessage(102);
                } else {
                    toastShow = 0;
                    ToastUtils.showShort(DragonApplication.getInstance().getString(R.string.share_text_limit));
                    hideProgressDialog();
                }
                break;
            case 118:
                if (BaseShare.isMediaShare(shareData)) {
                    shareTxt = DragonApplication.getInstance().getString(R.string.zhuanzhuan);
                    mHandler.sendEmptyMessage(102);
                } else {
                    toastShow = 0;
                    ToastUtils.showShort(DragonApplication.getInstance().getString(R.string.share_text_limit));
                }
                break;
            case 116:
                if (BaseShare.isMediaShare(shareData)) {
                    shareTxt = DragonApplication.getInstance().getString(R.string.xianyu);
                    mHandler.sendEmptyMessage(102);
                } else {
                    toastShow = 0;
                    ToastUtils.showShort(DragonApplication.getInstance().getString(R.string.share_text_limit));
                }
                break;
            case 115:
                if (BaseShare.isMediaShare(shareData)) {
                    shareTxt = DragonApplication.getInstance().getString(R.string.kuaishou);
                    mHandler.sendEmptyMessage(102);
                } else {
                    toastShow = 0;
                    ToastUtils.showShort(DragonApplication.getInstance().getString(R.string.share_text_limit));
                }
                break;
            case 117:
                if (BaseShare.isMediaShare(shareData)) {
                    shareTxt = DragonApplication.getInstance().getString(R.string.xiaohongshu);
                    mHandler.sendEmptyMessage(102);
                } else {
                    toastShow = 0;
                    ToastUtils.showShort(DragonApplication.getInstance().getString(R.string.share_text_limit));
                }
                break;
            default:
                break;
        }

        // Message 101 carries shareTxt as obj. It is sent only when the content was accepted, it
        // is not a type 3 link on channel 100, a title exists, and the channel is not 102.
        if (toastShow != 0) {
            if (!(shareData.type == 3 && shareTypeL == 100)) {
                if (!TextUtils.isEmpty(mShareData.title) && shareTypeL != 102) {
                    Message message = new Message();
                    message.obj = shareTxt;
                    message.what = 101;
                    mHandler.sendMessage(message);
                }
            }
        }
        // The panel closes last, which fires its dismiss listener and restores the edit controls.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Timer thread from the latest download start; it resets this field to null when its wait
     * ends, and the field is handed to Utils.saveImage.
     */
    private Thread checkShareThread = null;
    /**
     * Dispatches this screen's message codes: 102 starts the timer and the download, 100 saves and
     * shares, 103 reports a timeout, and 1000 and 1001 show or hide the mini-program code.
     */
    Handler mHandler = new MyHandler(this) {
        @Override
        public void handleMsg(Message msg) {
            switch (msg.what) {
                case 102: // 下载图片，并开始超时计时
                    checkShareThread = new Thread(new Runnable() {
                        public void run() {
                            try {
                                // 视频等待更久
                                int sleepTime = mShareData.type == 1 ? 60000 : 36000;
                                Thread.sleep(sleepTime);
                                checkShareThread = null;
                                mHandler.sendEmptyMessage(103);
                            } catch (Exception e) {
                                e.printStackTrace();
                                System.out.println("thread error...");
                            }
                        }
                    });
                    checkShareThread.start();
                    // A fresh map for this download run, later handed to the save steps in case
                    // 100.
                    downImgHashMap = new HashMap<>();
                    Utils.downloadImage(mShareData, mHandler, mShareType);
                    break;
                case 100: // 图片下载完成，保存并分享
                    // Save results come back through this callback: openWxDlg and saveImageFinish
                    // decide whether to show the jump dialog or close the screen, and end hides
                    // the progress dialog.
                    Utils.saveImage(JigsawActivity.this, mShareData, downImgHashMap, mHandler, msg, mShareType, checkShareThread, false, new JavascriptHandler.CallBack() {
                        @Override
                        public void openWxDlg() {
                            showGotoWx();
                        }

                        @Override
                        public void end() {
                            hideProgressDialog();
                        }

                        @Override
                        public void saveImageFinish() {
                            super.saveImageFinish();
                            Utils.shareMultiImgCallBack(mShareType, mShareData, downImgHashMap,
                                    false, feedBackState -> {
                                        // When the feedback state is false, channel 103 gets the
                                        // jump dialog and every other channel finishes the screen.
                                        if (!feedBackState) {
                                            if (mShareType == 103) {
                                                showGotoWx();
                                            } else {
                                                JigsawActivity.this.finish();
                                            }
                                        } else if (Utils.isAccessibilitySettingsOn(DragonApplication.getInstance()) && mShareType != 106 || mShareType == 102 || mShareType == 101 || mShareType == 114) {
                                            JigsawActivity.this.finish();
                                        }
                                    });
                        }
                    });
                    break;
                case 103:
                    ToastUtils.showShort("网络信号不好，请稍候重试");
                    break;
                case 1000: // 小程序码获取成功
                    // The block is made visible before parsing, so a reply without a mini_code key
                    // leaves it visible but empty.
                    if (mRlMini.getVisibility() != View.VISIBLE) {
                        mRlMini.setVisibility(View.VISIBLE);
                    }
                    JSONObject object;
                    try {
                        object = JsonUtils.getJSONObject((String) msg.obj);
                        if (object.has("mini_code")) {
                            mMiniCodePath = object.getString("mini_code");
                            // An empty code sends 1001, which hides the block again.
                            if (TextUtils.isEmpty(mMiniCodePath)) {
                                this.sendEmptyMessage(1001);
                            } else {
                                // Clears any click listener on the code image before loading;
                                // DiskCacheStrategy.ALL lets Glide keep both the source and the
                                // decoded result on disk.
                                mMiniCode.setOnClickListener(null);
                                Glide.with(DragonApplication.getInstance()).load(mMiniCodePath).diskCacheStrategy(DiskCacheStrategy.ALL).into(mMiniCode);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1001: // 隐藏小程序码
                    mRlMini.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    /**
     * Builds the dialog once. Its confirm button starts, with FLAG_ACTIVITY_NEW_TASK, the launcher
     * activity named by the explicit package and class in the ComponentName.
     */
    public void showGotoWx() {
        if (mGotoWxDlg == null) {
            mGotoWxDlg = new MaterialDialog(this)
                    .setTitle(R.string.wx_share_title)
                    .setMessage(R.string.wx_share_content)
                    .setPositiveButton(R.string.goto_wx, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mGotoWxDlg.dismiss();
                            Intent intent = new Intent();
                            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                            intent.setAction(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(cmp);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mGotoWxDlg.dismiss();
                        }
                    });
        }
        // Skipped while the activity is finishing, for example after a share callback has already
        // called finish.
        if (!isFinishing()) {
            mGotoWxDlg.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 from WatermarkSelectActivity is handled, and only with RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                String content = data.getStringExtra("content");
                mCurrentColor = data.getStringExtra("color");

                // The caption box is shown first and then reverted if the returned content is
                // empty, which brings the add button back.
                mBtnAdd.setVisibility(View.GONE);
                mFlDesc.setVisibility(View.VISIBLE);
                mTvText.setTextColor(Color.parseColor(mCurrentColor));
                setText(mTvText, content);
                if (TextUtils.isEmpty(content)) {
                    mFlDesc.setVisibility(View.INVISIBLE);
                    mBtnAdd.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Views that are not TextViews are ignored; the text passes through Utils.ToDBC and then
     * Utils.stringFilter.
     */
    public void setText(View v, String text) {
        if (v instanceof TextView) {
            String s = Utils.stringFilter(Utils.ToDBC(text));
            ((TextView) v).setText(s);
        }
    }

    /**
     * 最低价格有效性
     */
    private boolean isLowestValid() {
        // Only the exact string "0" is invalid; null and every other string count as valid.
        return !TextUtils.equals("0", mLowestPublicPrice);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.jigsaw_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lifecycle overrides wrap the super call in PageManger begin and end traces and add
        // LaunchManager page traces; onRestart and onStop use only LaunchManager.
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
