/*
 * Feeds a ListView with SortModel<FGzhEntity> rows and lets a side index find rows by letter. Each
 * row shows the entity's logo and name, and a letter header appears only on the first row of each
 * letter group. Row views are reused through an R_VH holder stored in the view's tag. Section
 * numbers are character codes: getSectionForPosition reads a row's first sort letter, and
 * getPositionForSection scans from the top for the first row whose upper-cased first letter equals
 * that code. The records must already be sorted by letter so that each letter's rows sit together.
 */
package com.telbelix.chat.gzh.base.adapter;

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
import com.common.util.GlideUtils;
import com.raltatec.intalk.R;
import com.raltatec.jchat.view.pylistview.SortModel;

import java.util.List;

public class GzhBaseListdAdapter2 extends BaseAdapter implements
        SectionIndexer {
    public Context mContext;
    public LayoutInflater mLayoutInflater;
    /**
     * Holds the caller's list reference directly. setRecords replaces that reference, and the
     * caller must then call notifyDataSetChanged.
     */
    public List<SortModel<FGzhEntity>> records;
    public DoItemClick doItemClick;

    /**
     * Receives a tapped row's index and that row's entity.
     */
    public interface DoItemClick {
        void doItemClick(int position, FGzhEntity gzhEntity);
    }


    public GzhBaseListdAdapter2(Context mContext,
                                List<SortModel<FGzhEntity>> list, DoItemClick doItemClick) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.records = list;
        this.doItemClick = doItemClick;
    }

    public List<SortModel<FGzhEntity>> getRecords() {
        return records;
    }

    public void setRecords(List<SortModel<FGzhEntity>> records) {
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
    public View getView(final int i, View converView, ViewGroup viewGroup) {
        R_VH h = null;
        // A null convertView means a new row must be inflated. Otherwise, the recycled view
        // already carries its holder in its tag.
        if (converView == null) {
            converView = mLayoutInflater
                    .inflate(R.layout.jnchat_item_search_gzh, null);
            h = new R_VH(converView);
            converView.setTag(h);
        } else {
            h = (R_VH) converView.getTag();
        }

        // The listener is set on every call, not only when a row is inflated, because a recycled
        // view must report its current position i and not the one it had before.
        converView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (doItemClick != null) {
                    // The entity is read at tap time from whatever records the adapter holds then.
                    doItemClick.doItemClick(i, getItem(i).getObj());
                }
            }
        });

        h.bindData(i, records.get(i));
        return converView;
    }


    /**
     * Holds one row's views, so the findViewById lookups happen once per inflated row. The
     * RecyclerView.ViewHolder constructor stores the item view.
     */
    class R_VH extends RecyclerView.ViewHolder {

        public ImageView main_alarms_list_item_iconView;
        public TextView title;
        public TextView gzh_tv;


        public R_VH(View itemView) {
            super(itemView);
            main_alarms_list_item_iconView = (ImageView) itemView
                    .findViewById(R.id.main_alarms_list_item_iconView);
            title = (TextView) itemView.findViewById(R.id.title);
            gzh_tv = (TextView) itemView.findViewById(R.id.gzh_tv);

        }

        /**
         * For example, with sort letters A, A, B: row 1 has section 65, but
         * getPositionForSection(65) returns 0, so its header is hidden. Row 2 (section 66) is the
         * first B row, so it shows "B".
         */
        public void bindData(int position, SortModel<FGzhEntity> record) {
            // 根据position获取分类的首字母的Char ascii值
            int section = getSectionForPosition(position);
            // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
            if (position == getPositionForSection(section)) {
                title.setVisibility(View.VISIBLE);
                title.setText(record.getSortLetters());
            } else {
                title.setVisibility(View.GONE);
            }

            // The image and name are set on every bind, because a recycled row still holds the
            // previous record's values.
            GlideUtils.loadImageDefult(mContext, record.getObj().getLogo(), main_alarms_list_item_iconView);
            gzh_tv.setText(record.getObj().getName());


        }
    }

    // 根据ListView的当前位置获取分类的首字母的Char ascii值
    @Override
    public int getSectionForPosition(int position) {
        // Starts at -1, so a null or empty sort string returns -1. getPositionForSection never
        // matches -1, so such a row shows no header.
        int i = -1;
        try {
            // The char widens to its code; for example, 'C' gives 67. The presenter only stores
            // upper-case letters or "#", so this matches the upper-cased comparison below.
            i = records.get(position).getSortLetters().charAt(0);
        } catch (Exception e) {
        }
        return i;
    }

    // 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
    @Override
    public int getPositionForSection(int section) {
        // This is a linear scan from the top, so the first match wins. The cost is paid on every
        // bind and on every SideBar touch.
        for (int i = 0; i < getCount(); i++) {
            try {
                String sortStr = records.get(i).getSortLetters();
                // A row with a null or empty sort string throws here, and the catch skips it.
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            } catch (Exception e) {
            }
        }

        // No row has this letter; callers treat -1 as not found.
        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     */
    private String getAlpha(String str) {
        // Input that is empty or only whitespace throws from substring. For example, " bob" gives
        // "B" and "2x" gives "#".
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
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
}
