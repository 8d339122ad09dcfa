/*
 * Holds string key constants that the existing comment calls offline-notification keys. Each value
 * is the lowercase snake_case form of its constant name, ending in "_window".
 */
package com.draterex.dragon;

/**
 * Has only public static final String fields and no methods or instance state; values must stay
 * distinct for any code that tells keys apart by value.
 */
public class OfflineConstants {

    //离线通知的key
    public static final String VIEW_DEVICES_WINDOW = "view_devices_window";

    public static final String IMAGE_SEARCH_WINDOW = "image_search_window";

    public static final String PURCHASE_BATCH_DEVICE_WINDOW = "purchase_batch_device_window";

    public static final String QUICK_GEN_GOODS_WINDOW = "quick_gen_goods_window";

    public static final String SINGLE_PICTURE_SEARCH_WINDOW = "single_picture_search_window";

    public static final String MULTI_STOCK_EDIT_WINDOW = "multi_stock_edit_window";

    public static final String MEMBER_TIPS_WINDOW = "member_tips_window";

    public static final String ADD_CART_WINDOW = "add_cart_window";

    public static final String FASTEST_SHARE_TIP_WINDOW = "fastest_share_tip_window";

    public static final String NEW_USER_GUIDE_WINDOW = "new_user_guide_window";

    public static final String BATCH_SHARE_SVIP_WINDOW = "batch_share_svip_window";

    public static final String SMART_DELETE_FORWARD_WINDOW = "smart_delete_forward_window";

    public static final String FORWARD_TO_ALBUM_WINDOW = "forward_to_album_window";

    public static final String SEND_IMAGE_TEXT_WINDOW = "send_image_text_window";

}
