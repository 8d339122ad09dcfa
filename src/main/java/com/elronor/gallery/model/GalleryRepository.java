/*
 * Reads images and videos from the external MediaStore files table, either as folders with item
 * counts or as pages of media items sorted newest first. getMediaFolders builds an all-media
 * entry, an optional all-videos entry and one entry per bucket from the counts that getFolders
 * returns. loadMediaFileList pages items: loadMediaFile builds the SQL selection, and
 * getMediaFiles reads the cursor, drops unusable rows and, when the published filter is on, hides
 * published items and saves a position to preferences. switches is built from pageStyle once, by
 * initSwitchStatus or on first use, so initSwitchStatus must run before the first load for the
 * page style to count. The remaining methods convert between MediaFile and LocalMedia.
 */
package com.elronor.gallery.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.base.utils.RomProvider;
import com.draterex.dragon.db.PublishedMediaBean;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.gallery.DoubleCheckSwitches;
import com.elronor.gallery.model.bean.Dir;
import com.elronor.gallery.model.bean.MediaFile;
import com.elronor.gallery.model.bean.MediaFolder;
import com.elronor.gallery.utils.VersionUtils;
import com.elronor.mvvm.BaseRepository;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择图片，选择视频的model
 */
public class GalleryRepository extends BaseRepository {
    private static final String TAG = "选图页优化";
    /**
     * Caps the rows read from the cursor per page, not the items returned: getMediaFiles counts
     * skipped rows toward it as well.
     */
    public static final long PAGE_SIZE = 200L;//每次取多少数据

    /**
     * Newest modification first, with _ID descending as a tiebreak so rows that share a timestamp
     * keep a fixed order; the DATE_MODIFIED paging in loadMediaFile depends on this order.
     */
    public static final String ORDER_BY = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC," +  MediaStore.Files.FileColumns._ID + " DESC";

    private static final String EXTERNAL = "external";
    /**
     * getQueryType returns these QUERY_* codes and isVideoType compares against them;
     * getFolderSelection and getFolderSelectionArgs use their own numbering, where 1 means video,
     * 0 means image and anything else means both.
     */
    public static final int QUERY_IMAGE = 1; //查询图片
    public static final int QUERY_VIDEO = 2; //查询视频
    public static final int QUERY_ALL = 3; //查询全部
    /**
     * Added to both the folder query and the media query, so GIFs appear in neither the counts nor
     * the pages.
     */
    private static final String NOT_GIF = "mime_type!='image/gif'";

    /**
     * Callers set this; getMediaFiles matches it by uri string or path to find where the last
     * picked item sat in a page when the picked-location switch is on.
     */
    private MediaFile lastPickedFile;

    public void setLastPickedFile(MediaFile lastPickedFile) {
        this.lastPickedFile = lastPickedFile;
    }

    /**
     * Set by initSwitchStatus and loadMediaFileList; with the picked-location switch on, published
     * items are hidden only when this equals "发布".
     */
    private String pageStyle = "";

    @Override
    public void onCreate(Object owner) {

    }

    /**
     * The result holds the all-media entry first, then the all-videos entry for QUERY_VIDEO, then
     * one entry per bucket in HashMap order. The bucket entries come from the same map as the
     * all-media total, so their sizes add up to it.
     */
    public List<MediaFolder> getMediaFolders(int type) {
        final ArrayList<MediaFolder> folders = new ArrayList<>();
        Map<Dir, Integer> folder = getAllFolder(type, folders);//设置全部媒体文件夹

        if (type == QUERY_VIDEO) {
            getAllVideoFolder(folders);
        }

        setOtherFolders(folders, folder);//设置其它地址文件夹
        return folders;
    }

