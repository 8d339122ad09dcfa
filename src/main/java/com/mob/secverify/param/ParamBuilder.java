/*
 * Builds the parameter maps and the token string that the SDK sends: common, init, log-report and
 * cache parameters. One shared instance is reached through getInstance. Each builder reads app
 * identity from MobSDK and DH, device identifiers from DHelper, DuidUtil and TelephonyUtil, and
 * session values from PureState. Several identifiers are skipped when their name appears in
 * PureState's items. Every builder catches any Throwable, logs it and returns what it had
 * collected so far, so callers get a partial map or the token's initial value instead of an
 * exception.
 */
package com.mob.secverify.param;

import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.secverify.SecPure;
import com.mob.secverify.log.LogManager;
import com.mob.secverify.pure.core.ope.OperatorVerifier;
import com.mob.secverify.pure.util.PureState;
import com.mob.secverify.report.LogRecord;
import com.mob.secverify.util.DHelper;
import com.mob.secverify.util.DuidUtil;
import com.mob.secverify.util.TelephonyUtil;
import com.mob.tools.utils.DH;

import java.util.HashMap;

public class ParamBuilder {

    /**
     * Private so that SingletonHolder is the only place an instance is created.
     */
    private ParamBuilder() {

    }

    public static ParamBuilder getInstance() {
        return SingletonHolder.instance;
    }

    public HashMap<String, Object> buildCommonParams() {
        HashMap<String, Object> hashMap = new HashMap<>();

        // Keys are put in order, so if a getter throws, every entry after it is missing; for
        // example, a failure in DuidUtil.getDuid leaves out the three puts that follow.
        try {
            hashMap.put("appkey", MobSDK.getAppkey());
            hashMap.put("appVersion", DH.SyncMtd.getAppVersionName());
            hashMap.put("plat", "1");
            hashMap.put("sdkVersion", SecPure.SDK_VERSION_CODE);
            hashMap.put("appPackage", DH.SyncMtd.getPackageName());
            hashMap.put("duid", DuidUtil.getDuid());
            hashMap.put("", DHelper.getImei());
            String oaid = DHelper.getOaid();
            LogManager.getInstance().log("pv oaid = " + oaid);
            hashMap.put("oaid", oaid);
        } catch (Throwable t) {
            LogManager.getInstance().logError(t, "[SecPure][%s][%s] ==>%s", "ParamBuilder", "buildCommonParams", t.getMessage());
        }
        return hashMap;
    }

    /**
     * All values are read into locals before a single String.format call, so a throw from any
     * getter leaves token at its initial value.
     */
    public String getOriginToken(OperatorVerifier verifier) {
        String token = "";
        try {
            String duid = DuidUtil.getDuid();
            String pkgName = DH.SyncMtd.getPackageName();
            String appKey = MobSDK.getAppkey();
            String imei = DHelper.getImei();
            String versionName = DH.SyncMtd.getAppVersionName();
            // For example, a version name "2.1#beta" becomes "2.1_beta".
            if (versionName.contains("#")) {
                versionName = versionName.replace("#", "_");
            }
            String imsiTemp = "";
            // The IMSI is read only when "imsi" is not in PureState's items; otherwise it stays
            // empty.
            if (!PureState.getInstance().getItems().contains("imsi")) {
                imsiTemp = DHelper.getImsi();
            }
            // TextUtils.isEmpty is also true for null, so a null IMSI becomes an empty string
            // instead of being formatted as "null".
            String imsi = TextUtils.isEmpty(imsiTemp) ? "" : imsiTemp;
            String oaid = DHelper.getOaid();

            String deviceIdTemp = "";
            if (!PureState.getInstance().getItems().contains("deviceId")) {
                deviceIdTemp = DHelper.getDeviceId();
            }
            String deviceId = TextUtils.isEmpty(deviceIdTemp) ? "" : deviceIdTemp;
            // This is the time the token is built, which is separate from timeStampReq, the
            // request time that PureState holds.
            long timeStamp = System.currentTimeMillis();
            int sdkVersion = SecPure.SDK_VERSION_CODE;
            String ipv4 = TelephonyUtil.getIpv4();
            String appId = String.valueOf(verifier.appId);
            String sdkKey = verifier.appKey;
            // These three values come from PureState's session state, so the token reflects
            // whatever PureState holds at the moment this runs.
            String random = String.valueOf(PureState.getInstance().getRandom());
            String timeStampReq = String.valueOf(PureState.getInstance().getRequestTime());
            String backToken = String.valueOf(PureState.getInstance().getBackToken());
            String simSubid = String.valueOf(TelephonyUtil.getSubId());
            LogManager.getInstance().log("token oaid = " + oaid);
            token = String.format(
                    "",
                    appKey, duid, "1", pkgName, versionName, sdkVersion, "", imei, deviceId, timeStamp,
                    imsi, oaid, "", "", ipv4, appId, sdkKey, random, timeStampReq, backToken,
                    simSubid);
        } catch (Throwable t) {
            LogManager.getInstance().logError(t, "[SecPure][%s][%s] ==>%s", "ParamBuilder", "getOriginToken", t.getMessage());
        }
        return token;
    }

