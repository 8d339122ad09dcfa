/*
 * Shows a contact dialog for one album: a contact ID with a copy button, and a QR code image.
 * initUi reads both values from the album passed to the constructor and hides each part when its
 * value is empty. The close button only dismisses. Copying reads the ID again at click time and
 * puts it on the system clipboard.
 */
package com.draterex.dragon.viewmodel;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.bean.AlbumInfoBean;
import com.draterex.dragon.customizeInput.Service.base.BaseViewModel;
import com.draterex.dragon.utils.ToastUtils;

/**
 * @Desc: 微信联系方式弹窗
 */
public class WXContactViewModel extends BaseViewModel {

    /**
     * Must be non-null before initUi runs, since initUi calls its getters without a null check.
     */
    private AlbumInfoBean.ResultBean.TargetAlbumBean mAlbum;

    public WXContactViewModel(AlbumInfoBean.ResultBean.TargetAlbumBean targetAlbum,Context context) {
        super(context);
        mAlbum=targetAlbum;
    }

    @Override
    public void initUi() {
        ImageView erCodeImageView=(ImageView)mViewHolder.getView(R.id.iv_wx_icon);
        mViewHolder.setOnClickListener(R.id.dialog_wx_close, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBaseDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

        });
        TextView wxTv = (TextView)mViewHolder.getView(R.id.tv_wx_number);
        View copyWXTv=mViewHolder.getView(R.id.tv_btn_copy_wx);
        // TextUtils.isEmpty treats null and "" alike, so a missing ID hides both the copy button
        // and the ID row.
        if (TextUtils.isEmpty(mAlbum.getWechatId())) {
            copyWXTv.setVisibility(View.GONE);
            mViewHolder.setVisible(R.id.ll_wx_number,false);
        }else {
            copyWXTv.setVisibility(View.VISIBLE);
            mViewHolder.setVisible(R.id.ll_wx_number,true);
            copyWXTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The ID is read again here rather than captured, so the clipboard gets
                    // whatever the album holds at the time of the click.
                    ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(mAlbum.getWechatId());
                    ToastUtils.showShort("已复制微信号");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        if (!TextUtils.isEmpty(mAlbum.getWechatQrcode())) {
            erCodeImageView.setVisibility(View.VISIBLE);
            // A placeholder shows while the image loads, and the no-picture drawable replaces it
            // if loading fails.
            Glide.with(mContext)
                    .load(mAlbum.getWechatQrcode())
                    .placeholder(R.drawable.ucrop_image_placeholder)
                    .error(R.drawable.no_picture)
                    .into(erCodeImageView);
        }else {
            erCodeImageView.setVisibility(View.GONE);
        }
        // Set even when the row is hidden; a null ID leaves the text view empty.
        wxTv.setText(mAlbum.getWechatId());

    }

    @Override
    public void show() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_wx1;
    }
}
