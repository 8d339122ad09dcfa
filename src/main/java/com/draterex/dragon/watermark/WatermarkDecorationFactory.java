/*
 * Builds watermark decorations from beans through a lazily created singleton. Each bean becomes a
 * text or bitmap decoration according to its type, with one decoration per position. When the file
 * save service reports watermarking on, position 1 is forced to a text decoration holding the
 * saved watermark code.
 */
package com.draterex.dragon.watermark;

import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.bean.WatermarkBean;
import com.draterex.dragon.luban.BitmapDecorationFactory;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IFileSaveService;
import com.elronor.wgcommon.WgApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 装饰配置的工厂类
 */
public class WatermarkDecorationFactory extends BitmapDecorationFactory<WatermarkDecoration, WatermarkBean> {


    private static volatile WatermarkDecorationFactory singleton;
    private WatermarkDecorationFactory(){}

    /**
     * Double-checked locking on a volatile field creates at most one instance across threads.
     */
    public static WatermarkDecorationFactory getInstance() {
        if (singleton == null) {
            synchronized (WatermarkDecorationFactory.class) {
                if (singleton == null) {
                    singleton = new WatermarkDecorationFactory();
                }
            }
        }
        return singleton;
    }

    /**
     * 获得水印的类型，是文字还是图片？
     *
     * @param type
     * @param position
     * @return
     */
    public int getDecorateType(int type,int position) {
        int decorateType = WatermarkDecoration.TYPE_TEXT;
        // Checked before the type switch, so the bean type is ignored there.
        if (intercept(position)){
            return decorateType;
        }

        switch (type) {
            // Only bean types 2 and 6 become images; a type 6 bean at position 3 is a bitmap, and
            // any other type is text.
            case 2:
            case 6:
                decorateType = WatermarkDecoration.TYPE_BITMAP;
                break;
            default:
                break;
        }
        return decorateType;
    }

    /**
     * 开启水印时，位置1只显示文字水印
     */
    public boolean intercept(int position) {
        boolean isOpenWaterMark =  Shadow.getService(IFileSaveService.class).isOpenWaterMark();
        return isOpenWaterMark && position == 1;
    }

    @Override
    protected WatermarkDecoration createBitmapDecoration(WatermarkBean decorateBean) {
        WatermarkDecoration watermarkDecoration = null;
        int type = getDecorateType(decorateBean.type, decorateBean.position);
        if (type == WatermarkDecoration.TYPE_TEXT) {
            watermarkDecoration = new TextWatermarkDecoration(decorateBean);
        } else if (type == WatermarkDecoration.TYPE_BITMAP) {
            watermarkDecoration = new BitmapWatermarkDecoration(decorateBean);
        }
        return watermarkDecoration;
    }

    @Override
    public List<WatermarkDecoration> createBitmapDecorations(List<WatermarkBean> decoratureBeans) {
        Map<Integer, WatermarkDecoration> decorationMap = new HashMap<>();
        List<WatermarkDecoration> watermarkDecorations = new ArrayList<>();
        if (decoratureBeans != null) {
            for (WatermarkBean decoratureBean: decoratureBeans) {
                // Keyed by position, so a later bean at the same position replaces an earlier one.
                decorationMap.put(decoratureBean.position,createBitmapDecoration(decoratureBean));
            }
        }

        // 开启水印时，位置1使用保存的水印文字
        boolean isOpenWaterMark =  Shadow.getService(IFileSaveService.class).isOpenWaterMark();
        if (isOpenWaterMark) {
            String code = PrefsUtils.loadPrefString(WgApp.app.getApp(), "waterMarkCode");
            // Position 1, type 1 with an empty color, which getColor turns into white; it replaces
            // any bean already at position 1.
            WatermarkBean decoratureBean = new WatermarkBean(1,1,code,"");
            WatermarkDecoration decoration = new TextWatermarkDecoration(decoratureBean);
            decorationMap.put(1,decoration);
        }

        // Output follows HashMap key order, not the order of the input list.
        for (Integer key:decorationMap.keySet()) {
            WatermarkDecoration decoration = decorationMap.get(key);
            if (decoration != null) {
                watermarkDecorations.add(decoration);
            }
        }
        return watermarkDecorations;
    }
}
