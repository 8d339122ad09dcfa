/*
 * A FrameLayout that shows an image with a small image button on top of it. A tap on the button
 * reports onDelClick and a tap on the image reports onSelect, each with this view's id, so one
 * callback can serve many instances. Icon size, button size and image margins come from XML
 * attributes with screen-based defaults, and setParams applies them. setSrc(Bitmap, int)
 * recomputes the icon size to fit the bitmap and then reapplies them. Subclasses change the
 * inflated layout by overriding getLayout.
 */
package com.draterex.dragon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.utils.ImageUtils;

public class RedDotImageView extends FrameLayout {
    private ImageButton mDelBtn;
    private ImageView mIv;
    private int mPosition = 1;
    private View mRoot;
    private DelCallback mDelCallback;
    /**
     * Screen size in pixels, taken at construction. setStandardHeight can replace the height,
     * which affects only later sizing in setSrc(Bitmap, int).
     */
    private int mWidth;
    private int mHeight;

    public interface DelCallback {
        void onDelClick(int id);
        void onSelect(int id);
    }

    private int mRedDotHeight;
    private int mRedDotWidth;
    private int mIconWidth;
    private int mIconHeight;
    //与父窗口的距离
    private int mRedDotMarginTop;
    private int mRedDotMarginBottom;
    private int mRedDotMarginLeft;
    private int mRedDotMarginRight;

    public RedDotImageView(Context context) {
        this(context, null);
    }