    /**
     * Always queries with folder code 1, which getFolderSelection treats as video-only, whatever
     * type the caller asked for; the entry is added only when at least one video bucket was found.
     */
    private void getAllVideoFolder(List<MediaFolder> folders) {
        MediaFolder allImageFolder = new MediaFolder("所有视频");
        Map<Dir, Integer> folder = getFolders(1);
        allImageFolder.setName("所有视频");
        Dir firstDir = getFirstDir(folder);
        if (firstDir != null) {
            int allSize = getAllSize(folder);
            allImageFolder.path = firstDir.path;
            allImageFolder.uri = firstDir.uri;
            allImageFolder.setMediaSize(allSize);
            folders.add(allImageFolder);
        }
    }

    /**
     * Copies each key's display name, path and uri along with its count; the order follows HashMap
     * iteration, not modification date.
     */
    private void setOtherFolders(List<MediaFolder> folders, Map<Dir, Integer> folder) {
        for (Map.Entry<Dir, Integer> entry : folder.entrySet()) {
            Dir dir = entry.getKey();
            MediaFolder mediaFolder = new MediaFolder(dir.displayName);
            mediaFolder.path = dir.path;
            mediaFolder.uri = dir.uri;
            mediaFolder.setMediaSize(entry.getValue());
            folders.add(mediaFolder);
        }
    }

    /**
     * Returns the bucket map so getMediaFolders can reuse it without a second query; with no
     * buckets nothing is added and the returned map is empty.
     */
    private Map<Dir, Integer> getAllFolder(int type, List<MediaFolder> folders) {
        MediaFolder allMediaFolder = new MediaFolder(MediaFolder.getAllMedia(type));
        Map<Dir, Integer> folder = getFolders(type);
        int allSize = getAllSize(folder);
        // The cover comes from whichever key HashMap iterates first, which is unspecified, so it
        // is not tied to the query's sort order.
        Dir firstDir = getFirstDir(folder);
        if (firstDir != null) {
            allMediaFolder.path = firstDir.path;
            allMediaFolder.uri = firstDir.uri;
            allMediaFolder.setName(MediaFolder.getAllMedia(type));
            allMediaFolder.setMediaSize(allSize);
            folders.add(allMediaFolder);
        }
        return folder;
    }

    /**
     * Returns null only when the map is empty.
     */
    private Dir getFirstDir(Map<Dir, Integer> folder) {
        for (Map.Entry<Dir, Integer> set : folder.entrySet()) {
            return set.getKey();
        }
        return null;
    }

    /**
     * Skips counts that are not positive; for example {A=3, B=2} gives 5.
     */
    private int getAllSize(Map<Dir, Integer> folder) {
        int allSize = 0;
        for (Integer value : folder.values()) {
            if (value > 0) {
                allSize += value;
            }
        }
        return allSize;
    }

    /**
     * Counts non-empty, non-GIF files per bucket display name, leaving out the three DirType
     * buckets. Any exception is logged and gives an empty map, so callers see no folders instead
     * of an error.
     */
    private Map<Dir, Integer> getFolders(int type) {
        try {
            Uri images = MediaStore.Files.getContentUri(EXTERNAL);
            // The selection lists the media type placeholder(s) first and then the three bucket
            // names, the same order getFolderSelectionArgs returns; both helpers must agree on one
            // or two media_type placeholders.
            Cursor cursor = WgApp.app.getApp().getContentResolver().query(images,
                    new String[]{
                            MediaStore.Files.FileColumns._ID,
                            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                            MediaStore.Images.ImageColumns.DATA,
                            MediaStore.Video.Media.SIZE},
                    MediaStore.Files.FileColumns.SIZE + ">0" + " AND "
                            + getFolderSelection(type) + " AND " + NOT_GIF,
                    getFolderSelectionArgs(type),
                    ORDER_BY);

            Map<Dir, Integer> folderHashMap = new HashMap<>();
            if (cursor != null) {
                int photoPathColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                int photoUriColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
                int folderNameIdColumn = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                while (cursor.moveToNext()) {
                    final String folderDisplayName = cursor.getString(folderNameIdColumn);
                    // Rows with no bucket name are counted nowhere, not even in the all-media
                    // total.
                    if (TextUtils.isEmpty(folderDisplayName))continue;
                    Dir dir = new Dir(folderDisplayName);
                    // Each row creates a fresh Dir key, so the existing count is found by matching
                    // the display name in a linear scan.
                    Integer integer = getCount(folderHashMap, folderDisplayName);
                    if (integer != null) {
                        folderHashMap.put(dir, integer + 1);
                        continue;
                    }
                    // Only the first row of a bucket gets this far; since rows come newest first,
                    // the path and uri set here belong to that bucket's most recently modified
                    // file.
                    String path = cursor.getString(photoPathColumn);
                    Uri uri = null;
                    // Below Android Q the uri stays null and only the path identifies the cover.
                    if (VersionUtils.isAndroidQ()) {
                        long id  = cursor.getLong(photoUriColumn);
                        // The row's content uri; for example, id 42 gives the files uri with /42
                        // appended.
                        uri = images.buildUpon().appendPath(String.valueOf(id)).build();
                    }
                    dir.path = path;
                    dir.uri = uri;
                    folderHashMap.put(dir, 1);
                }
                cursor.close();
            }
            return folderHashMap;
        } catch (Exception e) {
            NLog.e("GalleryRepository", e.getMessage());
            return new HashMap<>();
        }
    }