    /**
     * Unlike the common map, this map adds no oaid and no duid from DuidUtil; "duid" is fixed at 0
     * and "old" at false.
     */
    public HashMap<String, Object> buildInitParams() {
        HashMap<String, Object> map = new HashMap<>();
        try {
            String pkgName = DH.SyncMtd.getPackageName();
            map.put("appkey", MobSDK.getAppkey());
            map.put("appVersion", DH.SyncMtd.getAppVersionName());
            map.put("plat", "1");
            map.put("sdkVersion", SecPure.SDK_VERSION_CODE);
            map.put("appPackage", pkgName);
            map.put("old", false);
            map.put("duid", 0);
            map.put("", DHelper.getImei());
        } catch (Throwable t) {
            LogManager.getInstance().logError(t, "[SecPure][%s][%s] ==>%s", "ParamBuilder", "buildInitParams", t.getMessage());
        }
        return map;
    }


    public HashMap<String, Object> buildLogParams(LogRecord info) {
        HashMap<String, Object> hashMap = new HashMap<>();
        try {
            String serialId1 = info.getSerialId();
            String serialId2 = null;
            // Adds the session serial id for preVerify and verify records. For example, if the
            // record has "a1" and PureState has "b2", the result is "a1,b2"; if both are "a1", it
            // stays "a1". A null type throws here, and the catch then returns an empty map.
            if (info.getType().equals("preVerify")) {
                serialId2 = PureState.getInstance().getPreVerifySerialId();
            } else if (info.getType().equals("verify")) {
                serialId2 = PureState.getInstance().getVerifySerialId();
            }
            if (serialId2 != null && !serialId2.equals(serialId1)) {
                serialId1 += "," + serialId2;
            }
            hashMap.put("serialId", serialId1);
            hashMap.put("", info.getRecordId());
            hashMap.put("type", info.getType());
            hashMap.put("method", info.getMethod());
            hashMap.put("appkey", MobSDK.getAppkey());
            hashMap.put("plat", "1");
            hashMap.put("model", DH.SyncMtd.getModel());
            hashMap.put("deviceName", DH.SyncMtd.getBrand());
            hashMap.put("", String.valueOf(DH.SyncMtd.getOSVersionInt()));
            hashMap.put("duid", DuidUtil.getDuid());
            // A null or empty operator is reported as "UNKNOWN".
            hashMap.put("operator", TextUtils.isEmpty(info.getOperator()) ? "UNKNOWN" : info.getOperator());
            hashMap.put("sdkver", SecPure.getVersion());
            hashMap.put("pkg", DH.SyncMtd.getPackageName());
            hashMap.put("", DHelper.getImei());
            hashMap.put("time", info.getTime());
            hashMap.put("sdkMode", "");
            hashMap.put("romVersion", DHelper.getRomVersion());
            hashMap.put("costTime", info.getCostTime());
            hashMap.put("stepTime", info.getStepTime());
            hashMap.put("removeTelcom", info.getRemoveTelcom());
            hashMap.put("isCache", info.isCache());
            hashMap.put("appId", info.getAppId());
            hashMap.put("", info.getExtra());
            // Error codes and descriptions are added only for failed records. A successful record
            // carries only resDesc, and only when it is non-null.
            boolean isError = info.isError();
            hashMap.put("isError", isError);
            if (isError) {
                hashMap.put("resCode", info.getResCode());
                hashMap.put("resDesc", info.getResDesc());
                hashMap.put("innerCode", info.getInnerCode());
                hashMap.put("innerDesc", info.getInnerDesc());
            } else {
                if (info.getResDesc() != null) {
                    hashMap.put("resDesc", info.getResDesc());
                }
            }
            // If "deviceId" is listed in PureState's items, the key is left out entirely.
            // Otherwise the raw getDeviceId value is stored without turning empty into "".
            if (!PureState.getInstance().getItems().contains("deviceId")) {
                hashMap.put("deviceId", DHelper.getDeviceId());
            }

            String oaid = DHelper.getOaid();
            hashMap.put("oaid", oaid);
            LogManager.getInstance().log("append: type = " + info.getType() + ", method = " + info.getMethod() + ", oaid = " + oaid + ", operator = " + info.getOperator() + ", appid = " + info.getAppId() + ", resCode = " + info.getResCode() + " resDesc = " + info.getResDesc() + ", innerCode = " + info.getInnerCode() + ", innerDesc = " + info.getInnerDesc() + ", serialId = " + serialId1);
        } catch (Throwable t) {
            // This builder logs failures through warn instead of logError.
            LogManager.getInstance().warn("[SecPure] ==>%s", "buildLogParams" + t.getMessage());
        }
        return hashMap;
    }

