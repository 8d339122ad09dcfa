/*
 * Holds the state of one video page. getVideoData fetches a dictionary config over HTTP, digs a
 * JSON array out of result.value1.data and hands it to parseVideoJSON, which deserializes a list
 * of FloatVideoBean and loads the entry at videoPosition. resetVideoData switches to another entry
 * of the list that was already parsed. Both load paths copy url, title, id and sections into
 * public fields, recompute mRatioList through addToRatioList and post true on prepareVideo so an
 * observer can start playback. showVideoUrl builds its share link from the current videoUrl and
 * videoTitle, so one of the load paths must have run first.
 */
package com.elronor.video.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.utils.GsonUtils;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.shadow.Shadow;
import com.elronor.video.model.VideoRepo;
import com.elronor.video.model.bean.FloatVideoBean;
import com.elronor.wgcommon.ICommonService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoViewModel extends BaseViewModel<VideoRepo> {
    public String videoUrl;//播放地址
    public String videoTitle;
    public String id;
    /**
     * Cleared and refilled in place rather than replaced, so anyone holding this reference sees
     * the sections of the newly loaded video.
     */
    public List<FloatVideoBean.SectionBean> mSectionList = new ArrayList<FloatVideoBean.SectionBean>();
    //横版的数据集合
    public List<FloatVideoBean> mFloatVideoList;
    public static final int SOUND_STATE_ON = 0;  //声音开启
    public static final int SOUND_STATE_OFF = 1; //声音关闭
    public int soundState = SOUND_STATE_ON;//只是作为静音的时候记录下状态不做作用
    public FloatVideoBean floatVideoBean;
    /**
     * Both load paths post true here once the current entry's fields are filled in.
     */
    public LiveData<Boolean> prepareVideo = new MutableLiveData<>();
    public String videoData;
    /**
     * parseVideoJSON loads this index, so set it before the data arrives to open a video other
     * than the first.
     */
    public int videoPosition;//当前在视频list中的位置

    public boolean isPlay;//切换视频的时候用来标记页面是处于播放还是暂停状态
    public long floatProgress;//悬浮窗第一次打开需要跳转到某个时间
    /**
     * One fraction per section of the current video, each section's length divided by the whole
     * video's duration, rebuilt by addToRatioList.
     */
    public List<Float> mRatioList = new ArrayList<>();

    @Override
    protected void onDataInit(VideoRepo repo) {

    }

    /**
     * The request is keyed by "increase_native_video_config". Any exception while parsing is
     * printed and swallowed, and onFailure is empty, so on any failure prepareVideo is simply
     * never posted.
     */
    public void getVideoData() {
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().findDictConfig("increase_native_video_config"),
                new HttpObserver<JSONObject>("/increase/api/v3/dict/findDictConfig") {
                    @Override
                    protected void onSuccess(JSONObject o) {
                        try {
                            if (o != null && o.has("result")) {
                                JSONObject result = o.getJSONObject("result");
                                if (result.has("value1")) {
                                    // value1 is JSON text nested inside a string, so newline and
                                    // tab characters are removed before it is parsed a second
                                    // time.
                                    String value1 = result.getString("value1").replaceAll("\n", "").replaceAll("\t", "");
                                    JSONObject value1Json = new JSONObject(value1);
                                    if (value1Json.has("data")) {
                                        JSONArray data = value1Json.getJSONArray("data");
                                        // The array is turned back into text because that is the
                                        // form parseVideoJSON takes from any caller, and it is
                                        // kept as videoData.
                                        parseVideoJSON(data.toString());
                                    }

                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(ApiException e) {

                    }
                });
    }

    /**
     * Replaces mFloatVideoList on every call. If videoPosition is out of range, or the entry there
     * is null, the fields keep their old values and nothing is posted. For example, with 3 entries
     * and videoPosition 3 nothing loads. Malformed JSON ends in the catch block.
     */
    public void parseVideoJSON(String data) {
        try {
            videoData = data;
            mFloatVideoList = GsonUtils.jsonToArrayList(data, FloatVideoBean.class);
            if (mFloatVideoList.size() > videoPosition && mFloatVideoList.get(videoPosition) != null) {
                mSectionList.clear();
                floatVideoBean = mFloatVideoList.get(videoPosition);
                mSectionList.addAll(floatVideoBean.getSection());
                videoUrl = floatVideoBean.getUrl();
                videoTitle = floatVideoBean.getTitle();
                id = floatVideoBean.getId();
                addToRatioList(floatVideoBean, mSectionList);
                postValue(prepareVideo, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前视频声音状态
     *
     * @return
     */
    public int getSoundState() {
        return soundState;
    }

    /**
     * 设置视频声音状态
     *
     * @param state
     */
    public void setSoundState(int state) {
        this.soundState = state;
    }

    /**
     * Does no bounds check. mFloatVideoList must already be set by parseVideoJSON and position
     * must be a valid index, or get throws. It also sets isPlay to true and floatProgress to 0, so
     * the new video starts playing from its beginning.
     */
    public void resetVideoData(int position) {
        videoPosition = position;
        floatVideoBean = mFloatVideoList.get(position);
        videoUrl = floatVideoBean.getUrl();
        videoTitle = floatVideoBean.getTitle();
        id = floatVideoBean.getId();
        // Assigns soundState its own value, so the mute state chosen before the switch carries
        // over to the next video.
        soundState = getSoundState();
        isPlay = true;

        floatProgress = 0;
        mSectionList.clear();
        mSectionList.addAll(floatVideoBean.getSection());
        addToRatioList(floatVideoBean, mSectionList);
        postValue(prepareVideo, true);
    }

    public String transformationDate(int time) {
        return CommonUtils.transformationDate(time);
    }

    public void showVideoUrl() {
        try {
            // Only the title is URL-encoded. videoUrl is inserted as it is.
            String url = UrlConfig.getHostNative() + "static/index.html" + "#/increase/video-play?videoSrc=" + this.videoUrl
                    + "&videoTitle=" + URLEncoder.encode(this.videoTitle, "UTF-8");

            Shadow.getService(ICommonService.class).shareWxWeb(String.format("轻松玩转【%s】", videoTitle),
                    "1分钟快速上手，让你的生意快人一步",
                    "",
                    url);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置视频播放进度的时候使用
     * 添加一个集合将每个章节的占比存下来，需要页面设置播放进度的时候直接拿取
     */
    public void addToRatioList(FloatVideoBean bean, List<FloatVideoBean.SectionBean> data) {
        if (data != null && data.size() > 0) {
            int i = 0;
            mRatioList.clear();
            float duration = bean.getDuration();
            int divider = data.size();
            float ratio = 0;
            while (i < divider) {
                ratio = ((int) data.get(i).getEndTime() - (int) data.get(i).getStartTime()) / duration;
                mRatioList.add(ratio);
                i++;
            }
        }
    }

    /**
     * Returns the live list, which the next load clears and refills.
     */
    public List<Float> getRatioList() {
        return mRatioList;
    }
}
