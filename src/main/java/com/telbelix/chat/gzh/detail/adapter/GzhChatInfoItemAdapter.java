/*
 * RecyclerView adapter that binds a list of FGzhEntity.ChatInfo into one item layout. Every
 * position reports TYPE_1, so every holder is a G_VH_TYPE_1. A row shows the title, the
 * description rendered from HTML and the picture loaded through GlideUtils. It shows a time header
 * only on the first row, or when add_time exceeds the previous row's by more than 8000. The list
 * is held by reference, and clicks go to the onItemClick listener inherited from MBaseAdapter with
 * the position and entity.
 */
package com.telbelix.chat.gzh.detail.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.MBaseAdapter;
import com.common.entity.FGzhEntity;
import com.common.util.GlideUtils;
import com.common.util.ToolUtils;
import com.raltatec.intalk.R;

import java.util.List;

public class GzhChatInfoItemAdapter extends MBaseAdapter<GzhChatInfoItemAdapter.G_VH> {
    public Context mContext;
    public LayoutInflater mLayoutInflater;

    public List<FGzhEntity.ChatInfo> chatInfos;

    public GzhChatInfoItemAdapter(Context mContext, List<FGzhEntity.ChatInfo> chatInfos) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.chatInfos = chatInfos;
    }

    /**
     * Only replaces the reference and does not notify, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setChatInfos(List<FGzhEntity.ChatInfo> chatInfos) {
        this.chatInfos = chatInfos;
    }

    @NonNull
    @Override
    public G_VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        G_VH g_vh;
        // The default branch falls through as well, so any viewType inflates the type-1 layout.
        switch (viewType) {
            case TYPE_1:
            default:
                g_vh = new G_VH_TYPE_1(mLayoutInflater.inflate(R.layout.jnchat_item_gzh_type1, parent, false));
        }
        return g_vh;
    }

    @Override
    public void onBindViewHolder(@NonNull G_VH holder, int position) {
        if (holder instanceof G_VH_TYPE_1)
            ((G_VH_TYPE_1) holder).bindData(position, chatInfos.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list throws here, so the constructor and setChatInfos need a non-null list.
        return chatInfos.size();
    }

    class G_VH extends RecyclerView.ViewHolder {
        public View itemView;

        public G_VH(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        /**
         * Left empty on purpose so that subclasses override it; G_VH_TYPE_1 calls it first.
         */
        public void bindData(final int position, final FGzhEntity.ChatInfo entity) {
        }
    }

    public static final int TYPE_1 = 0x01;
    // 类型的布局
    class G_VH_TYPE_1 extends G_VH {
        private TextView time_tv;
        private TextView gzhitem_title_tv;
        private TextView gzhitem_des_tv;
        private TextView gzhitem_checkall_tv;
        private ImageView gzhitem_img_iv;


        public G_VH_TYPE_1(View itemView) {
            super(itemView);
            time_tv = itemView.findViewById(R.id.time_tv);
            gzhitem_title_tv = itemView.findViewById(R.id.gzhitem_title_tv);
            gzhitem_des_tv = itemView.findViewById(R.id.gzhitem_des_tv);
            gzhitem_checkall_tv = itemView.findViewById(R.id.gzhitem_checkall_tv);
            gzhitem_img_iv = itemView.findViewById(R.id.gzhitem_img_iv);
        }


        @Override
        public void bindData(final int position, final FGzhEntity.ChatInfo entity) {
            super.bindData(position, entity);
            // A new listener is set on every bind. It replaces the one left on a recycled view, so
            // a click always reports the position and entity bound most recently.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != onItemClick) {
                        onItemClick.onItemClick(position, entity);
                    }
                }
            });
            if (showTime(position, entity)) {
                time_tv.setVisibility(View.VISIBLE);
                // add_time is formatted with the pattern from the GzhDetailAct_time_format string
                // resource.
                time_tv.setText(ToolUtils.timeStamp2String(entity.getAdd_time(), mContext.getString(R.string.GzhDetailAct_time_format)));
            } else {
                time_tv.setVisibility(View.GONE);
            }
            gzhitem_title_tv.setText(entity.getTitle());

            // Html.fromHtml(String) was deprecated in API 24, so N and later use the overload with
            // flags in compact mode.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                gzhitem_des_tv.setText(Html.fromHtml(entity.getDescription()));
            } else {
                gzhitem_des_tv.setText(Html.fromHtml(entity.getDescription(), Html.FROM_HTML_MODE_COMPACT));
            }
            GlideUtils.loadImageDefult(mContext, entity.getPicture(), gzhitem_img_iv);
        }

        /**
         * 是否显示时间
         */
        public boolean showTime(int position, FGzhEntity.ChatInfo nowEntity) {
            // The first row always shows its time, since there is no earlier row to compare with.
            if (position == 0) {
                return true;
            } else if (position - 1 < chatInfos.size()) {
                FGzhEntity.ChatInfo lastEntity = chatInfos.get(position - 1);
                // Both values are parsed from strings. For example, last 1000 and now 9500 give
                // 8500 > 8000, so the time shows. Now 9000 gives exactly 8000, so it is hidden,
                // and a negative gap is hidden too.
                double last = ToolUtils.String2Double(lastEntity.getAdd_time());
                double now = ToolUtils.String2Double(nowEntity.getAdd_time());
                // 与上一条的时间差大于8000时显示时间
                if (now - last > 8000) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses the single type, so onCreateViewHolder and onBindViewHolder only
        // ever handle G_VH_TYPE_1.
        return TYPE_1;
    }
}
