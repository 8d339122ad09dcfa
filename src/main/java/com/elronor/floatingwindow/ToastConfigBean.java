/*
 * Holds one toast's content (title, icons, buttons with their jump targets, and the bus event a
 * button posts). It also keeps two per-type counters in shared preferences: a running total stored
 * as an int, and today's count stored as the string "yyyyMMdd:n". Because the date travels with
 * the count, the daily number restarts from zero on a new day with no reset step.
 * saveNumByToastType reads both counters through getToastNumByType, adds one to each and writes
 * them back.
 */
package com.elronor.floatingwindow;

import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
import com.elronor.wgcommon.WgApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A toast with optional buttons, as the server sends it (or as built in code) and shown by
 * FloatingViewToast. The type names the guide the toast belongs to: how often each type was shown,
 * in all and today, is counted on the device and reported back to the server.
 */
public class ToastConfigBean {
    /**
     * Key prefix of the all-time counter, stored as an int under PREF_COUNT + type.
     */
    private static final String PREF_COUNT = "TOAST_NUM_";
    /**
     * Key prefix of the daily counter. Its value joins the date and the count, for example "D:3",
     * where D is the day in yyyyMMdd form.
     */
    private static final String PREF_TODAY = "TOAST_NUM_TODAY_";

    /**
     * Suffix of both counter keys. A null or empty type turns counting off in both directions.
     */
    private String type;
    private String title;
    private String imageIcon;
    private int icon;
    private int toastTime;
    private String guideType;
    private String refererTitle;
    private List<ButtonBean> buttons;
    private PostMessage postMessage;

    public ToastConfigBean(String title) {
        this.title = title;
    }

    public ToastConfigBean(String imageIcon, String title) {
        this.imageIcon = imageIcon;
        this.title = title;
    }

    /** How often toasts of the type were shown: in all, or today only. */
    public static int getToastNumByType(String type, boolean today) {
        // Typeless toasts read as 0, and saveNumByToastType skips them, so they are never counted.
        if (TextUtils.isEmpty(type)) {
            return 0;
        }
        if (!today) {
            return PrefsUtils.loadPrefInt(WgApp.app.getApp(), PREF_COUNT + type, 0);
        }
        String value = PrefsUtils.loadPrefString(WgApp.app.getApp(), PREF_TODAY + type, "");
        String prefix = today() + ":";
        // Only an entry stamped with today's date counts. A stored "D:3" from today gives 3, while
        // an entry from an earlier day fails the prefix test and reads as 0.
        if (value.startsWith(prefix)) {
            try {
                // A tail that is not a number reads as 0 rather than failing the toast.
                return Integer.parseInt(value.substring(prefix.length()));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /** Counts one more showing of this toast's type (in all and today). */
    public void saveNumByToastType() {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        int all = getToastNumByType(type, false) + 1;
        // Both counters are bumped together. The daily value is rewritten with today's date, so
        // the first showing on a new day stores count 1 while the total keeps growing, for example
        // total 7 becomes 8.
        int day = getToastNumByType(type, true) + 1;
        PrefsUtils.savePrefInt(WgApp.app.getApp(), PREF_COUNT + type, all);
        PrefsUtils.savePrefString(WgApp.app.getApp(), PREF_TODAY + type, today() + ":" + day);
    }

    private static String today() {
        // Locale.US keeps the digits ASCII, so the prefix comparison does not depend on the user's
        // locale. The formatter uses the device time zone, so the day rolls over at local
        // midnight. A new SimpleDateFormat is made per call because that class is not thread-safe.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImageIcon() {
        return imageIcon;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getToastTime() {
        return toastTime;
    }

    public void setToastTime(int toastTime) {
        this.toastTime = toastTime;
    }

    public String getGuideType() {
        return guideType;
    }

    public void setGuideType(String guideType) {
        this.guideType = guideType;
    }

    public String getRefererTitle() {
        return refererTitle;
    }

    public void setRefererTitle(String refererTitle) {
        this.refererTitle = refererTitle;
    }

    public List<ButtonBean> getButtons() {
        return buttons;
    }

    public void setButtons(List<ButtonBean> buttons) {
        this.buttons = buttons;
    }

    public PostMessage getPostMessage() {
        return postMessage;
    }

    public void setPostMessage(PostMessage postMessage) {
        this.postMessage = postMessage;
    }

    /**
     * One button of the toast: its text, colour, type, jump mode and the targets that mode can
     * use. Only some fields have setters.
     */
    public static class ButtonBean {
        private String buttonTitle;
        private String buttonColor;
        private String buttonType;
        private String buttonJumpMode;
        private String jumpHtmlUrl;
        private String nativeUrl;
        private OpenMiniApp openMiniApp;
        private OfflineBean offlinePopup;

        public String getButtonTitle() {
            return buttonTitle;
        }

        public void setButtonTitle(String buttonTitle) {
            this.buttonTitle = buttonTitle;
        }

        public String getButtonColor() {
            return buttonColor;
        }

        public void setButtonColor(String buttonColor) {
            this.buttonColor = buttonColor;
        }

        public String getButtonType() {
            return buttonType;
        }

        public void setButtonType(String buttonType) {
            this.buttonType = buttonType;
        }

        public String getButtonJumpMode() {
            return buttonJumpMode;
        }

        public void setButtonJumpMode(String buttonJumpMode) {
            this.buttonJumpMode = buttonJumpMode;
        }

        public String getJumpHtmlUrl() {
            return jumpHtmlUrl;
        }

        public String getNativeUrl() {
            return nativeUrl;
        }

        public OpenMiniApp getOpenMiniApp() {
            return openMiniApp;
        }

        public OfflineBean getOfflinePopup() {
            return offlinePopup;
        }

        public void setOfflinePopup(OfflineBean offlinePopup) {
            this.offlinePopup = offlinePopup;
        }
    }

    public static class OpenMiniApp {
        private String miniAppId;
        private String miniAppPath;

        public String getMiniAppId() {
            return miniAppId;
        }

        public String getMiniAppPath() {
            return miniAppPath;
        }
    }

    /** An offline (packaged H5) popup: its package name, parameters and where its page lives. */
    public static class OfflineBean {
        private String packName;
        private String parameter;
        private String localUrl;
        private String networkUrl;

        public String getPackName() {
            return packName;
        }

        public void setPackName(String packName) {
            this.packName = packName;
        }

        public String getParameter() {
            return parameter;
        }

        public void setParameter(String parameter) {
            this.parameter = parameter;
        }

        public String getLocalUrl() {
            return localUrl;
        }

        public String getNetworkUrl() {
            return networkUrl;
        }
    }

    /** An event posted on the bus when the button is pressed. */
    public static class PostMessage {
        private String event;
        private String value;

        public PostMessage(String event, String value) {
            this.event = event;
            this.value = value;
        }

        public String getEvent() {
            return event;
        }

        public String getValue() {
            return value;
        }
    }
}