    /**
     * Returns the count of the first key whose displayName equals the name, or null for a bucket
     * not seen yet; null or nameless keys are skipped.
     */
    private Integer getCount(Map<Dir, Integer> folderHashMap, String folderDisplayName) {
        for (Map.Entry<Dir, Integer> set : folderHashMap.entrySet()) {
            Dir dir = set.getKey();
            if (dir == null || TextUtils.isEmpty(dir.displayName)) continue;
            if (dir.displayName.equals(folderDisplayName)) {
                return set.getValue();
            }
        }
        return null;
    }

    /**
     * The order matches getFolderSelection: media type value(s), then the three excluded bucket
     * names. Types 1 and 0 give one media type and four args; any other type gives five.
     */
    public String[] getFolderSelectionArgs(int type) {
        String[] folderSelectionArgs = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
                DirType.downloadWSXC.toString(),
                DirType.tempSave.toString(),
                DirType.cacheVideo.toString()};
        String[] imageFolderSelectionArgs = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                DirType.downloadWSXC.toString(),
                DirType.tempSave.toString(),
                DirType.cacheVideo.toString()};
        String[] videoFolderSelectionArgs = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
                DirType.downloadWSXC.toString(),
                DirType.tempSave.toString(),
                DirType.cacheVideo.toString()};
        // 文件夹查询：1 为视频，0 为图片，其它为全部
        if (type == 1) {
            folderSelectionArgs = videoFolderSelectionArgs;
        } else if (type == 0) {
            folderSelectionArgs = imageFolderSelectionArgs;
        }
        return folderSelectionArgs;
    }

    /**
     * 媒体文件过滤
     *
     * @param type     查询的类型(图片或者全部或者视频)
     * @param position 选择过滤的界面位置
     */
    private String getMediaSelection(int type, int position) {
        // Uses a single placeholder when only one media type is wanted: video queries, the video
        // tab at position 1, or position 0. For example, QUERY_ALL at position 2 gets the
        // two-placeholder form, which matches both images and videos.
        if (isVideoType(type, position) || position == 0) {
            return "(media_type=?)" +" AND bucket_display_name != ? AND bucket_display_name != ? AND bucket_display_name != ?";
        }
        return "(media_type=?" + " OR " + "media_type=?)" + " AND bucket_display_name != ? AND bucket_display_name != ? AND bucket_display_name != ?";
    }

    /**
     * Must choose the same case as getMediaSelection. Video is checked before position 0, so
     * QUERY_VIDEO at position 0 gets the video args, which fits the single placeholder there.
     */
    public String[] getMediaSelectionArgs(int type, int position) {
        String[] mediaSelectionArgs = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
                DirType.downloadWSXC.toString(),
                DirType.tempSave.toString(),
                DirType.cacheVideo.toString()};
        String[] imageMediaSelectionArgs = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                DirType.downloadWSXC.toString(),
                DirType.tempSave.toString(),
                DirType.cacheVideo.toString()};
        String[] videoMediaSelectionArgs = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
                DirType.downloadWSXC.toString(),
                DirType.tempSave.toString(),
                DirType.cacheVideo.toString()};

        if (isVideoType(type, position)) {
            mediaSelectionArgs = videoMediaSelectionArgs;
        } else if (position == 0) {
            mediaSelectionArgs = imageMediaSelectionArgs;
        }
        return mediaSelectionArgs;
    }

    /**
     * Synchronized, so page loads on the same repository run one at a time. lastCondition is a
     * DATE_MODIFIED value from the previous page, or 0 or less for the first page; any exception
     * is logged and an empty list is returned.
     */
    private synchronized List<MediaFile> loadMediaFile(long lastCondition, String folderName, int type, int position, long PAGE_SIZE) {
        try {
            ContentResolver contentResolver = WgApp.app.getApp().getContentResolver();

            Uri images = MediaStore.Files.getContentUri(EXTERNAL);
            String condition = null;
            String[] selectionArgs = getMediaSelectionArgs(type, position);
            // The bucket condition comes first in the SQL, so its argument must come first too;
            // the media args shift one place to the right behind it.
            if (!TextUtils.isEmpty(folderName)) {
// 文件夹过滤
                condition = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ? ";
                String[] folderSelectionArgs = new String[selectionArgs.length + 1];
                folderSelectionArgs[0] = folderName;
                System.arraycopy(selectionArgs, 0, folderSelectionArgs, 1, selectionArgs.length);
                selectionArgs = folderSelectionArgs;
            }

            String orderCondition = "";
// 记录上次查询的位置，做判断条件避免重复查询
            if (lastCondition > 0) {
                orderCondition = MediaStore.Files.FileColumns.DATE_MODIFIED + "<" + lastCondition;
            } else {
                orderCondition = MediaStore.Files.FileColumns.DATE_MODIFIED + ">" + lastCondition;
            }

            if (!TextUtils.isEmpty(condition)) {
                condition = condition + " AND " + orderCondition;
            } else {
                condition = orderCondition;
            }

// 图片视频过滤
            condition = condition + " AND " + getMediaSelection(type, position) + " AND " + NOT_GIF;

            Cursor query = contentResolver.query(images,
                    new String[]{
                            MediaStore.Video.Media.DATE_MODIFIED,
                            MediaStore.Video.Media.DURATION,
                            MediaStore.Images.ImageColumns.DATA,
                            MediaStore.Files.FileColumns._ID,
                            MediaStore.Video.Media.MIME_TYPE,
                            MediaStore.Video.Media.SIZE
                    }
                    , condition, selectionArgs,
                    ORDER_BY);

            // Column names are passed in so getMediaFiles can look up their indexes in this
            // projection.
            return getMediaFiles(PAGE_SIZE, images, MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns._ID, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DURATION, MediaStore.Images.ImageColumns.DATA, MediaStore.Video.Media.SIZE, query);
        } catch (Exception e) {
            NLog.e("GalleryRepository", e.getMessage());
        }
        return new ArrayList<>();
    }

    /**
     * Reads up to pageSize rows into MediaFile items in cursor order. Rows with empty paths,
     * videos with a duration below 1 and hidden published items are skipped but still count toward
     * the limit, so a page can be shorter than pageSize or empty while more rows remain.
     */
    private ArrayList<MediaFile> getMediaFiles(long PAGE_SIZE, Uri images, String dateModified, String id, String mimeType, String duration, String data, String size, Cursor query) {
        ArrayList<MediaFile> mediaFiles = new ArrayList<>();
        // A page size of zero or less falls back to 200.
        if (PAGE_SIZE <= 0) {
            PAGE_SIZE = 200;
        }
        long count = 0;
        // A null cursor gives an empty list, and none of the filter bookkeeping runs.
        if (query != null) {
            int mimeTypeColumn = query.getColumnIndex(mimeType);
            int uriColumn = query.getColumnIndex(id);
            int pathColumn = query.getColumnIndex(data);
            int durationColumn = query.getColumnIndex(duration);
            int dateColumn = query.getColumnIndex(dateModified);
            int sizeColumn = query.getColumnIndex(size);

            //发布过滤
            PublishedMediaBean publishedMedia = null;
            List<String> publishedMediasByPath = null;
            List<String> publishedMediasByUri = null;
            // Published data is loaded once per page: the last published item from shop-scoped
            // preferences, plus the full lists of published paths and uris. If any of the three is
            // null, filterPublished returns false and nothing is hidden.
            if (getSwitches().isOpenFilterPublished()) {
                String publishedMedias = PrefsUtils.loadPrefString(WgApp.app.getApp(), "KEY_SAVE_FILTER_LAST_PUBLISHED_IMG" + Shadow.getService(ICommonService.class).getShopId(), "");

                if (!TextUtils.isEmpty(publishedMedias)) {
                    try {
                        // A parse failure leaves publishedMedia null, which turns off hiding for
                        // this page.
                        publishedMedia = JSON.parseObject(publishedMedias, PublishedMediaBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                publishedMediasByPath = GalleryPublishedMediaRepository.getInstance().queryAllPublishMediasByPath();
                publishedMediasByUri = GalleryPublishedMediaRepository.getInstance().queryAllPublishMediasByUri();
            }

            // Read once per page; it decides whether hiding also needs pageStyle "发布" and which
            // recorded position is saved afterwards.
            boolean openLastPickedLocationSwitch = NodeConfig.isSwitchOpen("switch_selecttag_v1_publish_img_android_v2");//是否打开选图页优化
            int lastPublishedPosition = -1;//上次发布的位置
            int lastPickedPosition = -1;//上次选中操作的位置
            MediaFile payloadFile = null;
            while (query.moveToNext() && count < PAGE_SIZE) {
                // Incremented for every row read, whether it is kept or not.
                count++;
                String path = query.getString(pathColumn);
                if (TextUtils.isEmpty(path))continue;//过滤无效数据
                String type = query.getString(mimeTypeColumn);
                long uriId = query.getLong(uriColumn);
                long lastModifiedTime = query.getLong(dateColumn);
                // Duration is read only for video MIME types; images get 0.
                long videoDuration = isVideo(type) ? query.getLong(durationColumn) : 0;
                long length = query.getLong(sizeColumn);

// 视频过滤是否存在，获取视频播放时长大于0
                if (isVideo(type) && videoDuration < 1) {
                    continue;
                }

                Uri videoUri;
                try {
                    // From Android Q on, an item is identified by a content uri built from its
                    // _ID; older versions use a file uri from the path. If this fails the uri is
                    // null, and matching by path still works.
                    if (VersionUtils.isAndroidQ()) {
                        videoUri = images.buildUpon()
                                .appendPath(String.valueOf(uriId))
                                .build();
                    } else {
                        videoUri = Uri.fromFile(new File(path));
                    }
                } catch (Exception e) {
                    videoUri = null;
                    e.printStackTrace();
                }
                // Built before filtering, so payloadFile holds the last row read even when that
                // row is hidden.
                payloadFile = new MediaFile(path, lastModifiedTime, "", type, videoUri, videoDuration, length, uriId);

                // True only when the switch is on, all published data has loaded, and the item's
                // uri or path appears in the published lists.
                boolean needFilterPublished = filterPublished(publishedMedia, publishedMediasByUri, publishedMediasByPath, path, videoUri);
                // With the picked-location switch on, hiding also requires pageStyle "发布"; on
                // other pages published items stay visible.
                if (openLastPickedLocationSwitch) {
                    //优化后 的业务逻辑
                    needFilterPublished = "发布".equals(pageStyle) && needFilterPublished;
                }
                if (needFilterPublished) {
                    // Records only the first match on a page. publishedMedia is not null here,
                    // because filterPublished returned true.
                    if (lastPublishedPosition == -1) {
                        //记录过滤位置
                        if (((videoUri != null && !TextUtils.isEmpty(publishedMedia.getUri()) && publishedMedia.getUri().equals(videoUri.toString())) ||
                                path.equals(publishedMedia.getAbsolutePath()))) {
                            NLog.i(TAG, "getMediaFiles: 查找到上次已发布位置 ");
                            // The recorded position is mediaFiles.size(): the index the hidden
                            // item would have taken, which is also where the next kept item will
                            // sit.
                            lastPublishedPosition = mediaFiles.size();
                        }
                        //优化后 的业务逻辑 ：记录局部保存的位置
                        if (openLastPickedLocationSwitch && lastPickedFile != null && lastPickedPosition == -1) {
                            if (((videoUri != null && !TextUtils.isEmpty(lastPickedFile.getUri()) && lastPickedFile.getUri().equals(videoUri.toString())) ||
                                    path.equals(lastPickedFile.getPath()))) {
                                NLog.i(TAG, "getLastPickedMediaFiles: 查找到上次已定位位置 ");
                                lastPickedPosition = mediaFiles.size();
                            }
                        }
                    }
                } else {
                    mediaFiles.add(payloadFile);
                }
            }
            query.close();
            //如果本页只有已发布商品，则放一个过滤标志作为缓存保存在会话中，用于下一页判断
            if (getSwitches().isOpenFilterPublished() && mediaFiles.size() == 0 && payloadFile != null) {
                payloadFile.needFilter = true;
                mediaFiles.add(payloadFile);
            }

            // 存储过滤信息 ：切换为下次一开始就不显示
            if (openLastPickedLocationSwitch) {
                storageFilterPublishInfo(mediaFiles, publishedMedia, lastPickedPosition);
            } else {
                storageFilterPublishInfo(mediaFiles, publishedMedia, lastPublishedPosition);
            }
        }
        return mediaFiles;
    }

    /**
     * Saves the visible item that now sits where the hidden reference item was. For example, with
     * A and B kept, P hidden at position 2 and then C kept, position 2 is C. If the hidden item
     * came after every kept item, the position equals the size and the item before it is used; for
     * an empty list the index becomes -1 and nothing is saved.
     */
    private void storageFilterPublishInfo(ArrayList<MediaFile> mediaFiles, PublishedMediaBean publishedMedia, int lastPublishedPosition) {
        //记录过滤信息
        if (mediaFiles == null || publishedMedia == null) return;
        if (getSwitches().isOpenFilterPublished() && lastPublishedPosition != -1) {
            int filterPosition = lastPublishedPosition >= mediaFiles.size() ? lastPublishedPosition - 1 : lastPublishedPosition;
            NLog.i(TAG, "getMediaFiles: 过滤下标 ： " + filterPosition);
            //找到对应的下标
            if (validIndex(filterPosition, mediaFiles)) {
                MediaFile lastPublishedMedia = mediaFiles.get(filterPosition);
                File localFile = new File(lastPublishedMedia.getPath());
                // The record is written only when the MD5 comes back non-empty; otherwise the
                // stored preferences stay as they were.
                String md5 = FileUtil.getFileMD5(localFile);
                if (!TextUtils.isEmpty(md5)) {
                    PublishedMediaBean temp = new PublishedMediaBean(md5, lastPublishedMedia.getUri(), lastPublishedMedia.getPath(), System.currentTimeMillis());
                    try {
                        NLog.i(TAG, "getMediaFiles: 存储过滤商品 ");
                        // Keys end with the shop id, so each shop keeps its own record; the
                        // last-pick key is also written when the picked-location switch is on.
                        PrefsUtils.savePrefString(WgApp.app.getApp(), "KEY_SAVE_FILTER_LAST_PUBLISHED_IMG_INFO" + Shadow.getService(ICommonService.class).getShopId(), JSON.toJSONString(temp));
                        if (NodeConfig.isSwitchOpen("switch_selecttag_v1_publish_img_android_v2")) {
                            PrefsUtils.savePrefString(WgApp.app.getApp(), "KEY_GALLERY_LAST_PICK_IMAGE" + Shadow.getService(ICommonService.class).getShopId(), JSON.toJSONString(temp));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 过滤已发布商品
     *
     * @param publishedMedia      上次发布时记录的最新的一张商品   判断是否需要和路径一起过滤
     * @param publishedMediasByUri 所有已发布的商品 --Uri
     * @param publishedMediasByPath 所有已发布的商品 --path
     * @param path                 AbsolutePath
     * @param videoUri             Uri
     */
    private boolean filterPublished(PublishedMediaBean publishedMedia, List<String> publishedMediasByUri, List<String> publishedMediasByPath, String path, Uri videoUri) {
        // Any null input or a closed switch gives false; otherwise a match on the uri string or on
        // the path gives true.
        return !(publishedMedia == null || !getSwitches().isOpenFilterPublished() || publishedMediasByUri == null || publishedMediasByPath == null) && ((videoUri != null && publishedMediasByUri.contains(videoUri.toString())) || publishedMediasByPath.contains(path));
    }

    /**
     * Bounds check before get; a null list counts as invalid.
     */
    private boolean validIndex(int filterPositionIndex, ArrayList<MediaFile> mediaFiles) {
        if (mediaFiles == null) return false;
        return filterPositionIndex >= 0 && filterPositionIndex < mediaFiles.size();
    }

    /**
     * Stores pageStyle for this call's filtering, but switches keeps the pageStyle it was first
     * built with.
     */
    public List<MediaFile> loadMediaFileList(long lastCondition, String folderName, int type, int position, String pageStyle) {
        this.pageStyle = pageStyle;
        // The first page (lastCondition 0 or less) reads 199 rows; later pages read 200.
        long pageSize = lastCondition > 0 ? PAGE_SIZE : (PAGE_SIZE-1);
        List<MediaFile> mediaList = loadMediaFile(lastCondition, folderName, type, position, pageSize);
        // On MIUI and Smartisan ROMs, items whose file is gone from disk are dropped, which can
        // also drop the needFilter marker; on other ROMs the MediaStore list is returned
        // unchanged.
        if (RomProvider.isMiui() || RomProvider.isSmartisan()) {
            final List<MediaFile> resultFileList = new ArrayList<>();
            for (MediaFile mediaFile : mediaList) {
                if (!fileIsExists(mediaFile.getPath())) continue;
                resultFileList.add(mediaFile);
            }
            return resultFileList;
        }
        return mediaList;
    }

    private boolean fileIsExists(String strFile) {
        return pathIsExists(strFile);
    }

    /**
     * Returns false for a missing file and for any exception, such as the NullPointerException
     * that File throws for a null path.
     */
    private boolean pathIsExists(String strFile) {
        File f;
        try {
            f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Video-only when the whole query is QUERY_VIDEO or when the tab at position 1 is showing.
     */
    private boolean isVideoType(int queryType, int position) {
// 视频界面或者选图tab 加载视频
        return queryType == QUERY_VIDEO || position == 1;
    }

    /**
     * Prefix test on the MIME type: "image/jpeg" counts as an image, and null counts as neither.
     */
    public static boolean isImage(String type) {
        if (type == null) return false;
        return type.startsWith("image");
    }

    /**
     * Null gives false, so rows with no MIME type skip the duration check in getMediaFiles.
     */
    public static boolean isVideo(String type) {
        if (type == null) return false;
        return type.startsWith("video");
    }

    /**
     * Maps a folder label back to a query code: the all-media label for pageType gives QUERY_ALL,
     * the all-videos label used in getAllVideoFolder gives QUERY_VIDEO, and any bucket name gives
     * QUERY_IMAGE.
     */
    public int getQueryType(String name, int pageType) {
        int qryType;
        if (MediaFolder.getAllMedia(pageType).equals(name)) {
            qryType = QUERY_ALL;
        } else if ("所有视频".equals(name)) {
            qryType = QUERY_VIDEO;
        } else {
            qryType = QUERY_IMAGE;
        }
        return qryType;
    }

    /**
     * 将MediaFile 转为 LocalMedia
     */
    public ArrayList<LocalMedia> getLocalMediaList(List<MediaFile> list) {
        // Converts without embedding a MediaFile, so calling getMediaFile on these items builds a
        // new MediaFile.
        ArrayList<LocalMedia> localMediaList = new ArrayList<>();
        for (MediaFile mediaFile : list) {
            localMediaList.add(getLocalMedia(mediaFile, false));
        }
        return localMediaList;
    }

    public MediaFile getMediaFile(LocalMedia localMedia) {
        // When a MediaFile is attached, it is cast and updated in place with the LocalMedia's path
        // and realPath, and that same object is returned.
        if (localMedia.mediaFile != null) {
            MediaFile media1 = (MediaFile) localMedia.mediaFile;
            media1.setPath(localMedia.getPath());
            media1.realPath = localMedia.realPath;
            return media1;
        }

         // Fallback object: time is now, the MIME type is empty, the uri is null, and duration,
         // size and id are 0 until the fields below are copied in.
         MediaFile media = new MediaFile(localMedia.getPath(), System.currentTimeMillis(), "", "", null, 0, 0, 0);
        media.setUri(localMedia.getUri());
        media.realPath = localMedia.realPath;
        media.localMedia = localMedia;
        media.checkCount = localMedia.getNum();
        media.check = localMedia.mediaFileCheck;
        media.setMimeType(media.getMimeType());
        media.localMedia = localMedia;
        media.setVideo(localMedia.isVideo());
        return media;
    }

    /**
     * 将MediaFile 转为 LocalMedia
     * mediaFile : 是否需要将mediaFile数据保存在localMedia字段中
     */
    public LocalMedia getLocalMedia(MediaFile media, boolean mediaFile) {
        // The fourth argument is 1 for video and 0 otherwise.
        LocalMedia localMedia = new LocalMedia(media.getPath(),
                media.getTime(),
                media.getDuration(),
                media.isVideo() ? 1 : 0,
                media.getFolderName());
        localMedia.folderName = media.getFolderName();
        localMedia.setFolder(media.getFolderName());
        localMedia.setNum(media.checkCount);
        localMedia.setUri(media.getUri());
        localMedia.realPath = media.realPath;
        localMedia.mediaFileCheck = media.check;
        localMedia.setMimeType(media.getMimeType());
        // The embedded copy is rebuilt from the LocalMedia's JSON, so it is a new object holding
        // only what that JSON carries, not the media passed in.
        if (mediaFile) {
            String jsonString = JSON.toJSONString(localMedia);
            localMedia.mediaFile = JSON.parseObject(jsonString, MediaFile.class);
        }
        return localMedia;
    }

    /**
     * Replaces switches with a new instance for this page style; call it before loading so
     * published filtering uses it.
     */
    public void initSwitchStatus(String pageStyle) {
        NLog.i(TAG, "initSwitchStatus: pageStyle " + pageStyle);
        this.pageStyle = pageStyle;
        switches = new DoubleCheckSwitches(pageStyle);
    }

    /**
     * Its isOpenFilterPublished flag controls all published filtering in getMediaFiles and
     * storageFilterPublishInfo.
     */
    private DoubleCheckSwitches switches;

    /**
     * If initSwitchStatus has not run, this builds switches from the current pageStyle on first
     * use; later pageStyle changes do not rebuild it.
     */
    public DoubleCheckSwitches getSwitches() {
        if (switches == null) {
            switches = new DoubleCheckSwitches(pageStyle);
        }
        return switches;
    }

    /**
     * Codes 1 and 0 give one media_type placeholder and any other code gives two;
     * getFolderSelectionArgs must return four or five args to match.
     */
    private String getFolderSelection(int type) {
        if (type == 1 || type == 0) {
            return "(media_type=?)" +" AND bucket_display_name != ? AND bucket_display_name != ? AND bucket_display_name != ?";
        }
        return "(media_type=?" + " OR " + "media_type=?)" + " AND bucket_display_name != ? AND bucket_display_name != ? AND bucket_display_name != ?";
    }
}
