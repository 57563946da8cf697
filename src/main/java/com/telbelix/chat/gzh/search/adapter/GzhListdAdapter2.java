/*
 * ListView adapter over SortModel-wrapped FGzhEntity records that also acts as a SectionIndexer
 * keyed by character codes. A section is the numeric value of an entry's first sort letter, which
 * lets a letter side bar jump to the first matching row. getView reuses recycled rows by keeping
 * the view holder in the row's tag.
 */
package com.telbelix.chat.gzh.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.common.entity.FGzhEntity;
import com.raltatec.intalk.R;
import com.raltatec.jchat.view.pylistview.SortModel;

import java.util.List;

public class GzhListdAdapter2 extends BaseAdapter implements SectionIndexer {

    public Context mContext;
    public LayoutInflater mLayoutInflater;

    public List<SortModel<FGzhEntity>> records;

    public GzhListdAdapter2(Context context, List<SortModel<FGzhEntity>> records) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.records = records;
    }


    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public SortModel<FGzhEntity> getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View converView, ViewGroup viewGroup) {

        R_VH vh = null;
        if (converView == null) {
            // A new row is inflated only when the ListView offers none to recycle; its holder goes
            // into the tag so later reuses skip the view lookups.
            converView = mLayoutInflater.inflate(R.layout.jnchat_item_search_gzh, null);
            vh = new R_VH(converView);
            converView.setTag(vh);
        } else {
            vh = (R_VH) converView.getTag();
        }
        vh.bindData(i,records.get(i).getObj());

        return converView;
    }



    class R_VH extends RecyclerView.ViewHolder {
        public ImageView main_alarms_list_item_iconView;
        public TextView gzh_tv;

        public R_VH(View itemView) {
            super(itemView);
            main_alarms_list_item_iconView = (ImageView) itemView.findViewById(R.id.main_alarms_list_item_iconView);
            gzh_tv = (TextView) itemView.findViewById(R.id.gzh_tv);

        }

        public void bindData(int position, FGzhEntity record) {

        }
    }

    @Override
    public int getSectionForPosition(int i) {
        int sec = -1;
        try {
            // Not upper-cased, unlike getPositionForSection; a null or empty sort string or a bad
            // index is swallowed and gives -1.
            sec = records.get(i).getSortLetters().charAt(0);
        }catch (Exception e){}
        return sec;
    }

    @Override
    public int getPositionForSection(int i) {
        // Linear scan for the first entry whose upper-cased first sort letter equals the section
        // code; with sort letters "a", "B", "b", section 66 returns 1.
        for (int j = 0; j < getCount(); j++) {
            try {
                String sortStr = records.get(j).getSortLetters();
                // Entries with null or empty sort letters throw here and are skipped by the catch,
                // so they never match.
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == i) {
                    return j;
                }
            }catch (Exception e){}
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     */
    private String getAlpha(String str) {
        // Throws on a string that is empty after trimming; otherwise "zhang" gives "Z" and "1abc"
        // gives "#".
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }
}
