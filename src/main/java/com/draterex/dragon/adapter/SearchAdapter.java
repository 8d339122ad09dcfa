/*
 * Supplies tag suggestions for a search input by filtering a full tag list on the typed text.
 * setTotalData hands over the complete list, and SearchFilter builds the matches in
 * performFiltering. Android's Filter runs that step off the UI thread, then publishResults swaps
 * the matches into mDatas and notifies the list. getView reads the prefix the filter last saw and
 * passes it, with the tag name, to the text helper. Until a filter pass has published, mDatas is
 * null and the list shows no rows.
 */
package com.draterex.dragon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.draterex.dragon.bean.TagOriBean;
import com.draterex.dragon.helper.RemarkStyleHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 搜索输入联想栏adapter
 * <p>
 */
public class SearchAdapter extends BaseAdapter implements Filterable {

    private static final int ITEM_SEARCH = 0;
    private static final int ITEM_CLOSE = 1;
    /**
     * Filtered rows currently displayed; replaced wholesale on each publish, and null before the
     * first one.
     */
    private List<TagOriBean.AllTagsBean> mDatas;
    private SearchFilter mFilter;
    private Context mContext;

    /**
     * Full unfiltered list. An empty constraint publishes this same list object as mDatas, so both
     * fields then point at one list.
     */
    private List<TagOriBean.AllTagsBean> mAllData;

    public SearchAdapter(Context context) {
        this.mContext = context;

    }

    public class SearchViewHolder {
        TextView searchText;
    }

    public class CloseViewHolder {
        TextView closeText;
    }

    public void setTotalData(List<TagOriBean.AllTagsBean> data) {
        this.mAllData = data;

    }


    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < 0 || position >= mDatas.size())
            return null;
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_SEARCH;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types are declared so recycled rows are pooled per type, matching the two
        // holder classes below.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        SearchViewHolder searchViewHolder = null;
        CloseViewHolder closeViewHolder = null;
        // Fresh rows are inflated without a parent and get the holder for their type as tag;
        // recycled rows get that holder back from the tag.
        if (convertView == null) {
            switch (itemType) {
                case ITEM_SEARCH:
                    convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, null);

                    searchViewHolder = new SearchViewHolder();
                    searchViewHolder.searchText = convertView.findViewById(android.R.id.text1);
                    convertView.setTag(searchViewHolder);
                    break;
                case ITEM_CLOSE:
                    convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, null);
                    closeViewHolder = new CloseViewHolder();
                    closeViewHolder.closeText = convertView.findViewById(android.R.id.text1);
                    convertView.setTag(closeViewHolder);
                    break;
            }
        } else {
            switch (itemType) {
                case ITEM_SEARCH:
                    searchViewHolder = (SearchViewHolder) convertView.getTag();
                    break;
                case ITEM_CLOSE:
                    closeViewHolder = (CloseViewHolder) convertView.getTag();
                    break;
            }
        }

        switch (itemType) {
            case ITEM_SEARCH:
                try {

                    // The name is passed as is for display, along with lowercased copies of it and
                    // of the current prefix; any exception here is only printed, leaving the row
                    // as it was.
                    String searchStr = mDatas.get(position).getTagName();
                    String keyWord = ((SearchFilter) getFilter()).getCurrentPrefix();
                    RemarkStyleHelper.setSearchTextColor(searchViewHolder.searchText, searchStr, searchStr.toLowerCase(), keyWord.toLowerCase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ITEM_CLOSE:
                closeViewHolder.closeText.setText("关闭");
                break;
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new SearchFilter();
        }
        return mFilter;
    }

    /**
     * Returns the list last published by the filter, or null if none has run yet.
     */
    @SuppressWarnings("unchecked")
    public List<TagOriBean.AllTagsBean> getFilterData() {
        return (List<TagOriBean.AllTagsBean>) mDatas;
    }

    class SearchFilter extends Filter {

        /**
         * Starts empty so getView has a non-null prefix before any filtering.
         */
        private String mCurrentPrefix = "";

        public String getCurrentPrefix() {
            return mCurrentPrefix;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Records the constraint before matching, so rows bound after this pass read the same
            // text that chose them.
            mCurrentPrefix = constraint == null ? "" : constraint.toString();
            FilterResults results = new FilterResults();
            if (mAllData == null) {
                mAllData = new ArrayList<TagOriBean.AllTagsBean>();
            }

            // No text means no filtering: every tag is offered.
            if (constraint == null || constraint.length() == 0) {
                results.values = mAllData;
                results.count = mAllData.size();
            } else {
                List<TagOriBean.AllTagsBean> allData = mAllData;
                final int count = allData.size();
                final ArrayList<TagOriBean.AllTagsBean> newValues = new ArrayList<TagOriBean.AllTagsBean>(count);

                for (int i = 0; i < count; i++) {
                    final TagOriBean.AllTagsBean value = allData.get(i);
                    // Match is a case-insensitive substring test, so typing "Dr" keeps a tag named
                    // "Android" because "android" contains "dr". Null entries are skipped.
                    if (value != null && value.getTagName().toLowerCase().contains(String.valueOf(constraint).toLowerCase())) {
                        newValues.add(value);
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // The results list becomes the displayed list directly, without a copy.
            mDatas = (ArrayList<TagOriBean.AllTagsBean>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                // With zero matches observers are told the data is invalid rather than merely
                // changed.
                notifyDataSetInvalidated();
            }

        }

    }

}
