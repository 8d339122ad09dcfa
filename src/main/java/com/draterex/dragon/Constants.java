/*
 * Gathers the app's shared string keys, numeric action and status codes, host names and two label
 * maps in one class, so other code can refer to the same values by name instead of retyping
 * literals. Nearly all members are static constants; the exceptions are the fields declared
 * without final, the two HashMap fields and the two screen-size floats, which behave as global
 * state that any code may read or overwrite. Two static getters pick a certificate file name or a
 * host name from the boolean AppConfig.RELEASE. Nested interfaces hold further int code sets
 * (share handler messages, share types, permissions, media kinds), each numbered separately from
 * the top-level codes.
 */
package com.draterex.dragon;

import java.util.HashMap;

/**
 * Declares no constructor, so Java supplies a public no-argument one; every member is static, so
 * an instance would carry no state of its own.
 */
public class Constants {
    /**
     * A static final String set from a literal is a compile-time constant, so javac copies the
     * value into each class that uses it; after changing a value here, dependent classes must be
     * recompiled too or they keep the old text.
     */
    public static final String H5_CALLBACK = "H5_CALLBACK";
    public static final String H5_UPDATE_LIVE_GAME = "H5_UPDATE_LIVE_GAME";
    public static final String H5_CALLBACK_FLOAT_VIDEO = "H5_CALLBACK_FLOAT_VIDEO";
    public static final String EVENT_DYNAMIC_TAB_ADVERTISE_TIME = "EVENT_DYNAMIC_TAB_ADVERTISE_TIME";
    public static final String EVENT_DYNAMIC_BANNER_ADVERTISE_TIME = "EVENT_DYNAMIC_BANNER_ADVERTISE_TIME";
    public static final String EVENT_SEARCH_ALONE_ADVERTISE_TIME = "EVENT_SEARCH_ALONE_ADVERTISE_TIME";
    public static final String EVENT_SEARCH_RESULT_ADVERTISE_TIME = "EVENT_SEARCH_RESULT_ADVERTISE_TIME";
    public static final String EVENT_PERSONAL_ADVERTISE_TIME = "EVENT_PERSONAL_ADVERTISE_TIME";
    /**
     * From here on, many values are lowercase or otherwise differ from the field name, so the
     * string seen at runtime is the value, not the name; searching stored or logged data for the
     * field name's text can miss it.
     */
    public static final String EVENT_DATA = "event_data";
    public static final String EVENT_LOG_OPTIONS = "event_log_options";
    public static final String ENTER_SHARE_NOT_CLONE = "enter_share_not_clone";
    public static final String ACT_MINI_APP_PATH_ME = "act_mini_app_path_me";
    public static final String IS_SHOW_NEW_FEATURE_SEARCH_SAME_TIP = "is_show_new_feature_search_same_tip";
    /**
     * Declared without final, so this is an ordinary static field: it is read at runtime rather
     * than inlined, it cannot serve as a case label in a switch, and any code may reassign it,
     * after which every later reader sees the new string.
     */
    public static String ACT_GROUP_ID = "act_group_id";
    public static String ACT_MSG_ID = "act_msg_id";
    /**
     * All three tag values end with the same ":==>" marker, so concatenating a message after one,
     * such as IMAGE_SEARCH_TAG + "done", yields the Chinese tag, then ":==>", then "done".
     */
    public static final String IMAGE_DOWNLOAD = "图文下载:==>";
    public static final String LOCAL_IMAGE_UPLOAD_TAG = "H5上传本地图库图片:==>";
    public static final String IMAGE_SEARCH_TAG = "以图搜图:==>";
    public static final String EVENT_CONNECT_FRIENDS = "EVENT_CONNECT_FRIENDS";
    /**
     * Six more non-final keys; like ACT_GROUP_ID they are plain mutable static fields, so no
     * switch statement can use them as case labels.
     */
    public static String HOME_TAB_EDIT_STR = "HOME_TAB_EDIT_STR";
    public static String HOME_TAB_MYTEL_STR = "HOME_TAB_MYTEL_STR";
    public static String HOME_TAB_MYEDIT_STR = "HOME_TAB_MYEDIT_STR";
    public static String HOME_TAB_MYTAG_STR = "HOME_TAB_MYTAG_STR";
    public static String HOME_TAB_TAG_STR = "HOME_TAB_TAG_STR";
    public static String HOME_TAB_TEL_STR = "HOME_TAB_TEL_STR";
    //主页tab标签
    public static String MAIN_TAB_HOME_STR = "MAIN_TAB_HOME_STR";
    public static String MAIN_TAB_MESSAGE_STR = "MAIN_TAB_MESSAGE_STR";
    public static String MAIN_TAB_ORDER_STR = "MAIN_TAB_ORDER_STR";
    public static String MAIN_TAB_FOCUS_STR = "MAIN_TAB_FOCUS_STR";
    public static String MAIN_TAB_USER_STR = "MAIN_TAB_USER_STR";
    public static final String HOME_NEW_MENU_GUIDE = "HOME_NEW_MENU_GUIDE";
    public static final String HOME_NEW_PUBLISH_GOOD = "HOME_NEW_PUBLISH_GOOD";
    public static final String KEY_PUBLISH_GUIDE_TIMES = "KEY_PUBLISH_GUIDE_TIMES";
    public static final String KEY_PUBLISH_GUIDE_LIMIT = "KEY_PUBLISH_GUIDE_LIMIT";
    public static final String CONDITION_IS_FROM_DYNAMIC = "condition_is_from_dynamic";
    public static final String CONDITION_IS_FROM_FANS = "condition_is_from_fans";
    /**
     * ITEM_PRICE_CONFIG is final while BM_PRICE_CONFIG just below is not, so only the first can be
     * inlined or used as a switch label.
     */
    public static final String ITEM_PRICE_CONFIG = "ITEM_PRICE_CONFIG";
    public static String BM_PRICE_CONFIG = "BM_PRICE_CONFIG";
    /**
     * The three SKU keys use lowercase values that differ from the field names, for example
     * SKU_PRICE_MAP is "sku_price_map".
     */
    public static final String SKUS = "skus";
    public static final String SKU_PRICE_TYPE = "sku_price_type";
    public static final String SKU_PRICE_MAP = "sku_price_map";
    /**
     * The HISTORY_ keys have lowercase values; most repeat the field name, but see
     * HISTORY_SECKILL_PRICE, whose value puts the words in a different order.
     */
    public static final String HISTORY_TAGS = "history_tags";
    public static final String HISTORY_CONTENT_PERMISSION = "history_content_permission";
    public static final String HISTORY_CONTENT_LAST_MODIFY = "history_content_last_modify";
    public static final String GOODS_CONFIG_LIST_POS = "GOODS_CONFIG_LIST_POS";
    public static final String HISTORY_PRICE = "history_price";
    /**
     * The value starts with "seckill", unlike the field name, so matching on the text
     * "history_seckill" does not find this key.
     */
    public static final String HISTORY_SECKILL_PRICE = "seckill_history_price";
    public static final String HISTORY_GOODS_PRIVATE_TYPE = "history_goods_private_type";
    public static final String HISTORY_GOODS_PRIVATE_IDS = "history_goods_private_ids";
    public static final String PRIVATE_SELECTED_GROUPS = "private_selected_groups";
    public static final String PRIVATE_ALL_GROUPS = "private_all_groups";
    public static final String PRIVATE_NAMES = "private_names";
    public static String ACT_MYITEMDISTRIBUTIONMARK = "ACT_MYITEMDISTRIBUTIONMARK";
    //用户首个分销配置
    public static String HAVE_FIRST_SHARE_DISTRIBUTION_CONFIG = "HAVE_FIRST_SHARE_DISTRIBUTION_CONFIG";
    public static final String USER_TAG_CONFIG = "USER_TAG_CONFIG";
    public static String APP_FIRST_SHARE_DISTRIBUTION_TAG = "APP_FIRST_SHARE_DISTRIBUTION_TAG";
    public static String SHARE_MARKING_ITEM = "SHARE_MARKING_ITEM";
    public static String SHARE_MARKING_SWITCH_IS_OPEN = "SHARE_MARKING_SWITCH_IS_OPEN";
    public static String SHARE_MARKING_SWITCH_CURRENT_TYPE = "SHARE_MARKING_SWITCH_CURRENT_TYPE";
    public static final String IMG_TRANSMIT_POPUP_NUM = "IMG_TRANSMIT_POPUP_NUM";
    public static String SHARE_MINI_APP_LINK_GUIDE = "SHARE_MINI_APP_LINK_GUIDE";
    public static final String HOME_PAGE_SHOW_BATCH_BUBBLE = "HOME_PAGE_SHOW_BATCH_BUBBLE";
    public static final String HOME_PAGE_AUTO_FORWARD_TIPS = "HOME_PAGE_AUTO_FORWARD_TIPS";
    public static String KEY_DYNAMIC_TIP_DATA = "KEY_DYNAMIC_TIP_DATA";
    public static final String HOME_PAGE_SHARE_TYPE = "HOME_PAGE_SHARE_TYPE";
    public static final String HOME_PAGE_SHARE_TIPS = "HOME_PAGE_SHARE_TIPS";
    public static final String HOME_PAGE_PUSH_NEWLY_TIPS = "HOME_PAGE_PUSH_NEWLY_TIPS";
    public static final String HOME_PAGE_CLOSE_INTELLECT_DELETE = "HOME_PAGE_CLOSE_INTELLECT_DELETE";
    public static String POP_NOTICE_SHARE_BTN_CLICK_FLAG = "POP_NOTICE_SHARE_BTN_CLICK_FLAG";
    /**
     * Fixed int code 8889, well apart from the 99–151 share-panel codes and the 1000–1004 block
     * below.
     */
    public static final int REQUEST_CODE_COTNENT_SETTING = 8889;
    /**
     * 107 and 108 are also used elsewhere (SHARE_MINIAPP is 107); these numbers are unique only
     * within their own group, and Java rejects a switch that lists two case labels with the same
     * value, so one switch cannot hold both TOAST_MESSAGE and SHARE_MINIAPP.
     */
    public static final int TOAST_MESSAGE = 107;
    public static final int PROGRESS_SHOUW_AND_DISSMIS = 108;
    public static final String IS_REVERSE = "is_reverse";
    /**
     * The product is worked out in int arithmetic and only then widened to long: 24 * 60 * 60 *
     * 1000 = 86,400,000, under Integer.MAX_VALUE (2,147,483,647), so it is exact. A longer span
     * written the same way overflows first, e.g. 30 * 24 * 60 * 60 * 1000 would be 2,592,000,000
     * and wrap negative; put an L on the first operand in that case.
     */
    public static final long EXPIRED_TIME_ONE_DAY = 24 * 60 * 60 * 1000;
    /**
     * Both values end in an underscore, so appending an id gives a separate key per id, for
     * example "search_history_" + 42 is "search_history_42".
     */
    public static final String PREF_SEARCH_HISTORY = "search_history_";
    public static final String PREF_SEARCH_FRIENDS_HISTORY = "search_friends_history_";

