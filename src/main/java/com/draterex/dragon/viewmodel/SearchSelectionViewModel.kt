/*
 * Holds the state of a source-search screen: the full source list given by initSourceList, the
 * current filtered list, and the trimmed keyword. searchSourceResult filters the full list by name
 * and pushes results through LiveData, and clear posts values that put the screen back to its last
 * search or to an empty keyword. initSourceList must run first, because searching an empty full
 * list does nothing.
 */
package com.draterex.dragon.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.app.framework.log.NLog
import com.draterex.dragon.bean.SearchSelectionBean
import com.draterex.dragon.bean.SelectionBean
import com.elronor.search.utils.SearchTrackUtil

class SearchSelectionViewModel : ViewModel() {

    companion object {
        private const val TAG = "SearchSelectionViewModel"
    }

    /**
     * Only stored and returned here; no method in this class reads or changes it.
     */
    private var cloneSelectionBeanWhenReset: SearchSelectionBean? = null

    var isSearchMode = false

    private val _updateSourceAdapter = MutableLiveData<List<SelectionBean>>()
    private val _refreshSourceAdapter = MutableLiveData<List<SelectionBean>>()
    private val _showEmptySourceText = MutableLiveData<Boolean>()

    private var _keyWords = ""

    var updateSourceAdapter: LiveData<List<SelectionBean>> = _updateSourceAdapter

    var refreshSourceAdapter: LiveData<List<SelectionBean>> = _refreshSourceAdapter


    var showEmptySourceText: LiveData<Boolean> = _showEmptySourceText

    var keyWords: MutableLiveData<String> = MutableLiveData()


    fun getCloneSelectionBeanWhenReset(): SearchSelectionBean? {
        return cloneSelectionBeanWhenReset
    }

    fun setCloneSelectionBeanWhenReset(cloneSelectionBeanWhenReset: SearchSelectionBean?) {
        this.cloneSelectionBeanWhenReset = cloneSelectionBeanWhenReset
    }

    /**
     * Full list from initSourceList; every search filters this list, never the previous results.
     */
    private val originSourceList: MutableList<SelectionBean> = mutableListOf<SelectionBean>()

    /**
     * Last search results, which clear reposts to the adapter when the keyword is not empty.
     */
    private val searchSourceList: MutableList<SelectionBean> = mutableListOf<SelectionBean>()

    fun initSourceList(list: List<SelectionBean>){
        originSourceList.clear()
        originSourceList.addAll(list)
        _refreshSourceAdapter.value = list
    }

    fun searchSourceResult(oriKeyWords: CharSequence, isMyAlbum : Boolean) {

        if (originSourceList.isEmpty()) {
            NLog.e(TAG, "searchSelectResult originSourceList empty")
            return
        }

        val origData: List<SelectionBean> = originSourceList

        // All spaces are stripped, so "my shop" searches for "myshop"; names are not stripped, so
        // that keyword misses a name "my shop".
        _keyWords = oriKeyWords.toString().replace(" ","")

        // An empty keyword restores the full list, hides the empty text and skips the tracking
        // report.
        if (_keyWords.isEmpty()) {
            _updateSourceAdapter.value = originSourceList
            searchSourceList.clear()
            searchSourceList.addAll(originSourceList)
            _showEmptySourceText.value = false
            return
        }

        val matchedDatas = filterResult(origData, _keyWords)
        _updateSourceAdapter.value = matchedDatas
        _showEmptySourceText.value = matchedDatas.isEmpty()
        searchSourceList.clear()
        searchSourceList.addAll(matchedDatas)
        NLog.d(TAG, "searchSelectResult matchedDatas: $matchedDatas")
        // Reported only for a non-empty keyword, even when nothing matched.
        reportData(isMyAlbum)
    }

    /**
     * Keeps beans whose fromName contains the keyword, ignoring case, and marks the first match
     * with inclusive indices; "MyShop" with "shop" gives location 2 and highlight 2..5. The beans
     * are changed in place, so the highlight also stays on the shared full list.
     */
    private fun filterResult(tagDatas: List<SelectionBean>, keyWords: String) : List<SelectionBean> {
        val length = tagDatas.size
        val keywordsLength = keyWords.length
        val matchedDatas = mutableListOf<SelectionBean>()
        var tagData: SelectionBean
        var location: Int
        for (index in 0 until length) {
            tagData = tagDatas[index]
            if (tagData.fromName.indexOf(keyWords, 0, true).also { location = it } >= 0) {
                tagData.setHighLightIndex(location, location + keywordsLength - 1)
                matchedDatas.add(tagData)
            }
        }
        return matchedDatas
    }

    private fun reportData(isMyAlbum : Boolean) {
        val pageId = if (isMyAlbum) "个人主页（自己）" else "个人主页（他人）"
        SearchTrackUtil.getInstance().searchClick(pageId,"搜索来源")
    }


    /**
     * With no keyword or no results it posts a null keyword; otherwise it reposts the last results
     * and keyword. Either way the update stream gets null and the empty text is hidden.
     */
    fun clear(){
        if( _keyWords.isEmpty() || searchSourceList.isEmpty() ) {
            keyWords.value = null
        }else{
            _refreshSourceAdapter.value = searchSourceList
            keyWords.value = _keyWords
        }
        _updateSourceAdapter.value = null
        _showEmptySourceText.value = false
    }

}
