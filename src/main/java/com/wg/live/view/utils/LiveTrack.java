/*
 * Sends analytics events for the live feature through the statistics singleton, each built as a
 * JSONObject of named properties. Three kinds are sent: element clicks, page views and live start
 * settings. Any exception while building or sending is printed and dropped, so tracking never
 * fails the caller.
 */
package com.wg.live.view.utils;

import android.text.TextUtils;

import com.draterex.dragon.statistic.SaStatisticImpl;
import com.draterex.dragon.utils.JsonUtils;
import com.wg.live.view.model.bean.LiveParams;

import org.json.JSONObject;

public class LiveTrack {

    public static void storeLiveClickTrack(String element_name,String staff_type){
        // Passes an empty goods type, which the full overload leaves out of the properties.
        storeLiveClickTrack(element_name,staff_type,"");
    };

    public static void storeLiveClickTrack(String element_name,String staff_type,String goods_type){
        try{
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("element_name", element_name);
            properties.put("staff_type",staff_type);
            // goods_type is added only when non-empty; both null and an empty string leave the key
            // out.
            if(!TextUtils.isEmpty(goods_type)){
                properties.put("goods_type",goods_type);
            }
            SaStatisticImpl.getInstance().track("live_anfos_click",properties);
        }catch (Exception e){
            e.printStackTrace();
        }
    };

    public static void storeLivePvTrack(String live_status,String staff_type){
        try{
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("live_status", live_status);
            properties.put("staff_type",staff_type);
            SaStatisticImpl.getInstance().track("live_anfos_page",properties);
        }catch (Exception e){
            e.printStackTrace();
        }
    };

    /**
     * isTitle and isPicture are sent as numbers and the next three arguments as strings, together
     * with six flags copied from params. A null params throws on the first read and, like any
     * failure here, is only printed.
     */
    public static void storeLiveInfo(int isTitle,int isPicture,String pictureLevel,String cameraType,String mirrorType,
                                     LiveParams.BuryData params){
        try{
            JSONObject properties = JsonUtils.getJSONObject();
            properties.put("is_title", isTitle);
            properties.put("is_picture",isPicture);
            properties.put("picture_level", pictureLevel);
            properties.put("camera_type",cameraType);
            properties.put("mirror_type",mirrorType);
            properties.put("is_assistant",params.is_assistant);
            properties.put("is_private",params.is_private);
            properties.put("is_share",params.is_share);
            properties.put("is_comment",params.is_comment);
            properties.put("is_playback",params.is_playback);
            properties.put("is_pushrecord",params.is_pushrecord);
            SaStatisticImpl.getInstance().track("live_anbos_start",properties);
        }catch (Exception e){
            e.printStackTrace();
        }
    };
}
