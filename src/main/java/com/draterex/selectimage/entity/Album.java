/*
 * Album holds one media bucket, read from a cursor row or rebuilt from a Parcel, plus picker
 * settings such as select type, select mode, camera flag and checked state. Two sentinel ids mark
 * the pseudo-albums "all media" and "all videos"; isAll and isVideo test for them, and
 * getDisplayName uses them to pick a localized title. The fields written by writeToParcel must be
 * read back in the same order by the Parcel constructor, or every later field shifts.
 */
package com.draterex.selectimage.entity;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.draterex.dragon.DragonApplication;
import com.draterex.world.R;

public class Album implements Parcelable {

    /**
     * Sentinel ids are the strings "-1" and "-2", and isAll and isVideo compare them by equals, so
     * a real bucket id never matches them.
     */
    public static final String ALBUM_ID_ALL = String.valueOf(-1);
    public static final String ALBUM_ID_VIDEO = String.valueOf(-2);
    public static final String ALBUM_NAME_ALL = "All";
    public static final String ALBUM_NAME_VIDEO = "video";

    private final String mId;
    private String mCoverUri;
    private final String mDisplayName;

    public int maxSelectNum;

    public int position;
    public boolean showCamera;  //设置是否需要添加拍照功能
    private long mCount;    //总的数量
    private int mSelectMode;    //选择模式
    private int mSelectType;    //选择类型
    private boolean isChecked;  //是否选中

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * The count is not final: addCaptureCount can raise it after construction, and isEmpty reads
     * it.
     */
    public Album(String id, String coverUri, String albumName, long count) {
        mId = id;
        mCoverUri = coverUri;
        mDisplayName = albumName;
        mCount = count;
    }

    /**
     * Reads the columns "uri", "bucket_id", "bucket_display_name" and "count", so the cursor must
     * supply those names; a null cover becomes "" so getCoverUri never returns null for
     * cursor-built albums.
     */
    public static Album valueOf(Cursor cursor) {
        String coverPath = cursor.getString(cursor.getColumnIndex("uri"));
        Album item = new Album(cursor.getString(cursor.getColumnIndex("bucket_id")),
                coverPath == null ? "" : coverPath,
                cursor.getString(cursor.getColumnIndex("bucket_display_name")),
                cursor.getLong(cursor.getColumnIndex("count")));
        // Only the "all" album (id "-1") gets the camera entry; every other bucket gets false.
        item.showCamera = item.isAll();  //全部相册时显示拍照的功能
        return item;
    }

    public String getId() {
        return mId;
    }

    public String getCoverUri() {
        return mCoverUri;
    }

    public void setCoverUri(String coverUri) {
        this.mCoverUri = coverUri;
    }

    public long getCount() {
        return mCount;
    }

    /**
     * Lets a new capture count toward this album without re-querying, e.g. a count of 0 becomes 1
     * and isEmpty turns false.
     */
    public void addCaptureCount() {
        mCount++;
    }

    /**
     * For the "all" album the title follows selectType: 0 gives the image title, 1 the video
     * title, 2 the mixed title, and any other value gives "". The video album ignores selectType,
     * and a real bucket returns its stored name.
     */
    public String getDisplayName(int selectType) {
        if (isAll()) {
            switch (selectType) {
                case 0:
                    return DragonApplication.getInstance().getString(R.string.picture_lately_image);
                case 1:
                    return DragonApplication.getInstance().getString(R.string.picture_lately_video);
                case 2:
                    return DragonApplication.getInstance().getString(R.string.picture_lately_mix);
                default:
                    break;
            }
            return "";
        } else if (isVideo()) {
            return DragonApplication.getInstance().getString(R.string.picture_all_video);
        } else {
            return mDisplayName;
        }
    }

    public boolean isAll() {
        return ALBUM_ID_ALL.equals(mId);
    }

    public boolean isVideo() {
        return ALBUM_ID_VIDEO.equals(mId);
    }

    public boolean isEmpty() {
        return mCount == 0;
    }

    public void setSelectMode(int selectMode) {
        mSelectMode = selectMode;
    }

    public int getSelectMode() {
        return mSelectMode;
    }

    public void setSelectType(int selectType) {
        mSelectType = selectType;
    }

    public int getSelectType() {
        return mSelectType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mCoverUri);
        dest.writeString(this.mDisplayName);
        dest.writeInt(this.maxSelectNum);
        dest.writeByte(this.showCamera ? (byte) 1 : (byte) 0);
        dest.writeInt(this.position);
        dest.writeLong(this.mCount);
        dest.writeInt(this.mSelectMode);
        dest.writeInt(this.mSelectType);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a nonzero byte becomes true.
     */
    protected Album(Parcel in) {
        this.mId = in.readString();
        this.mCoverUri = in.readString();
        this.mDisplayName = in.readString();
        this.maxSelectNum = in.readInt();
        this.showCamera = in.readByte() != 0;
        this.position = in.readInt();
        this.mCount = in.readLong();
        this.mSelectMode = in.readInt();
        this.mSelectType = in.readInt();
        this.isChecked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Album> CREATOR = new Parcelable.Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            return new Album(source);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