    public static final String TAG_SHARE_PANEL = "TAG_SHARE_PANEL";
    /**
     * Also ends in an underscore, like PREF_SEARCH_HISTORY, so it works as a prefix for per-id
     * keys.
     */
    public static final String PREF_SEARCH_KEYWORD = "search_keyword_";
    public static final String BAT_SHARE_WITH_REFRESH = "bat_share_with_refresh";

    /**
     * The value is "rn_login_uuid", not the field name.
     */
    public static final String RN_UUID = "rn_login_uuid";

    /**
     * Written in hex: 0x457 is 1111 and 0x458 is 1112, two adjacent values that tell the two image
     * kinds apart by number.
     */
    public static final int IMG_TYPE_LOCL = 0x457;
    public static final int IMG_TYPE_SERVER = 0x458;

    /**
     * No unit is stated here; whatever unit callers use, SHARE_VIDEO_TIMEOUT (60000) is twice
     * SHARE_VIDEO_TIME (30000), and SHARE_IMAGE_TIMEOUT (36000) sits between them.
     */
    public static final int SHARE_IMAGE_TIMEOUT = 36000;
    public static final int SHARE_VIDEO_TIMEOUT = 60000;
    public static final int SHARE_VIDEO_TIME = 30000;
    // 分享面板
    public static final int SHARE_WEBO = 100;
    /**
     * 99 is the lowest code in the share-panel set, one below SHARE_WEBO.
     */
    public static final int SHARE_OPEN_SVIP = 99;//开通/续费会员
    public static final int SHARE_WX = 101;
    public static final int SHARE_WXCIRCLE = 102;
    public static final int SHARE_DOWNLOAD_IMG = 103;
    public static final int SHARE_EDIT = 104;
    public static final int SHARE_CNACEL = 105;
    public static final int SHARE_MORE = 106;
    public static final int SHARE_MINIAPP = 107;
    /**
     * 125 is listed here between 107 and 115; numeric order plays no part in these codes, only
     * uniqueness.
     */
    public static final int SHARE_NIMI_LINKS = 125;
    public static final int SHARE_KUAISHOU = 115;
    public static final int SHARE_XIANYU = 116;
    public static final int SHARE_INSTAGRAM = 121;//instagram
    public static final int SHARE_TWITTER = 120;//twitter
    public static final int SHARE_FACEBOOK = 119;//facebook
    public static final int SHARE_ZHUANZHUAN = 118;//转转
    public static final int SHARE_XIAOHONGSHU = 117;//小红书
    /**
     * 131 and 151 close this first run; 130 (SHARE_PUHUO_MANAGER) and 150
     * (SHARE_ONE_KEY_OPEN_GROUP) sit in the later run.
     */
    public static final int SHARE_PUHUO = 131;
    public static final int SHARE_PRIVATE_OPEN_MINI_APP = 151;
    /**
     * Most ACT_ITEM_ values repeat the field name, but ACT_ITEM_SOURCE_URL is "source_url"; always
     * use the constant instead of retyping the name.
     */
    public static final String IMG_EDIT_IMAGE = "IMG_EDIT_IMAGE";
    public static final String ACT_ITEM_ID = "ACT_ITEM_ID";
    public static final String ACT_ITEM_FROM = "ACT_ITEM_FROM";
    public static final String ACT_ITEM_FROM_PARENT = "ACT_ITEM_FROM_PARENT";
    public static final String ACT_ITEM_PERSONAL = "ACT_ITEM_PERSONAL";
    public static final String ACT_ITEM_MARKETING_ACTIVITY = "ACT_ITEM_MARKETING_ACTIVITY";
    public static final String ACT_ITEM_TYPE = "ACT_ITEM_TYPE";
    public static final String ACT_ITEM_VIDEO_URL = "ACT_ITEM_VIDEO_URL";
    public static final String ACT_ITEM_VIDEO_IMAGE = "ACT_ITEM_VIDEO_IMAGE";
    public static final String ACT_ITEM_VIDEO_DURATION = "ACT_ITEM_VIDEO_DURATION"; //视频时长
    public static final String ACT_ITEM_SOURCE_URL = "source_url";
    public static final String ACT_ITEM_IS_COPY = "ACT_ITEM_IS_COPY";
    public static final String ACT_ITEM_IS_MY = "ACT_ITEM_IS_MY";
    public static final String ACT_ITEM_SYNCID = "ACT_ITEM_SYNCID";
    /**
     * Five consecutive codes, 1000 through 1004; NOTIFICATION_STATE_AUTO_SERVICE_RUNNING below is
     * also 1000, so the two groups must not share one switch.
     */
    public static final int EDIT_FORMATS_TAG = 1000;
    public static final int CONFIRM_PRIVATE_SINGLE_SELECTION_PRICE = 1001;
    public static final int CONFIRM_PRIVATE_SELECTION_CONTENT = 1002;
    public static final int CONFIRM_PRIVATE_SELECTION_GOODS = 1003;
    public static final int CONFIRM_PRIVATE_PRICE_EDIT = 1004;
    /**
     * SHOP_NAME's value carries a "js_" prefix ("js_shop_name") while its neighbours do not; the
     * exact value matters wherever it is compared.
     */
    public static final String SHOP_ID = "shop_id";
    public static final String MY_SHOP_ID = "my_shop_id";
    public static final String SHOP_NAME = "js_shop_name";
    public static final String SHOP_MINI_CODE = "shop_mini_code";
    public static final String DB_NAME_BY_SHOP_ID = "db_shop_id";
    /**
     * Three lowercase watermark flags whose values drop the PREF_ prefix of their names.
     */
    public static final String PREF_IS_GET_WATERMARK = "is_get_watermark";
    public static final String PREF_IS_DECODE_WATERMARK = "is_decode_watermark";
    public static final String PREF_IS_ADD_WATERMARK = "is_add_watermark";
    /**
     * The value is spelled "PREF_UNICONDES", which differs from the field name; lookups must use
     * this constant or that exact value.
     */
    public static final String PREF_UNICODES = "PREF_UNICONDES";
    public static final String SWITCH_SHARE_BM = "SWITCH_SHARE_BM";
    /**
     * The PREF_CONFING_ keys repeat their field names exactly as values, including the CONFING
     * spelling.
     */
    public static final String PREF_CONFING_AUTO_SELECT_IMAGE = "PREF_CONFING_AUTO_SELECT_IMAGE";
    public static final String PREF_CONFING_MM_CHECK = "PREF_CONFING_MM_CHECK";
    public static final String PREF_CONFING_IMAGE_SIZE_L = "PREF_CONFING_IMAGE_SIZE_L";
    public static final String PREF_CONFING_IMAGE_SIZE_H = "PREF_CONFING_IMAGE_SIZE_H";
    public static final String PREF_CONFING_IMAGE_SIZE_SH = "PREF_CONFING_IMAGE_SIZE_SH";
    public static final String PREF_CONFING_LARGE_VIDEO = "PREF_CONFING_LARGE_VIDEO";
    public static final String PREF_CONFING_SHARE_VIDEO_OLD = "PREF_CONFING_SHARE_VIDEO_OLD";
    public static final String PREF_CONFING_SHARE_OLD_CLICK = "PREF_CONFING_SHARE_OLD_CLICK";
    public static final String PREF_CONFING_REMARK_CHECK = "PREF_CONFING_REMARK_CHECK";
    public static final String PREF_CONFING_REMARK_CHECK_FORCE = "PREF_CONFING_REMARK_CHECK_FORCE";
    /**
     * Both cache keys use camelCase values ("isDataCache", "isH5ResourceCache"), unlike the
     * underscore style around them.
     */
    public static final String PREF_DATA_CACHE = "isDataCache";
    public static final String PREF_H5_RESOURCE_CACHE = "isH5ResourceCache";
    public static final String PREF_MM_VERSION = "PREF_MM_VERSION";
    /**
     * These PREF_ALBUM_ and share-mode keys carry "js_" values; PREF_IMAGE_SHARE_MODE_ANDROID
     * differs from PREF_IMAGE_SHARE_MODE only by the "Android" suffix.
     */
    public static final String PREF_ALBUM_FROM = "js_save_theme_from";
    public static final String PREF_ALBUM_TAGS = "js_save_theme_tags";
    public static final String PREF_ALBUM_GROUPS = "js_save_theme_groups";
    public static final String PREF_IMAGE_SHARE_MODE = "js_shareMode";
    public static final String PREF_IMAGE_SHARE_MODE_ANDROID = "js_shareModeAndroid";
    /**
     * The value "getSkuMutilPrice" bears no relation to the field name, so searching for the
     * name's text will not find it at runtime.
     */
    public static final String JS_APP_FORMAT_SETTING_DATA = "getSkuMutilPrice";
    // watermark
    public static final String WATERMARK = "js_watermark";
    /**
     * DIGITAL_WATERMARK and WATERMARK_STATUS are lowercase; WATER_MARK_CODE is camelCase
     * "waterMarkCode".
     */
    public static final String DIGITAL_WATERMARK = "digital_watermark";
    public static final String WATERMARK_STATUS = "watermark_status";
    public static final String WATER_MARK_CODE = "waterMarkCode";
    /**
     * The value starts with "?", so appending it forms a valid query only on a URL that has no
     * query string yet; it asks for 640 by 640, the same number as WATER_ADD_BITMAP_MIN_LIMIT.
     */
    public static final String CROP_W_H = "?w=640&h=640";
    /**
     * Four consecutive values 0–3, usable directly as indexes into a four-entry array;
     * WATERMARK_NONE is 0, the default of an int field that was never set.
     */
    public static final int WATERMARK_NONE = 0;
    public static final int WATERMARK_SEARCHCODE = 1;
    public static final int WATERMARK_DEFAULT = 2;
    public static final int WATERMARK_ADDED = 3;
    public static final String WGS_GOODS_EDIT_VIEW_IN_TIME = "goods_edit_view_in_time";
    /**
     * A name/save-time pair of keys with lowercase values.
     */
    public static final String PREF_H5_RESOURCE_NAME = "h5_resource_name";
    public static final String PREF_H5_RESOURCE_SAVE_TIME = "h5_resource_save_time";

