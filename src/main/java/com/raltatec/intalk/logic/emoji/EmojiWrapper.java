/*
 * Emoji panel that inflates wrapper_emoji into itself, with a horizontal RecyclerView of
 * categories and a ViewPager of emoji pages. bindData installs an EmojiTypeAdapter whose clicks
 * swap in a pager adapter built from the tapped category's pages, and it starts on category 0.
 * SendEmoji is how a tapped emoji's logo string leaves the panel, and auto and hide switch
 * visibility.
 */
package com.raltatec.intalk.logic.emoji;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.common.base.MBaseAdapter;
import com.common.view.myselfview.MyDotView;
import com.raltatec.intalk.R;

import java.util.List;

public class EmojiWrapper extends LinearLayout {
    private View mainView;
    public boolean isReady=false;
    private RecyclerView emojitype_rv;
    private ViewPager emojitype_vp;
    private MyDotView dot_view;
    public EmojiWrapper(Context context) {
        super(context);
        initView(context);
    }

    public EmojiWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EmojiWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    private void initView(Context mContext){
        // With attachToRoot true, the layout's children are added to this view and inflate returns
        // this, so the lookups below search this panel.
        mainView = LayoutInflater.from(mContext).inflate(R.layout.wrapper_emoji,this,true);
        emojitype_vp=mainView.findViewById(R.id.emojitype_vp);
        emojitype_rv=mainView.findViewById(R.id.emojitype_rv);
        dot_view=mainView.findViewById(R.id.dot_view);
        LinearLayoutManager layoutManager=new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        emojitype_rv.setLayoutManager(layoutManager);

    }
    public void bindData(final Context mContext, List<EmojiTypeBean> typeBeans, final SendEmoji sendEmoji){
        // An empty list returns early, so the views keep any adapters they had before, or none.
        if (typeBeans.size()==0){
            return;
        }
        EmojiTypeAdapter adapter=new  EmojiTypeAdapter(mContext,typeBeans);
        emojitype_rv.setAdapter(adapter);
        adapter.setOnItemClick(new MBaseAdapter.MOnItemClickListener() {
            @Override
            public void onItemClick(int position, Object o) {
            // A new pager adapter is built on each category tap from that category's emojiBeans
            // pages.
            EmojiVpAdapter vpAdapter=new EmojiVpAdapter(mContext,((EmojiTypeBean)o).emojiBeans,sendEmoji);
            emojitype_vp.setAdapter(vpAdapter);
            }
        });
        // Category 0 is shown first to match the tab list's initial selection.
        EmojiVpAdapter vpAdapter=new EmojiVpAdapter(mContext,typeBeans.get(0).emojiBeans,sendEmoji);
        emojitype_vp.setAdapter(vpAdapter);
    }
    public void auto(){
        setVisibility(VISIBLE);
    }
    public void hide(){
        setVisibility(GONE);
    }
      /**
       * Receives the logo string of the tapped emoji, forwarded from EmojiGvAdapter.
       */
      public interface SendEmoji{
         void sendEmoji(String obj);
     }

}
