/*
 * Keeps an in-memory copy of every published media record and answers whether a local file is
 * among them. getAllPublishedMedia replaces publishedList from the published-media repository on a
 * background executor and posts the result. While that load runs, isLoadingPublishedMedia is true
 * and isPublishedFile treats every file as unpublished.
 */
package com.elronor.gallery.vm;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.app.framework.log.NLog;
import com.draterex.dragon.db.PublishedMediaBean;
import com.elronor.gallery.model.GalleryPublishedMediaRepository;
import com.elronor.gallery.model.GalleryRepository;
import com.elronor.gallery.model.bean.MediaFile;
import com.elronor.gallery.utils.ImageUtil;
import com.elronor.mvvm.BaseViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import wego.wgcommon.AppExecutors;

public class GalleryPublishedViewModel extends BaseViewModel<GalleryRepository> {

    private static final String TAG = "选图页优化";
    private LiveData<List<PublishedMediaBean>> publishedListLiveData = new MutableLiveData<>();

    public List<PublishedMediaBean> publishedList = new ArrayList<>();

    /**
     * Set before the background query and cleared after publishedList is refilled, just before the
     * post.
     */
    public AtomicBoolean isLoadingPublishedMedia = new AtomicBoolean(false);

    @Override
    protected void onDataInit(GalleryRepository dataRepository) {

    }


    public void getAllPublishedMedia() {
        isLoadingPublishedMedia.set(true);
        AppExecutors.autoExecute(() -> {
            List<PublishedMediaBean> allPublishedMedias = GalleryPublishedMediaRepository
                    .getInstance()
                    .queryAllPublishedMedias();
            // isPublishedFile skips the list while the loading flag is set, which covers the gap
            // between clear and addAll.
            publishedList.clear();
            publishedList.addAll(allPublishedMedias);
            NLog.i(TAG, "getAllPublishedMedia: 已发布图片数量 " + publishedList.size());
            isLoadingPublishedMedia.set(false);
            postValue(publishedListLiveData, allPublishedMedias);
        });
    }

    public LiveData<List<PublishedMediaBean>> getPublishedListLiveData() {
        return publishedListLiveData;
    }


    public boolean isPublishedFile(MediaFile file) {
        // An empty list, a null file or a load in progress all give false.
        if (publishedList == null || publishedList.size() == 0) {
            return false;
        }
        if (file == null) {

            return false;
        }

        //在初始化过程中 都认为是未发布过的
        if (isLoadingPublishedMedia.get()) {

            return false;
        }
        // A record matches on a non-empty uri equal to the file's uri, or on a non-empty absolute
        // path equal to the file's path after ImageUtil.getRealPath. The first match sets the
        // file's published flag and ends the search.
        String processedPath = ImageUtil.getRealPath(file.getPath());
        for (PublishedMediaBean b : publishedList) {
            if (!TextUtils.isEmpty(b.getUri()) && b.getUri().equals(file.getUri())) {
                file.setPublished(true);
                return true;
            }
            if (!TextUtils.isEmpty(b.getAbsolutePath()) && b.getAbsolutePath().equals(processedPath)) {
                file.setPublished(true);
                return true;
            }
        }
        return false;
    }
}