    public static final String H5_ASSETS_NAME = "1a02296a06";
    public static final String OFFLINE_PACKAGE_DEFAULT = "offline_package_default";
    /**
     * Both end in an underscore, so each works as a prefix that callers complete with a suffix.
     */
    public static final String H5_OFFLINE_NEW = "h5_offline_new_";
    public static final String H5_OFFLINE_STABLE = "h5_offline_stable_";
    public static final String INCREASE_FOLLOW_SUCCESS_CLICK = "INCREASE_FOLLOW_SUCCESS_CLICK";
    public static String UNFOLD_TIP_IS_CLOSE = "UNFOLD_TIP_IS_CLOSE";
    /**
     * All six USER_EMPLOYEE_INFO_ values equal their field names.
     */
    public static final String USER_EMPLOYEE_INFO_IS_EMPLOYEE="USER_EMPLOYEE_INFO_IS_EMPLOYEE";
    public static final String USER_EMPLOYEE_INFO_IS_SELLER="USER_EMPLOYEE_INFO_IS_SELLER";
    public static final String USER_EMPLOYEE_INFO_SELLER_NUM="USER_EMPLOYEE_INFO_SELLER_NUM";
    public static final String USER_EMPLOYEE_INFO_EMPLOYEE_ID="USER_EMPLOYEE_INFO_EMPLOYEE_ID";
    public static final String USER_EMPLOYEE_INFO_EMPLOYEE_NUM="USER_EMPLOYEE_INFO_EMPLOYEE_NUM";
    public static final String USER_EMPLOYEE_INFO_EXPIRED_TIME="USER_EMPLOYEE_INFO_EXPIRED_TIME";
    /**
     * Live-page keys; every value equals its field name.
     */
    public static final String IS_PAUSE_LIVE = "IS_PAUSE_LIVE";
    public static final String LIVE_UNDERCARRIAGE_GOODS = "LIVE_UNDERCARRIAGE_GOODS";
    public static final String LIVE_EDIT_PRICE = "LIVE_EDIT_PRICE";
    public static final String LIVE_CUSTOMIZE_LIST_MOVED = "LIVE_CUSTOMIZE_LIST_MOVED";
    public static final String ADD_LIVE_CUSTOMIZE_LIST = "ADD_LIVE_CUSTOMIZE_LIST";
    public static final String LIVE_CUSTOMIZE_LIST_TOP = "LIVE_CUSTOMIZE_LIST_TOP";
    public static final String LIVE_CUSTOMIZE_LIST_SEARCH_TIPS = "LIVE_CUSTOMIZE_LIST_SEARCH_TIPS";
    public static final String ACT_ALL_FANS = "act_all_fans";

    public static final String UNFOLD_TOAST_CLOSE = "UNFOLD_TOAST_CLOSE";
    public static final String FIRST_SHARE_FOR_OTHER_ALBUM = "FIRST_SHARE_FOR_OTHER_ALBUM";
    /**
     * The POP_NOTICE_ keys here are non-final, so they are read at runtime and can be reassigned
     * by any code.
     */
    public static String POP_NOTICE_FORWARD_TRT_SHOW_TIME = "POP_NOTICE_FORWARD_TRT_SHOW_TIME";
    public static String POP_NOTICE_FORWARD_TRT_FLAG = "POP_NOTICE_FORWARD_TRT_FLAG";
    public static String POP_NOTICE_CONFIG_SHARE_BTN_FLAG = "POP_NOTICE_CONFIG_SHARE_BTN_FLAG";
    public static String POP_NOTICE_DYN_ALBUM_BTN_CLICK_FLAG = "POP_NOTICE_DYN_ALBUM_BTN_CLICK_FLAG";
    public static String POP_NOTICE_DYNAMIC_PUBLISH_BTN_CLICK_FLAG = "POP_NOTICE_DYNAMIC_PUBLISH_BTN_CLICK_FLAG";
    public static String POP_NOTICE_FORWARD_COUNT = "POP_NOTICE_FORWARD_COUNT";
    public static String POP_NOTICE_LAST_FORWARD_USER_ID = "POP_NOTICE_LAST_FORWARD_USER_ID";
    public static String POP_NOTICE_LAST_FORWARD_USER_ICON = "POP_NOTICE_LAST_FORWARD_USER_ICON";
    public static String POP_NOTICE_EDIT_FORWARD_BTN_CLICK_FLAG = "POP_NOTICE_EDIT_FORWARD_BTN_CLICK_FLAG";
    public static String POP_NOTICE_EDIT_SHARE_BTN_CLICK_FLAG = "POP_NOTICE_EDIT_SHARE_BTN_CLICK_FLAG";
    public static String POP_NOTICE_DYN_ALBUM_SHOW_FLAG = "POP_NOTICE_DYN_ALBUM_SHOW_FLAG";
    public static String POP_NOTICE_DYN_PUBLISH_CLICK_FLAG = "POP_NOTICE_DYN_PUBLISH_CLICK_FLAG";
    /**
     * The value "js_showShareMode" is not the same string as PREF_IMAGE_SHARE_MODE's
     * "js_shareMode"; the two keys are distinct.
     */
    public static final String PREF_NEW_MM = "js_showShareMode";
    public static final String IS_NATIVE = "is_native";
    // 是否支持水印
    public static String SUPPORT_WARTERMARK_KEY = "supportWarterMark_key";

    /**
     * The value adds a "pref_" prefix that the field name lacks.
     */
    public static final String AUTO_CLOSE_COUNT = "pref_auto_close_count";

    /**
     * 1000 again, the same as EDIT_FORMATS_TAG; the two are separate code sets.
     */
    public static final int NOTIFICATION_STATE_AUTO_SERVICE_RUNNING = 1000;
    /**
     * The JS_ keys here use lowercase "js_" values that otherwise follow the field names.
     */
    public static final String JS_BACK_FORCE_FINISH = "js_backForceFinish";
    public static final String JS_SHARE_ADD_MINI_APP_LINK = "js_share_add_mini_app_link";
    public static final String JS_AVOID_FOLD = "js_avoid_fold";
    public static final String JS_SHARE_WECHAT_CIRCLE_UNFOLD_TEXT = "js_share_wechat_circle_unfold_text";
    public static final String JS_SHARE_SCREEN_SHOT_PIC = "js_share_screen_shot_pic";
    public static final String JS_FILTER_PUBLISHED_IMG_SWITCH = "js_filter_published_img_switch";
    public static final String JS_POSTER_SHOW_AVATAR = "js_poster_show_avatar";
    public static final String JS_DEFAULT_WATERMARK = "js_default_watermark";
    public static final String JS_PRICE_IS_SAVE = "js_price_is_save";
    public static final String JS_NAHUO_PRICE_IS_FILL = "js_nahuo_price_is_fill";

    /**
     * CLOSE_BATCH_SHARE_SOURCES repeats its name, while the two HANDLE_SMART_DELETE_ values are
     * camelCase strings ending in "Key".
     */
    public static final String CLOSE_BATCH_SHARE_SOURCES = "CLOSE_BATCH_SHARE_SOURCES";
    public static final String HANDLE_SMART_DELETE_CLOSE = "handleSmartDeleteCloseKey";

    public static final String HANDLE_SMART_DELETE_CONFIRM = "handleSmartDeleteConfirmKey";
    public static final String ACT_IS_PHOTOGRAPH = "is_photograph";

    public static final String KEY_GALLERY_LAST_PICK_IMAGE = "KEY_GALLERY_LAST_PICK_IMAGE";
    public static final String KEY_GALLERY_LAST_PICK_FILTER_IMAGE = "KEY_GALLERY_LAST_PICK_IMAGE";
    public static final String KEY_GALLERY_LAST_PICK_IMAGE_TIME = "KEY_GALLERY_LAST_PICK_IMAGE_TIME";

    public static final String ACT_ITEM_WATERMARK_SETTING = "watermark_setting";

    public static final String USED_DOMAIN_CONFIG = "USED_DOMAIN_CONFIG";


    /**
     * Written in hex as 1 and 2; each is a different single bit, so OR-ing them gives 3 and
     * neither hides the other.
     */
    public static final int THREAD_TYPE_DOWNLOAD = 0x01; // 下载线程
    public static final int THREAD_TYPE_UPLOAD = 0x02; // 上传线程

    /**
     * The three unfold keys use camelCase after the "js_" prefix, e.g. "js_unfoldMode".
     */
    public static final String JS_UNFOLDMODE_CONFIG = "js_unfoldConfig";
    public static final String JS_UNFOLDMODE = "js_unfoldMode";
    public static final String JS_UNFOLDALBUMINFO = "js_unfoldAlbumInfo";

    public static final String JS_PRICE_TYPE_CONFIG = "js_priceTypeConfig";// 进货价，批发价等

    /**
     * JS_APP_COMMISSION_CONFIG is camelCase after "js_"; the two JS_EXPAND_ keys are all
     * lowercase.
     */
    public static final String JS_APP_COMMISSION_CONFIG = "js_commissionConfig";
    public static final String JS_EXPAND_HOME_SOURCE = "js_expand_home_source";
    public static final String JS_EXPAND_SHOP_SOURCE = "js_expand_shop_source";
    public static final String JS_CURRTITLESESSIONS = "js_currTitleSessions";

    public static final String JS_THEME_DATA = "js_theme_data";
    public static final String NEW_ITEM_SHARE_TIME_UPDATE = "NEW_ITEM_SHARE_TIME_UPDATE";
    /**
     * FLAG_SCAN_EVENT's value drops the FLAG_ prefix ("scan_event") and FLAG_SCAN_REG keeps it in
     * upper case, so the four scan keys do not share one pattern.
     */
    public static final String FLAG_SCAN_EVENT = "scan_event";
    public static final String FLAG_SCAN_REG = "FLAG_SCAN_REG";
    public static final String FLAG_SCAN_TEXT = "flag_scan_text";
    public static final String FLAG_SCAN_RESULT = "flag_scan_result";
    public static final String QUICK_ADD_PRICE_GUIDE = "QUICK_ADD_PRICE_GUIDE";
    /**
     * Lowercase "pref_" keys that repeat their field names.
     */
    public static final String PREF_LAST_GOODS_FORMAT = "pref_last_goods_format";
    public static final String PREF_LAST_GOODS_COLOR = "pref_last_goods_color";
    public static final String PREF_ZONE_TYPE = "pref_zone_type";
    public static final String PREF_ORDER_ID = "pref_order_id";


    public static final String JS_SHARE_PLATFORM_LIST = "js_share_platform_list";
    public static final String KEY_AGREE_INSTALL = "KEY_AGREE_INSTALL";
    public static final String PREF_IS_APP_LOGIN_NEW = "pref_is_app_login_new";
    /**
     * NEED_VIP is 0 and NOT_NEED_VIP is 1, so an int that was never set reads as NEED_VIP.
     */
    public static final int NOT_NEED_VIP = 0x01;
    public static final int NEED_VIP = 0x00;
    /**
     * Non-final request codes: 100 and 101 are also SHARE_WEBO and SHARE_WX, and because these two
     * fields are not constant expressions they cannot appear as case labels at all.
     */
    public static int SHARE_ACTIVITY_REQUEST_CODE = 100;

