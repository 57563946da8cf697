// Stand-in for the eva framework's SimpleViewPager, written from its callers.
package com.eva.android.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 分页视图：主布局（mLayoutInflater）中含一个ViewPager和一个放页标的ViewGroup，
 * putDatas(..)设置各页视图和对应页标，翻页时当前页的页标被选中.
 */
public class SimpleViewPager
{
	/** 页标. */
	public interface PaggerIndicator
	{
		void setIndicatorSelected(boolean selected);
	}

	/** 以ImageView显示的页标，子类实现选中/未选中时的图片. */
	public abstract static class DefaultPaggerIndicatorImageView extends ImageView implements PaggerIndicator
	{
		public DefaultPaggerIndicatorImageView(Context context)
		{
			super(context);
			setPadding(5, 5, 5, 5);
		}
	}

	/** 主布局的根View. */
	protected View mLayoutInflater;
	private final ViewGroup indicatorParent;
	private final ViewPager viewPager;
	private ArrayList<View> views = new ArrayList<View>();

	public SimpleViewPager(Activity context, int mainLayoutResId, int indicatorParentResId, int viewPagerResId)
	{
		mLayoutInflater = context.getLayoutInflater().inflate(mainLayoutResId, null);
		indicatorParent = (ViewGroup) mLayoutInflater.findViewById(indicatorParentResId);
		viewPager = (ViewPager) mLayoutInflater.findViewById(viewPagerResId);
	}

	public ArrayList<View> getViews()
	{
		return views;
	}

	/** 设置各页视图及页标（页标数应与页数相同）. */
	public void putDatas(ArrayList<View> pageViews, final ArrayList<PaggerIndicator> indicators)
	{
		this.views = pageViews;
		indicatorParent.removeAllViews();
		for(int i = 0; i < indicators.size(); i++)
		{
			indicatorParent.addView((View) indicators.get(i));
			indicators.get(i).setIndicatorSelected(i == 0);
		}
		viewPager.setAdapter(new PagerAdapter()
		{
			@Override
			public int getCount()
			{
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object)
			{
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position)
			{
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object)
			{
				container.removeView((View) object);
			}
		});
		viewPager.clearOnPageChangeListeners();
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				for(int i = 0; i < indicators.size(); i++)
					indicators.get(i).setIndicatorSelected(i == position);
			}
		});
	}
}
