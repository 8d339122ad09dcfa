/*
 * Holds the parsed data of one snack-bar response. It has four nullable fields, each a nested
 * value type with only public fields and no logic. They cover an illegal-publish notice, a notice
 * config, and a default and a renewal remind entry that share one type.
 */
package com.elronor.home.model.bean;

public class SnackBarNetBean {
    public AlbumIllegalPublishVO albumIllegalPublishVO;
    public AlbumNoticeConfigVO albumNoticeConfigVO;
    public AlbumRenewRemindVO defaultAlbumRenewRemindVO; //默认提示
    public AlbumRenewRemindVO albumRenewRemindVO; //续费提示


    /**
     * 续费提示栏
     */
    public static class AlbumRenewRemindVO {
        public String icon; //图标
        public String paySuccessUrl; //成功页url
        public String jumpUrl; //跳转地址
        public String jumpPopUp; //跳转弹出
        public String notice; //提示文案
        public int height; //高度
        public int width; //宽度
        public int jumpType; //点击类型
        public int renewType;
        public boolean isExpire; //是否过期
        public String buttonRemark; //提醒按钮文案
        public String textColor;//字体颜色
        public int vipStatus;//VIP状态
        public int stayType; //停留点击类型
        public int loop;
        public String stayUrl;
        public String stayPopUp;
    }

    /**
     * Carries only the notice text. No button or link fields exist here, unlike the other two
     * nested types.
     */
    public static class AlbumNoticeConfigVO {
        public String notice;
    }

    /**
     * Holds an illegal-publish notice with its button text, a target URL and a close-icon flag.
     */
    public static class AlbumIllegalPublishVO {
        public String notice;
        public String buttonRemark;
        public String illegalUrl;
        public boolean showCloseIcon; //是否显示关闭按钮
    }

}