    public RedDotImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedDotImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mWidth = wm.getDefaultDisplay().getWidth();
        mHeight = wm.getDefaultDisplay().getHeight();
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        // getLayout is called from the constructor, before a subclass's own fields are
        // initialised, so an override must return a constant. The layout must contain
        // fiv_watermark and ll_del.
        mRoot = LayoutInflater.from(getContext()).inflate(getLayout(), this);
        mIv = mRoot.findViewById(R.id.fiv_watermark);
        mDelBtn = mRoot.findViewById(R.id.ll_del);
        mDelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelCallback != null) {
                    // Callers tell instances apart by the id passed here, so each instance needs
                    // its own id set with setId.
                    mDelCallback.onDelClick(RedDotImageView.this.getId());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelCallback != null) {
                    mDelCallback.onSelect(RedDotImageView.this.getId());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Attributes are read by index from the RedDotImageView styleable. By default the icon is
        // a third of the screen in each dimension and the button is 26 dp square. The image
        // margins default to 15 dp at the top and right and 0 at the left and bottom.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.RedDotImageView);
        // 获取TypeArray中相应属性的值
        mIconHeight = ta.getDimensionPixelSize(0, mHeight / 3);
        mIconWidth = ta.getDimensionPixelSize(5, mWidth / 3);
        mRedDotWidth = ta.getDimensionPixelSize(7, Utils.dp2px(getContext(), 26));
        mRedDotHeight = ta.getDimensionPixelSize(6, Utils.dp2px(getContext(), 26));
        mRedDotMarginBottom = ta.getDimensionPixelSize(1, Utils.dp2px(getContext(), 0));
        mRedDotMarginTop = ta.getDimensionPixelSize(4, Utils.dp2px(getContext(), 15));
        mRedDotMarginLeft = ta.getDimensionPixelSize(2, Utils.dp2px(getContext(), 0));
        mRedDotMarginRight = ta.getDimensionPixelSize(3, Utils.dp2px(getContext(), 15));
        ta.recycle();
        setParams();
    }

    private void setParams() {
        // The casts assume both children are laid out directly by a FrameLayout, as they are when
        // the layout inflates into this view.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIv.getLayoutParams();
        layoutParams.height = mIconHeight;
        layoutParams.width = mIconWidth;
        layoutParams.topMargin = mRedDotMarginTop;
        layoutParams.rightMargin = mRedDotMarginRight;
        layoutParams.leftMargin = mRedDotMarginLeft;
        layoutParams.bottomMargin = mRedDotMarginBottom;
        mIv.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDelBtn.getLayoutParams();
        params.height = mRedDotHeight;
        params.width = mRedDotWidth;
        mDelBtn.setLayoutParams(params);
    }

    public void setRedDotSrc(Drawable drawable) {
        mDelBtn.setImageDrawable(drawable);
    }

    public void setRedDotSrc(int id) {
        try {
            mDelBtn.setImageResource(id);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setSrc(int resource) {
        mIv.setImageResource(resource);
    }

    public void setSrc(Bitmap bm, int type) {
        if (bm == null) return;
        int bmW = bm.getWidth(), bmH = bm.getHeight();
        // On a 1080 x 1920 screen with a 15 px right margin, w is (1080 - 30) / 2 = 525 and h is
        // (1920 - 30) / 2 = 945.
        int w = (int) ((float) (mWidth - mRedDotMarginRight * 2) / 2), h = (int) ((float) (mHeight - mRedDotMarginRight * 2) / 2);
        // The comparisons are strict and both must hold, so a smaller bitmap keeps its own size
        // and is never enlarged.
        if (bmW < w && bmH < h) {
            mIconWidth = bmW;
            mIconHeight = bmH;
        } else {
            float rateW = ((float) (w) / (float) bmW);
            float ratoH = ((float) (h) / (float) bmH);

            // Using the smaller ratio keeps the aspect ratio. For a 1050 x 600 bitmap, rateW is
            // 0.5 and ratoH is 1.575, so the result is 525 x 300.
            float minTion = Math.min(rateW, ratoH);

            mIconWidth = (int) ((float) bmW * minTion);
            mIconHeight = (int) ((float) bmH * minTion);
        }

        // For type 6 the icon shrinks to four fifths, for example 525 x 300 becomes 420 x 240, and
        // the bitmap is passed through ImageUtils.getCircleBitmap.
        if (type == 6) {
            mIconWidth = (int) ((float) mIconWidth * 1.0f / 5.0f * 4.0f);
            mIconHeight = (int) ((float) mIconHeight * 1.0f / 5.0f * 4.0f);
            bm = ImageUtils.getCircleBitmap(bm);
        }
        // setParams also reapplies the stored margins and the button size, not just the new icon
        // size.
        setParams();
        mIv.setImageBitmap(bm);
    }

    public void setSrc(Drawable drawable) {
        mIv.setImageDrawable(drawable);
    }

    public void setClickCallback(DelCallback callback) {
        this.mDelCallback = callback;
    }

    public void disableRedDot() {
        this.setEnabled(false);
        mIv.setEnabled(false);
        mDelBtn.setEnabled(false);
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        mDelBtn.setVisibility(INVISIBLE);
    }

    public void enableRedDot() {
        this.setEnabled(true);
        mIv.setEnabled(true);
        mDelBtn.setEnabled(true);
        mDelBtn.setVisibility(VISIBLE);
    }

    public void setStandardHeight(int standardHeight) {
        this.mHeight = standardHeight;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    /**
     * Values are in pixels and go to the image's margins. They are stored, so later setParams
     * calls keep them instead of the attribute values.
     */
    public void setRedDotmargin(int left, int top, int right, int bottom) {
        this.mRedDotMarginRight = right;
        this.mRedDotMarginBottom = bottom;
        this.mRedDotMarginTop = top;
        this.mRedDotMarginLeft = left;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIv.getLayoutParams();
        layoutParams.topMargin = mRedDotMarginTop;
        layoutParams.rightMargin = mRedDotMarginRight;
        layoutParams.leftMargin = mRedDotMarginLeft;
        layoutParams.bottomMargin = mRedDotMarginBottom;
        mIv.setLayoutParams(layoutParams);
    }

    public ImageView getIv() {
        return mIv;
    }

    protected int getLayout(){
        return R.layout.red_dot_imageview;
    }

}
