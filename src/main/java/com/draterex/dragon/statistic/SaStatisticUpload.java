/*
 * Static helpers that record user actions as named analytics events. Most methods fill a JSON
 * properties object from their arguments and pass it, with an event name, to
 * SaStatisticImpl.getInstance().track. Those methods catch any exception and only print it, so a
 * bad value drops that one event and never reaches the caller. A few go straight to SensorsDataAPI
 * instead: login identity, install tracking, push-open tracking, web view bridging and view
 * ignoring. Two mutable statics carry state between calls: temporaryId is attached to login-flow
 * events until loginAuthInfo clears it, and loginStepMs lets traceAppLogTime measure the gap
 * between login steps. setCommonProperty(int) fetches VIP data over HTTP and saves it to prefs,
 * and tracePolicesDialogClick posts its event to the app server itself.
 */
package com.draterex.dragon.statistic;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.google.gson.GsonBuilder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.draterex.base.utils.ContextUtils;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.utils.JsonUtils;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member shown is static and no instance state exists, so callers use the class directly.
 * The only data shared between calls is in the static fields: temporaryId, loginStepMs and the
 * non-final event-name strings.
 */
public class SaStatisticUpload {
    /**
     * Event names given to track. The string value, not the constant's name, is what gets
     * reported, so editing a value changes which event the backend receives. Editing a constant's
     * name only affects Java references.
     */
    public static final String VIP_ICON_CLICK = "vip_icon_click";//神策贴纸那个大拇指图标点击
    public static final String TRANSFER_ACCOUNTS_CLICK = "transfer_accounts_click";//WGI固定链接点击
    public static final String WGI_MESSAGE_CLICK = "WGI_message_click";
    public static final String WGI_MESSAGE_EXPOSURE = "WGI_message_exposure";
    public static final String PRICE_INCREASE_VIEW = "price_increase_view";//加价浏览量    价格传输页面pv
    public static final String PRICE_INCREASE_CLICK = "price_increase_click";//加价点击量    价格传输完成
    public static final String GOODS_SP_PV = "goods_sp_pv";//商品sp页面pv
    public static final String GOODS_GUIDE_PV = "goods_guide_pv";//商品引导弹窗pv
    public static final String GOODS_GUIDE_CLICK = "goods_guide_click";//商品引导弹窗点击
    public static final String GOODS_SP_LOCATION = "goods_sp_location";//sp图片定位
    public static final String STORE_PICTUREPOP_PV = "store_picturepop_pv"; //交集图片预操作弹窗pv
    public static final String STORE_PICTUREPOP_CLICK = "store_picturepop_click"; //交集图片预操作弹窗点击
    public static final String STORE_SWITCHLINE_PV = "store_switchline_pv"; //switchline弹窗pv
    public static final String STORE_SWITCHLINE_CLICK = "store_switchline_click"; //switchline弹窗点击
    public static final String STORE_BATSHARE_PV = "store_batshare_pv"; //批量购物车一件分享详情页面pv
    public static final String STORE_BATSHARE_CLICK = "store_batshare_click"; //批量购物车一件分享点击
    public static final String STORE_APP_PV = "store_app_pv"; //推荐落地页面pv
    public static final String STORE_APP_CLICK = "store_app_click"; //推荐落地页面点击
    public static final String STORE_ALBUM_DYN_PV = "store_albumdyn_pv"; //帮我挑选记录详情页面pv
    public static final String STORE_ALBUM_DYN_NETWORK_STATE = "store_albumdyn_networkstate"; //帮我挑选网络环境检测
    public static final String STORE_PHOMEPAGE_PV = "store_phomepage_pv"; //相册主页pv
    public static final String FOLLOW_GZH_PV = "follow_gzh_pv"; //公众号引导关注页pv
    public static final String STORE_ALBUMDYN_PLUSSIGN = "store_albumdyn_plussign";
    public static final String STORE_PHOMEPAGE_CLICK = "store_phomepage_click"; //相册主页点击

    public static final String STORE_DYNDETAILS_PV = "store_dyndetails_pv";
    public static final String STORE_DYNDETAILS_CLICK = "store_dyndetails_click";
    public static final String STORE_DYNDETAILS_MATERIAL = "store_dyndetails_material";
    public static final String STORE_GUIDE_CLICK = "store_guide_click";

    /**
     * Unlike the constants above, these names are not final. Methods such as loginFail and loginPv
     * read whatever value the field holds at call time.
     */
    public static String ALL_PLATFORM_LOG = "all_platform_log";
    public static String MEMBER_FUNCTION_EXPOSURE = "member_funtion_exposure";
    public static String BASIS_LOGIN_PV = "basis_pv", BASIS_LOGIN_FAIL = "basis_login_fail";
    public static String DOWNLOAD_FILE = "download_file";

