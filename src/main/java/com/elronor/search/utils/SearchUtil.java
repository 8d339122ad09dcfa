/*
 * Process-wide singleton that runs the search screens and the image-search entry check. It either
 * starts a standalone search activity or switches a caller-supplied container between a search
 * home fragment and a results fragment, caching one fragment per tag. For image search, a switch
 * query fills the option's image-search and VIP flags, then checkVipState picks an info dialog, a
 * VIP prompt, an enable offer, or passes the prepared option to the caller's callback. The
 * fragment cache, container id, current fragment and openSearchView flag are shared by all these
 * calls. The three-argument openSearch must run first so that openSearchByTag has a container to
 * use.
 */
package com.elronor.search.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.framework.log.NLog;
import com.lb.event.lbbus.WgBus;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.search.R;
import com.elronor.search.view.activity.SingleSearchActivity;
import com.elronor.search.view.fragment.SearchFragment;
import com.elronor.search.view.fragment.SearchResultFragment;
import com.elronor.search.widget.SearchViewOption;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.callback.ILocalMediaCallback;
import com.elronor.shadow.service.ISearchService;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.WgDialog;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SearchUtil {
    /**
     * Cache keyed by tag (the fragment's simple class name). Each kind of fragment is created once
     * and later shown or hidden instead of recreated.
     */
    private final Map<String, Fragment> fragments = new HashMap<>();
    /**
     * Container id saved by the in-container openSearch. Zero means none, and then openSearchByTag
     * shows nothing.
     */
    private int containerViewId;
    /**
     * Set by showTagFragment on each successful pass. It is null before the first show and after
     * clearFragments.
     */
    private Fragment fragment;
    /**
     * Set true whenever the results fragment is created or shown, and cleared by hideAllFragment;
     * callers read it through isOpenSearchView.
     */
    private boolean openSearchView;

    /**
     * Private so that the only instance is the one made lazily by SingleTonHolder, which class
     * initialisation keeps thread-safe.
     */
    private SearchUtil() {
    }

    public static SearchUtil getInstance() {
        return SearchUtil.SingleTonHolder.INSTANCE;
    }

    public void openSearch(Activity activity, SearchViewOption option) {
        // A null activity returns silently. Otherwise the cache is emptied so that state from an
        // earlier in-container search does not carry over into the new activity.
        if (activity == null) return;
        clearFragments();
        Intent intent = new Intent(activity, SingleSearchActivity.class);
        // The whole option travels as JSON under the "option" extra.
        intent.putExtra("option", GsonUtils.toJson(option));
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.pageup_enter, R.anim.pageup_exit);
    }

    public void openSearch(FragmentActivity activity, int id, SearchViewOption option) {
        // The id is stored before the choice below, so a later openSearchByTag reuses this
        // container.
        this.containerViewId = id;
        // Results are chosen when the option carries local media, text or an image, or when
        // results are already current. Once on results, even an empty option stays there.
        if (option.getLocalMedia() != null || !TextUtils.isEmpty(option.getEtText()) || !TextUtils.isEmpty(option.getSearchImg()) || getCurrentFragment() instanceof SearchResultFragment) {
            //搜索结果页
            showTagFragment(activity.getSupportFragmentManager(), id, SearchResultFragment.class.getSimpleName(), option);
        } else {
            //搜索首页
            showTagFragment(activity.getSupportFragmentManager(), id, SearchFragment.class.getSimpleName(), option);
        }
    }

    public void openSearchByTag(FragmentActivity activity, SearchViewOption option, String tag) {
        // removeAll swallows exceptions and might not reach its own clear, so the map is cleared
        // again here before the tag is shown fresh.
        this.removeAll(activity);
        this.fragments.clear();
        if (containerViewId != 0) {
            this.showTagFragment(activity.getSupportFragmentManager(), containerViewId, tag, option);
        }
    }

    public void queryRecentFile(String dirName, ILocalMediaCallback<Object> callback) {
        // Service lookup and call sit inside a catch-all, so a failure to resolve or call the
        // service is only printed.
        try {
            ISearchService service = Shadow.getService(ISearchService.class);
            service.queryRecentFile(dirName, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询最近搜索
     */
    public void queryRecentSearch(Activity activity, SearchViewOption option, LocalMedia localMedia, SearchRecentCallBack searchRecentCallBack) {
        // This performs no separate recent-search query. It enters the switch-check flow, which
        // may end in searchRecentCallBack.onSearch.
        queryAlbumSwitch(activity, option, localMedia, searchRecentCallBack);
    }

    /**
     * 请求相册下所有开关状态
     */
    private void queryAlbumSwitch(Activity activity, SearchViewOption option, LocalMedia localMedia, SearchRecentCallBack searchRecentCallBack) {
        // Success and failure both go on to checkVipState. On failure the option keeps whatever
        // image-search and VIP flags it already had.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().queryAlbumSwitch(), new HttpObserver<JSONObject>("/commoditysearch/api/v3/search/queryAlbumSwitch") {
            @Override
            protected void onFailure(ApiException e) {
                checkVipState(activity, option, localMedia, searchRecentCallBack);
            }

            @Override
            protected void onSuccess(JSONObject data) {
                try {
                    // A missing "result" object or a missing key leaves the matching flag
                    // unchanged. The finally block runs the gate even when JSON parsing throws.
                    if (data != null && data.has("result")) {
                        JSONObject res = data.getJSONObject("result");
                        if (res.has("imageSearchSwitch")) {
                            option.setOpenImageSearch(res.getBoolean("imageSearchSwitch"));
                        }
                        if (res.has("vipStatus")) {
                            int vipStatus = res.getInt("vipStatus");
                            option.setVip(WgUser.isVip(vipStatus));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    checkVipState(activity, option, localMedia, searchRecentCallBack);
                }
            }
        });
    }

    /**
     * Example: albumId "A", the user's shop id "B", image search on, not VIP. The first branch
     * applies, the VIP dialog is shown and the callback is not called.
     */
    private void checkVipState(Activity activity, SearchViewOption option, LocalMedia localMedia, SearchRecentCallBack searchRecentCallBack) {
        // An album id that is non-empty and differs from the current user's shop id means someone
        // else's album. Otherwise it is the user's own album or no album id.
        if (!TextUtils.isEmpty(option.getAlbumId()) && !option.getAlbumId().equals(WgUser.getUser().getShopId())) {
            if (!option.isOpenImageSearch()) {
                //相册未开启以图搜图功能
                new WgDialog.Builder(activity)
                        .setTitle("温馨提示")
                        .setSubTitle("该相册尚未开启以图搜图功能，请提醒您的好友前往【我】→【设置】中开启")
                        .setRightBtnText("确定")
                        .setRightBtnTextColor(activity.getResources().getColor(R.color._49C167))
                        .setRightBtnClickListener((v, dialog) -> {
                        })
                        .create().show();
            } else {
                // For another's album, VIP is checked only after image search is known to be on.
                if (!option.isVip()) {
                    //相册未开通Vip
                    Shadow.getService(ISearchService.class).showVipDialog(activity, option.getVipObject(), "搜索独立页", 0xFF285B9A);
                } else {
                    //相册已开通Vip且开启以图搜索功能
                    search(activity, option, localMedia, searchRecentCallBack);
                }
            }
        } else {
            // For the user's own album, the order is reversed: VIP first, then the image-search
            // switch.
            if (!option.isVip()) {
                Shadow.getService(ISearchService.class).showVipDialog(activity, option.getVipObject(), "搜索独立页", 0xFF285B9A);
            } else {
                if (!option.isOpenImageSearch()) {
                    new WgDialog.Builder(activity)
                            .setTitle("开启以图搜图功能")
                            .setSubTitle("你的相册尚未开启以图搜图功能，是否现在开启？")
                            .setLeftBtnText("取消")
                            .setLeftBtnTextColor(activity.getResources().getColor(R.color._1E2028))
                            .setRightBtnText("开启")
                            .setRightBtnTextColor(activity.getResources().getColor(R.color._49C167))
                            .setRightBtnClickListener((view, dialog) -> {
                                // A successful enable only sets the flag on this option. The
                                // search is not started, so the user must trigger it again.
                                setPhotoSearchCheck(activity, () -> option.setOpenImageSearch(true));
                            }).create().show();
                } else {
                    search(activity, option, localMedia, searchRecentCallBack);
                }
            }
        }
    }

    /**
     * localMedia must be non-null here, because getType is called on it.
     */
    private void search(Activity activity, SearchViewOption option, LocalMedia localMedia, SearchRecentCallBack searchRecentCallBack) {
        // Text and image URL are cleared so that only the local media drives this search.
        option.setEtText("");
        option.setSearchImg("");
        option.setLocalMedia(localMedia);
        option.setSource(6);
        // 媒体类型 0 为图片
        option.setSearchType(localMedia.getType() == 0 ? 1 : 2);
        if (searchRecentCallBack != null) {
            searchRecentCallBack.onSearch(option);
        }
    }

    /**
     * 开启图搜
     */
    public void setPhotoSearchCheck(Activity activity, ICHeckPhotoSearchCallback iCheckPhotoSearchCallback) {
        // On success, the callback runs before the confirmation dialog. On failure, only a log
        // line and a toast occur and the callback is never called.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().photoSearchCheck(), new HttpObserver<JSONObject>("/service/album/album_user_setting_operation.jsp?act=save_settings&setting_type=photo_search_check") {
            @Override
            protected void onSuccess(JSONObject data) {
                try {
                    if (iCheckPhotoSearchCallback != null) {
                        iCheckPhotoSearchCallback.onCheckSuc();
                    }
                    new WgDialog.Builder(activity)
                            .setTitle("开启成功")
                            .setSubTitle("正在同步您的图片，预计一个小时后可使用图搜")
                            .setRightBtnText("确定")
                            .setRightBtnTextColor(activity.getResources().getColor(R.color._49C167))
                            .create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(ApiException e) {
                NLog.e("开启图搜接口失败==>", e.getMessage());
                ToastUtils.showShort("该功能尚未开启，请前往【我】→【设置】中开启【以图搜图】功能");
            }
        });
    }


    /**
     * 显示【碎片】-切换
     */
    public void showTagFragment(FragmentManager fm, int id, String tag, SearchViewOption option) {
        try {
            // New tag: build the fragment with the option JSON as arguments, cache it and add it
            // to the container. Cached tag: show it and hide every other cached fragment.
            Fragment fragment = fragments.get(tag);
            FragmentTransaction transaction = fm.beginTransaction();
            if (null == fragment) {
                switch (tag) {
                    case "SearchFragment":
                        fragment = new SearchFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("option", GsonUtils.toJson(option));
                        fragment.setArguments(bundle);
                        break;
                    case "SearchResultFragment":
                        openSearchView = true;
                        fragment = new SearchResultFragment();
                        bundle = new Bundle();
                        bundle.putString("option", GsonUtils.toJson(option));
                        fragment.setArguments(bundle);
                        break;
                }
                // An unknown tag leaves the transaction uncommitted and the current fragment
                // unchanged.
                if (null == fragment) return;
                fragments.put(tag, fragment);
                // On this first-add path, fragments already in the cache are not hidden.
                transaction.add(id, fragment, tag);
            } else {
                for (Map.Entry<String, Fragment> kv : fragments.entrySet()) {
                    Fragment fragmentItem = fragments.get(kv.getKey());
                    if (null == fragmentItem) continue;
                    if (tag.equals(kv.getKey())) {
                        if (tag.equals(SearchResultFragment.class.getSimpleName())) {
                            openSearchView = true;
                            // The cached results fragment is refreshed only when the option
                            // carries media, text or an image. The home fragment is refreshed
                            // every time it is shown.
                            if (option.getLocalMedia() != null || !TextUtils.isEmpty(option.getEtText()) || !TextUtils.isEmpty(option.getSearchImg())) {
                                ((SearchResultFragment) fragment).setData(GsonUtils.toJson(option));
                            }
                        } else {
                            ((SearchFragment) fragment).setData(GsonUtils.toJson(option));
                        }
                        // With this node flag on, show is issued only for a fragment that is not
                        // added or not visible. With it off, show is always issued.
                        if (NodeConfig.dynamicPicSearchShowLoading()) {
                            if (!fragmentItem.isAdded() || !fragmentItem.isVisible()) {
                                transaction.show(fragmentItem);
                            }
                        } else {
                            transaction.show(fragmentItem);
                        }
                    } else {
                        transaction.hide(fragmentItem);
                    }
                }
            }
            this.fragment = fragment;
            // Allowing state loss lets the switch run after the activity has saved state, but then
            // the change may be lost if the activity is restored.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏【碎片】-回显
     */
    public void hideAllFragment(FragmentActivity activity) {
        try {
            // The flag is cleared first. Fragments are only hidden and stay cached, so the next
            // showTagFragment reuses them.
            openSearchView = false;
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            if (fragments.size() > 0) {
                for (Map.Entry<String, Fragment> kv : fragments.entrySet()) {
                    Fragment fragment = fragments.get(kv.getKey());
                    if (null == fragment) continue;
                    transaction.hide(fragment);
                }
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Fragment getCurrentFragment() {
        // This is the fragment chosen by the last successful showTagFragment. It may be null.
        return fragment;
    }

    public void clearFragments() {
        // This only forgets references and the container id. It does not touch the
        // FragmentManager, so added fragments stay attached.
        this.fragments.clear();
        this.containerViewId = 0;
        this.fragment = null;
    }

    /**
     * This detaches every cached fragment and empties the cache, but keeps containerViewId and the
     * current fragment reference.
     */
    public void removeAll(FragmentActivity activity) {
        try {
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            for (Map.Entry<String, Fragment> kv : fragments.entrySet()) {
                Fragment fragment = fragments.get(kv.getKey());
                if (null == fragment) continue;
                fragmentTransaction.remove(fragment);
            }
            fragments.clear();
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fragments are hidden first, then "RESET_SEARCH_VIEW" is posted on WgBus for subscribers to
     * reset the search bar.
     */
    public void onSearchBackPressed(FragmentActivity activity) {
        //隐藏碎片
        this.hideAllFragment(activity);
        //重置搜索条
        WgBus.post("RESET_SEARCH_VIEW");
    }

    public boolean isOpenSearchView() {
        return openSearchView;
    }

    public void setOpenSearchView(boolean openSearchView) {
        this.openSearchView = openSearchView;
    }

    /**
     * setPhotoSearchCheck calls onCheckSuc only after the enable request succeeds.
     */
    public interface ICHeckPhotoSearchCallback {
        void onCheckSuc();
    }


    /**
     * The holder class is loaded on the first getInstance call, so INSTANCE is created then and
     * only once.
     */
    private static class SingleTonHolder {
        private static final SearchUtil INSTANCE = new SearchUtil();
    }
}
