/*
 * Base decoration over a watermark bean, exposing its content, position and bean type, plus a draw
 * type fixed by the subclass.
 */
package com.draterex.dragon.watermark;

import com.draterex.dragon.bean.WatermarkBean;
import com.draterex.dragon.luban.Decoration;

public abstract class WatermarkDecoration implements Decoration {
  private int mType = TYPE_TEXT;
  public static final int TYPE_TEXT = 0;
  public static final int TYPE_BITMAP = 1;
  protected WatermarkBean mWatermarkBean;

  protected WatermarkDecoration(WatermarkBean watermarkBean){
    this.mWatermarkBean = watermarkBean;
    // initType runs during base construction, before subclass fields are set, so implementations
    // must not rely on them; the field default is always replaced here.
    this.mType = initType();
  }

  public int getType() {
    return mType;
  }

  public String getContent(){
    return mWatermarkBean.content;
  }

  public int getPosition(){
    return mWatermarkBean.position;
  }

  /**
   * 获取具体类型 id? 商品编号？图片水印？二维码或者拼单码？
   */
  public int getDetailType(){
    return mWatermarkBean.type;
  }

  abstract int initType();


}
