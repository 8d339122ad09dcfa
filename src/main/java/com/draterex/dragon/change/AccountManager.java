/*
 * Process-wide singleton holding saved accounts with the newest login first. Each add trims the
 * list to mAccountMaxCount, and the manager's own changes persist it to WgStorage. loginAccount
 * removes duplicates by shop id and puts the account at the front. switchAccount replaces the
 * current user, goes through loginAccount, reports the switch, then finishes the activity and
 * hands over to the base activity service.
 */
package com.draterex.dragon.change;

import android.app.Activity;
import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.ILoginService;
import com.elronor.shadow.service.IUmengService;
import com.elronor.wgcommon.IBaseActivityService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgstorage.WgStorage;
import com.elronor.wguser.WgUser;
import com.elronor.wguser.bean.UserInfo;

import java.util.ArrayList;

public class AccountManager {
    private ArrayList<UserInfo> mAccountList;
    private boolean mIsSwitch = false;
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile AccountManager mInstance;
    public static int mAccountMaxCount = 5;

    /**
     * Loads the list persisted under SWITCH_ACCOUNTS_INFO; when nothing is stored, the list starts
     * empty.
     */
    private AccountManager() {
        mAccountList = new ArrayList<>();
        ArrayList<UserInfo> accountInfos = (ArrayList<UserInfo>) WgStorage.get("SWITCH_ACCOUNTS_INFO");
        if (accountInfos != null) {
            mAccountList.addAll(accountInfos);
        }
    }

    public static AccountManager getInstance() {
        if (mInstance == null) {
            synchronized (AccountManager.class) {
                if (mInstance == null) {
                    mInstance = new AccountManager();
                }
            }
        }
        return mInstance;
    }


    public void loginAccount(UserInfo userInfo) {
        try {
            // When the first stored account belongs to another shop, the batch-editing preference
            // is removed; any exception here, such as a null shop id, is only printed.
            if (mAccountList != null && mAccountList.size() > 0 && !mAccountList.get(0).getShopId().equals(userInfo.getShopId())) {
                PrefsUtils.removePrefString(WgApp.app.getApp(), "js_batchEditing");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // In switch mode an existing entry is removed and the rest are kept. Otherwise an account
        // not already stored clears the whole list, so only it remains.
        if (mIsSwitch) {
            removeAccount(userInfo);
        } else if (!removeAccount(userInfo)) {
            cleanAccounts();
        }
        addAccount(userInfo);
    }


    public boolean removeAccount(UserInfo userInfo) {
        if (mAccountList != null && mAccountList.size() > 0 && userInfo != null) {
            UserInfo removeInfo = null;
            for (UserInfo info : mAccountList) {
                // Matches only on non-empty shop ids, so entries without one never match.
                if (!TextUtils.isEmpty(info.getShopId()) && !TextUtils.isEmpty(userInfo.getShopId()) && info.getShopId().equals(userInfo.getShopId())) {
                    removeInfo = info;
                    break;
                }
            }
            return removeInfo != null && mAccountList.remove(removeInfo);
        }
        return false;
    }

    /**
     * 添加账号信息
     *
     * @param info
     */
    public void addAccount(UserInfo info) {
        // Inserting at index 0 keeps the newest login first. With five stored, a sixth makes the
        // size 6 and the last entry is dropped.
        info.setLoginTime(System.currentTimeMillis());
        mAccountList.add(0, info);
        if (mAccountList.size() > mAccountMaxCount) {
            mAccountList.remove(mAccountList.size() - 1);
        }
        saveAccountsInfo();
        // The switch-login hook runs only when more than one account is stored.
        if (mAccountList.size() > 1) {
            Shadow.getService(IBaseActivityService.class).switchAccountLogin();
        }
    }


    /**
     * 删除账号信息
     *
     * @param info
     */
    public void deleteAccount(UserInfo info) {
        mAccountList.remove(info);
        saveAccountsInfo();
    }

    /**
     * 清空账号
     */
    public void cleanAccounts() {
        mAccountList.clear();
        saveAccountsInfo();
    }


    /**
     * 获取保存的多账户信息
     *
     * @return
     */
    public ArrayList<UserInfo> getAccountList() {
        // Returns the live list, so callers that change it change the manager's state; that state
        // is written only when saveAccountsInfo runs.
        return mAccountList;
    }

    /**
     * 保存账号信息
     */
    public void saveAccountsInfo() {
        WgStorage.put("SWITCH_ACCOUNTS_INFO", mAccountList);
    }

    /**
     * 切换账号
     *
     * @param userInfo 用户信息
     * @param activity 当前Activity
     */
    public void switchAccount(UserInfo userInfo, Activity activity) {
        Shadow.getService(IBaseActivityService.class).clearAccount(activity);

        userInfo.setLoginTime(System.currentTimeMillis());

        // 设置当前账号
        WgUser.replaceUser(userInfo);
        // Runs after replaceUser, so the stored entry matches the current user; addAccount stamps
        // the login time again.
        loginAccount(userInfo);

        //数据采集
        Shadow.getService(ILoginService.class).trackLogin(userInfo.getShopId(), "切换账号", userInfo.getUserName());
        Shadow.getService(IUmengService.class).addAlias(userInfo.getUid());

        // 本页面关闭
        activity.finish();
        Shadow.getService(IBaseActivityService.class).switchAccount(activity);
    }

    public void setIsSwitchAccountFlag(boolean isSwitch) {
        mIsSwitch = isSwitch;
    }
}