    /**
     * The appId argument is stored under "operator" and the token argument under "phone", next to
     * the app secret and the app and device fields.
     */
    public HashMap<String, Object> buildCacheParams(String appId, String token) {
        HashMap<String, Object> hashMap = new HashMap<>();
        try {
            hashMap.put("appkey", MobSDK.getAppkey());
            hashMap.put("appSecret", MobSDK.getAppSecret());
            hashMap.put("appVersion", DH.SyncMtd.getAppVersionName());
            hashMap.put("duid", DuidUtil.getDuid());
            hashMap.put("plat", "1");
            hashMap.put("sdkVersion", SecPure.SDK_VERSION_CODE);
            hashMap.put("appPackage", DH.SyncMtd.getPackageName());
            hashMap.put("operator", appId);
            hashMap.put("phone", token);
            // Each optional identifier below is added only when its name is absent from
            // PureState's items, so a listed item results in a missing key rather than an empty
            // value.
            if (!PureState.getInstance().getItems().contains("simserial")) {
                hashMap.put("simserial", DHelper.getSimSerial());
            }
            if (!PureState.getInstance().getItems().contains("imsi")) {
                hashMap.put("imsi", DHelper.getImsi());
            }
            if (!PureState.getInstance().getItems().contains("")) {
                hashMap.put("", TelephonyUtil.getIpv4());
            }
            // The subscription id is always included, whatever PureState's items contain.
            hashMap.put("subid", TelephonyUtil.getSubId());
            String oaid = DHelper.getOaid();
            hashMap.put("oaid", oaid);

            LogManager.getInstance().log("usedmobile oaid = " + oaid);

        } catch (Throwable t) {
            LogManager.getInstance().logError(t, "[SecPure][%s][%s] ==>%s", "ParamBuilder", "buildCacheParams", t.getMessage());
        }
        return hashMap;
    }

    /**
     * The JVM initializes this holder class on the first getInstance call. Class initialization is
     * thread-safe, so exactly one ParamBuilder is created, and only when it is first needed.
     */
    private static class SingletonHolder {
        private static final ParamBuilder instance = new ParamBuilder();
    }
}
