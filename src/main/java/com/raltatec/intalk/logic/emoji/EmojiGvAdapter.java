/*
 * Shows one page of emoji images in a RecyclerView grid. The image size for every cell is fixed
 * once in the constructor from the page's item count, and each bind loads the emoji's logo with
 * GlideUtils. A tap passes that logo string to the SendEmoji callback set through setSendEmoji.
 * The callback is read when the tap happens, so setting it after items are bound still takes
 * effect.
 */
package com.raltatec.intalk.logic.emoji;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.util.GlideUtils;
import com.common.util.ResourceUtils;
import com.raltatec.intalk.R;

import java.util.List;

public class EmojiGvAdapter extends RecyclerView.Adapter<EmojiGvAdapter.E_VH> {

    public Context mContext;
    public LayoutInflater mLayoutInflater;
    public List<MEmojiBean> beanList;
    private int imgwh=80;


    public EmojiGvAdapter(Context mContext, List<MEmojiBean> beanList) {
        this.mContext=mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.beanList = beanList;
        // A page of exactly 16 entries gets 30dp images and any other count gets 80dp.
        // EmojiTypeBean pages type "0" in groups of 16, so a shorter last page of that type (say 5
        // entries) falls to the 80dp branch.
        if (beanList.size()==16){
            imgwh= ResourceUtils.dip2px(mContext,30);
        }else{
            imgwh= ResourceUtils.dip2px(mContext,80);
        }
    }


    @Override
    public int getItemCount() {
        return beanList.size();
    }

    @NonNull
    @Override
    public E_VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // It is inflated without a parent, so the root's layout_* attributes in item_semoji are
        // not resolved against the RecyclerView.
        return new E_VH(mLayoutInflater.inflate(R.layout.item_semoji,null,false));
    }

    @Override
    public void onBindViewHolder(@NonNull E_VH e_vh, int i) {
   e_vh.bindData(i,beanList.get(i));
    }
    class E_VH extends RecyclerView.ViewHolder{
        public ImageView semoji_iv;
        public View itemView;

        public E_VH(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            semoji_iv=itemView.findViewById(R.id.semoji_iv);
           // The image is given a square size from imgwh, computed in the constructor, and is
           // centered in its cell.
           FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(imgwh,imgwh);
           lp.gravity= Gravity.CENTER;
            semoji_iv.setLayoutParams(lp);
        }

        public void bindData(int postiton, final MEmojiBean bean){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until a listener has been set.
                    if (sendEmoji!=null){
                        sendEmoji.sendEmoji(bean.logo);
                    }
                }
            });
            GlideUtils.loadImageDefult( mContext,bean.logo,semoji_iv);
        }

    }

    public EmojiWrapper.SendEmoji getSendEmoji() {
        return sendEmoji;
    }

    public void setSendEmoji(EmojiWrapper.SendEmoji sendEmoji) {
        this.sendEmoji = sendEmoji;
    }

    private EmojiWrapper.SendEmoji sendEmoji;
}
