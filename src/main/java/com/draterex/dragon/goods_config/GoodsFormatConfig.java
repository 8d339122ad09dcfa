/*
 * Grid item of type TYPE_REMARK_FORMAT that holds the chosen formats and colors and renders them
 * as display text or JSON. Both lists start empty, and a null list is treated as empty text.
 */
package com.draterex.dragon.goods_config;

import android.text.TextUtils;

import com.hjq.gson.factory.GsonFactory;
import com.draterex.dragon.bean.FormatsBean;

import java.util.ArrayList;
import java.util.List;

public class GoodsFormatConfig extends GoodsConfig {

    private List<FormatsBean> formats = new ArrayList<>();
    private List<FormatsBean> colors = new ArrayList<>();

    public List<FormatsBean> getFormats() {
        return formats;
    }

    public void setFormats(List<FormatsBean> formats) {
        this.formats = formats;
    }

    public List<FormatsBean> getColors() {
        return colors;
    }

    public void setColors(List<FormatsBean> colors) {
        this.colors = colors;
    }

    public String getFormatContent() {
        // When there are no format names the colors stand alone; otherwise formats and colors are
        // joined by two spaces. Example: formats S, M and color Red give "S,M  Red".
        return TextUtils.isEmpty(getFormatName()) ? getColorName() : getFormatName() + "  " + getColorName();
    }

    /**
     * Joins each formatName with commas and no trailing comma; an empty or null list gives "".
     */
    private String getFormatName() {
        if (formats == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < formats.size(); i++) {
            sb.append(formats.get(i).formatName);
            if (i != formats.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Colors also use their formatName field, joined the same way as the formats.
     */
    private String getColorName() {
        if (colors == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < colors.size(); i++) {
            sb.append(colors.get(i).formatName);
            if (i != colors.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    @Override
    public int getItemType() {
        return TYPE_REMARK_FORMAT;
    }

    /**
     * Unlike getFormatContent(), this always inserts the two spaces, so having no formats gives "
     * Red".
     */
    public String getFormatColor() {
        return getFormatName() + "  " + getColorName();
    }

    //将formats 转换为json
    public String getForamtsJsonStr(){
        // A null list gives "" instead of JSON, while an empty list gives "[]".
        return formats == null ?"":  GsonFactory.getSingletonGson().toJson(formats);
    }


    public String getColorsJsonStr(){
        return colors == null ? "" : GsonFactory.getSingletonGson().toJson(colors);
    }
}
