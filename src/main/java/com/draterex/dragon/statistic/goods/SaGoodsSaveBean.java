/*
 * Holds the values gathered when goods are saved, as one flat record that Gson turns into JSON.
 * Each field's key comes from its SerializedName annotation. Gson reads the fields directly by
 * reflection, so renaming a getter or setter changes nothing in the JSON, but changing an
 * annotation value changes the key that is sent. The only derived value, isAddAttributes, reads
 * the attribute fields from itemDigits to remarks and reports whether any of them was set. Fields
 * a caller never sets keep their Java defaults: false, 0, 0.0 or null.
 */
package com.draterex.dragon.statistic.goods;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class SaGoodsSaveBean {
    /**
     * Primitive booleans and ints can't tell "not set" apart from false or 0, so an unset field is
     * sent as false or 0 rather than left out.
     */
    @SerializedName("is_new_resources")
    private boolean isNewResources;
    @SerializedName("goods_id")
    private String goodsId;
    @SerializedName("add_img_method")
    private String addImgMethod;
    @SerializedName("choose_p_t_imgs")
    private int choosePTImgs;
    @SerializedName("choose_p_t_video")
    private int choosePTVideo;
    @SerializedName("choose_detail_imgs")
    private int chooseDetailImgs;
    @SerializedName("choose_detail_videos")
    private int chooseDetailVideos;
    /**
     * Declared as double even though it holds milliseconds, so Gson writes a whole-number duration
     * such as 1500 as 1500.0.
     */
    @SerializedName("time_in_save")
    private double timeInSave;  // 收集时间;从停留在设计页到点击保存的时间差,单位:毫秒
    @SerializedName("p_t_is_word")
    private boolean pTIsWord;
    @SerializedName("p_t_is_link")
    private boolean pTIsLink;
    @SerializedName("tags")
    private int tags;   // tab个数;新增tab的总个数+主页自带展示商品分类的tab
    @SerializedName("is_auto_change")
    private boolean isAutoChange;   // 是否使用手机自带主题定制开关;"没有手机自带主题定制"传false,true/false
    @SerializedName("is_change_title")
    private boolean isChangeTitle;  // 标题是否已修改;true/false
    @SerializedName("is_custom_watermark")
    private boolean isCustomWatermark;
    /**
     * Kept as a String, so the 0 or 1 goes into the JSON as quoted text, not as a number.
     */
    @SerializedName("pic_who_can_see")
    private String picWhoCanSee; // 照片水印显示范围;0表示只有自己可见，1表示所有人可见
    @SerializedName("is_custom_source")
    private boolean isCustomSource;
    @SerializedName("is_attributes")
    private boolean isAttributes;
    @SerializedName("item_digits")
    private int itemDigits;
    @SerializedName("is_abbreviation")
    private boolean isAbbreviation;
    @SerializedName("is_cost")
    private boolean isCost;
    @SerializedName("price_types")
    private int priceTypes;
    /**
     * isAddAttributes uses TextUtils.isEmpty, which treats null and "" alike, so either means no
     * distribution content was chosen. With Gson's default settings a null string is left out of
     * the JSON, while "" is written as an empty value.
     */
    @SerializedName("distribute")
    private String distribute;  // 选中的分销内容;如果没有分销传""
    @SerializedName("advertisements")
    private String advertisements;  // 选中的广告内容;如果没有广告传""
    @SerializedName("specifications")
    private int specifications;
    @SerializedName("colors")
    private int colors;
    @SerializedName("is_specification_price_setting")
    private boolean isSpecificationPriceSetting;
    @SerializedName("is_specification_code")
    private boolean isSpecificationCode;
    @SerializedName("is_inventory")
    private boolean isInventory;
    @SerializedName("is_weight")
    private boolean isWeight;
    @SerializedName("remarks")
    private int remarks;    // 备注信息个数
    @SerializedName("is_specification_pic")
    private boolean isSpecificationPic; // 是否有规格图片
    @SerializedName("function_type")
    private String functionType;
    @SerializedName("p_t_imgs")
    private int pTImgs;
    @SerializedName("p_t_is_video")
    private boolean pTIsVideo;
    @SerializedName("is_express")
    private boolean isExpress; // 是否添加快递
    @SerializedName("is_freight")
    private boolean isFreight; // 添加运费模板
    /**
     * Neither groups nor style has a SerializedName annotation, so Gson takes their keys from its
     * field naming policy, which by default is the field name itself.
     */
    private int groups; // 模板;组合商品的组数
    private String style; // 风格;模板的款数
    /**
     * A String despite its name, so the first-edit flag is sent as whatever text the caller sets,
     * not as a JSON boolean.
     */
    @SerializedName("is_first_edit")
    private String isFirstEdit; // 是否首次编辑
    @SerializedName("combined_goods")
    private boolean combinedGoods; // 组合商品
    @SerializedName("delist_cgoods")
    private boolean deListCGoods; // 下架组合商品
    @SerializedName("goods_type")
    private String goodsType; //智能图文、实拍短视频、三图

    public boolean getIsNewResources() {
        return isNewResources;
    }

    public void setIsNewResources(boolean isNewResources) {
        this.isNewResources = isNewResources;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getAddImgMethod() {
        return addImgMethod;
    }

    public void setAddImgMethod(String addImgMethod) {
        this.addImgMethod = addImgMethod;
    }

    public int getChoosePTImgs() {
        return choosePTImgs;
    }

    public void setChoosePTImgs(int choosePTImgs) {
        this.choosePTImgs = choosePTImgs;
    }

    public int getChoosePTVideo() {
        return choosePTVideo;
    }

    public void setChoosePTVideo(int choosePTVideo) {
        this.choosePTVideo = choosePTVideo;
    }

    public int getGroups() {
        return groups;
    }

    public void setGroups(int groups) {
        this.groups = groups;
    }

    public int getChooseDetailImgs() {
        return chooseDetailImgs;
    }

    public void setChooseDetailImgs(int chooseDetailImgs) {
        this.chooseDetailImgs = chooseDetailImgs;
    }

    public int getChooseDetailVideos() {
        return chooseDetailVideos;
    }

    public void setChooseDetailVideos(int chooseDetailVideos) {
        this.chooseDetailVideos = chooseDetailVideos;
    }

    public double getTimeInSave() {
        return timeInSave;
    }

    public void setTimeInSave(double timeInSave) {
        this.timeInSave = timeInSave;
    }

    public boolean isPTIsWord() {
        return pTIsWord;
    }

    /**
     * The parameter differs from the field only in letter case, so the plain assignment already
     * targets the field without this.
     */
    public void setPTIsWord(boolean PTIsWord) {
        pTIsWord = PTIsWord;
    }

    public boolean isPTIsLink() {
        return pTIsLink;
    }

    public void setPTIsLink(boolean PTIsLink) {
        pTIsLink = PTIsLink;
    }

    public int getTags() {
        return tags;
    }

    public void setTags(int tags) {
        this.tags = tags;
    }

    public boolean isIsCustomWatermark() {
        return isCustomWatermark;
    }

    public void setIsCustomWatermark(boolean isCustomWatermark) {
        this.isCustomWatermark = isCustomWatermark;
    }

    public String getPicWhoCanSee() {
        return picWhoCanSee;
    }

    public void setPicWhoCanSee(String picWhoCanSee) {
        this.picWhoCanSee = picWhoCanSee;
    }

    public boolean isIsCustomSource() {
        return isCustomSource;
    }

    public void setIsCustomSource(boolean isCustomSource) {
        this.isCustomSource = isCustomSource;
    }

    public boolean isIsAttributes() {
        return isAttributes;
    }

    public void setIsAttributes(boolean attributes) {
        isAttributes = attributes;
    }

    public int getItemDigits() {
        return itemDigits;
    }

    public void setItemDigits(int itemDigits) {
        this.itemDigits = itemDigits;
    }

    public boolean isIsAbbreviation() {
        return isAbbreviation;
    }

    public void setIsAbbreviation(boolean abbreviation) {
        isAbbreviation = abbreviation;
    }

    public boolean isIsCost() {
        return isCost;
    }

    public void setIsCost(boolean cost) {
        isCost = cost;
    }

    public int getPriceTypes() {
        return priceTypes;
    }

    public void setPriceTypes(int priceTypes) {
        this.priceTypes = priceTypes;
    }

    public String getDistribute() {
        return distribute;
    }

    public void setDistribute(String distribute) {
        this.distribute = distribute;
    }

    public String getAdvertisements() {
        return advertisements;
    }

    public void setAdvertisements(String advertisements) {
        this.advertisements = advertisements;
    }

    public int getSpecifications() {
        return specifications;
    }

    public void setSpecifications(int specifications) {
        this.specifications = specifications;
    }

    public int getColors() {
        return colors;
    }

    public void setColors(int colors) {
        this.colors = colors;
    }

    public boolean isIsSpecificationPriceSetting() {
        return isSpecificationPriceSetting;
    }

    public void setIsSpecificationPriceSetting(boolean specificationPriceSetting) {
        isSpecificationPriceSetting = specificationPriceSetting;
    }

    public boolean isIsSpecificationCode() {
        return isSpecificationCode;
    }

    public void setIsSpecificationCode(boolean specificationCode) {
        isSpecificationCode = specificationCode;
    }

    public boolean isIsInventory() {
        return isInventory;
    }

    public void setIsInventory(boolean inventory) {
        isInventory = inventory;
    }

    public boolean isIsWeight() {
        return isWeight;
    }

    public void setIsWeight(boolean weight) {
        isWeight = weight;
    }

    public int getRemarks() {
        return remarks;
    }

    public void setRemarks(int remarks) {
        this.remarks = remarks;
    }

    /**
     * Not read by isAddAttributes, so setting only this flag leaves that check false.
     */
    public boolean isSpecificationPic() {
        return isSpecificationPic;
    }

    public void setSpecificationPic(boolean specificationPic) {
        isSpecificationPic = specificationPic;
    }

    public String getFunctionType() {
        return functionType;
    }

    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }

    // 是否有新增属性
    public boolean isAddAttributes() {
        // Returns true as soon as one of the listed fields differs from its default. The ints use
        // different tests: itemDigits, specifications and colors count when they are not 0, so a
        // negative value counts, while priceTypes and remarks count only when above 0.
        // isSpecificationCode is not read, and neither is any field declared before itemDigits or
        // after remarks. Example: with every field at its default except priceTypes = 2, the
        // result is true; with priceTypes = -1 and the rest at defaults, it is false.
        return (itemDigits != 0 || isAbbreviation || isCost
                || priceTypes > 0 || !TextUtils.isEmpty(distribute)
                || !TextUtils.isEmpty(advertisements) || specifications != 0
                || colors != 0 || isSpecificationPriceSetting
                || isInventory
                || isWeight
                || remarks > 0);
    }

    /**
     * Separate from choosePTImgs. Both are ints sent under their own keys, p_t_imgs and
     * choose_p_t_imgs, and nothing here keeps them in step.
     */
    public int getpTImgs() {
        return pTImgs;
    }

    public void setpTImgs(int pTImgs) {
        this.pTImgs = pTImgs;
    }

    /**
     * pTIsVideo is a boolean while choosePTVideo is a count, and nothing here ties one to the
     * other.
     */
    public boolean ispTIsVideo() {
        return pTIsVideo;
    }

    public void setpTIsVideo(boolean pTIsVideo) {
        this.pTIsVideo = pTIsVideo;
    }

    public boolean isAutoChange() {
        return isAutoChange;
    }

    public void setAutoChange(boolean autoChange) {
        isAutoChange = autoChange;
    }

    public boolean isChangeTitle() {
        return isChangeTitle;
    }

    public void setChangeTitle(boolean changeTitle) {
        isChangeTitle = changeTitle;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getIsFirstEdit() {
        return isFirstEdit;
    }

    public void setIsFirstEdit(String isFirstEdit) {
        this.isFirstEdit = isFirstEdit;
    }

    public boolean isExpress() {
        return isExpress;
    }

    public void setExpress(boolean express) {
        isExpress = express;
    }

    public boolean isFreight() {
        return isFreight;
    }

    public void setFreight(boolean freight) {
        isFreight = freight;
    }

    public boolean isCombinedGoods() {
        return combinedGoods;
    }

    public void setCombinedGoods(boolean combinedGoods) {
        this.combinedGoods = combinedGoods;
    }

    /**
     * deListCGoods and combinedGoods are set independently, and nothing here requires
     * combinedGoods to be true when deListCGoods is.
     */
    public boolean isDeListCGoods() {
        return deListCGoods;
    }

    public void setDeListCGoods(boolean deListCGoods) {
        this.deListCGoods = deListCGoods;
    }

    /**
     * Free text; the class does not check that it matches one of the kinds listed in the field
     * comment.
     */
    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }
}