    public static int DETAIL_ACTIVITY_REQUEST_CODE = 101;
    public static final String APP_SALE_UNIT_CONFIG = "APP_SALE_UNIT_CONFIG";
    /**
     * The value "js_videoAccountSwitch" does not follow the field name.
     */
    public static final String WX_CIRCLE_ZHE_DIE_FLAG = "js_videoAccountSwitch";
    public static final String MKT_262_FOLLOWED_TAB_NEW_BUTTON = "mkt_262_followed_tab_new_button";
    public static final String H5_OFFLINE_PACKAGE = "h5_offline_package";
    /**
     * A short lowercase marker, "otherweb".
     */
    public static final String WEBVIEW_OTHERWEB_HEAD = "otherweb";
    /**
     * WSXC_DOMAIN, WSXC_STATIC_DOMAIN and QINIU_URL_WSXC_OLD are bare host names with no scheme or
     * slash. QINIU_URL_WSXC and QINIU_URL_DRATEREX are full prefixes with a scheme and a trailing
     * "/". A value meant for one form does not match the other.
     */
    public static final String WSXC_DOMAIN = "www.album.example";
    public static final String QINIU_URL_WSXC = "https://img.gallery.example/";
    public static final String WSXC_STATIC_DOMAIN = "static.gallery.example";
    public static final String QINIU_URL_DRATEREX = "http://img.shop.example/";
    public static final String QINIU_URL_WSXC_OLD = "cdn-old.gallery.example";
    public static final String LOGIN_PROBLEM_LIST_URL = "file:android_asset/login/problem_list.html";
    public static final String LOGIN_TIP_URL = "https://mp.weixin.qq.com/s/placeholder";
    /**
     * Two event keys whose values equal their names.
     */
    public static final String GET_HOME_PAGE_ALL_PERSONAL_EVENT = "GET_HOME_PAGE_ALL_PERSONAL_EVENT";
    public static final String GET_HOME_PAGE_MINI_APP_NAME = "GET_HOME_PAGE_MINI_APP_NAME";
    /**
     * The value "jiguang_id" is lowercase.
     */
    public static final String JIGUANG_ID = "jiguang_id";
    /**
     * Nothing in this class assigns these two floats, so both read 0.0f until other code stores
     * values; dividing by either before then gives Infinity or NaN rather than an exception.
     */
    public static float screen_height;
    public static float screen_width;
    /**
     * Goods-edit keys whose values use a camelCase tail after "js_goods_edit_".
     */
    public static final String SHOW_EXPRESS_TYPE = "js_goods_edit_expressType_show";
    public static final String EDIT_EXPRESS_TYPE = "js_goods_edit_expressType";
    public static final String EDIT_POSTAGE_TEMPLATE = "js_goods_edit_postageTemplate";
    public static final String ACT_ITEM_GOODS_ID = "ACT_ITEM_GOODS_ID";
    public static final String ACT_ITEM_GOODS_NAME = "ACT_ITEM_GOODS_NAME";
    public static final String ACT_ITEM_GOODS_NO = "ACT_ITEM_GOODS_NO";
    public static final String ACT_ITEM_SHOP_ID = "ACT_ITEM_GOODS_ID";
    public static final String ACT_ITEM_SHOP_MINICODE = "ACT_ITEM_SHOP_MINICODE";
    public static final String ACT_ITEM_REMARK_CONTENT = "ACT_ITEM_REMARK_CONTENT";
    public static final String ACT_ITEM_REMARK_PRICE = "ACT_ITEM_REMARK_PRICE";
    public static final String ACT_ITEM_MINICODE = "ACT_ITEM_MINICODE";
    public static final String ACT_ITEM_TOTAL_STOCK = "ACT_ITEM_TOTAL_STOCK";
    public static final String ACT_ITEM_LINK_HREF = "ACT_ITEM_LINK_HREF";
    /**
     * ACT_LINK is lowercase "act_link", unlike the upper-case ACT_ITEM_ keys above.
     */
    public static final String ACT_LINK = "act_link";

    /**
     * SHOW_GUIDE_OF_ENTRY_TYPE repeats its name; the next two use lowercase values.
     */
    public static final String SHOW_GUIDE_OF_ENTRY_TYPE = "SHOW_GUIDE_OF_ENTRY_TYPE";
    public static final String SHOW_GUIDE_FORWARD_DIALOG_NUM = "show_guide_forward_dialog_num";
    public static final String SHOW_GUIDE_SHARE_DIALOG = "show_guide_share_dialog";
    public static final String DY_TOP_MENU_STATE = "DY_TOP_MENU_STATE";
    /**
     * Non-final keys; FIRST_INSTALL_TIME_FLAG below pairs with FIRST_INSTALL_TIME.
     */
    public static String NEW_MARKETING_ACTIVITY = "NEW_MARKETING_ACTIVITY";
    public static String FIRST_SINGLE_PLAT_LOG_TIME = "FIRST_SINGLE_PLAT_LOG_TIME";
    //    app第一次安装的时间
    public static String FIRST_INSTALL_TIME = "FIRST_INSTALL_TIME";
    public static String FIRST_INSTALL_TIME_FLAG = "FIRST_INSTALL_TIME_FLAG";
    /**
     * Three lowercase "shop_init_" keys for an id, an entry URL and a token.
     */
    public static final String SHOP_INIT_ID = "shop_init_id";
    public static final String SHOP_INIT_ENTER_URL = "shop_init_enter_url";
    public static final String SHOP_INIT_TOKEN = "shop_init_token";
    public static final String LENOVO_PAD_WECHAT_8043_GET_EXPIRED_TIME = "LENOVO_PAD_WECHAT_8043_GET_EXPIRED_TIME";
    /**
     * An info key and its matching _TIME key; the filter variants below follow the same pairing.
     */
    public static final String KEY_SAVE_LAST_PUBLISHED_IMG_INFO = "KEY_SAVE_LAST_PUBLISHED_IMG_INFO";
    public static final String KEY_SAVE_LAST_PUBLISHED_IMG_INFO_TIME = "KEY_SAVE_LAST_PUBLISHED_IMG_INFO_TIME";
    public static final String KEY_SAVE_FILTER_LAST_PUBLISHED_IMG = "KEY_SAVE_FILTER_LAST_PUBLISHED_IMG";
    /**
     * Ends in an underscore, so each caller appends its own suffix to make one key per item.
     */
    public static final String KEY_SAVE_TEXT_SIZE_PREFIX = "key_save_text_size_prefix_";
    /**
     * Non-final, like TARGET_ALBUM_NAME and TARGET_ALBUM_BANNER_URL below.
     */
    public static String BATCH_SHARE_FLAG = "BATCH_SHARE_FLAG";

    public static String TARGET_ALBUM_NAME = "TARGET_ALBUM_NAME";
    public static String TARGET_ALBUM_BANNER_URL = "TARGET_ALBUM_BANNER_URL";
    public static final String HOME_TAB_REFRESH_STATUS = "home_tab_refresh_status";
    public static final String KEY_SAVE_FILTER_LAST_PUBLISHED_IMG_INFO = "KEY_SAVE_FILTER_LAST_PUBLISHED_IMG_INFO";
    /**
     * Page kinds 0–3 are consecutive; PAGE_OTHERS is -1, outside that range, so a check like page
     * >= 0 separates it from the four named pages.
     */
    public static final int PAGE_DYNAMIC = 0;
    public static final int PAGE_ALBUM_OWN = 1;
    public static final int PAGE_ALBUM_OTHER = 2;
    public static final int PAGE_EDIT = 3;
    public static final int PAGE_OTHERS = -1;
    public static final String PAGE_TYPE = "page_type";

