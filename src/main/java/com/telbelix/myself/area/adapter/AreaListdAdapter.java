/*
 * Backs a ListView of area entries, each wrapped in a SortModel that carries its sort letters and
 * an AreaEntity. Rows are grouped by the first character of the sort letters.
 * getSectionForPosition turns a row into a section code, and getPositionForSection finds the first
 * row of that section, so a row shows the letter header only when it is the first row of its
 * group. Each row shows the Chinese or the default name, chosen from the cached language setting,
 * along with the area code. A row click passes the position and the wrapped AreaEntity to the
 * DoItemClick callback.
 */
package com.telbelix.myself.area.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.common.constant.ACEConstant;
import com.common.db.ACache;
import com.common.entity.AreaEntity;
import com.raltatec.intalk.R;
import com.raltatec.jchat.view.pylistview.SortModel;

import java.util.List;

public class AreaListdAdapter extends BaseAdapter implements SectionIndexer {
    public Context mContext;
    public LayoutInflater mLayoutInflater;
    /**
     * Held by reference, so getCount, getItem and binding always read the list currently assigned;
     * setRecords swaps it without calling notifyDataSetChanged.
     */
    public List<SortModel<AreaEntity>> records;
    /**
     * May be null, in which case row clicks are ignored.
     */
    public DoItemClick doItemClick;

    public AreaListdAdapter(Context mContext, List<SortModel<AreaEntity>> records, DoItemClick doItemClick) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.records = records;
        this.doItemClick = doItemClick;
    }

    public List<SortModel<AreaEntity>> getRecords() {
        return records;
    }

    public void setRecords(List<SortModel<AreaEntity>> records) {
        this.records = records;
    }

    @Override
    public int getCount() {
        return this.records.size();
    }

    @Override
    public SortModel<AreaEntity> getItem(int i) {
        return this.records.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever the list is replaced or reordered.
        return i;
    }

    @Override
    public View getView(final int i, View converView, ViewGroup viewGroup) {

        R_VH holder;
        // A holder is built only for a freshly inflated row and kept in its tag, so recycled rows
        // skip the findViewById lookups.
        if (converView == null) {
            converView = this.mLayoutInflater.inflate(R.layout.jnchat_item_area, null);
            holder = new R_VH(converView);
            converView.setTag(holder);
        } else {
            holder = (R_VH) converView.getTag();
        }

        // The listener is reattached on every bind so that a recycled row reports its current
        // position rather than the one it was first created for.
        converView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (doItemClick != null) {
                    doItemClick.doItemClick(i, getItem(i).getObj());
                }
            }
        });

        holder.bindData(i, this.records.get(i));

        return converView;
    }

    /**
     * 根据位置取得所属分组的首字母
     */
    @Override
    public int getSectionForPosition(int position) {
        // Returns the character code of the first sort letter as an int, so "B" gives 66; a
        // missing or empty sort string throws and is swallowed, leaving -1.
        int aa = -1;
        try {
            aa = this.records.get(position).getSortLetters().charAt(0);
        } catch (Exception e) {
        }
        return aa;
    }

    /**
     * 元素位置索引
     */
    @Override
    public int getPositionForSection(int section) {
        // Linear scan returning the first index whose uppercased first sort character equals the
        // section code; with sort letters "A","B","B", section 66 gives 1, and -1 is returned when
        // nothing matches.
        for (int i = 0; i < getCount(); i++) {
            try {
                String sortStr = this.records.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            } catch (Exception e) {

            }
        }
        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     */
    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * ViewHolder
     */
    class R_VH extends RecyclerView.ViewHolder {

        /**
         * Row views: area name, area code, and the group header shown above the first row of each
         * letter group.
         */
        public TextView country_name_tv, country_num_tv, title;

        public R_VH(View itemView) {
            super(itemView);
            country_name_tv = itemView.findViewById(R.id.country_name_tv);
            country_num_tv = itemView.findViewById(R.id.country_num_tv);
            title = itemView.findViewById(R.id.title);
        }

        public void bindData(int position, SortModel<AreaEntity> record) {
            int section = getSectionForPosition(position);
            // With sort letters "A","B","B", row 2 has section 66 but the first row of that
            // section is 1, so its header is hidden while row 1 shows "B".
            if (position == getPositionForSection(section)) {
                title.setVisibility(View.VISIBLE);
                title.setText(record.getSortLetters());
            } else {
                title.setVisibility(View.GONE);
            }
            // The cached language id is compared case-insensitively with "zh_cn"; any other value
            // shows the default name field.
            if (ACache.get(mContext).getAsString(ACEConstant.CURRENTLANGUAGE_ID).equalsIgnoreCase("zh_cn")) {
                country_name_tv.setText(record.getObj().getChinese());
            } else {
                country_name_tv.setText(record.getObj().getName());
            }
            country_num_tv.setText(record.getObj().getCode());
        }
    }

    /**
     * ITEM 点击Click
     */
    public interface DoItemClick {
        /**
         * Receives the clicked position and the AreaEntity unwrapped from its SortModel.
         */
        public void doItemClick(int position, AreaEntity areaEntity);
    }
}
