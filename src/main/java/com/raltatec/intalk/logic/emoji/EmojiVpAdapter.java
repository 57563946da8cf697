/*
 * Feeds a ViewPager with one RecyclerView grid per page of emoji. Each grid is built when the
 * pager asks for it and removed when the pager drops it, and the sendEmoji callback is passed to
 * every grid's adapter.
 */
package com.raltatec.intalk.logic.emoji;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 表情分页的ViewPager适配器：每页是一个表情网格（每页16个的用8列，否则4列）。
 */
public class EmojiVpAdapter extends PagerAdapter {
    private Context mContext;
    private List<List<MEmojiBean>> pages;
    private EmojiWrapper.SendEmoji sendEmoji;

    public EmojiVpAdapter(Context mContext, List<List<MEmojiBean>> pages, EmojiWrapper.SendEmoji sendEmoji) {
        this.mContext = mContext;
        this.pages = pages;
        this.sendEmoji = sendEmoji;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the RecyclerView itself, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        List<MEmojiBean> page = pages.get(position);
        RecyclerView rv = new RecyclerView(mContext);
        // A page of exactly 16 items gets 8 columns, which makes 2 rows. Any other size gets 4
        // columns, so for example 8 items also make 2 rows.
        rv.setLayoutManager(new GridLayoutManager(mContext, page.size() == 16 ? 8 : 4));
        EmojiGvAdapter adapter = new EmojiGvAdapter(mContext, page);
        adapter.setSendEmoji(sendEmoji);
        rv.setAdapter(adapter);
        container.addView(rv);
        return rv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A fresh grid is built if this page is needed again.
        container.removeView((View) object);
    }
}