    /**
     * The ACT_SHARE_ keys all equal their field names.
     */
    public static final String ACT_SOURCE_TYPE = "ACT_SOURCE_TYPE";
    public static final String ACT_TYPE_ARRAY = "ACT_TYPE_ARRAY";
    public static final String ACT_START_SHARE = "ACT_START_SHARE";
    public static final String ACT_SHARE_ALI_ID = "ACT_SHARE_ALI_ID";
    public static final String ACT_SHARE_VIDEO = "ACT_SHARE_VIDEO";
    public static final String ACT_SHARE_COLORS = "ACT_SHARE_COLORS";
    public static final String ACT_SHARE_FORMATS = "ACT_SHARE_FORMATS";
    public static final String ACT_SHARE_STOCK = "ACT_SHARE_STOCK";
    public static final String ACT_SHARE_SHOP_NAME = "ACT_SHARE_SHOP_NAME";
    public static final String ACT_SHARE_TITLE = "ACT_SHARE_TITLE";
    public static final String ACT_SHARE_IMGS_MAIN = "ACT_SHARE_IMGS_MAIN";
    public static final String ACT_SHARE_IMGS_SUB = "ACT_SHARE_IMGS_SUB";
    public static final String ACT_SHARE_IMGS_SOURCE = "ACT_SHARE_IMGS_SOURCE";
    public static final String ACT_SHARE_SOURCETYPE = "ACT_SHARE_SOURCETYPE";
    public static final String ACT_SHARE_TYPE = "ACT_SHARE_TYPE";
    public static final String ACT_SHARE_ALBUM_ID = "ACT_SHARE_ALBUM_ID";
    public static final String ACT_SHARE_ITEM_ID = "ACT_SHARE_ITEM_ID";
    public static final String ACT_SHARE_MATERIAL_ID = "ACT_SHARE_MATERIAL_ID";
    public static final String ACT_SHARE_SOURCE_URL = "ACT_SHARE_SOURCE_URL";
    public static final String ACT_SHARE_LINK_TITLE = "ACT_SHARE_LINK_TITLE";
    public static final String ACT_SHARE_REFERRER_TITLE = "ACT_SHARE_REFERRER_TITLE";
    public static final String ACT_SHARE_FROM_SHARE_TYPE = "ACT_SHARE_FROM_SHARE_TYPE";
    /**
     * The value is "DYNAMIC_DETAIL_ACTIVITY", without the TAG_ prefix of the field name.
     */
    public static final String TAG_DYNAMIC_DETAIL_ACTIVITY = "DYNAMIC_DETAIL_ACTIVITY";
    public static final String DYNAMIC_FORWARD_EVENT = "DYNAMIC_FORWARD_EVENT";
    public static final String DO_BATCH_SHARE = "DO_BATCH_SHARE";
    public static final String SHOW_BATCH_SHARE_FINISH_DIALOG = "SHOW_BATCH_SHARE_FINISH_DIALOG";
    public static final String STATISTICS_TOAST_NUM = "STATISTICS_TOAST_NUM";
    /**
     * Three batch-share event keys: one finished, all finished, all continue.
     */
    public static final String BATCH_AUTO_SHARE_ONE_FINISH = "BATCH_AUTO_SHARE_ONE_FINISH";
    public static final String BATCH_AUTO_SHARE_ALL_FINISH = "BATCH_AUTO_SHARE_ALL_FINISH";
    public static final String BATCH_AUTO_SHARE_ALL_CONTINUE = "BATCH_AUTO_SHARE_ALL_CONTINUE";
    public static final String HOME_DIALOG_AD = "home_dialog_ad";
    public static final String DO_RECOMMEND_SHARE = "DO_RECOMMEND_SHARE";
    /**
     * Share-activity keys whose values equal their field names.
     */
    public static final String SHARE_PANEL_SHARE_NUM = "SHARE_PANEL_SHARE_NUM";
    public static final String SHARE_ACTIVITY_SHARE_NUM = "SHARE_ACTIVITY_SHARE_NUM";
    public static final String SHARE_ACTIVITY_IS_SHARE = "SHARE_ACTIVITY_IS_SHARE";
    public static final String SHARE_ACTIVITY_FIRST_PUBLISH = "SHARE_ACTIVITY_FIRST_PUBLISH";
    public static final String SHARE_ACTIVITY_FIRST_EDIT = "SHARE_ACTIVITY_FIRST_EDIT";
    public static final String SHARE_ACTIVITY_FIRST_REPOST = "SHARE_ACTIVITY_FIRST_REPOST";
    public static final String SHARE_ACTIVITY_IS_QUICK_PUBLISH = "SHARE_ACTIVITY_IS_QUICK_PUBLISH";
    public static final String PUSH_FORWARD_EDIT_COUNT = "PUSH_FORWARD_EDIT_COUNT";
    public static final String BATCH_SHARE_NEW_RED_POINT = "BATCH_SHARE_NEW_RED_POINT";
    public static final String BATCH_SHARE_GUIDE_NORICE = "BATCH_SHARE_GUIDE_NORICE";
    /**
     * The value is spelled "stroage_cos_info", unlike the field name; matching must use that exact
     * spelling.
     */
    public static final String STORAGE_COS_INFO = "stroage_cos_info";
    /**
     * Five consecutive statuses 0–4; PENDING is 0, the default of an int field that was never set.
     */
    public static final int TRANSFER_FILE_STATUS_PENDING = 0;//等待
    public static final int TRANSFER_FILE_STATUS_RUNNING = 1;//运行
    public static final int TRANSFER_FILE_STATUS_FAILED = 2;//失败
    public static final int TRANSFER_FILE_STATUS_SUCCESS = 3;//成功
    public static final int TRANSFER_FILE_STATUS_PAUSE = 4;//暂停
    /**
     * The value "IS_OPEN_QUICK_PUBLISH_EDIT_PAGE" differs from the field name.
     */
    public static final String IS_CUR_OPENING_QUICK_PUBLISH_EDIT_PAGE = "IS_OPEN_QUICK_PUBLISH_EDIT_PAGE";
    public static final String CUR_ACTIVITY_TYPE = "CUR_ACTIVITY_TYPE";
    public static final String SHOW_HOME_FRIENDS_MASK_GUIDE = "SHOW_HOME_FRIENDS_MASK_GUIDE";
    /**
     * The value drops the EVENT_ prefix ("H5_QUICK_PUBLISH_EDIT_PAGE").
     */
    public static final String EVENT_H5_QUICK_PUBLISH_EDIT_PAGE = "H5_QUICK_PUBLISH_EDIT_PAGE";
    public static final String MM_PKG_NAME = "com.xunmeng.kuaituantuan";
    public static final String STAR_USER_EVENT = "STAR_USER_EVENT";
    public static final String CANCEL_FOLLOW = "CANCEL_FOLLOW";
    /**
     * MOVE_PLAT_NAME's value is "plat_name".
     */
    public static final String MOVE_PLAT_NAME = "plat_name";
    public static final String KEY_OVERSEA_ROUTE_SELECTED_IP = "KEY_OVERSEA_ROUTE_SELECTED_IP";
    public static final String ACT_TAG_GROUPS = "act_tag_groups";
    /**
     * Non-final, unlike ACT_TAG_GROUPS just above.
     */
    public static String ACT_TAG_IDS = "act_tag_ids";
    public static final String PRODUCT_UPDATE_TOP = "PRODUCT_UPDATE_TOP";
    public static final String IS_FIRST_CLICK_SCREEN_SHOT = "IS_FIRST_CLICK_SCREEN_SHOT";
    /**
     * Non-final, like AUTO_SHARE_DIALOG_OPEN_COUNT further down.
     */
    public static String AUTO_SHOW_QUICK_ADD_PRICE = "AUTO_SHOW_QUICK_ADD_PRICE";
    public static final String EVENT_SCREEN_SHOT_START = "EVENT_SCREEN_SHOT_START";
    /**
     * SYSTEM_MAINTENANCE and SYSTEM_MAINTENANCE_REFRESH are two distinct event keys.
     */
    public static final String SYSTEM_MAINTENANCE = "SYSTEM_MAINTENANCE";
    public static final String SYSTEM_MAINTENANCE_REFRESH = "SYSTEM_MAINTENANCE_REFRESH";
    public static final String EXPAND_GOODS_CONFIG = "EXPAND_GOODS_CONFIG";
    public static final String DYNAMIC_BUBBLE_MESSAGE_EXIT = "DYNAMIC_BUBBLE_MESSAGE_EXIT";
    public static final String SHOW_REGISTER_USER_SHARE_REMIND = "SHOW_REGISTER_USER_SHARE_REMIND";
    public static final String SHOW_REGISTER_USER_SHARE = "SHOW_REGISTER_USER_SHARE";
    public static final String OPEN_SEARCH_VIEW = "OPEN_SEARCH_VIEW";
    public static final String RESET_SEARCH_VIEW = "RESET_SEARCH_VIEW";

    /**
     * Two lowercase keys that differ only in their first word, IS versus SHOW.
     */
    public static final String IS_NOTICE_POP_PERSONAL_ALONE = "is_notice_pop_personal_alone";
    public static final String SHOW_NOTICE_POP_PERSONAL_ALONE = "show_notice_pop_personal_alone";
    public static final String WX_VIDEO_GUIDE_FLAG = "WX_VIDEO_GUIDE_FLAG";
    public static final String WX_VIDEO_GUIDE_FLAG_COUNT = "WX_VIDEO_GUIDE_FLAG_COUNT";
    public static final String WX_VIDEO_CREATING = "WX_VIDEO_CREATING";
    public static final String SOURCES_SHARE_CIRCLE_COLLECTION = "SOURCES_SHARE_CIRCLE_COLLECTION";
    public static final String SHARE_CIRCLE_COLLECTION = "SHARE_CIRCLE_COLLECTION";
    /**
     * SHARE_CIRCLE_SEE has a "js_" value; its neighbours repeat their names.
     */
    public static final String SHARE_CIRCLE_SEE = "js_share_circle_see";
    public static final String SHARE_WECHAT_COLLECTION = "SHARE_WECHAT_COLLECTION";
    public static final String SHARE_WECHAT_COLLECTION_GUIDE = "SHARE_WECHAT_COLLECTION_GUIDE";
    public static final String EDIT_IS_SHOW_SHARE_POPUP = "EDIT_IS_SHOW_SHARE_POPUP";
    public static final String EDIT_IS_SHOW_FAST_SHARE_POPUP = "EDIT_IS_SHOW_FAST_SHARE_POPUP";
    public static final String PREF_IS_IOS_VIDEO_COMPRESS = "PREF_IS_IOS_VIDEO_COMPRESS";
    /**
     * Built as an anonymous HashMap subclass whose instance initializer runs the put calls, so
     * getClass() is not HashMap.class. The int keys are autoboxed to Integer, so get(3) returns
     * "批发价" while get(3L) returns null, because an Integer and a Long are never equal. The field
     * is neither final nor read-only, so any code can replace it or change its entries.
     */
    public static HashMap<Object, Object> PRICE_TYPE = new HashMap<Object, Object>() {
        {
            put(1, "拿货价");
            put(2, "售价");
            put(3, "批发价");
            put(4, "打包价");
        }
    };
    /**
     * Same construction as PRICE_TYPE. Keys 0–3 line up with the Permission interface below, so
     * PRIVATE_TYPE.get(Permission.PARTIAL_ALLOW) gives "部分可见"; a key outside 0–3 gives null.
     */
    public static HashMap<Object, Object> PRIVATE_TYPE = new HashMap<Object, Object>() {
        {
            put(0, "公开");
            put(1, "私密");
            put(2, "部分可见");
            put(3, "部分不可见");
        }
    };

    /**
     * Three lowercase keys: the stored splash item, its last load time and its show info.
     */
    public static final String SPLASH_ADS_BEAN = "splash_ads_bean";
    public static final String SPLASH_ADS_LAST_LOAD_TIME = "splash_ads_last_load_time";
    public static final String SPLASH_ADS_SHOW_INFO = "splash_ads_show_info";

    public static final String KEY_WX_ENTRY_JSON_EXT_INFO = "wx_entry_json_ext_info";

    /**
     * Mixed styles: IMAGE_TEXT_SHARE_EVENT is camelCase "imageTextShare" and RELOAD_WEB is
     * "reload_web".
     */
    public static final String CLICK_NEWS_FLAG_EVENT = "CLICK_NEWS_FLAG_EVENT";
    public static final String IMAGE_TEXT_SHARE_EVENT = "imageTextShare";
    public static final String SET_PERMISSION = "SET_PERMISSION";
    public static final String SET_TOP = "SET_TOP";
    public static final String SAVE_ASSISTANT = "SAVE_ASSISTANT";
    public static final String RELOAD_WEB = "reload_web";
    public static final String ACT_IS_ATTENTION = "act_is_attention";
    /**
     * The two JS_ keys use camelCase after "js_".
     */
    public static final String JS_IS_VIP = "js_isVip";
    public static final String JS_NEW_ORDER_ADD_COMMODITY = "js_newOrderAddCommodity";
    //是否在交叉检查
    public static final String IS_INTERSECTION_CHECK = "IS_INTERSECTION_CHECK";
    public static final String SHOW_ADD_SOURCE_POPUP = "SHOW_ADD_SOURCE_POPUP";
    public static final String ADD_SOURCE_FORM_MAIN = "ADD_SOURCE_FORM_MAIN";
    /**
     * AUTO_SHARE_BACK_AFTER, AUTO_SHARE_BACK_PRE and AUTO_SHARE_TOW_BACK are distinct keys; the
     * non-final JS_APP_AUTO_SHARE_BACK below uses a lowercase value.
     */
    public static final String AUTO_SHARE_BACK_AFTER = "AUTO_SHARE_BACK_AFTER";
    public static final String AUTO_SHARE_BACK_PRE = "AUTO_SHARE_BACK_PRE";
    public static final String AUTO_SHARE_TOW_BACK = "AUTO_SHARE_TOW_BACK";
    public static String JS_APP_AUTO_SHARE_BACK = "js_app_auto_share_back";
    public static final String REFRESH_GOODS_STATUS = "refresh_goods_status";
    public static final String NOTIF_REPLACE_PIC = "NOTIF_REPLACE_PIC";
    public static final String KEY_AGREE_AUTO_PASTE = "KEY_AGREE_AUTO_PASTE";
    public static final String ACT_SUB_TITLE = "act_sub_title";
    public static String AUTO_SHARE_DIALOG_OPEN_COUNT = "auto_share_dialog_open_count";
    /**
     * The value "first_path" differs from the field name.
     */
    public static final String FIRST_IMG = "first_path";
    public static final String ACT_MINI_APP_PATH = "act_mini_app_path";
    /**
     * H5_OFFLINE_PKGS is "offline_pkgs", without the h5 prefix the other offline keys carry.
     */
    public static final String H5_OFFLINE_PKGS = "offline_pkgs";
    public static final String EVENT_REFRESH_NEW_PUSH_ALBUMS = "EVENT_REFRESH_NEW_PUSH_ALBUMS";
    public static final String EVENT_FRIEND_TITLE_BAR = "event_friend_title_bar";
    public static final String EVENT_FRIEND_TITLE_BAR_3 = "event_friend_title_bar_3";
    public static final String GET_PAGE_AUTH_INFO = "GET_PAGE_AUTH_INFO";
    /**
     * Non-final, so it is read at runtime.
     */
    public static String WEB_PAGE_URL_RULES = "WEB_PAGE_URL_RULES";
    public static final String PREF_IS_SYSTEM_SHARE_MORE = "PREF_IS_SYSTEM_SHARE_MORE";

