/*
 * Keeps the beauty and filter settings of the live push picture in fields and passes each change
 * to the beauty manager of the pusher that LivePusherManager holds at that moment; while there is
 * no pusher, only the fields change. setBeauty sends each type to its own setter. The presets and
 * the clear calls set several fields first and then send them all together through applyAll. A
 * filter type becomes a bitmap by looking up a drawable name in FILTER_LUT and then finding that
 * resource in the app package. Filter strength is kept as 0~10 and divided by 10 before it reaches
 * the SDK.
 */
package com.wg.live.service.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.live2.V2TXLivePusher;
import com.elronor.wgcommon.WgApp;

import java.util.HashMap;
import java.util.Map;

/**
 * 推流画面的美颜与滤镜。强度用 0~10 的级别；效果作用在 LivePusherManager 当前的推流器上，
 * 推流器还没创建时只记下设置，不做其他事。
 * 美颜类型：1 磨皮、2 自然、3 天天P图（对应 SDK 的美颜风格 0、1、2），4 美白，5 红润。
 * 滤镜类型 101~119 对应各个滤镜的颜色查找表图片，-1 表示无滤镜。
 */
public class LiveEffectsManager {

    /**
     * Types 1 to 3 are beauty styles and become the SDK style by subtracting 1, so NATURE (2)
     * becomes style 1. Types 4 and 5 are separate levels that can be set next to any style.
     */
    public static final int BEAUTY_SMOOTH = 1;
    public static final int BEAUTY_NATURE = 2;
    public static final int BEAUTY_PITU = 3;
    public static final int BEAUTY_WHITENESS = 4;
    public static final int BEAUTY_RUDDY = 5;

    /**
     * 滤镜类型与颜色查找表图片（drawable 资源名）的对应
     */
    private static final Map<Integer, String> FILTER_LUT = new HashMap<>();

    static {
        FILTER_LUT.put(101, "tuibeauty_filter_baixi");
        FILTER_LUT.put(102, "tuibeauty_filter_standard");
        FILTER_LUT.put(103, "tuibeauty_filter_ziran");
        FILTER_LUT.put(104, "tuibeauty_filter_cherry");
        FILTER_LUT.put(105, "tuibeauty_filter_cloud");
        FILTER_LUT.put(106, "tuibeauty_filter_pure");
        FILTER_LUT.put(107, "tuibeauty_filter_vitality");
        FILTER_LUT.put(108, "tuibeauty_filter_super");
        FILTER_LUT.put(109, "tuibeauty_filter_fragrance");
        FILTER_LUT.put(111, "tuibeauty_filter_romantic");
        FILTER_LUT.put(112, "tuibeauty_filter_fresh");
        FILTER_LUT.put(113, "tuibeauty_filter_beautiful");
        FILTER_LUT.put(114, "tuibeauty_filter_pink");
        FILTER_LUT.put(115, "tuibeauty_filter_reminiscence");
        FILTER_LUT.put(116, "tuibeauty_filter_blues");
        FILTER_LUT.put(117, "tuibeauty_filter_cool");
        FILTER_LUT.put(118, "tuibeauty_filter_japanese");
        FILTER_LUT.put(119, "tuibeauty_filter_orchid");
    }

    private static class SingleTonHolder {
        private static final LiveEffectsManager INSTANCE = new LiveEffectsManager();
    }

    public static LiveEffectsManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * Holds the SDK style (0 to 2), not the 1 to 3 type; the starting 0 is the smoothing style.
     */
    private int beautyStyle = 0;
    private float beautyLevel;
    private float whitenessLevel;
    private float ruddyLevel;
    private int filterType = -1;
    private float filterStrength;

    private LiveEffectsManager() {
    }

    /**
     * This can be null before a pusher exists, so every setter checks it before calling the beauty
     * manager.
     */
    private V2TXLivePusher pusher() {
        return LivePusherManager.getInstance().getLivePusher();
    }

    /**
     * 设置一项美颜的强度
     */
    public void setBeauty(int type, float level) {
        // For example, setBeauty(2, 5) stores style 1 and level 5 and sends both. A type outside 1
        // to 5 changes nothing.
        switch (type) {
            case BEAUTY_SMOOTH:
            case BEAUTY_NATURE:
            case BEAUTY_PITU:
                beautyStyle = type - 1;
                beautyLevel = level;
                applyBeauty();
                break;
            case BEAUTY_WHITENESS:
                setWhitenessLevel(level);
                break;
            case BEAUTY_RUDDY:
                setRuddyLevel(level);
                break;
            default:
                break;
        }
    }

