/*
 * Carries a tapped image's on-screen position, size and index into an image preview, as a
 * Parcelable. newModel measures a live view. copyModel and copyModelWithOldPosition build a model
 * for another index from an earlier one, keeping its size, switch flag and first indexes. Only
 * position, size, indexes, the switch flag and extras are parcelled; containerView and
 * sourceIvSize stay in memory and come back as defaults.
 */
package com.elronor.wgcommon.model

import android.graphics.Point
import android.graphics.PointF
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.elronor.wgcommon.util.Extension.Companion.isValid
import com.elronor.wgwidget.guide.Common
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic

data class PreviewImageModel(
    val imageViewPosition: Point,
    val imageViewWidth: Int,
    val imageViewHeight: Int,
    var curIndex: Int
) : Parcelable {
    var firstIndex = 0 // 记录启动时的图片下标
    var firstCurIndex = 0 // 记录当前下标
    var canSwitchNext = false
    /**
     * Held weakly so this model does not keep the container from being garbage collected.
     */
    var containerView: WeakReference<ViewGroup>? = null
    /**
     * Starts as -1 placeholders, which isValid rejects, until a caller assigns real sizes.
     */
    var sourceIvSize = SourceIvSize(-1f, -1f, PointF(-1f, -1f))
    var extras = Bundle()

    /**
     * Sets both fields, so the index becomes the new baseline as well as the current one.
     */
    fun setCurrentIndex(curIndex: Int) {
        this.curIndex = curIndex
        this.firstCurIndex = curIndex
    }

    // 检查 bean 参数的有效性
    fun isValid(): Boolean = imageViewPosition.isValid()
        && imageViewWidth > 0 && imageViewHeight > 0
        && sourceIvSize.isValid()

    fun canSwitchNext(): Boolean = canSwitchNext

    /**
     * ImageView 的尺寸信息，不需要parcel
     */
    data class SourceIvSize(
        @JvmField val sourceDisplayWidth: Float, // ImageView 的显示宽度
        @JvmField val sourceDisplayHeight: Float,// ImageView 的显示高度
        @JvmField val sourceIvCenter: PointF     // ImageView 的中心点
    ) {
        /**
         * Real sizes start at -1 and are not checked by isValid.
         */
        var sourceWidth: Float = -1f     // ImageView 的真实宽度
        var sourceHeight: Float = -1f    // ImageView 的真实高度
        /**
         * Requires positive display sizes, so the -1 defaults from emptySource always fail.
         */
        fun isValid(): Boolean = sourceDisplayWidth > 0
                && sourceDisplayHeight > 0
                && sourceIvCenter.isValid()

        companion object {
            fun emptySource(): SourceIvSize = SourceIvSize(-1f, -1f, PointF(-1f, -1f))
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the reads in createFromParcel exactly; containerView and sourceIvSize
     * are never written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(imageViewPosition, flags)
        dest.writeInt(imageViewWidth)
        dest.writeInt(imageViewHeight)
        dest.writeInt(curIndex)
        // Stored as one byte; createFromParcel treats any nonzero byte as true.
        dest.writeByte(if (canSwitchNext) 1 else 0)
        dest.writeInt(firstIndex)
        dest.writeInt(firstCurIndex)
        dest.writeBundle(extras)
    }

    companion object {
        const val KEY_ONLY_EXECUTE_SCALE_ANIM_ONCE = "only_execute_scale_anim_once"
        const val BASE_TAG = "BasePreviewAnim/"
        @JvmStatic
        @JvmOverloads     // 使用 @JvmOverloads 注解实现重载
        fun newModel(
            index: Int,
            imageView: View,
            containerView: ViewGroup?,
            canSwitchNext: Boolean = false
        ): PreviewImageModel {
            // Only the left and top of the returned rect are kept as the position.
            val rect = Common.getViewAbsRectOnScreen(imageView, 0, 0)
            val ivPosition = Point(rect.left, rect.top)

            var ivWidth = imageView.measuredWidth
            var ivHeight = imageView.measuredHeight
            // An unmeasured view falls back to its drawable's intrinsic size: a 0×0
            // AppCompatImageView with a 120×80 drawable gives 120 and 80. Other view types keep 0,
            // which fails isValid.
            if (ivWidth == 0 && imageView is AppCompatImageView) {
                ivWidth = imageView.drawable.intrinsicWidth
            }
            if (ivHeight == 0 && imageView is AppCompatImageView) {
                ivHeight = imageView.drawable.intrinsicHeight
            }
            val model = PreviewImageModel(
                ivPosition,
                ivWidth,
                ivHeight,
                index
            )

            // firstIndex records the starting index, while firstCurIndex stays 0 until
            // setCurrentIndex is called.
            model.canSwitchNext = canSwitchNext
            model.firstIndex = index
            // A null container leaves containerView null rather than a reference to null.
            if (containerView != null) {
                model.containerView = WeakReference(containerView)
            }
            return model
        }

        /**
         * Takes a fresh position from imageView but keeps the old width and height. extras and
         * sourceIvSize are not copied and start at their defaults.
         */
        @JvmStatic
        fun copyModel(index: Int, imageView: View, oldModel: PreviewImageModel): PreviewImageModel {
            val rect = Common.getViewAbsRectOnScreen(imageView, 0, 0)
            val ivPosition = Point(rect.left, rect.top)

            val ivWidth = oldModel.imageViewWidth
            val ivHeight = oldModel.imageViewHeight

            val model = PreviewImageModel(
                ivPosition,
                ivWidth,
                ivHeight,
                index
            )
            model.canSwitchNext = oldModel.canSwitchNext
            model.firstIndex = oldModel.firstIndex
            model.firstCurIndex = oldModel.firstCurIndex
            if (oldModel.containerView != null) {
                // Wraps the same container in a new WeakReference; if it was already collected,
                // the new reference holds null.
                model.containerView = WeakReference(oldModel.containerView!!.get())
            }
            return model
        }

        /**
         * Like copyModel, but it also reuses the old position, so no view is needed; the Point
         * instance is shared with oldModel.
         */
        @JvmStatic
        fun copyModelWithOldPosition(
            index: Int,
            oldModel: PreviewImageModel
        ): PreviewImageModel {
            val ivPosition = oldModel.imageViewPosition

            val ivWidth = oldModel.imageViewWidth
            val ivHeight = oldModel.imageViewHeight

            val model = PreviewImageModel(
                ivPosition,
                ivWidth,
                ivHeight,
                index
            )
            model.canSwitchNext = oldModel.canSwitchNext
            model.firstIndex = oldModel.firstIndex
            model.firstCurIndex = oldModel.firstCurIndex
            if (oldModel.containerView != null) {
                model.containerView = WeakReference(oldModel.containerView!!.get())
            }
            return model
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PreviewImageModel> =
            object : Parcelable.Creator<PreviewImageModel> {
                override fun createFromParcel(source: Parcel): PreviewImageModel {
                    // Reads fields in writeToParcel order; a null position becomes Point(0, 0).
                    val model = PreviewImageModel(
                        source.readParcelable<Point>(Point::class.java.classLoader)
                            ?: Point(),
                        source.readInt(),
                        source.readInt(),
                        source.readInt()
                    )
                    model.canSwitchNext = source.readByte() != 0.toByte()
                    model.firstIndex = source.readInt()
                    model.firstCurIndex = source.readInt()
                    // A missing bundle falls back to an empty one.
                    model.extras = source.readBundle(Bundle::class.java.classLoader) ?:Bundle()
                    return model
                }

                override fun newArray(size: Int): Array<PreviewImageModel?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Prints the container the weak reference currently points to, or null once it has been
     * collected.
     */
    override fun toString(): String {
        return "PreviewImageModel(" +
            "imageViewPosition=$imageViewPosition, " +
            "imageViewWidth=$imageViewWidth, " +
            "imageViewHeight=$imageViewHeight, " +
            "firstIndex=$firstIndex, " +
            "firstCurIndex=$firstCurIndex, " +
            "curIndex=$curIndex, " +
            "canSwitchNext=$canSwitchNext, " +
            "containerView=${containerView?.get()}, " +
            "sourceIvSize=$sourceIvSize" +
            ")"
    }

    /**
     * Only position, size and curIndex count: models differing only in firstIndex, canSwitchNext,
     * extras, containerView or sourceIvSize are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PreviewImageModel) return false

        if (imageViewPosition != other.imageViewPosition) return false
        if (imageViewWidth != other.imageViewWidth) return false
        if (imageViewHeight != other.imageViewHeight) return false
        if (curIndex != other.curIndex) return false
        return true
    }

    /**
     * Combines the same four fields as equals with the 31 multiplier, so equal models get equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = imageViewPosition.hashCode()
        result = 31 * result + imageViewWidth
        result = 31 * result + imageViewHeight
        result = 31 * result + curIndex
        return result
    }
}
