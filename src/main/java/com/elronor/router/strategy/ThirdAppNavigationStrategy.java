/*
 * Opens a link in an external app chosen by the channelCode query parameter; the params argument
 * is ignored. linkToThird picks a branch per code, checks through RouteUtils whether the matching
 * package is installed and shows a toast when it is not, and otherwise starts an activity,
 * rewriting the link into the app's own scheme for code 3, code 4 and sub-channel 3. Every start
 * goes through the Application from WgRouterCenter.
 */
package com.elronor.router.strategy;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.elronor.router.center.RouteCenterActivity;
import com.elronor.router.center.WgRouterCenter;
import com.elronor.router.utils.RouteUtils;
import com.elronor.router.vo.JxLink;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class ThirdAppNavigationStrategy implements INavigationStrategy {

    @Override
    public boolean navigationTo(String url, Map<String, Object> params) {
        Uri uri = Uri.parse(url);
        return linkToThird(uri);
    }

    /**
     * A link is handled only when channelCode is present and not "0"; otherwise navigationTo
     * returns false.
     */
    private boolean isThirdChannel(Uri uri) {
        Map<String, Object> paramsMap = RouteUtils.getUriParams(uri);
        return paramsMap.containsKey("channelCode") && !"0".equals(paramsMap.get("channelCode"));
    }

    /**
     * The query is reparsed on each call; an empty parameter map yields "" rather than null.
     */
    private String getChanelCode(Uri uri) {
        Map<String, Object> paramsMap = RouteUtils.getUriParams(uri);
        if (paramsMap.isEmpty()) return "";
        return (String) paramsMap.get("channelCode");
    }

    private String getSubChannelCode(Uri uri) {
        Map<String, Object> paramsMap = RouteUtils.getUriParams(uri);
        if (paramsMap.isEmpty()) return "";
        return (String) paramsMap.get("subChannelCode");
    }

    /**
     * Returns false only for an unhandled link or empty code; once a code is accepted it returns
     * true even when the app is missing and only the toast shows, or when the code is unknown,
     * such as "5", and nothing opens.
     */
    private boolean linkToThird(Uri uri) {
        if (!isThirdChannel(uri)) {
            return false;
        }
        final String chanelcode = getChanelCode(uri);
        String subChannelCode = getSubChannelCode(uri);
        if (TextUtils.isEmpty(chanelcode)) return false;
        if ("1".equals(chanelcode)) {
            if (!RouteUtils.isAppInstalled(getApp(), "com.taobao.taobao")) {
                Toast.makeText(WgRouterCenter.getInstance().getApp(), "您未安装淘宝app，请先安装淘宝app", Toast.LENGTH_SHORT).show();
                return true;
            }
            navigationToTB(uri);
        } else if ("2".equals(chanelcode)) {
            // For code 2, sub-channel "3" goes to navigationToJx, which does its own install
            // checks; any other or missing sub-channel requires the channel-2 package.
            if (TextUtils.isEmpty(subChannelCode)) {
                if (!RouteUtils.isAppInstalled(getApp(), "com.jingdong.app.mall")) {
                    Toast.makeText(WgRouterCenter.getInstance().getApp(), "您未安装京东app，请先安装京东app", Toast.LENGTH_SHORT).show();
                    return true;
                } else {
                    navigationToJD(uri);
                }
            } else {
                if (subChannelCode.equals("3")) {
                    navigationToJx(uri);
                } else if (!RouteUtils.isAppInstalled(getApp(), "com.jingdong.app.mall")) {
                    Toast.makeText(WgRouterCenter.getInstance().getApp(), "您未安装京东app，请先安装京东app", Toast.LENGTH_SHORT).show();
                    return true;
                } else {
                    navigationToJD(uri);
                }
            }
        } else if ("3".equals(chanelcode)) {
            if (!RouteUtils.isAppInstalled(getApp(), "com.xunmeng.pinduoduo")) {
                Toast.makeText(WgRouterCenter.getInstance().getApp(), "您未安装拼多多app，请先安装拼多多app", Toast.LENGTH_SHORT).show();
                return true;
            }
            navigationToPDD(uri);
        } else if ("4".equals(chanelcode)) {
            // Code 4 has no install check here; navigationToVph opens a link either way.
            navigationToVph(uri);
        }
        return true;
    }

    private void navigationToTB(Uri uri) {
        RouteCenterActivity.start(getApp(),uri.toString());
    }

    private void navigationToPDD(Uri uri) {
        String uriResult = uri.toString();
        String preUrl = uri.getScheme() + "://" + uri.getHost() + "/";
        Uri resultUri;
        if (!TextUtils.isEmpty(uriResult)) {
            uriResult = uriResult.replaceFirst(preUrl, "pinduoduo://com.xunmeng.pinduoduo/");
        } else {
            uriResult = "";
        }
        if (!TextUtils.isEmpty(uriResult)) {
            resultUri = Uri.parse(uriResult);
        } else {
            resultUri = uri;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, resultUri);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the Application
        // context, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApp().startActivity(intent);
    }

    /**
     * Tries three targets in order: the sub-channel app with a rewritten link, then the channel-2
     * app with the original link, then any handler of the original link.
     */
    private void navigationToJx(Uri uri) {
        if (RouteUtils.isAppInstalled(getApp(), "com.jd.pingou")) {
            String uriString = uri.toString();
            if (!TextUtils.isEmpty(uriString)) {
                JxLink jxLink = new JxLink(uriString);
                try {
                    // The whole JxLink text is URL-encoded in UTF-8 into a single params value, so
                    // its own & and = cannot split the query.
                    Uri jxUri = Uri.parse("openapp.jdpingou://virtual" + "?"+
                            "params=" + URLEncoder.encode(jxLink.toString(), "UTF-8")
                    );
                    Intent intent = new Intent(Intent.ACTION_VIEW, jxUri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApp().startActivity(intent);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        } else if (RouteUtils.isAppInstalled(getApp(), "com.jingdong.app.mall")) {
            navigationToJD(uri);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApp().startActivity(intent);
        }
    }

    private Application getApp() {
        return WgRouterCenter.getInstance().getApp();
    }

    private void navigationToVph(Uri uri) {
        if (RouteUtils.isAppInstalled(getApp(), "com.achievo.vipshop")) {
            String uriString = uri.toString();
            if (!TextUtils.isEmpty(uriString)) {
                uriString = "vipshop://" + uri.getLastPathSegment() + "?" + uri.getEncodedQuery();
            } else {
                uriString = "";
            }
            if (!TextUtils.isEmpty(uriString)) {
                uri = Uri.parse(uriString);
            }
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApp().startActivity(intent);
    }

    private void navigationToJD(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApp().startActivity(intent);
    }
}
