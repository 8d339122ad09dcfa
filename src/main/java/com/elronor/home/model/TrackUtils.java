/*
 * Builds analytics event payloads as JSON objects from a fresh JsonUtils object and, in most
 * methods, passes them to the SaStatisticImpl singleton's track call under a fixed event name.
 * Every method catches any exception, prints its stack trace and returns normally, so a failed put
 * or track never reaches the caller. The only shared state is the static dynamic_empty flag:
 * storeDynamicPvTrack writes it, and storeHomePvTrack reads it. A home-page call therefore
 * reflects whichever dynamic-page call ran last, or false if none has run.
 */
package com.elronor.home.model;

import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.PopNoticeItemBean;
import com.draterex.dragon.statistic.SaStatisticImpl;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.PopNoticeManager;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackUtils {

    /**
     * Last isDynamicEmpty value passed to storeDynamicPvTrack; read by storeHomePvTrack. It is a
     * plain static field with no synchronization, so the last writer wins.
     */
    private static boolean dynamic_empty;

    /**
     * Records that a message bubble was shown for task_id; the payload matches messageClick and
     * only the event name differs.
     */
    public static void messageServe(String task_id) {
        try {
            JSONObject jsonObject = JsonUtils.getJSONObject();
            jsonObject.put("message_type", "消息气泡");
            jsonObject.put("task_id", task_id);
            SaStatisticImpl.getInstance().track("message_serve", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a click on a message bubble; same payload shape as messageServe, sent under the
     * click event name.
     */
    public static void messageClick(String task_id) {
        try {
            JSONObject jsonObject = JsonUtils.getJSONObject();
            jsonObject.put("message_type", "消息气泡");
            jsonObject.put("task_id", task_id);
            SaStatisticImpl.getInstance().track("message_click", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the given element name, under the plus-sign event of the album-dynamic store
     * page.
     */
    public static void storePopClickTrack(String element_name) {
        try {
            JSONObject jsonObject = JsonUtils.getJSONObject();
            jsonObject.put("element_name", element_name);
            SaStatisticImpl.getInstance().track("store_albumdyn_plussign", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the given element name, under the empty-page button view event.
     */
    public static void storeEmptyViewTrack(String element_name) {
        try {
            JSONObject jsonObject = JsonUtils.getJSONObject();
            jsonObject.put("element_name", element_name);
            SaStatisticImpl.getInstance().track("Empty_pagebtn_view", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates with an empty is_me, so the property is still present in the payload, just blank.
     */
    public static void storeAppClickTrack(String element_name) {
        storeAppClickTrack(element_name, "");
    }

    /**
     * Fixes page_name to the album-dynamic page; is_me is passed through as given, including null
     * or empty.
     */
    public static void storeAppClickTrack(String element_name, String is_me) {
        try {
            JSONObject jsonObject = JsonUtils.getJSONObject();
            jsonObject.put("element_name", element_name);
            jsonObject.put("page_name", "相册动态");
            jsonObject.put("is_me", is_me);
            SaStatisticImpl.getInstance().track("store_app_click", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页添加点击
     *
     * @param element_name
     */
    public static void storeAppAddClickTrack(String element_name) {
        // Adds is_whitelist, taken from the tip flag of the home-page add-button pop notice.
        try {
            JSONObject jsonObject = JsonUtils.getJSONObject();
            jsonObject.put("element_name", element_name);
            PopNoticeItemBean popNoticeItemBean = PopNoticeManager.popIsShow(PopNoticeManager.homePageAddButton);
            // When popIsShow returns null, is_whitelist is still written, as false, so the
            // property is present on every event.
            if (popNoticeItemBean != null)
                jsonObject.put("is_whitelist", popNoticeItemBean.isTipFlag());
            else
                jsonObject.put("is_whitelist", false);
            jsonObject.put("page_name", "相册动态");
            SaStatisticImpl.getInstance().track("store_app_click", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页PV
     */
    public static void storeHomePvTrack(String pageTitle, boolean isHomepageEmpty) {
        // Fills page_name and both emptiness flags into a new JSON object; is_dynamic_empty comes
        // from the static field, not from a parameter.
        try {
            JSONObject jsonObject = JsonUtils.getJSONObject();
            jsonObject.put("page_name", pageTitle);
            jsonObject.put("is_homepage_empty", isHomepageEmpty);
            // Reads the flag left by the most recent storeDynamicPvTrack call; it is false if that
            // method has never run.
            jsonObject.put("is_dynamic_empty", dynamic_empty);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves isDynamicEmpty in the static field, then fills is_homepage_empty. On page 0 the value
     * is set later, by an asynchronous count request. On any other page it is set to false at
     * once.
     */
    public static void storeDynamicPvTrack(String pageTitle, boolean isDynamicEmpty, int currentPage) {
        try {
            JSONObject jsonObject = JsonUtils.getJSONObject();
            jsonObject.put("page_name", pageTitle);
            jsonObject.put("is_dynamic_empty", isDynamicEmpty);
            // Written before the request starts, so storeHomePvTrack sees the new value even while
            // the count request is still pending.
            dynamic_empty = isDynamicEmpty;
            // Only the first page queries the count. For example, currentPage 2 skips the request
            // and sets is_homepage_empty to false right away.
            if (currentPage == 0){
                HttpCenter.getInstance().requestFunc(HttpCenter.getInstance().getApi(SandBoxApi.class).getMyCount(), new HttpObserver<Object>("/album/api/v3/getMyCount") {
                    @Override
                    protected void onSuccess(Object data) {
                        try {
                            // Casts the response to Double. If it is some other type, the
                            // ClassCastException is caught below and is_homepage_empty stays
                            // unset.
                            Double count = (Double) data;
                            // A null or zero count means empty. For example, 5.0 gives
                            // is_homepage_empty false, and 0.0 gives true.
                            if (count != null && count != 0) {
                                jsonObject.put("is_homepage_empty", false);
                            } else {
                                jsonObject.put("is_homepage_empty", true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(ApiException error) {
                        try {
                            // A failed count request counts as an empty home page.
                            jsonObject.put("is_homepage_empty", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else jsonObject.put("is_homepage_empty", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the detail-page arguments one to one onto page, goods type, purchase, is_me and
     * playback properties.
     */
    public static void storeDynamicDetailPV(String goodsTitle, String goodsInfo, String goodsBought, String isMe, boolean checkBack) {
        try {
            JSONObject jsonObject = JsonUtils.getJSONObject();
            jsonObject.put("page_name", goodsTitle);
            jsonObject.put("goods_type", goodsInfo);
            jsonObject.put("is_buy", goodsBought);
            jsonObject.put("is_me", isMe);
            jsonObject.put("is_playback", checkBack);
            SaStatisticImpl.getInstance().track("store_dyndetails_pv", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the clicked element name, under the dynamic-detail click event.
     */
    public static void dynamicDetailClick(String elementName) {
        try {
            JSONObject jsonObject = JsonUtils.getJSONObject();
            jsonObject.put("element_name", elementName);
            SaStatisticImpl.getInstance().track("store_dyndetails_click", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Note that releaseTime goes to run_type and pageTitle goes to element_name.
     */
    public static void dynamicDetailMaterial(String releaseTime, String pageTitle, GoodsListBean goodsData) {
        try {
            JSONObject jsonObject = JsonUtils.getJSONObject();
            jsonObject.put("element_name", pageTitle);
            jsonObject.put("run_type", releaseTime);
            // hasSource() picks between the two material-type labels. A null goodsData throws
            // here, is caught, and no event is sent.
            jsonObject.put("goods_type", goodsData.hasSource() ? "多素材" : "单素材");
            SaStatisticImpl.getInstance().track("store_dyndetails_material", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The element name is stored under entry_method, not element_name.
     */
    public static void productUpdateTop(String elementName) {
        try {
            JSONObject jsonObject = JsonUtils.getJSONObject();
            jsonObject.put("entry_method", elementName);
            SaStatisticImpl.getInstance().track("wcpush_list_message", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
