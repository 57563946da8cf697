// Stand-in for the eva framework's PaginationView, written from its callers.
package com.eva.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 分页列表：内含一个带头部（点击刷新）和尾部（点击加载更多）的ListView，
 * 可在滚动到末尾时自动加载更多. 注意头部占ListView的第0个位置.
 */
public class PaginationView extends LinearLayout
{
	public interface OnPullDownListener
	{
		void onRefresh();

		void onMore();
	}

	private final ListView listView;
	private final TextView header;
	private final TextView footer;
	private OnPullDownListener onPullDownListener = null;
	private boolean autoFetchMore = false;
	private int autoFetchPreload = 1;

	public PaginationView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		header = textRow(context, "点击刷新");
		footer = textRow(context, "更多");
		listView = new ListView(context);
		listView.addHeaderView(header);
		listView.addFooterView(footer);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		header.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(onPullDownListener != null)
					onPullDownListener.onRefresh();
			}
		});
		footer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(onPullDownListener != null)
					onPullDownListener.onMore();
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				if(scrollState == SCROLL_STATE_IDLE && autoFetchMore && onPullDownListener != null
						&& view.getLastVisiblePosition() >= view.getCount() - autoFetchPreload)
					onPullDownListener.onMore();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
			}
		});
	}

	private static TextView textRow(Context context, String text)
	{
		TextView t = new TextView(context);
		t.setText(text);
		t.setGravity(Gravity.CENTER);
		t.setPadding(0, 24, 0, 24);
		return t;
	}

	public ListView getListView()
	{
		return listView;
	}

	/**
	 * @param enable     滚动停止时若已到末尾则自动加载更多
	 * @param preloadCount 距末尾不超过该条数即视为到达末尾
	 */
	public void enableAutoFetchMore(boolean enable, int preloadCount)
	{
		this.autoFetchMore = enable;
		this.autoFetchPreload = preloadCount;
	}

	public void setHideHeader()
	{
		header.setVisibility(View.GONE);
	}

	public void setHideFooter()
	{
		footer.setVisibility(View.GONE);
	}

	public void setOnPullDownListener(OnPullDownListener l)
	{
		this.onPullDownListener = l;
	}
}