    /**
     * Sends STORE_ALBUMDYN_PLUSSIGN with one element_name property. A null elementName goes
     * through JSONObject.put(String, Object), which removes the key instead of storing null, so
     * the event carries no custom properties.
     */
    public static void storeAlbumDynPlusSign(String elementName) {
        try {
            // Pattern repeated through the class: take the properties object from JsonUtils, put
            // keys, then track. Any exception in between lands in the catch below, where it is
            // printed and the event is simply not sent.
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("element_name", elementName);
            SaStatisticImpl.getInstance().track(STORE_ALBUMDYN_PLUSSIGN, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a guide click under STORE_GUIDE_CLICK with element_name and referrer_title. Either
     * String argument being null leaves that key out, because put(String, Object) removes a
     * mapping when the value is null.
     */
    public static void storeGuideClick(String elementName, String referrer_title) {
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("element_name", elementName);
            properties.put("referrer_title", referrer_title);
            SaStatisticImpl.getInstance().track(STORE_GUIDE_CLICK, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * WGI固定链接点击 transfer_accounts_click
     *
     * @param wsxc_title       wsxc_title
     * @param element_content  element_content
     * @param is_onlinepay  一起付款、免充值、免手续费页面状态  "是"和“否
     */
    public static void trackPurseEnterClick(String wsxc_title, String element_content, String is_onlinepay
                                     ) {
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            // entry is always sent as an empty string; no argument feeds it.
            properties.put("entry", "");
            properties.put("wsxc_title", wsxc_title);
            properties.put("element_content", element_content);
            properties.put("is_onlinepay", is_onlinepay);

            SaStatisticImpl.getInstance().track(TRANSFER_ACCOUNTS_CLICK, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 贴纸点击100%展示
     */

    public static void videoPlay(String video_name) {
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("video_name", video_name);
            SaStatisticImpl.getInstance().track(VIDEO_PLAY, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final String VIDEO_PLAY = "video_play";

    /**
     * 贴纸点击
     *
     * @param video_name   贴纸名称编号
     * @param node_name    当前页面
     * @param element_name 点击位置（无图/其他图片位置/中间圆标/边框）
     */

    public static void videoClick(String video_name, String node_name, String element_name) {
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("video_name", video_name);
            properties.put("node_name", node_name);
            properties.put("element_name", element_name);
            SaStatisticImpl.getInstance().track(VIDEO_CLICK, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final String VIDEO_CLICK = "video_click";

    /**
     * 贴纸关闭页面（含一页时）
     */

    public static void videoClose(String video_name, int play_length) {
        // play_length is stored through put(String, int), so it is always numeric and always
        // present. No unit is applied in this method.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("video_name", video_name);
            properties.put("play_length", play_length);
            SaStatisticImpl.getInstance().track(VIDEO_CLOSE, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final String VIDEO_CLOSE = "video_close";

    /**
     * 贴纸点击缩小封面
     */

    public static void videoReduce(Boolean is_permission_open) {
        // The parameter is a boxed Boolean, so put(String, Object) is chosen. A null argument
        // therefore removes is_permission_open rather than throwing, and video_reduce is sent with
        // no custom properties.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("is_permission_open", is_permission_open);
            SaStatisticImpl.getInstance().track(VIDEO_REDUCE, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final String VIDEO_REDUCE = "video_reduce";

    /**
     * 上传超时统计 upload_out_time
     *
     * @param upload_file_type 文件类型（图片/视频）
     */
    public static void uploadOutTime(int upload_file_type) {
        // upload_file_type is sent as the raw int supplied by the caller. No mapping to a label is
        // done here.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("upload_file_type", upload_file_type);
            SaStatisticImpl.getInstance().track(UPLOAD_OUT_TIME, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***************** goods_sp 相关埋点*************************/
    /**
     * 选中sp头图之后的引导弹窗   goods_guide_pv
     *
     * @param guide_type 引导分类（弹窗A/弹窗B/弹窗C/弹窗D
     * @param elementContent 来源页面url
     */
	public static void traceGuideToastShow( String guide_type, String elementContent,String element_name) {
		// guide_type and referrer_title are always put; element_name is put only when non-empty.
		// The second argument, elementContent, is reported under referrer_title.
		try {
			JSONObject properties = JsonUtils.getJSONObject();
			properties.put("guide_type", guide_type);
			properties.put("referrer_title", elementContent);
			// TextUtils.isEmpty is true for both null and "", so either value leaves element_name
			// out of the event entirely.
			if (!TextUtils.isEmpty(element_name)) {
			    properties.put("element_name", element_name);
            }
			SaStatisticImpl.getInstance().track(GOODS_GUIDE_PV, properties);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 选中sp头图之后的引导弹窗   goods_guide_click
	 */
	public static void traceGuideToastClick( String guide_type, String title,String element_name) {
		// Same key layout as traceGuideToastShow, but sent under GOODS_GUIDE_CLICK. The title
		// argument fills referrer_title, and element_name is again optional.
		try {
			JSONObject properties = JsonUtils.getJSONObject();
			properties.put("guide_type", guide_type);
			properties.put("referrer_title", title);
			if (!TextUtils.isEmpty(element_name)) {
			    properties.put("element_name", element_name);
            }
			SaStatisticImpl.getInstance().track(GOODS_GUIDE_CLICK, properties);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 交集图片预操作弹窗   store_picturepop_pv
     *
     */
	public static void tracePicPreOperateShow() {
		// Sends STORE_PICTUREPOP_PV with no custom properties, only whatever the JsonUtils object
		// already holds.
		try {
			JSONObject properties = JsonUtils.getJSONObject();
			SaStatisticImpl.getInstance().track(STORE_PICTUREPOP_PV, properties);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 交集图片预操作弹窗 store_picturepop_click
	 *
	 * @param element_name 图片（选中/未选中）
	 */
	public static void tracePicPreOperateClick(String element_name) {
		try {
			JSONObject properties = JsonUtils.getJSONObject();
			properties.put("element_name", element_name);
			SaStatisticImpl.getInstance().track(STORE_PICTUREPOP_CLICK, properties);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * sp头图点击 goods_sp_click
     *
     * @param imgNum   当前sp详情页的图片数量
     * @param videoNum 当前sp详情页的视频数量
     * @param style    图中属性（未点击商品/点击单图商品/点击多图商品/点击视频商品/点击网格商品）
     */
    public static void goodsSpClick(int imgNum, int videoNum, String style) {
        // imgNum and videoNum go in as ints, and style as given. All three share one event with
        // goodsDoubleSpClick.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("img_num", imgNum);
            properties.put("video_num", videoNum);
            properties.put("style", style);
            SaStatisticImpl.getInstance().track(GOODS_SP_CLICK, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final String GOODS_SP_CLICK = "goods_sp_click";

    /**
     * Reuses GOODS_SP_CLICK but carries only doubleclick_num. Reports of this event therefore have
     * two property layouts, and consumers must tell them apart by which keys are present.
     */
    public static void goodsDoubleSpClick(int doubleclickNum) {
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("doubleclick_num", doubleclickNum);
            SaStatisticImpl.getInstance().track(GOODS_SP_CLICK, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 商品sp详情页pv	goods_sp_pv
     *
     * @param style      页面类型
     * @param is_new     是否为首次进去SP详情页
     * @param page_style 页面左滑位置（商品详情页/活动）
     * @param is_location 是否是sp定位
     */
    public static void goodsSpPv(String style, boolean is_new, String page_style, boolean is_location) {
        // The two booleans go in as JSON booleans. style and page_style are dropped from the event
        // when null.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("style", style);
            properties.put("is_new", is_new);
            properties.put("page_style", page_style);
            properties.put("is_location", is_location);
            SaStatisticImpl.getInstance().track(GOODS_SP_PV, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sp图片定位点击统计 goods_sp_location
     *
     * @param click_type（单图/网格）
     * @param style 图中属性
     */
	public static void traceGoodsLocation( String click_type, String style) {
		// click_type is always put. style is put only when non-empty.
		try {
			JSONObject properties = JsonUtils.getJSONObject();
			properties.put("click_type", click_type);
			// style must not be null here. String.isEmpty dereferences it, so a null throws
			// NullPointerException, the catch below swallows it, and no goods_sp_location event is
			// sent at all.
			if (!style.isEmpty()) {
				properties.put("style", style);
			}
			SaStatisticImpl.getInstance().track(GOODS_SP_LOCATION, properties);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /*上传图片/录视频 伴随发起选择媒体接口事件触发*/
    public static final String SEARCH_VIEW_SELECT_MEDIA_SUCCESS = "dev_search_select_media_success";
    /**
     * Sends the dev_search_select_media_success event with element_name and info, both taken as
     * given.
     */
    public static void traceSearchViewSelectMediaSuccess(String element_name, String info) {
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("element_name", element_name);
            properties.put("info", info);
            SaStatisticImpl.getInstance().track(SEARCH_VIEW_SELECT_MEDIA_SUCCESS, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final String UPLOAD_OUT_TIME = "upload_out_time";
    public static final String EMPTY_PAGEBTN_VIEW = "Empty_pagebtn_view";

    /**
     * 编辑商品页点击
     *
     * @param style                商品类型
     * @param btn_name             按钮名称
     * @param is_first_edit
     */
    public static void editClick(String style, String btn_name,String is_first_edit) {
        // Besides the three arguments, platform is always fixed to "App". is_first_edit is a
        // String, so callers decide its textual form.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("style", style);
            properties.put("is_first_edit", is_first_edit);
            properties.put("btn_name", btn_name);
            properties.put("platform", "App");
            SaStatisticImpl.getInstance().track(EDIT_PRODUCT_PAGE_CLICK, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends LOCAL_GALLERY_VIEW with the caller's entrance_source.
     */
    public static void localGalleryView(String entrance_source) {
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("entrance_source", entrance_source);
            SaStatisticImpl.getInstance().track(LOCAL_GALLERY_VIEW, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享引导弹窗
     *
     * @param screen_name 传入当前页面title即可
     */
    public static void shareGuideView(String screen_name) {
        // Sends SHARE_GUIDE_VIEW with screen_name as passed.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("screen_name", screen_name);
            SaStatisticImpl.getInstance().track(SHARE_GUIDE_VIEW, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 帮我挑选详情页pv
     */
    public static void albumDynPv(String goods_num, boolean is_friend, String screen_type, double goods_memory, double goods_cmemory, double goods_zmemory) {
        // The three memory values go through put(String, double). JSONObject rejects NaN and
        // infinite doubles with JSONException, so one such value drops the whole store_albumdyn_pv
        // event in the catch below.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("goods_num", goods_num);
            properties.put("is_friend", is_friend); //是否是好友相册
            properties.put("screen_type", screen_type); //业务层次
            properties.put("goods_memory", goods_memory);
            properties.put("goods_cmemory", goods_cmemory);
            properties.put("goods_zmemory", goods_zmemory);
            SaStatisticImpl.getInstance().track(STORE_ALBUM_DYN_PV, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * switchline弹窗pv点击
     */
    public static void switchLinePv(String referrer_title) {
        // Sends STORE_SWITCHLINE_PV with referrer_title.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("referrer_title", referrer_title);
            SaStatisticImpl.getInstance().track(STORE_SWITCHLINE_PV, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * switchline弹窗点击
     */
    public static void switchLineClick(String ip_name) {
        // Sends STORE_SWITCHLINE_CLICK with ip_name.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("ip_name", ip_name);
            SaStatisticImpl.getInstance().track(STORE_SWITCHLINE_CLICK, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 公众号引导弹窗
     *
     * @param page_name 公众号引导页面
     */
    public static void followGzhPv(String page_name) {
        // Sends FOLLOW_GZH_PV with page_name.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("page_name", page_name);
            SaStatisticImpl.getInstance().track(FOLLOW_GZH_PV, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 帮我挑选点击网络检测
     *
     * @param network_type 传入当前网络状态
     */
    public static void albumDynNetworkState(String network_type) {
        // Sends STORE_ALBUM_DYN_NETWORK_STATE with network_type as passed.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("network_type", network_type);
            SaStatisticImpl.getInstance().track(STORE_ALBUM_DYN_NETWORK_STATE, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 相册主页pv
     */
    public static void homePagePV(String share_id, String isme, int goodsnum, String element_name, int tagsnum, int directorynum) {
        // share_id is reported under shop_id. isme is passed through as a String, while the
        // two-argument homePageClick converts a boolean instead.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("shop_id", share_id); //店铺code
            properties.put("is_me", isme); //当前店铺是否是本人
            properties.put("goods_num", goodsnum); //商品数量
            // Any non-empty element_name outside the three allowed labels becomes "其他". For
            // example "搜索" turns into "其他", while "好友" stays as is. Null and "" pass through
            // unchanged, and a null then removes referrer_title when it is put below.
            if (!TextUtils.isEmpty(element_name) && (!element_name.equals("相册动态") && !element_name.equals("好友") && !element_name.equals("我的"))) {
                element_name = "其他";
            }
            properties.put("tags_num", tagsnum); //标签数量
            properties.put("directory_num", directorynum);

            // Reads the IS_INTERSECTION_CHECK pref with a default of true. If the pref was never
            // saved, screen_type is "交集".
            if (PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "IS_INTERSECTION_CHECK", true)) {
                properties.put("screen_type", "交集"); //业务层次
            } else {
                properties.put("screen_type", "并集"); //业务层次
            }
            // Put after the normalisation above, so referrer_title carries the reduced label,
            // never the raw caller value.
            properties.put("referrer_title", element_name); //入口
            SaStatisticImpl.getInstance().track(STORE_PHOMEPAGE_PV, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 相册主页点击事件
     *
     * @param element_name
     */
    public static void homePageClick(String element_name) {
        // One-argument form: only element_name is sent to STORE_PHOMEPAGE_CLICK.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("element_name", element_name); //入口
            SaStatisticImpl.getInstance().track(STORE_PHOMEPAGE_CLICK, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 相册主页点击事件
     */
    public static void homePageClick(String element_name, boolean is_me) {
        // Same event as the one-argument overload plus is_me. The boolean is turned into the
        // strings "是" or "否", not a JSON boolean.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("element_name", element_name); //入口
            properties.put("is_me", is_me ? "是" : "否");
            SaStatisticImpl.getInstance().track(STORE_PHOMEPAGE_CLICK, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String EVENT_VIP_PAGE_VIEW = "vip_page_view";//客制化二级页面的pv
    public static String EVENT_VIP_ELEMENT_CLICK = "vip_element_click";//客制化页面左上角
    public static String EVENT_DIGITAL_WATERMARK_ADD = "digital_watermark_add";

    /**
     * 个人主页点击加我后反馈给神策
     * 个人主页和卖家群：is_phone_number      是否允许客户查看手机号查看手机号
     * 个人主页：is_wechat_code     是否允许客户加企业微信
     * 个人主页：is_wechat_number   是否展示微信号
     * is_im    是否使用小程序聊天功能
     */
    public static void vip_chat_view(String screen_name, boolean is_phone_number, boolean is_wechat_code, boolean is_wechat_number, boolean is_im) {
        // The event name is an inline literal, not a constant. title is always fixed, and the four
        // flags are sent as JSON booleans.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("screen_name", screen_name);
            properties.put("is_phone_number", is_phone_number); //是否允许客户查看手机号查看手机号
            properties.put("is_wechat_code", is_wechat_code); //是否允许客户加企业微信 true false
            properties.put("is_wechat_number", is_wechat_number);//是否展示微信号 true false
            properties.put("is_im", is_im); //是否使用小程序聊天功能
            properties.put("title", "个人主页");
            SaStatisticImpl.getInstance().track("vip_chat_view", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void vip_chat_click(String element_name) {
        // Sends the literal vip_chat_click event with element_name only.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("element_name", element_name);
            SaStatisticImpl.getInstance().track("vip_chat_click", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 付款页面跳转    recommend_entry_click
     *
     * @param page_name 页面名称
     * @param is_first  是否首次点击
     * @param source    付款页面来源
     */
    public static void recommend_entry_click(String page_name, boolean is_first, String source) {
        // element_name and platform are fixed values. Only page_name, is_first and source come
        // from the caller.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("page_name", page_name);
            properties.put("is_first", is_first);
            properties.put("source", source);
            properties.put("element_name", "开团");//弹窗入口
            properties.put("platform", "android");
            SaStatisticImpl.getInstance().track("recommend_entry_click", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showBubbleView(String bubble_name) {
        // Sends BUBBLE_VIEW with bubble_name.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("bubble_name", bubble_name);//弹窗入口
            SaStatisticImpl.getInstance().track(BUBBLE_VIEW, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final String BUBBLE_VIEW = "bubble_view";

    /**
     * Sends BUBBLE_CLICK with bubble_name only; the overload below adds element_name.
     */
    public static void onBubbleClick(String bubble_name) {
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("bubble_name", bubble_name);//弹窗入口
            SaStatisticImpl.getInstance().track(BUBBLE_CLICK, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same event as the one-argument overload; element_name is added, and dropped if null.
     */
    public static void onBubbleClick(String bubble_name, String element_name) {
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("bubble_name", bubble_name);//弹窗入口
            properties.put("element_name", element_name);//按钮名称
            SaStatisticImpl.getInstance().track(BUBBLE_CLICK, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final String BUBBLE_CLICK = "bubble_click";

    /**
     * 自动弹出分享引导弹窗
     *
     * @param pop_name
     */
    public static void showSharePopView(String pop_name, String ab_test) {
        // Sends SHARE_POP_VIEW. pop_name and ab_test come straight from the caller.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("pop_name", pop_name);
            properties.put("ab_test", ab_test);//ab_test: 跳转方式  旧样式（首次引导进行跳转）新样式（点击后才跳转）

            SaStatisticImpl.getInstance().track(SHARE_POP_VIEW, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final String SHARE_POP_VIEW = "share_pop_view";

    /***
     * 推送点击
     * @param push_name 推送标题
     * @param push_group 推送分组
     * @param push_way 推送方式
     */
    public static void pushMsgClick(String push_name, String push_group, String push_way) {
        // Sends PUSH_CLICK. EVENT_PUSH_CLICK further down holds the same string, so both names
        // refer to one event.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("push_name", push_name);
            properties.put("push_group", push_group);
            properties.put("push_way", push_way);

            SaStatisticImpl.getInstance().track(PUSH_CLICK, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final String PUSH_CLICK = "push_click";

    /**
     * 推送送达页面浏览量
     *
     * @param push_name 推送标题
     * @param push_group 推送分组
     * @param push_way 推送方式
     */
    public static void pushMsgShow(String push_name, String push_group, String push_way) {
        // Same three keys as pushMsgClick, sent under PUSH_SHOW.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("push_name", push_name);
            properties.put("push_group", push_group);
            properties.put("push_way", push_way);

            SaStatisticImpl.getInstance().track(PUSH_SHOW, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final String PUSH_SHOW = "push_show";

    /**
     * The screen_name argument is reported under the key "screem_name" exactly as spelled. The
     * other keys match their parameter names.
     */
    public static void subscribeClick(String shop_id, String element_name, String screen_name, boolean is_follow_wegoassistant) {
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("shop_id", shop_id);
            properties.put("element_name", element_name);
            properties.put("screem_name", screen_name);
            properties.put("is_follow_wegoassistant", is_follow_wegoassistant);
            SaStatisticImpl.getInstance().track(WCPUSH_FOLLOW_MESSAGE, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final String WCPUSH_FOLLOW_MESSAGE = "wcpush_follow_message";
    /**
     * Timestamp of the last login step recorded by traceAppLogTime. Zero means no step is pending,
     * and traceAppLogTime resets it to zero after "动态加载完成".
     */
    public static long loginStepMs;//登录流程的时间戳

    /**
     * 点击登陆
     */
    public static void loginClick(String element_name) {
        // Adds temporary_id only while temporaryId is non-null. loginAuthInfo clears it, so later
        // login clicks go out without it.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("element_name", element_name);
            if (temporaryId != null)
                properties.put("temporary_id", temporaryId);
            SaStatisticImpl.getInstance().track(LOGIN_CLICK, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same layout as loginClick but with the literal event name log_page_view.
     * tracePolicesDialogClick uses that name too when it reports a page view.
     */
    public static void loginPageView(String element_name) {
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("element_name", element_name);
            if (temporaryId != null)
                properties.put("temporary_id", temporaryId);
            SaStatisticImpl.getInstance().track("log_page_view", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String LOGIN_CLICK = "login_click";
    public static final String EDIT_PRODUCT_PAGE_CLICK = "edit_product_page_click";//编辑商品页改价点击
    public static final String LOCAL_GALLERY_VIEW = "local_gallery_view";
    public static final String SHARE_GUIDE_VIEW = "share_guide_view";
    public static String EVENT_TYPEWRITING_CLICK = "typewriting_click";
    public static final String LIVE_AUBOS_WINDOWPAGE = "live_aubos_windowpage";
    /**
     * Read by loginClick, loginPageView, loginAuthInfo and tracePolicesDialogClick. Among the code
     * here only loginAuthInfo writes it, setting it back to null after tracking.
     */
    public static String temporaryId;

    public static void pageLoading(String title, String url_path, long loadtime, String errorCode, String localDesc) {
        // loadtime is sent as text: String.format("%s", 1234L) gives "1234". errorpage_type is
        // always 1, and the event name is read from the non-final ERROR_PAGES.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("title", title);
            properties.put("url_path", url_path);
            properties.put("loadtime", String.format("%s", loadtime));
            properties.put("errorCode", errorCode);
            properties.put("localDesc", localDesc);
            properties.put("errorpage_type", 1);
            SaStatisticImpl.getInstance().track(ERROR_PAGES, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 埋点：上传文件时埋点，记录上传信息
     *
     * @param creation_type 新建方式or重试
     * @param media_type    媒体类型 1:图片，2：视频  不包含分享跳转带入的图或者视频
     * @param initial_number 初始个数
     * @param up_number     上传个数
     * @param state         成功or失败
     * @param retry_count   重试次数
     */
    public static void uploadFile(String creation_type, int media_type, int initial_number, int up_number, boolean state, int retry_count, double burning_time) {
        // state goes in as a JSON boolean and burning_time as a double under the capitalised key
        // Burning_time. A NaN or infinite burning_time throws JSONException and the event is
        // dropped.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("creation_type", creation_type);
            properties.put("media_type", media_type);
            properties.put("initial_number", initial_number);//初始
            properties.put("up_number", up_number);
            properties.put("state", state);
            properties.put("retry_count", retry_count);
            properties.put("Burning_time", burning_time); //耗时
            SaStatisticImpl.getInstance().track(UPLOAD_FILE, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 下载资源时，统计下载过程、结果
     * @param media_type 资源类型 1:图片，2：视频  包含分享跳转带入的图或者视频
     * @param initial_number 初始下载个数
     * @param dow_count 下载个数
     * @param state 下载结果
     * @param burning_time 耗时
     * @param dow_scene 下载场景
     */
    public static void downloadFile(int media_type, int initial_number, int dow_count, boolean state, double burning_time, String dow_scene) {
        // Same Burning_time key and double rule as uploadFile. Counts go in as ints, and the event
        // name comes from the non-final DOWNLOAD_FILE.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("media_type", media_type);
            properties.put("initial_number", initial_number);//初始
            properties.put("dow_count", dow_count);
            properties.put("state", state);
            properties.put("Burning_time", burning_time); //耗时
            properties.put("dow_scene", dow_scene); //下载场景
            SaStatisticImpl.getInstance().track(DOWNLOAD_FILE, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String ERROR_PAGES = "Errorpages";
    public static String ADVERTISEMENTS = "advertisements";
    public static String UNBEND_TIPS = "unbend_tips";
    public static String ADVERTISEMENTS_EXPOSURE = "advertisements_exposure";
    public static String UPLOAD_FILE = "upload_file";

    /***
     * 反馈不清晰，统计点击不同按钮代表的含义
     * @param unbend_btn_name 按钮名称
     */
    public static void unbendTips(String unbend_btn_name) {
        // Sends UNBEND_TIPS with unbend_btn_name only.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("unbend_btn_name", unbend_btn_name);
            SaStatisticImpl.getInstance().track(UNBEND_TIPS, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 获取统计广告点击的事件
     *
     * @param advertisements_type 对应开屏的还是弹窗的：开屏/push/h5倒流/聊天/弹窗
     * @param advertisements_id   开屏对应的服务端配置的位置名称/push对应content_id/h5倒流对应的页面标题（判定为同一页面的标题一致）/聊天对应id/弹窗入口界面
     */
    public static void advertisements(String advertisements_type, String advertisements_id) {
        // Sends ADVERTISEMENTS with the type and id pair as given.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("advertisements_type", advertisements_type);
            properties.put("advertisements_id", advertisements_id);
            SaStatisticImpl.getInstance().track(ADVERTISEMENTS, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same two keys as advertisements, sent under ADVERTISEMENTS_EXPOSURE.
     */
    public static void advertisementsExposure(String advertisements_type, String advertisements_id) {
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("advertisements_type", advertisements_type);//弹窗/开屏          广告所在位置
            properties.put("advertisements_id", advertisements_id);//描述      对应广告子位置名称
            SaStatisticImpl.getInstance().track(ADVERTISEMENTS_EXPOSURE, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No arguments: srf_button_name is always the same fixed label.
     */
    public static void srfButtonPress() {
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("srf_button_name", "落地页下载成功");
            SaStatisticImpl.getInstance().track(EVENT_SRF_BUTTON_PRESS, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String EVENT_SRF_BUTTON_PRESS = "srf_buttonpress";

    /**
     * 登录
     */
    public static void login(String userId, String login_method, String shop_name, String jiguang_id, String umeng_id) {
        // The steps run in order inside one try. If any of them throws, the later ones are
        // skipped, including the event and the two push ids.
        try {
            // Read before SensorsDataAPI login runs, so toLoginTrack receives the anonymous id as
            // it was before the user id was applied.
            String anonymousId = SensorsDataAPI.sharedInstance().getAnonymousId();
            SensorsDataAPI.sharedInstance().login(userId);
            Shadow.getService(ICommonService.class).toLoginTrack(userId, anonymousId);
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("login_method", login_method);
            properties.put("shop_name", shop_name);
            // Only login_method and shop_name are event properties. jiguang_id and umeng_id are
            // not put on the event; they go to the profile through profilePushId below.
            SaStatisticImpl.getInstance().track(EVENT_LOGIN, properties);
            SensorsDataAPI.sharedInstance().profilePushId("jiguang_id", jiguang_id);
            SensorsDataAPI.sharedInstance().profilePushId("umeng_id", umeng_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loginFail(String fail_code) {
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            // A null or empty fail_code is reported as "无法定位", so fail_code is never left out.
            properties.put("fail_code", TextUtils.isEmpty(fail_code) ? "无法定位" : fail_code);
            SaStatisticImpl.getInstance().track(BASIS_LOGIN_FAIL, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loginPv(String page_name) {
        // Sends page_name under the current value of BASIS_LOGIN_PV.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("page_name", page_name);
            SaStatisticImpl.getInstance().track(BASIS_LOGIN_PV, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loginAuthInfo(boolean is_first_log_time, boolean is_first_log_day, String first_log_date,
                                     boolean is_first_singleplat_log_time, boolean is_first_singleplat_log_day, String first_singleplat_log_date,
                                     boolean is_first_allplat_log_time, boolean is_first_allplat_log_day, String first_allplat_log_date,
                                     int new_entry_source, String log_way) {
        // All eleven arguments map one-to-one onto keys of the same name. temporary_id is added
        // last when one is set.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("is_first_log_time", is_first_log_time);
            properties.put("is_first_log_day", is_first_log_day);
            properties.put("first_log_date", first_log_date);
            properties.put("is_first_singleplat_log_time", is_first_singleplat_log_time);
            properties.put("is_first_singleplat_log_day", is_first_singleplat_log_day);
            properties.put("first_singleplat_log_date", first_singleplat_log_date);
            properties.put("is_first_allplat_log_time", is_first_allplat_log_time);
            properties.put("is_first_allplat_log_day", is_first_allplat_log_day);
            properties.put("first_allplat_log_date", first_allplat_log_date);
            properties.put("new_entry_source", new_entry_source);
            properties.put("log_way", log_way);
            if (temporaryId != null)
                properties.put("temporary_id", temporaryId);
            // The reset below runs only after track returns, inside the try. If any put above
            // throws, temporaryId stays set and later login events keep carrying it.
            SaStatisticImpl.getInstance().track(ALL_PLATFORM_LOG, properties);
            // the temporary id is only reported until login completes
            temporaryId = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Names used by methods further down. Several values repeat: EVENT_PUSH_CLICK equals
     * PUSH_CLICK, and EVENT_ADD_CART equals EVENT_ADD_TO_SHOPPING_CART.
     */
    public static String EVENT_LOGIN = "login_in";                                  //登录事件
    public static String EVENT_NETWORK_DETECTION = "NetworkDetection";        //网络检测
    public static String EVENT_DNS_FIXED = "DnsFixed";                        //Dns修复
    public static String EVENT_ADD_IMG = "add_img";                                    //添加图片
    public static String EVENT_SEARCH = "search";                                  //搜索
    public static String EVENT_EDIT_TAGS = "edit_tags";                                    //编辑标签
    public static String EVENT_CONTENT_SHARE = "share_content";                    //内容分享
    public static String EVENT_FORWARD_A_LOT = "forward_a_lot";                    //分享给其他人
    public static String EVENT_CONTACT_TA = "contact_ta";                          //私聊
    public static String EVENT_APP_CLICK = "$AppClick";                            //App元素点击
    public static String EVENT_SHARE_CLICK = "share_click";                        //弹窗分享点击
    public static String EVENT_SHARE_PROFILE = "share_profile";                    //分享相册
    public static String EVENT_SHARE = "share";                                    //分享
    public static String EVENT_VIEW_PRODUCT_DETAILS = "view_product_details";      //查看商品详情
    public static String EVENT_ADD_TO_SHOPPING_CART = "add_to_shopping_cart";      //加入购物车
    public static String EVENT_ENTER_PRODUCT = "enter_product";                    //进入新建商品页面
    public static String EVENT_ENTER_PRICE_MANAGEMENT = "enter_price_management";  //价格管理页面
    public static String EVENT_SELECT_TAG = "select_tag";                          //选择标签
    public static String EVENT_WHO_CAN_SEE = "who_can_see";                        //谁可以看, 不可以看
    public static String EVENT_IS_EXPAND_PRODUCT_CHARACTER = "is_expand_product_character";  //是否展开加价特性
    public static String EVENT_CATALOGUE_AND_TAG = "catalogue_and_tag";//"选择目录"  "价格编辑"， “是否展开”，“选择标签”，都叫一个事件，用 wsxc_title做标识。
    public static String EVENT_AUTO_SHARE = "share_Autoshare";
    public static String EVENT_PUSH_CLICK = "push_click";
    public static String EVENT_PUSH_VIEW = "push_view";

    /**
     * Same string as EVENT_ADD_TO_SHOPPING_CART, so addToCart and addToShoppingCart report one
     * event name with different property sets.
     */
    public static String EVENT_ADD_CART = "add_to_shopping_cart";//相册首页添加购物车
    public static String EVENT_SHOPPING_CART = "shopping_cart";

    /**
     * 添加图片
     *
     * @param title               当前页面
     * @param is_word             是否使用文本
     * @param is_pic              是否使用图片
     * @param is_video            是否使用视频
     * @param is_link             是否使用链接
     * @param add_img_Method      使用插入方式  block插入 提示菜单 底部菜单
     * @param change_price        变更原价
     * @param is_photograph       是否拍摄
     * @param product_imgs        存在商品图片数量
     * @param other_product_information 是否存在其他商品信息
     */
    public static void addImage(String title, boolean is_word, boolean is_pic, boolean is_video, boolean is_link,
                                String add_img_Method,
                                boolean change_price, boolean is_photograph, int product_imgs, boolean other_product_information) {
        try {
            JSONObject properties;
            properties = getAddImageJSONObject(title, is_word, is_pic, is_video, is_link, change_price);
            properties.put("add_img_method", add_img_Method);
            properties.put("is_photograph", is_photograph);
            properties.put("product_imgs", product_imgs);
            properties.put("other_product_information", other_product_information);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param title        页面
     * @param is_word      是否选取写字
     * @param is_pic       是否图片
     * @param is_video     是否选取视频
     * @param is_link      是否添加链接
     * @param add_img_Method   添加图片方式
     * @param change_price 是否修改价格
     */
    public static void addImage(String title, boolean is_word, boolean is_pic, boolean is_video, boolean is_link, String add_img_Method, boolean change_price) {
        // Builds the shared add-image keys through getAddImageJSONObject, adds add_img_method,
        // then sends EVENT_ADD_IMG.
        try {
            JSONObject properties;
            properties = getAddImageJSONObject(title, is_word, is_pic, is_video, is_link, change_price);
            properties.put("add_img_method", add_img_Method);
            SaStatisticImpl.getInstance().track(EVENT_ADD_IMG, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the event methods, this one lets JSONException reach its caller. It returns the
     * object so the caller can add add_img_method or other keys before tracking. The page title
     * goes under $title.
     */
    public static JSONObject getAddImageJSONObject(String title, boolean is_word, boolean is_pic, boolean is_video, boolean is_link, boolean change_price) throws JSONException {
        JSONObject properties;
        properties = JsonUtils.getJSONObject();
        properties.put("$title", title);
        properties.put("is_word", is_word);
        properties.put("is_pic", is_pic);
        properties.put("is_video", is_video);
        properties.put("is_link", is_link);
        properties.put("change_price", change_price);

        return properties;
    }

    public static void search(String title, String search_method, String key_word, boolean use_digitalwatermark) {
        // title goes under $title, while the other keys keep their plain names.
        // use_digitalwatermark is a JSON boolean.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("$title", title);
            properties.put("search_method", search_method);
            properties.put("key_word", key_word);
            properties.put("use_digitalwatermark", use_digitalwatermark);
            SaStatisticImpl.getInstance().track(EVENT_SEARCH, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void editTags(String edit_type, JSONArray tag_value) {
        // tag_value is nested as a JSON array inside the properties. A null array removes the key.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("edit_type", edit_type);
            properties.put("tag_value", tag_value);
            SaStatisticImpl.getInstance().track(EVENT_EDIT_TAGS, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 当选择的是分享链接的时候，发送更多分享数据。
     *
     * @param popup_character 弹框特性
     * @param click_source    点击来源
     */
    public static void shareLink(String popup_character, int click_source) {
        // popup_character is reported under element_name. The event name is the literal
        // weblink_open_tips.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("element_name", popup_character);
            properties.put("click_source", click_source);
            SaStatisticImpl.getInstance().track("weblink_open_tips", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String SEARCH_CARD_CLICK = "search_card_click";//搜索结果页面打开微商封面
    public static String SEARCH_CARD_SHOW = "search_card_show";
    public static String SEARCH_CATEGORY_CLICK = "search_category_click";//搜索筛选点击
    public static String SEARCH_IMAGE = "search_image";

    /*******************以下为重载*****************************/

    public static void shareContent(String share_method, String element_name, CharSequence share_goods_type, String share_poster_type) {
        shareContent(share_method, share_poster_type, "", "", false);
    }

    public static void shareContent(String share_method, String share_contents, String share_goods_type, String share_poster_type, boolean is_shop_visible) {
        shareContent4(share_method, share_contents, "", "", share_goods_type, share_poster_type, is_shop_visible);
    }

    public static void shareContent4(String share_method, String share_contents, String share_goods_type, String share_poster_type, String panel_type, String share_type, boolean is_quick_share) {
        // Passes empty visible_time and shop_visible. The full method only writes visibility keys
        // when shop_visible is non-empty, so events from this path never include them.
        shareContent4(share_method, share_contents, share_goods_type, share_poster_type, "", "", panel_type, share_type, is_quick_share);
    }

    public static void shareContent4(String share_method, String share_contents, String share_goods_type, String share_poster_type, String visible_time, String shop_visible, String panel_type, String share_type, boolean is_quick_share) {
        // Worked case: share_method "快捷私密分享", share_goods_type "", share_poster_type "A". These
        // give share_method "私密分享", share_goods_type "非商品", share_poster_type "小程序码-A", and no
        // panel_type, share_type or share_way.
        try {
            JSONObject properties = JsonUtils.getJSONObject();

            if (!TextUtils.isEmpty(share_method)) {
                // Only this one value is renamed; any other non-empty share_method is sent
                // unchanged.
                if ("快捷私密分享".equals(share_method)) {
                    share_method = "私密分享";
                }
                properties.put("share_method", share_method); //分享方式
            }

            if (!TextUtils.isEmpty(share_contents)) {
                properties.put("share_content", share_contents); //弹框特性
            }

            // The entry label depends on whichever activity is on top at call time, so calling
            // later from another screen changes it.
            properties.put("share_entrypage", getShareEntryPage());        //入口页面

            // An empty or null goods type is replaced before it is put, so share_goods_type is
            // always present in the event.
            if (TextUtils.isEmpty(share_goods_type)) {
                share_goods_type = "非商品";
            }
            properties.put("share_goods_type", share_goods_type);//商品类型 非商品/视频/多图/单图/网格

            // Non-empty poster type "B" becomes "小程序码-B". Null or empty becomes "其他". ab_test
            // below is always "旧样式".
            properties.put("share_poster_type", !TextUtils.isEmpty(share_poster_type) ? "小程序码-" + share_poster_type : "其他");//海报类型 小程序码-门头给/二维码/小程序码/其他
            properties.put("ab_test", "旧样式");         //ab_test：旧样式/新样式-1/新样式-2

            // visible_time is written whenever shop_visible is non-empty, even if visible_time
            // itself is empty. A null visible_time removes that key.
            if (!TextUtils.isEmpty(shop_visible)) {
                properties.put("visible_time", visible_time);         //可查看时间
                properties.put("shop_visible", shop_visible);         //可查看对象
            }

            // Empty values were already replaced above, so this is true exactly when
            // share_goods_type is something other than "非商品".
            if (!TextUtils.isEmpty(share_goods_type) && !share_goods_type.equals("非商品")) {
                properties.put("panel_type", panel_type);         //弹框类型
                properties.put("share_type", share_type);         //弹框类型
                properties.put("share_way", is_quick_share ? "快捷分享" : "普通分享");         //分享方式 快捷分享/普通分享
            }

            SaStatisticImpl.getInstance().track(EVENT_CONTENT_SHARE, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every property is fixed except share_method. Unlike shareContent4, ab_test here is "新样式-1"
     * and the entry page is not read from the top activity.
     */
    public static void shareContentHomePage(String share_info) {
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("share_method", share_info);  //分享方式
            properties.put("share_content", "相册主页-自己"); //弹框特性
            properties.put("share_entrypage", "相册主页");        //入口页面
            properties.put("share_goods_type", "非商品");//商品类型 非商品/视频/多图/单图/网格
            properties.put("share_poster_type", "其他");//海报类型 小程序码-门头给/二维码/小程序码/其他
            properties.put("ab_test", "新样式-1");         //ab_test：旧样式/新样式-1/新样式-2
            SaStatisticImpl.getInstance().track(EVENT_CONTENT_SHARE, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the top activity to an entry label, matching classes by simple name. Renaming any
     * listed activity changes its label to "其他".
     */
    private static String getShareEntryPage() {

        Activity topActivity = BaseActivity.topActivity();
        String entry;
        // A null top activity fails this test and then throws at getClass. In shareContent4 that
        // lands in its catch, and the share event is not sent.
        if (!(topActivity instanceof BaseActivity)) {
            entry = "其他";
            if ("SearchResultActivity".equals(topActivity.getClass().getSimpleName())) {
                entry = "动态搜索列表";
            }
            return entry;
        }

        BaseActivity activity = (BaseActivity) BaseActivity.topActivity();

        String act = activity.getClass().getSimpleName();
        // The cast expects getTitle to return a String or null. Another CharSequence type would
        // throw ClassCastException here.
        String title = (String) activity.getTitle();
        if ("WgWebViewActivity".equals(act) || "WebviewActivity".equals(act)) {
            entry = "其他";
            String url = activity.getWebViewPath();
            if (!TextUtils.isEmpty(url)) {
                // The URL checks are tried in order and the first match wins. A URL with both
                // "#/shop_qrcode" and "goods_list" is labelled "相册二维码".
                if (url.contains("#/shop_qrcode")) {
                    entry = "相册二维码";
                } else if (url.contains("#/shop_minicode")) {
                    entry = "小程序码";
                } else if (url.contains("#/theme_detail")) {
                    entry = "动态详情页";
                } else if (url.contains("goods_list")) {
                    // "&" is appended so a time parameter at the very end still matches. For
                    // "goods_list?time=123" the text becomes "goods_list?time=123&", giving "123"
                    // and "时间单页"; "goods_list?tag=2" yields "" and "标签单页".
                    if (!TextUtils.isEmpty(getMatcherNumber("time=-?\\d+&", url + "&"))) {
                        entry = "时间单页";
                    } else {
                        entry = "标签单页";
                    }
                }
            }
            // For web view screens, a title containing "相册动态" overrides whatever the URL gave.
            if (!title.contains("相册动态")) {
                return entry;
            } else {
                return "相册动态";
            }
        } else if ("MainActivity".equals(act)) {
            entry = "相册动态";
        } else if ("HomeActivity".equals(act)) {
            entry = "相册主页";
        } else if ("ShareGoodsDetailActivity".equals(act)) {
            entry = "商品详情图文";
        } else if ("DynamicDetailActivity".equals(act)) {
            entry = "动态详情页";
        } else if ("ShareActivity".equals(act)) {
            entry = "动态编辑页";
        } else if ("ImagePreviewViewPagerActivity".equals(act)) {
            entry = "预览图片页";
        } else {
            entry = "其他";
        }
        return entry;
    }

    /**
     * Returns the first signed integer inside the first match of rule, or "" when rule does not
     * match. Example: rule "time=-?\d+&" on "a?time=-5&b=2&" matches "time=-5&" and returns "-5".
     * Both patterns are compiled again on every call.
     */
    private static String getMatcherNumber(String rule, String content) {
        Pattern pattern = Pattern.compile(rule);
        Matcher matcher = pattern.matcher(content);
        if (matcher.find()) {
            String trim = matcher.group();
            Pattern pattern1 = Pattern.compile("-?\\d+");
            Matcher matcher1 = pattern1.matcher(trim);
            if (matcher1.find()) {
                return matcher1.group();
            }
        }
        return "";
    }


    /**
     * A null or empty key means no property is put, but EVENT_AUTO_SHARE is still tracked with an
     * otherwise unfilled object.
     */
    public static void autoEvent(String key, String value) {
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            if (!TextUtils.isEmpty(key)) {
                properties.put(key, value);
            }
            SaStatisticImpl.getInstance().track(EVENT_AUTO_SHARE, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults ab_test to "旧样式" and delegates to the three-argument form.
     */
    public static void shareClick(String pop_name, String click_element_name) {
        shareClick(pop_name, click_element_name, "旧样式");
    }

    public static void shareClick(String pop_name, String click_element_name, String ab_test) {
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("pop_name", pop_name);
            properties.put("click_element_name", click_element_name);
            properties.put("ab_test", ab_test);
            SaStatisticImpl.getInstance().track(EVENT_SHARE_CLICK, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final String KEY_APP_ERROR = "key_app_error";

    /**
     * Same rule as autoEvent: an empty key still sends EVENT_SHARE, just without the caller's
     * pair.
     */
    public static void shareEvent(String key, String value) {
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            if (!TextUtils.isEmpty(key)) {
                properties.put(key, value);
            }
            SaStatisticImpl.getInstance().track(EVENT_SHARE, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * name is used both as the property key and as the event name. An empty name puts nothing, yet
     * track is still called with that empty name.
     */
    public static void shareEventName(String name, String value) {
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            if (!TextUtils.isEmpty(name)) {
                properties.put(name, value);
            }
            SaStatisticImpl.getInstance().track(name, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller picks the event name. All ten values go in unchanged, and null ones are left out.
     */
    public static void push(String eventName, String push_content_id, String push_content, String page_redirect, String segmentation_name, String push_type, String pushID, String push_aim, String push_name, String push_group, String push_way) {
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("push_content_id", push_content_id);//消息id
            properties.put("push_content", push_content);//消息内容
            properties.put("page_redirect", page_redirect);//重定向界面
            properties.put("segmentation_name", segmentation_name);//分组
            properties.put("push_type", push_type);//渠道
            properties.put("pushID", pushID);
            properties.put("push_aim", push_aim);
            properties.put("push_name", push_name);
            properties.put("push_group", push_group);
            properties.put("push_way", push_way);
            SaStatisticImpl.getInstance().track(eventName, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    //数据可视化
    public static void showUpWebView(WebView webView) {
        // These SDK passthroughs have no try/catch, unlike the event methods, so any exception
        // from SensorsDataAPI reaches the caller.
        SensorsDataAPI.sharedInstance().showUpWebView(webView, true, true);
    }

    /**
     * The view is typed as Object and handed to the SDK as is.
     */
    public static void showUpX5WebView(Object webView) {
        SensorsDataAPI.sharedInstance().showUpX5WebView(webView, true);
    }

    //输入统计：输入法首页
    public static void inputClick(String screen_name, int element_position, String element_id, String element_content, String element_type) {
        // $screen_name comes from the caller, and $title is always "输入法首页".
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("$screen_name", screen_name);
            properties.put("$title", "输入法首页");
            // -1 works as "no position": it is sent as the empty string "", while any other value,
            // for example 3, is sent as the number 3.
            if (element_position != -1)
                properties.put("$element_position", element_position);
            else
                properties.put("$element_position", "");
            properties.put("$element_id", element_id);
            // An empty element_content leaves $element_content out; element_id and element_type
            // are always put.
            if (!TextUtils.isEmpty(element_content)) {
                properties.put("$element_content", element_content);
            }
            properties.put("$element_type", element_type);
            SaStatisticImpl.getInstance().track(EVENT_TYPEWRITING_CLICK, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackInstallation() {
        // Reports installation only when the DOWNLOAD_CHANNEL metadata is non-empty and
        // SaStatisticImpl.checkEvent("AppInstall") returns true; otherwise it only logs "null". It
        // calls SensorsDataAPI.trackInstallation directly rather than SaStatisticImpl.track.
        try {
            String channel = ContextUtils.getMetaData(WgApp.app.getApp(), "DOWNLOAD_CHANNEL");
            if (!TextUtils.isEmpty(channel) && SaStatisticImpl.getInstance().checkEvent("AppInstall")) {
                NLog.e("channel==>", channel);
                JSONObject properties = JsonUtils.getJSONObject();
                properties.put("DownloadChannel", channel);
                properties.put("$is_first_time", true);
                // wechat_version falls back to "" when the PREF_MM_VERSION pref is absent.
                properties.put("wechat_version", PrefsUtils.loadPrefString(WgApp.app.getApp(), "PREF_MM_VERSION", ""));
                SensorsDataAPI.sharedInstance().trackInstallation("AppInstall", properties);
            } else {
                NLog.e("channel==>", "null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //屏蔽View的浏览采集
    public static void ignoreView(final View view) {
        // Excludes a single view instance; the overload below excludes a whole view type by class.
        SensorsDataAPI.sharedInstance().ignoreView(view);
    }

    public static void ignoreView(Class activity) {
        SensorsDataAPI.sharedInstance().ignoreViewType(activity);
    }


    /**
     * Pure delegations to SaStatisticImpl with no error handling of their own.
     */
    public static void setInputCommonProperty() {
        SaStatisticImpl.getInstance().setInputCommonProperty();
    }

    public static void setCommonProperty() {
        SaStatisticImpl.getInstance().setCommonProperty();
    }


    /**
     * Asynchronous: the method returns before the request finishes, and SaStatisticImpl is updated
     * only in onSuccess. On failure the handler is empty, so the saved prefs and common properties
     * keep their previous values.
     */
    public static void setCommonProperty(int from) {
        HttpCenter.getInstance().request(
                HttpCenter.getInstance().getApi().getUserSvipInfoData(),
                new HttpObserver<JSONObject>("/increase/api/v3/user/vip/getUserSvipInfoData") {
                    @Override
                    protected void onSuccess(JSONObject object) {
                        try {
                            // Without a result object nothing is saved or updated.
                            JSONObject result = object.optJSONObject("result");
                            if (result != null) {
                                // optInt yields 0 when vipStatus is missing or not numeric. Status
                                // 1, 5 or 7 counts as VIP, so 5 gives true while 0 or 2 give
                                // false.
                                int vipStatus = result.optInt("vipStatus");
                                PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "js_isVip", (vipStatus == 1 || vipStatus == 5 || vipStatus == 7));
                                // Prefs are written before the common properties are set.
                                // shareEditActivityAccountPv reads this vipStatus pref, with a
                                // default of 0 until the first successful response.
                                PrefsUtils.savePrefInt(WgApp.app.getApp(), "vipStatus", vipStatus);
                                SaStatisticImpl.getInstance().setCommonProperty((vipStatus == 1 || vipStatus == 5 || vipStatus == 7), vipStatus);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                    }
                });
    }


    /**
     * Shared body for the one-property events below: puts only wsxc_title and tracks under the
     * given event name.
     */
    private static void saStatisticUpload(String eventName, CharSequence wsxc_title) {
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("wsxc_title", wsxc_title);
            SaStatisticImpl.getInstance().track(eventName, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * url is reported as $title and name as $screen_name under EVENT_SHARE, the same name that
     * shareEvent uses.
     */
    public static void shareProduct(CharSequence url, String name) {
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("$title", url);
            properties.put("$screen_name", name);
            SaStatisticImpl.getInstance().track(EVENT_SHARE, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Thin wrappers: each sends its event with the argument as wsxc_title through
     * saStatisticUpload.
     */
    public static void viewProductDetails(CharSequence url) {
        saStatisticUpload(EVENT_VIEW_PRODUCT_DETAILS, url);
    }

    public static void addToShoppingCart(CharSequence url) {
        saStatisticUpload(EVENT_ADD_TO_SHOPPING_CART, url);
    }

    public static void enterProduct(CharSequence url) {
        saStatisticUpload(EVENT_ENTER_PRODUCT, url);
    }

    public static void enterPriceManagement(CharSequence url) {
        saStatisticUpload(EVENT_ENTER_PRICE_MANAGEMENT, url);
    }

    public static void selectTag(CharSequence url) {
        saStatisticUpload(EVENT_SELECT_TAG, url);
    }

    /**
     * type is reported under price_type, next to wsxc_title.
     */
    public static void whoCanSee(CharSequence title, String type) {
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("wsxc_title", title);
            properties.put("price_type", type);
            SaStatisticImpl.getInstance().track(EVENT_WHO_CAN_SEE, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void expandProductCharacter(CharSequence title, boolean isOpen) {
        // isOpen goes in as the JSON boolean open_or_not.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("wsxc_title", title);
            properties.put("open_or_not", isOpen);
            SaStatisticImpl.getInstance().track(EVENT_IS_EXPAND_PRODUCT_CHARACTER, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void shareProfile(String profile_share_method, String share_entrance) {
        // Sends EVENT_SHARE_PROFILE with the method and entrance as given.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("profile_share_method", profile_share_method);
            properties.put("share_entrance", share_entrance);
            SaStatisticImpl.getInstance().track(EVENT_SHARE_PROFILE, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void saStatisticMainTab(String screenName, String title, String elementContent) {

        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("$screen_name", screenName);
            properties.put("$title", title);
            properties.put("$element_content", elementContent);
            properties.put("$element_type", TabHost.class.getSimpleName());
            SaStatisticImpl.getInstance().track(EVENT_APP_CLICK, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static final String EVENT_MOVE_HOUSE = "srf_copycapturegoods";

    public static void saStatisticBM(String btn_name, String wsxc_title, String goods_id,
                                     String activity_type, String distribute_type,
                                     String distribute_price_num, String commission_type) {
        try {
            // Seven caller strings map one-to-one onto keys, and the event name is the literal
            // distribute_click.
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("btn_name", btn_name);
            properties.put("wsxc_title", wsxc_title);
            properties.put("goods_id", goods_id);
            properties.put("activity_type", activity_type);
            properties.put("distribute_type", distribute_type);
            properties.put("distribute_price_num", distribute_price_num);
            properties.put("commission_type", commission_type);
            SaStatisticImpl.getInstance().track("distribute_click", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saStatisticMessageTab(String element_name) {
        // Three methods here share EVENT_VIP_ELEMENT_CLICK with different keys: this one sends
        // only element_name.
        try {
            JSONObject properties = JsonUtils.getJSONObject();

            properties.put("element_name", element_name);
            SaStatisticImpl.getInstance().track(EVENT_VIP_ELEMENT_CLICK, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param element_name
     * @param title
     * @param link_key
     * @param link_name    当前点击第几个广告
     */
    public static void vipElementClick(String element_name, String title, String link_key, String link_name) {
        try {
            // Same event as saStatisticMessageTab with title, link_key and link_name added.
            // platform_type is always "app".
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("element_name", element_name);
            properties.put("title", title);
            properties.put("link_key", link_key);//对应客户id号
            properties.put("link_name", link_name);
            properties.put("platform_type", "app");
            SaStatisticImpl.getInstance().track(EVENT_VIP_ELEMENT_CLICK, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Webview点击
     *
     * @param elementName
     * @param id
     * @param url
     */
    public static void saStatisticContentWebView(String elementName, String id, String url) {
        try {
            // Also EVENT_VIP_ELEMENT_CLICK, but with message_ID and url instead of the link
            // fields.
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("element_name", elementName);
            properties.put("message_ID", id);
            properties.put("url", url);
            SaStatisticImpl.getInstance().track(EVENT_VIP_ELEMENT_CLICK, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saStatisticContentPageView(String screenName, String id, String url) {
        // Page-view twin of saStatisticContentWebView, sent under EVENT_VIP_PAGE_VIEW with
        // screen_name in place of element_name.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("screen_name", screenName);
            properties.put("message_ID", id);
            properties.put("url", url);
            SaStatisticImpl.getInstance().track(EVENT_VIP_PAGE_VIEW, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param addScene         添加的场合  分享/上传/编辑
     * @param imageTotal       总计
     * @param addSuccess       添加成功数
     * @param addErrorTimeout  超时失败
     * @param addErrorException 服务器异常
     * @param addErrorWhLimit  图片小于或过宽
     * @param addErrorFailed   添加失败
     * @param addErrorOther    其他失败
     * @param addNone          未开启
     * @param shareTime        流程总耗时
     * @param addTime          添加水印耗时
     * @param failImageUrl     添加水印图片url
     */
    public static void digitalWatermarkAdd(String addScene, int imageTotal, int addSuccess, int addErrorTimeout, int addErrorException, int addErrorWhLimit,
                                           int addErrorFailed, int addErrorOther, int addNone, long shareTime, long addTime, String failImageUrl, boolean get_dw_code) {
        try {
            // The counts go in as ints and the two durations as longs. failImageUrl is dropped
            // when null.
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("add_scene", addScene);
            properties.put("image_total", imageTotal);
            properties.put("add_success", addSuccess);
            properties.put("add_error_timeout", addErrorTimeout);
            properties.put("add_error_exception", addErrorException);
            properties.put("add_error_wh_limit", addErrorWhLimit);
            properties.put("add_error_failed", addErrorFailed);
            properties.put("add_error_other", addErrorOther);
            properties.put("add_none", addNone);
            properties.put("share_time", shareTime);
            properties.put("add_time", addTime);
            properties.put("fail_image_url", failImageUrl);
            properties.put("get_dw_code", get_dw_code);
            SaStatisticImpl.getInstance().track(EVENT_DIGITAL_WATERMARK_ADD, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void catalogueAndTag(CharSequence title) {
        // Sends EVENT_CATALOGUE_AND_TAG with the title as wsxc_title.
        saStatisticUpload(EVENT_CATALOGUE_AND_TAG, title);
    }

    /**
     * @param contact_type 微信/私聊  1 微信 2 私聊
     */
    public static void contactTa(String contact_type) {
        try {
            // contact_type is sent as the caller's string, not converted from a number.
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("contact_type", contact_type);
            SaStatisticImpl.getInstance().track(EVENT_CONTACT_TA, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void forwardALot(CharSequence title) {
        // Sends EVENT_FORWARD_A_LOT with the title as wsxc_title.
        saStatisticUpload(EVENT_FORWARD_A_LOT, title);
    }

    /**
     * 网络检测
     *
     * @param is_LocalDNS
     * @param is_Ping
     * @param is_Traceroute
     */
    public static void networkDetection(boolean is_LocalDNS, boolean is_Ping, boolean is_Traceroute) {
        try {
            // The three probe results go in as JSON booleans.
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("is_LocalDNS", is_LocalDNS);
            properties.put("is_Ping", is_Ping);
            properties.put("is_Traceroute", is_Traceroute);
            SaStatisticImpl.getInstance().track(EVENT_NETWORK_DETECTION, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dnsFixed(boolean is_implement, boolean is_success) {
        // Both flags go in as JSON booleans under EVENT_DNS_FIXED.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("is_implement", is_implement);
            properties.put("is_success", is_success);
            SaStatisticImpl.getInstance().track(EVENT_DNS_FIXED, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void addCart(int cart_type, String cart_entrance) {
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("cart_entrance", cart_entrance);
            // cart_type 1 and 2 map to labels. Any other value, such as 0, leaves cart_type out
            // while cart_entrance is still sent.
            if (1 == cart_type) {
                properties.put("cart_type", "加购图标");
            } else if (2 == cart_type) {
                properties.put("cart_type", "悬浮购物车图标");
            }

            SaStatisticImpl.getInstance().track(EVENT_SHOPPING_CART, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void addToCart(String cart_entrance) {
        // Uses EVENT_ADD_CART, which has the same value as EVENT_ADD_TO_SHOPPING_CART.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("cart_entrance", cart_entrance);
            SaStatisticImpl.getInstance().track(EVENT_ADD_CART, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void shareContentEvent(String key, String value) {
    }



    public static void trackAppOpenNotification(String pushStr, String title, String content) {
        JSONObject pushObj = null;
        // pushStr must be valid JSON when non-empty. A parse failure throws JSONException into the
        // catch, and no $AppPushClick is tracked. A null or empty pushStr sends only title and
        // content.
        try {
            if (!TextUtils.isEmpty(pushStr)) {
                pushObj = new JSONObject(pushStr);
            }
            // Built with new JSONObject rather than JsonUtils and sent straight through
            // SensorsDataAPI.track, so it bypasses SaStatisticImpl.
            JSONObject sensorsDataJson = new JSONObject();
            sensorsDataJson.put("$sf_msg_title", title);
            sensorsDataJson.put("$sf_msg_content", content);
            if (pushObj != null) {
                // Each sf_* field is copied under a "$"-prefixed key. opt returns null for a
                // missing field, and put then leaves that key out.
                sensorsDataJson.put("$sf_msg_id", pushObj.opt("sf_msg_id"));
                sensorsDataJson.put("$sf_plan_id", pushObj.opt("sf_plan_id"));
                // An audience id equal to the literal string "null" is left out instead of being
                // copied.
                if (!"null".equals(pushObj.opt("sf_audience_id"))) {
                    sensorsDataJson.put("$sf_audience_id", pushObj.opt("sf_audience_id"));
                }
                sensorsDataJson.put("$sf_link_url", pushObj.opt("sf_link_url"));
                sensorsDataJson.put("$sf_plan_strategy_id", pushObj.opt("sf_plan_strategy_id"));
                sensorsDataJson.put("$sf_plan_type", pushObj.opt("sf_plan_type"));
                sensorsDataJson.put("$sf_strategy_unit_id", pushObj.opt("sf_strategy_unit_id"));
                sensorsDataJson.put("$sf_enter_plan_time", pushObj.opt("sf_enter_plan_time"));
                sensorsDataJson.put("$sf_channel_id", pushObj.opt("sf_channel_id"));
                sensorsDataJson.put("$sf_channel_category", pushObj.opt("sf_channel_category"));
                sensorsDataJson.put("$sf_channel_service_name", pushObj.opt("sf_channel_service_name"));

            }
            SensorsDataAPI.sharedInstance().track("$AppPushClick", sensorsDataJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void vipExpiration(int type, String remind_type, boolean is_expire, String remind_copywriting) {
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            // Both texts are optional and is_expire is always sent. type 1 selects the exposure
            // event; any other value, 0 included, selects the click event.
            if (!TextUtils.isEmpty(remind_type))
                properties.put("remind_type", remind_type);
            if (!TextUtils.isEmpty(remind_copywriting))
                properties.put("remind_copywriting", remind_copywriting);
            properties.put("is_expire", is_expire);
            if (type == 1) {
                SaStatisticImpl.getInstance().track("expiration_remind_exposure", properties);

            } else {
                SaStatisticImpl.getInstance().track("expiration_remind_click", properties);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareEditActivityAccountPv(String link_from) {
        // Everything but link_from is fixed, except vip_status, which reads the vipStatus pref
        // saved by setCommonProperty(int) and defaults to 0.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("page_name", "商品编辑页");//页面名称
            properties.put("link_from", link_from);
            properties.put("referrer_title", "其他");//入口
            properties.put("referrer_url", "其他");//同上
            properties.put("vip_status", PrefsUtils.loadPrefInt(WgApp.app.getApp(), "vipStatus", 0));//会员状态
            properties.put("app_type", "APP");//固定
            properties.put("pay_channel", "未知");//支付渠道
            properties.put("stay_time", "0");//固定
            SaStatisticImpl.getInstance().track("account_pv", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void tracePolicesDialogClick(String name, boolean isPageView) {
        // Bypasses SaStatisticImpl and posts to the app server. The body holds eventName,
        // distinctId when temporaryId is set, clientType, version and propertyMap. There is no
        // try/catch, so an exception while building the request reaches the caller.
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        // A page view uses the literal log_page_view with screen_name; anything else uses the
        // current LOGIN_CLICK value with element_name.
        if (isPageView) {
            map.put("eventName", "log_page_view");
            params.put("screen_name", name);
        } else {
            map.put("eventName", LOGIN_CLICK);
            params.put("element_name", name);
        }
        if (temporaryId != null) {
            params.put("temporary_id", temporaryId);
            map.put("distinctId", temporaryId);
        }
        map.put("clientType", "android");
        map.put("version", Shadow.getService(ICommonService.class).getAppVersion());
        map.put("propertyMap", params);

        // A fresh OkHttpClient is built on every call, and enqueue sends the request on OkHttp's
        // own threads, so this method returns at once.
        OkHttpClient okHttpClient = new OkHttpClient();
        final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        String jsonStr = new GsonBuilder().disableHtmlEscaping().create().toJson(map);
        RequestBody formBody = RequestBody.create(jsonStr, MEDIA_TYPE_JSON);
        // Request.Builder.url throws IllegalArgumentException for an unparsable host plus path.
        // Nothing here catches that.
        Request request = new Request.Builder()
                .url(HttpCenter.getInstance().getHost() + "/increase/api/v3/sensorlog/reportSensor")
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            // The response is ignored, whatever its status; only transport failures are printed.
            @Override
            public void onResponse(Call call, Response response) throws IOException {

            }
        });

    }

    /**
     * 数据上报
     *
     * @param firstPic  是否第一次付费
     * @param Title     会员文案
     * @param Content
     * @param pageStyle
     */
    public static void memberFunctionExposure(boolean firstPic, String Title,
                                              String Content, String pageStyle) {
        // Keys are filled positionally: firstPic is sent as is_first_pay, Title as title, Content
        // as page_style and pageStyle as function_type.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("is_first_pay", firstPic);//是否第一次付费
            properties.put("title", Title);//会员文案
            properties.put("page_style", Content);
            properties.put("function_type", pageStyle);
            SaStatisticImpl.getInstance().track(MEMBER_FUNCTION_EXPOSURE, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void tracePriceIncreaseView() {
        // Sends PRICE_INCREASE_VIEW with no custom properties.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            SaStatisticImpl.getInstance().track(PRICE_INCREASE_VIEW, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void tracePriceIncreaseClick(int markupAmount) {
        // element_name is always "加价按钮"; only markup_amount varies.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("element_name", "加价按钮");
            properties.put("markup_amount", markupAmount);
            SaStatisticImpl.getInstance().track(PRICE_INCREASE_CLICK, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final String APP_LOG_TIME = "app_log_time";

    /**
     * The parameter loginStepMs shadows the static field, so the field is always named
     * SaStatisticUpload.loginStepMs. Trace: "微信登录" at 1000 stores 1000; a step at 1800 sends
     * finish_time 800; "动态加载完成" at 2500 sends 700 and resets the field to 0.
     */
    public static void traceAppLogTime(String log_timing, long loginStepMs) {
        // A completion step with no pending start is ignored, so a second "动态加载完成" in a row sends
        // nothing.
        if ("动态加载完成".equals(log_timing) && SaStatisticUpload.loginStepMs == 0) {
            return;
        }

        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("log_timing", log_timing);

            // "微信登录" starts a chain and carries no finish_time. Any other step taken while the
            // field is 0 reports its full timestamp as finish_time.
            if (!"微信登录".equals(log_timing))
                properties.put("finish_time", loginStepMs - SaStatisticUpload.loginStepMs);

            SaStatisticUpload.loginStepMs = loginStepMs;

            SaStatisticImpl.getInstance().track(APP_LOG_TIME, properties);

            // The reset to 0 runs only after track returns, inside the try, so an exception leaves
            // the previous timestamp in place.
            if ("动态加载完成".equals(log_timing)) {
                SaStatisticUpload.loginStepMs = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void traceMovePage(String page) {
        // Both move-page methods share EVENT_MOVE_HOUSE and differ only in which key they fill.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("srf_copycapturegoods_page", page);//页面
            SaStatisticImpl.getInstance().track(EVENT_MOVE_HOUSE, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void traceMovePageButton(String button) {
        // Button twin of traceMovePage: same event, keyed by srf_copycapturegoods_button.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("srf_copycapturegoods_button", button);
            SaStatisticImpl.getInstance().track(EVENT_MOVE_HOUSE, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void traceAPPError(String key, String value) {
        // Unlike shareEvent, there is no empty check on key. A null key throws JSONException in
        // put, so the error event is not sent.
        try {
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put(key, value);
            SaStatisticImpl.getInstance().track(KEY_APP_ERROR, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