    public static final String SHOW_ACCOUNT_SWITCH_GUIDE = "SHOW_ACCOUNT_SWITCH_GUIDE";

    /**
     * Four host keys: DEV_HOST_URL and DEV_HOST_URLS differ only by the final "s", and
     * KEY_EXPERIENCE_HOST repeats its name.
     */
    public static final String DEV_HOST_URL = "dev_host_url";
    public static final String KEY_EXPERIENCE_HOST = "KEY_EXPERIENCE_HOST";
    public static final String DEV_HOST_URLS = "dev_host_urls";
    public static final String DEV_HOST_USER_URL = "dev_host_user_url";
    /**
     * Both values are camelCase and differ from the field names.
     */
    public static final String ON_IME_MESSAGE = "imeMessage";
    public static final String ON_PUSH_CUSTOM_MESSAGE = "jPushCustomMessage";
    /**
     * Five consecutive selection kinds 0–4; IMG 0 and VIDEO 1 match Album.IMAGE and Album.VIDEO.
     */
    public static final int SELECT_TYPE_IMG = 0;
    public static final int SELECT_TYPE_VIDEO = 1;
    public static final int SELECT_TYPE_TEXT = 2;
    public static final int SELECT_TYPE_LINK = 3;
    public static final int SELECT_TYPE_MIX = 4;

    public static final int TRANSFER_NUM = 5;

    /**
     * The value of union_id is "UNION_id" in mixed case; String.equals is case-sensitive, so
     * "union_id" does not match it.
     */
    public static final String token = "token";
    public static final String open_id = "open_id";
    public static final String union_id = "UNION_id";
    public static final String UID = "uid";
    public static final String enter_url = "enter_url";
    public static final String test_token = "test_token";
    public static final String img_sufix = "img_sufix";

    public static final String vip_object = "vip_object";
    public static final String USER_ICON = "USER_ICON";
    public static final String SHOW_PUBLISH_POP_NOTICE = "SHOW_PUBLISH_POP_NOTICE";
    public static final String SHOW_TOP_MENU_AND_ANIM = "SHOW_TOP_MENU_AND_ANIM";
    public static final String HIDE_PUBLISH_POP_NOTICE = "HIDE_PUBLISH_POP_NOTICE";
    /**
     * Two adjacent codes far above the 100-range message codes (TOAST_MESSAGE 107,
     * PROGRESS_SHOUW_AND_DISSMIS 108), so they cannot collide with those.
     */
    public static final int SHOW_PROGRESS = 1000000;
    public static final int HIDE_PROGRESS = 1000001;

    /**
     * The two SWITCH_ACCOUNTS_ keys equal their field names.
     */
    public static final String SWITCH_ACCOUNTS_IS_SWITCH_ACCOUNT = "SWITCH_ACCOUNTS_IS_SWITCH_ACCOUNT";
    public static final String SWITCH_ACCOUNTS_INFO = "SWITCH_ACCOUNTS_INFO";
    /**
     * Five LAST_VERSION_ keys sharing one prefix in both name and value.
     */
    public static final String LAST_VERSION_CODE = "LAST_VERSION_CODE";
    public static final String LAST_VERSION_TIME = "LAST_VERSION_TIME";
    public static final String LAST_VERSION_COUNT = "LAST_VERSION_COUNT";
    public static final String LAST_VERSION_REMINDERS_TIME = "LAST_VERSION_REMINDERS_TIME";
    public static final String LAST_VERSION_REMIND_TYPE = "LAST_VERSION_REMIND_TYPE";
    public static final String TEST_SASTATISTIC = "test_sastatistic";
    /**
     * Only one of these two file names is in use at a time; getHTTPSCrt picks between them.
     */
    public static final String HTTPS_CRT = "szwego.crt";
    public static final String TEST_HTTPS_CRT = "81851.crt";
    public static final String KEY_IP = "KEY_IP";

    /**
     * Three keys whose values equal their field names.
     */
    public static final String CONTROLL_CART_ENTRANCE = "CONTROLL_CART_ENTRANCE";
    public static final String SCAN_CODE_RESULT = "SCAN_CODE_RESULT";
    public static final String SELECT_PIC_SEARCH = "SELECT_PIC_SEARCH";

    //分享数据备份
    public static final String SHARE_DATA_BAK = "share_data_bak";
    //允许设置文件修改时间
    public static final String PREF_CAN_SET_FILE_MODIFY_TIME = "pref_can_set_file_modify_time";
    /**
     * Source kinds 0–11 are consecutive, then 13, 15, 16 and 100; 12 and 14 are unused, and
     * SOURCE_TYPE_QQ_ZONE_AUTO (13) is listed before SOURCE_TYPE_OTHER (10).
     */
    public static final int SOURCE_TYPE_OWN = 0;
    public static final int SOURCE_TYPE_ALI = 1;
    public static final int SOURCE_TYPE_TAOBAO = 2;
    public static final int SOURCE_TYPE_TMALL = 3;
    public static final int SOURCE_TYPE_TAOBAO_OTHER = 4;
    public static final int SOURCE_TYPE_ALI_OTHER = 5;
    public static final int SOURCE_TYPE_TMALL_OTHER = 6;
    public static final int SOURCE_TYPE_LYST = 7;
    public static final int SOURCE_TYPE_WEIBO = 8;
    public static final int SOURCE_TYPE_QQ_ZONE = 9;
    public static final int SOURCE_TYPE_QQ_ZONE_AUTO = 13;
    public static final int SOURCE_TYPE_OTHER = 10;
    public static final int SOURCE_TYPE_BAIDU = 11;
    public static final int SOURCE_TYPE_MSG = 15;
    public static final int SOURCE_TYPE_YUPOO = 16;
    public static final int SOURCE_TYPE_ALBUM = 100;
    /**
     * Three size limits: 640 minimum and 2048 maximum for adding a watermark, with BITMAP_LIMIT
     * (1080) between them.
     */
    public static final int BITMAP_LIMIT = 1080;
    public static final int WATER_ADD_BITMAP_MIN_LIMIT = 640;
    public static final int WATER_ADD_BITMAP_MAX_LIMIT = 2048;
    /**
     * camelCase value "vipStatus".
     */
    public static final String VIP_STATUS = "vipStatus";

    public static final String URL_XHS_CATCH_IM = "https://www.xiaohongshu.com";