    public void setWhitenessLevel(float level) {
        whitenessLevel = level;
        V2TXLivePusher pusher = pusher();
        if (pusher != null) {
            pusher.getBeautyManager().setWhitenessLevel(level);
        }
    }

    public void setRuddyLevel(float level) {
        ruddyLevel = level;
        V2TXLivePusher pusher = pusher();
        if (pusher != null) {
            pusher.getBeautyManager().setRuddyLevel(level);
        }
    }

    /**
     * 关掉全部美颜
     */
    public void clearBeauty() {
        // The style is kept; only the three levels go to 0, and applyAll sends the zeros to the
        // pusher.
        beautyLevel = 0;
        whitenessLevel = 0;
        ruddyLevel = 0;
        applyAll();
    }

    /**
     * 回到磨皮风格并清零各项强度，随后由界面按默认值重新设置
     */
    public void resetBeautySmooth() {
        // The style is set before clearBeauty so that its applyAll sends style 0 together with the
        // zero levels.
        beautyStyle = BEAUTY_SMOOTH - 1;
        clearBeauty();
    }

    /**
     * 预设：自然
     */
    public void setNatureBeauty() {
        setPreset(BEAUTY_NATURE, 5, 2, 1);
    }

    /**
     * 预设：男神
     */
    public void setNanShenBeauty() {
        setPreset(BEAUTY_SMOOTH, 3, 1, 0);
    }

    /**
     * 预设：女神
     */
    public void setNvShenBeauty() {
        setPreset(BEAUTY_PITU, 6, 4, 2);
    }

    /**
     * All four fields are assigned before applyAll, so one call sends a complete set. For example,
     * setNatureBeauty gives style 1, level 5, whiteness 2 and ruddy 1.
     */
    private void setPreset(int type, float level, float whiteness, float ruddy) {
        beautyStyle = type - 1;
        beautyLevel = level;
        whitenessLevel = whiteness;
        ruddyLevel = ruddy;
        applyAll();
    }

    /**
     * 选择滤镜；-1 或没有对应查找表时去掉滤镜
     */
    public void setFilterEffects(int type) {
        // The stored strength is sent again with the new bitmap; for example, a stored 7 becomes
        // 0.7. For -1, or for a type with no FILTER_LUT entry, loadFilter returns null and null is
        // passed to setFilter.
        filterType = type;
        V2TXLivePusher pusher = pusher();
        if (pusher != null) {
            pusher.getBeautyManager().setFilter(loadFilter(type));
            pusher.getBeautyManager().setFilterStrength(filterStrength / 10f);
        }
    }

    /**
     * 滤镜强度，0~10
     */
    public void setFilterStrength(float level) {
        // The level is scaled to 0~1, so 10 becomes 1.0 and 3 becomes 0.3.
        filterStrength = level;
        V2TXLivePusher pusher = pusher();
        if (pusher != null) {
            pusher.getBeautyManager().setFilterStrength(level / 10f);
        }
    }

    /**
     * 去掉滤镜
     */
    public void clearFilter() {
        // The strength is zeroed first so that setFilterEffects sends strength 0 along with the
        // null bitmap.
        filterStrength = 0;
        setFilterEffects(-1);
    }

    private void applyBeauty() {
        V2TXLivePusher pusher = pusher();
        if (pusher != null) {
            pusher.getBeautyManager().setBeautyStyle(beautyStyle);
            pusher.getBeautyManager().setBeautyLevel(beautyLevel);
        }
    }

    /**
     * Sends style and level first, then whiteness, then ruddy; the two setters store the value
     * they already hold and send it.
     */
    private void applyAll() {
        applyBeauty();
        setWhitenessLevel(whitenessLevel);
        setRuddyLevel(ruddyLevel);
    }

    /**
     * Returns null when the type has no name, when there is no app context, or when no drawable of
     * that name exists. Otherwise it decodes a new bitmap on every call.
     */
    private Bitmap loadFilter(int type) {
        String name = FILTER_LUT.get(type);
        Context context = WgApp.app == null ? null : WgApp.app.getApp();
        if (name == null || context == null) {
            return null;
        }
        // getIdentifier returns 0 when the package has no drawable with that name.
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (resId == 0) {
            return null;
        }
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
