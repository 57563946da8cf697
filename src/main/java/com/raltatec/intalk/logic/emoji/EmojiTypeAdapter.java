/*
 * Lists emoji category names in a row and highlights the one at selectP. A tap stores the new
 * position and reports the position and bean to the onItemClick listener inherited from
 * MBaseAdapter. It then rebinds every row so the highlight moves. EmojiWrapper uses that listener
 * to swap the pager to the tapped category's pages.
 */
package com.raltatec.intalk.logic.emoji;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.base.MBaseAdapter;
import com.raltatec.intalk.R;

import java.util.List;

public class EmojiTypeAdapter extends MBaseAdapter<EmojiTypeAdapter.ET_VH> {
    public Context mContext;
    public LayoutInflater mLayoutInflater;
    public List<EmojiTypeBean> typeBeans;
    /**
     * It starts at 0, which matches the first category that EmojiWrapper.bindData shows in the
     * pager.
     */
    public int selectP=0;


    public EmojiTypeAdapter(Context mContext, List<EmojiTypeBean> typeBeans) {
        this.mContext=mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.typeBeans = typeBeans;
    }

    @NonNull
    @Override
    public ET_VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ET_VH(mLayoutInflater.inflate(R.layout.item_emojitype, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ET_VH et_vh, int i) {
        et_vh.bindData(i,typeBeans.get(i));
    }

    @Override
    public int getItemCount() {
        return typeBeans.size();
    }


    class ET_VH extends RecyclerView.ViewHolder {

        private TextView typename_tv;
        private View itemView;
        public ET_VH(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            typename_tv = itemView.findViewById(R.id.typename_tv);
        }

        public void bindData(final int position, final EmojiTypeBean emojiTypeBean) {
            // The selected state and the text color are both set on every bind, because recycled
            // views would otherwise keep a previous row's look.
            if (position == selectP) {
                typename_tv.setSelected(true);
                typename_tv.setTextColor(mContext.getResources().getColor(R.color.c_e6be85));
            } else {
                typename_tv.setSelected(false);
                typename_tv.setTextColor(mContext.getResources().getColor(R.color.c_8e8c88));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectP changes even when no listener is set, but in that case nothing is
                    // redrawn, so the highlight lags until something else refreshes the list.
                    selectP=position;
                    if (onItemClick!=null){
                        onItemClick.onItemClick(position,emojiTypeBean);
                        // A full refresh is needed because the row that was selected before must
                        // also be rebound to lose its highlight.
                        notifyDataSetChanged();
                    }
                }
            });
            typename_tv.setText(emojiTypeBean.name);
        }
    }
}