    /**
     * From here to the getters, fields are sorted by name in ASCII order (so PREF_ entries come
     * before PRE_ ones); placing new entries in order keeps the block easy to scan.
     */
    public static final String ACCOUNT_CHANGED = "ACCOUNT_CHANGED";
    public static final String ACT_ADDED_WATERMARKS = "addedWatermarks";
    public static final String ACT_ALBUM_ID = "ACT_ALBUM_ID";
    public static final String ACT_DETAIL_ALBUM_ID = "ACT_DETAIL_ALBUM_ID";
    public static final String ACT_DETAIL_ITEM_ID = "ACT_DETAIL_ITEM_ID";
    public static final String ACT_DISTRUBUTION_CONFING = "ACT_DISTRUBUTION_CONFING";
    public static final String ACT_DISTRUBUTION_REBATE_AMOUNTS = "ACT_DISTRUBUTION_REBATE_AMOUNTS";
    public static final String ACT_FORM_PRIVATE_DIALOG = "ACT_FORM_PRIVATE_DIALOG";
    public static final String ACT_IMAGE_PREVIEW_INDEX = "act_image_preview_index";
    public static final String ACT_ITEM_DEFAULT_WATERMARK_SETTING = "watermark_default_setting";
    public static final String ACT_ITEM_MEDIA_LIST = "act_item_media_list";
    public static final String ACT_ITEM_TAGS = "ACT_ITEM_TAGS";
    public static final String ACT_MINIAPP_SHARE = "act_miniapp_share";
    public static final String ACT_MINI_APP_NAME = "mini_app_name";
    public static final String ACT_NEED_VIP = "act_need_vip";
    public static final String ACT_POSITION_PRICE = "ACT_POSITION_PRICE";
    public static final String ACT_SEARCH_SELECTION = "act_search_selection";
    /**
     * Two non-final GIF path keys within the sorted block.
     */
    public static String AUTO_PAST_DIALOG_GIF_PATH = "AUTO_PAST_DIALOG_GIF_PATH";
    public static String AUTO_START_DIALOG_GIF_PATH = "AUTO_START_DIALOG_GIF_PATH";
    public static final String BATCH_SHARE_ICON_SHOW = "BATCH_SHARE_ICON_SHOW";
    public static final String DYNAMIC_CLOSE_INTELLECT_DELETE = "DYNAMIC_CLOSE_INTELLECT_DELETE";
    public static final String DYNAMIC_IS_LOAD_ALL_STAR = "DYNAMIC_IS_LOAD_ALL_STAR";
    public static final String DYNAMIC_IS_LOAD_MINE_GOODS = "DYNAMIC_IS_LOAD_MINE_GOODS";
    public static final String DYNAMIC_SCROLL_TOP = "DYNAMIC_SCROLL_TOP";
    public static final String EDIT_GET_TITLE_PRICE = "EDIT_GET_TITLE_PRICE";
    public static final String EVENT_CLOSE_FLOAT_VIDEO = "EVENT_CLOSE_FLOAT_VIDEO";
    public static final String EVENT_H5_ENTER_LIVE_PAGE = "H5_ENTER_LIVE_PAGE";
    public static final String EVENT_H5_LEAVE_LIVE_PAGE = "H5_LEAVE_LIVE_PAGE";
    public static final String EVENT_PUSH_GOODS_FROM_QUICK = "EVENT_PUSH_GOODS_FROM_QUICK";
    public static final String EVENT_PUSH_RECORD_FROM_QUICK = "EVENT_PUSH_RECORD_FROM_QUICK";
    public static final String EVENT_SAVE_GOODS_FROM_QUICK = "EVENT_SAVE_GOODS_FROM_QUICK";
    /**
     * The value "js_folder_minicode_swicth" uses "folder", unlike the field name.
     */
    public static final String FOLD_MINICODE_SWICTH = "js_folder_minicode_swicth";
    public static final String GOODS_COMMODITY_WEIGHT_UNIT = "GOODS_COMMODITY_WEIGHT_UNIT";
    public static final String GOODS_DETAIL_SWITCH = "goods_detail_switch";
    /**
     * The offline-package keys include a latest MD5 and a local MD5 as a pair, together with a
     * save time and a switch.
     */
    public static final String H5_INDEX_PATH = "index_path";
    public static final String H5_OFFLINE_FILEMAP_KEYS = "h5_offline_file_map_keys";
    public static final String H5_OFFLINE_LATEST_MD5 = "h5_offline_latest_md5";
    public static final String H5_OFFLINE_LOCAL_MD5 = "h5_offline_local_md5";
    public static final String H5_OFFLINE_SAVE_TIME = "h5_offline_save_time";
    public static final String H5_OFFLINE_SWITCH = "h5_offline_switch";
    public static final String HOME_SHARE = "home_share";
    /**
     * Four INDSITE_ keys whose values equal their field names.
     */
    public static final String INDSITE_CURRENCY_ENABLERATE = "INDSITE_CURRENCY_ENABLERATE";
    public static final String INDSITE_CURRENCY_SYMBOL = "INDSITE_CURRENCY_SYMBOL";
    public static final String INDSITE_LANGUAGE = "INDSITE_LANGUAGE";
    public static final String INDSITE_STATUS = "INDSITE_STATUS";
    public static final String JS_APP_DISTRIBUTION_CONFIG = "js_distributionConfig";
    public static final String JS_APP_GET_INPUT_TEXT = "js_app_get_input_text";
    public static final String JS_APP_GOODS_TITLE_DATA = "js_app_goods_title_data";
    public static final String JS_APP_PERMISSION_VIEW = "js_app_permission_view";
    public static final String JS_APP_SESSIONSALESET = "js_sessionSaleSet";
    public static final String JS_BATCH_EDITING = "js_batchEditing";
    public static final String JS_DATA_CACHE = "js_isDataCache";
    public static final String JS_DATA_H5_CACHE = "js_h5_data_cache";
    public static final String JS_FETCH_DATA = "js_fetch_data";
    public static final String JS_FLOW_PERMISSION = "js_flow_permission";
    public static final String JS_FRIEND_VIEW_ARRAY = "js_friendViewArray";
    public static final String JS_GET_COMMODITY_EDIT_INFO = "js_getCommodityEditInfo";
    public static final String JS_GOODS_AND_DETAIL = "js_goods_and_detail";
    public static final String JS_GROUPCAMPAIGNCONFIG = "js_groupCampaignConfig";
    public static final String JS_HIDE_POPULARITY = "js_hidePopularity";
    public static final String JS_INCREASE_PRICE_CONFIG = "js_increasePriceConfig";
    public static final String JS_INPUT_SAVE_URL = "js_xc_new_order";
    public static final String JS_PRETITLESESSIONS = "js_preTitleSessions";
    public static final String JS_QUIT_OK = "js_quit_ok";
    public static final String JS_RESET_CONTENT = "js_reset_content";
    public static final String JS_SEARCH_ACCELERATION = "js_search_acceleration";
    public static final String JS_SECKILLCONFIG = "js_seckillConfig";
    public static final String JS_SECKILLGOODS = "js_seckillGoods";
    public static final String JS_SHOW_SHOP_CART_REDDOT = "js_showShopCartRedDot";
    public static final String JS_UNFOLD_TEXT = "js_unfold_text";
    public static final String KEY_2024_EAZY_EXCHANGE = "KEY_2024_EAZY_EXCHANGE";
    public static final String KEY_BATCH_RANDOM_CONFIG = "KEY_BATCH_RANDOM_CONFIG";
    public static final String KEY_NETWORK_WEAK_CLOSE_TIME_END_OF_DAY = "KEY_NETWORK_WEAK_CLOSE_TIME_END_OF_DAY";
    public static final String KEY_PAGE_GUIDE_TYPE = "KEY_PAGE_GUIDE_TYPE";
    public static final String LINK_CUSTOMER_SERVICE = "https://static.qidian.qq.com/2/chat/h5/index.html?linkType=1&env=ol&kfuin=YOUR_KFUIN&fid=219&key=YOUR_KEY&cate=7&type=10&ftype=1&_type=wpa&qidian=true";
    public static final String LIVE_CLOSE_CAMERA = "LIVE_CLOSE_CAMERA";
    public static final String LIVE_ENTRANCE_RED_POINT = "LIVE_ENTRANCE_RED_POINT";
    public static final String LIVE_RESUME_CAMERA = "LIVE_RESUME_CAMERA";
    /**
     * NOTIF_ values mix styles: some repeat the name, others are lowercase, such as
     * NOTIF_QUIT_SHARE_ACTIVITY's "quit_share_act".
     */
    public static final String NOTIF_CHANGE_SINGLE_IMAGE = "notif_change_single_image";
    public static final String NOTIF_GET_VIP_OBJECT = "getvipobject";
    public static final String NOTIF_HOLD_THEME_ONLY = "NOTIF_HOLD_THEME_ONLY";
    public static final String NOTIF_HOME_ACTIVITY_ADD_ALBUM = "NOTIF_HOME_ACTIVITY_ADD_ALBUM";
    public static final String NOTIF_QUIT_CAMERA_ACTIVITY = "notif_quit_camera_activity";
    public static final String NOTIF_QUIT_SHARE_ACTIVITY = "quit_share_act";
    public static final String NOTIF_SET_ALBUM_TOP = "NOTIF_SET_ALBUM_TOP";
    public static final String NOTIF_UPDATE_ALBUM_THEME = "NOTIF_UPDATE_ALBUM_THEME";
    /**
     * Non-final, like POP_NOTICE_SHARE_BTN_SHOW_FLAG below.
     */
    public static String POP_NOTICE_CONFIG = "POP_NOTICE_CONFIG";
    public static String POP_NOTICE_SHARE_BTN_SHOW_FLAG = "POP_NOTICE_SHARE_BTN_SHOW_FLAG";
    public static final String POSTER_PRICE_RULE = "js_poster_price_rule";
    /**
     * The value "pref_is_first_play_" ends in an underscore and drops the ALBUM_ACTIVE part of the
     * name.
     */
    public static final String PREF_ALBUM_ACTIVE_IS_FIRST_PLAY = "pref_is_first_play_";
    public static final String PREF_ALBUM_FORMATS = "pref_album_formats";
    public static final String PREF_ALBUM_SHARE_TIME = "PREF_ALBUM_SHARE_TIME";
    public static final String PREF_APPID = "pref_appid";
    public static final String PREF_APP_BAR_HEIGHT = "pref_app_bar_height";
    public static final String PREF_APP_LOCK_STATUS = "pref_app_lock_status";
    public static final String PREF_AUTO_SELECT_IMAGE = "js_autoSelectImg";
    public static final String PREF_AVOID_FOLD = "avoid_fold";
    public static final String PREF_CATCH_NUM = "js_catchNum";
    public static final String PREF_CHECK_IP = "pref_check_ip";
    public static final String PREF_CHECK_IP_TIME = "pref_check_ip_time";
    /**
     * Several PREF_ keys in this run hold "js_" values that differ from their names, such as
     * "js_develop" and "js_autoSelectImg".
     */
    public static final String PREF_DEVELOP_STATUS = "js_develop";
    public static final String PREF_DYNAMIC_SEARCH_FILE = "pref_dynamic_search_file";
    public static final String PREF_FIRST_LOGIN = "pref_first_login";
    public static final String PREF_INPUT_ORDER_SEARCH_FILE = "pref_input_order_search_file";
    public static final String PREF_INPUT_SEARCH_FILE = "pref_input_search_file";
    public static final String PREF_INSERT_RULE = "PREF_INSERT_RULE";
    public static final String PREF_IS_SHOW_ORDER = "PREF_IS_SHOW_ORDER";
    public static final String PREF_IS_SPLIT_PASTE = "PREF_IS_SPLIT_PASTE";
    public static final String PREF_LAST_STATISTIC_CONFIG = "pref_last_statistic_config";
    public static final String PREF_NATIVE_WEBVIEW = "pref_native_webview";
    public static final String PREF_NOATTENTION_ALBUM = "PREF_NOATTENTION_ALBUM";
    public static final String PREF_NOSEE_ALBUM = "PREF_NOSEE_ALBUM";
    public static final String PREF_ORDER_SEARCH_FILE = "pref_order_search_file";
    public static final String PREF_PERMISSION_AGREE = "pref_permission_agree";
    public static final String PREF_RECENT_UPLOAD_PIC = "pref_recent_upload_pic";
    public static final String PREF_RED_DOT_LOCAL_BADGE = "js_localBadge";
    public static final String PREF_SEARCH_RESULT_LAYOUT = "pref_search_result_layout";
    public static final String PREF_SEARCH_SORTS = "pref_search_sorts";
    public static final String PREF_SELECT_SEARCH_OPTION = "pref_select_search_option";
    public static final String PREF_SHARE_IMAGE_NUM = "PREF_SHARE_IMAGE_NUM";
    public static final String PREF_SHOW_ABS_CANCEL_TIME = "PREF_SHOW_ABS_CANCEL_TIME";
    public static final String PREF_SHOW_ABS_TIMES = "PREF_SHOW_ABS_TIMES";
    public static final String PREF_SHOW_AUTO_PASTE_DLG = "PREF_SHOW_AUTO_PASTE_DLG";
    public static final String PREF_TEXT_WX_SHARE_LENGTH = "PREF_TEXT_WX_SHARE_LENGTH";
    /**
     * The value "js_high_definition" differs from the field name.
     */
    public static final String PREF_UPLOAD_STATUS = "js_high_definition";
    public static final String PREF_WATERMARK_DISPLAY_SIZE = "PREF_WATERMARK_DISPLAY_SIZE";
    /**
     * Holds the same string as WATERMARK, so code using either constant refers to the same key.
     */
    public static final String PREF_WATERMARK_STATUS = "js_watermark";
    public static final String PREF_WATER_MARK_LIMIT_TIME = "water_mark_limit_time";
    public static final String PREF_WATER_MARK_TOTAL_TIME = "water_mark_total_time";
    public static final String PREF_WORK_BENCH_ICON_INFO = "pref_work_bench_icon_info";
    public static final String PRE_FIRST_ANTI_GIF = "pre_first_anti_gif";
    public static final String PRE_FIRST_ANTI_GIF_BACK = "pre_first_anti_gif_back";
    public static final String PRE_FIRST_VIDEO = "pre_first_video";
    public static final String REFRESH_ADD_CART = "REFRESH_ADD_CART";
    /**
     * REFRESH_ALL 103 and REFRESH_PARTIAL 104 share their numbers with SHARE_DOWNLOAD_IMG and
     * SHARE_EDIT; keep them out of a switch on share-panel codes.
     */
    public static final int REFRESH_ALL = 103;
    public static final String REFRESH_DIALOG_WEB_VIEW = "REFRESH_DIALOG_WEB_VIEW";
    public static final int REFRESH_PARTIAL = 104;
    public static final String SAVE_GOODS_DETAIL = "save_goods_detail";
    public static final String SAVE_GOODS_DETAIL_SUCCESS = "save_goods_detail_success";
    public static final String SAVE_MINI_CODE_COUNT = "save_mini_code_count";
    public static final String SEARCH_VIEW_OPTION = "search_view_option";
    public static final String SELECT_GOODS_DETAIL = "select_goods_detail";
    public static String SHARE_AUTO_OPTION_TIME = "SHARE_AUTO_OPTION_TIME";
    /**
     * Start of the second run of share-panel codes, mixed into the sorted string keys; these must
     * stay distinct from the first run near SHARE_WEBO.
     */
    public static final int SHARE_DOUYIN = 114;
    public static final int SHARE_DOUYIN_FRIEND = 134;
    public static final String SHARE_ENTRY_TYPE = "SHARE_ENTRY_TYPE";
    public static final int SHARE_FIRST_PIC = 133;
    public static final int SHARE_H5_LINK = 123;
    public static final int SHARE_IMAGE_TEXT = 122;
    /**
     * The value spells "interted" as it stands, after a "js_" prefix.
     */
    public static final String SHARE_INTERTED_SWITCH_KEY = "js_share_interted_switch_key";
    public static final int SHARE_JIGSAW = 112;
    public static final String SHARE_MINI_APP_LINK = "share_mini_app_link";
    /**
     * Four non-final keys for the mini pop guide: a flag, a count, a count maximum and a
     * first-show time.
     */
    public static String SHARE_MINI_POP_GUIDE = "SHARE_MINI_POP_GUIDE";
    public static String SHARE_MINI_POP_GUIDE_COUNT = "SHARE_MINI_POP_GUIDE_COUNT";
    public static String SHARE_MINI_POP_GUIDE_COUNT_MAX = "SHARE_MINI_POP_GUIDE_COUNT_MAX";
    public static String SHARE_MINI_POP_GUIDE_FIRST_SHOW_TIME = "SHARE_MINI_POP_GUIDE_FIRST_SHOW_TIME";
    public static final int SHARE_ONE_KEY_OPEN_GROUP = 150;
    public static final int SHARE_POSTER = 111;
    public static final int SHARE_PUHUO_MANAGER = 130;
    public static final int SHARE_QQ = 128;
    public static final int SHARE_QQ_ZONE = 129;
    public static final int SHARE_SETTING = 126;
    public static final String SHARE_SPEED_KEY = "js_share_speed_key";
    public static final String SHARE_SPEED_TYPE_KEY = "js_share_speed_type_key";
    public static final int SHARE_UNFOLD_LINK = 139;
    public static final String SHARE_WECHAT_CIRCLE_ONE_IMG_UNFOLD_TEXT = "js_share_wechat_circle_one_img_unfold_text";
    public static final int SHARE_WECOM = 142;
    public static final int SHARE_WHATS_APP = 135;
    public static final int SHARE_WXCIRCLE_CUT_IMG = 137;
    public static final int SHARE_WXCIRCLE_DIRECT_POSTER = 140;
    public static final int SHARE_WXCIRCLE_IMAGE_TO_VIDOE = 138;
    public static final int SHARE_WXCIRCLE_POSTER = 136;
    public static final int SHARE_WXCIRCLE_SINGLE_IMG = 141;
    public static final int SHARE_WX_FAVOR = 127;
    public static final int SHARE_WX_VIDEO = 124;
    /**
     * The value begins with an underscore, so it works as a suffix appended after a tab
     * identifier.
     */
    public static final String TAB_NEED_REFRESH = "_tab_need_refresh";
    public static final String TAB_SCROLL_DIFF_Y = "TAB_SCROLL_DIFF_Y";
    public static final String TRASH_BIN_UPDATE_STATUS = "trash_bin_update_status";
    public static final String TRASH_BIN_UPDATE_TIME = "trash_bin_update_time";
    public static final String TYPE_ASYNC_UPLOAD_SUCCESS = "TYPE_ASYNC_UPLOAD_SUCCESS";
    public static final String TYPE_SAVE_ALBUM_INFO = "TYPE_SAVE_ALBUM_INFO";
    public static final String TYPE_SAVE_THEME_DATA = "TYPE_SAVE_THEME_DATA";
    public static final String TYPE_SYNC_SHARE_TIME = "TYPE_SYNC_SHARE_TIME";
    public static final String TYPE_TASK_TO_FRONT = "TYPE_TASK_TO_FRONT";
    public static final String UMENG_ID = "umeng_id";
    public static final String UPDATE_CHANGE_SHARE_DATA = "update_change_share_data";
    /**
     * Both fragments begin with "&", so they only fit after a URL that already has a query; each
     * contains "#", so anything appended after them falls inside the fragment rather than the
     * query.
     */
    public static final String URL_PURSE_DYNAMIC = "&navigatorType=2#/biz/wallet/receipt_qrcode/self_support/new_order";
    public static final String URL_PURSE_DYNAMIC_USER = "&navigatorType=2#/biz/payment_fast/pay?payScene=payment";
    public static final String USE_LIVE_H265_FORMAT = "USE_LIVE_H265_FORMAT";
    /**
     * 113 belongs to the share-panel codes even though its name lacks the SHARE_ prefix.
     */
    public static final int VIDEO_LINK_SHARE = 113;
    public static final String VIP_CARD_PRICE_INFO_LIST = "VIP_CARD_PRICE_INFO_LIST";

    /**
     * Returns HTTPS_CRT when AppConfig.RELEASE is true and TEST_HTTPS_CRT otherwise; the flag is
     * read on each call.
     */
    public static String getHTTPSCrt() {
        return AppConfig.RELEASE ? HTTPS_CRT : TEST_HTTPS_CRT;
    }

    /**
     * Returns a bare host name with no scheme or slash, in the same form as WSXC_DOMAIN and not
     * the full-prefix form of QINIU_URL_DRATEREX; the choice follows AppConfig.RELEASE on each
     * call.
     */
    public static String getDrateRexHead() {
        if (AppConfig.RELEASE) {
            return "shop.example";
        }
        return "shop-test.example";
    }

    /**
     * Interface fields are implicitly public static final. The values are 100–106 and 108 plus 200
     * and 300, listed out of order with 107 unused; numbers are unique only within this interface.
     */
    public interface ShareHandler {
        int DOWNLOAD_IMAGE_CANCEL = 103;
        int SHARE_VEDIO_URL = 105;
        int LOAD_WATER_MARK_CODE_COMPLETE = 106;
        int HOLD_THEME_SUCCESS = 108;
        int ASYNC_SHARE = 200;
        int REFRESH_SHARE = 300;
        int COPY_TEXT_HINT = 101;
        int DOWNLOAD_IMAGE = 102;
        int UPLOAD_VEDIO = 104;
        int SAVE_IMAGE = 100;
    }

    /**
     * A numbering of share targets separate from the share-panel codes: panel SHARE_WX is 101
     * while here 101 is SHARE_WECOM, and WeCom is 142 in the panel. Turning one into the other
     * needs an explicit mapping. Values 21 and 29 are unused; SHARE_NONE (-1) and SHARE_OPEN_SVIP
     * (-2) are the only negatives.
     */
    public interface ShareType {
        int SHARE_NONE = -1;
        int SHARE_WX_FRIEND = 0;
        int SHARE_WX_CIRCLE = 2;
        int SHARE_SINA_WEIBO = 1;
        int SHARE_FACEBOOK = 3;
        int SHARE_TWRITER = 4;
        int SHARE_INSGRAM = 5;
        int SHARE_POSTER = 6;
        int SHARE_JIGSAW = 7;
        int SHARE_KUAISHOU = 8;
        int SHARE_XIANYU = 9;
        int SHARE_DOUYIN = 10;
        int SHARE_XIAOHONGSHU = 11;
        int SHARE_ZHUANZHUAN = 12;
        int SHARE_H5_LINK = 13;
        int SHARE_NIMI_LINKS = 14;
        int SHARE_SETTING = 15;
        int SHARE_WX_FAVOR = 16;
        int SHARE_QQ = 17;
        int SHARE_QQ_ZONE = 18;
        int SHARE_PUHUO_MANAGER = 19;
        int SHARE_PUHUO = 20;
        int SHARE_FIRST_PIC = 22;
        int SHARE_DOUYIN_FRIEND = 23;
        int SHARE_WHATS_APP = 24;
        int SHARE_BATCH_WX_SINGLE_IMG = 25;
        int SHARE_BATCH_WX_JIGSAW = 26;
        int SHARE_ONE_KEY_OPEN_GROUP = 27;//一键建群
        int SHARE_BATCH_DOWNLOAD_IMG = 28;
        int SHARE_MORE = 100;
        int SHARE_IMAGE_TEXT = 30;
        /**
         * The 1001–1007 block is spread over three positions in the list: 1001, then 1007, then
         * 1002–1006.
         */
        int SHARE_MINI_APP = 1001;
        int SHAR_PRIVATE_OPEN_MINI_APP = 1007;
        int SHARE_WX_VIDEO = 1002;
        int SHARE_WX_CIRCLE_POSTER = 1003;
        int SHARE_WX_CIRCLE_CUT_IMG = 1004; //分享到微信朋友圈-剪图
        int SHARE_WX_CIRCLE_IMAGE_TO_VIDOE = 1005; //分享到微信朋友圈-图片转视频
        int SHARE_WX_UNFOLD_LINK = 1006;
        int SHARE_WECOM=101;
        int SHARE_OPEN_SVIP = -2;
    }

    /**
     * Codes start at 1, so 0, the default of an unset int, matches none of them.
     */
    public interface GoodsOperateToastType {
        int DOWNLOAD = 1;
        int FAVORITE = 2;
        int DELETE = 3;

    }

    /**
     * Same 0–3 numbering as the keys of PRIVATE_TYPE, which maps each value to its label.
     */
    public interface Permission {
        int PUBLIC = 0;
        int PRIVATE = 1;//私密不可见
        int PARTIAL_ALLOW = 2;//部分可见
        int PARTIAL_REFUSE = 3;//部分不可见
    }

    /**
     * Declares no members, so referring to or implementing it brings in nothing.
     */
    public interface intent {
    }

    /**
     * SUCCESS is 0, the default of an unset int, and ACCOUNT_NOT_EXIST is 1.
     */
    public interface net_2 {
        int SUCCESS = 0x00;
        int ACCOUNT_NOT_EXIST = 0x01;
    }

    /**
     * Same numbers as SELECT_TYPE_IMG (0) and SELECT_TYPE_VIDEO (1).
     */
    public interface Album {
        int IMAGE = 0;
        int VIDEO = 1;
    }
}
