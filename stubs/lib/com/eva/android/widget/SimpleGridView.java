// Stand-in for the eva framework's SimpleGridView, written from its callers.
package com.eva.android.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 一个填充自身的GridView（来自主布局），每个元素显示文字和图标，点击时执行该元素的动作
 * （参数为动作的标识对象）.
 */
public class SimpleGridView extends LinearLayout
{
	private final GridView gridview;
	private final DefaultListAdapter gridViewAdapter;

	/**
	 * @param mainLayoutResId 含GridView的布局
	 * @param gridViewResId   该GridView的id
	 * @param itemResId       元素布局，其中itemTextViewId为TextView、itemImageViewId为ImageView
	 */
	public SimpleGridView(Activity context, int mainLayoutResId, int gridViewResId, int itemResId
			, int itemTextViewId, int itemImageViewId, ArrayList<DefaultElementDTO> listData)
	{
		super(context);
		context.getLayoutInflater().inflate(mainLayoutResId, this, true);
		gridview = (GridView) findViewById(gridViewResId);
		gridViewAdapter = createListAdapter(context, itemResId, itemTextViewId, itemImageViewId);
		gridViewAdapter.setListData(listData);
		gridview.setAdapter(gridViewAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				DefaultElementDTO e = gridViewAdapter.getItem(position);
				if(e.getAction() != null)
					e.getAction().actionPerformed(e.get__ident__());
			}
		});
	}

	/** 创建元素Adapter（子类可换成自己的，构造时调用）. */
	protected DefaultListAdapter createListAdapter(Activity context, int itemResId, int itemTextViewId, int itemImageViewId)
	{
		return new DefaultListAdapter(context, itemResId, itemTextViewId, itemImageViewId);
	}

	public GridView getGridview()
	{
		return gridview;
	}

	public DefaultListAdapter getGridViewAdapter()
	{
		return gridViewAdapter;
	}

	/** 元素被点击时的动作，持有该元素的标识对象. */
	public abstract static class DefaultItemAction implements Action
	{
		private final Object __ident__;

		public DefaultItemAction(Object ident)
		{
			this.__ident__ = ident;
		}

		public Object get__ident__()
		{
			return __ident__;
		}
	}

	/** 一个元素的数据：点击动作、文字、图标. */
	public static class DefaultElementDTO
	{
		private final DefaultItemAction action;
		private final String text;
		private final Drawable icon;

		public DefaultElementDTO(DefaultItemAction action, String text, Drawable icon)
		{
			this.action = action;
			this.text = text;
			this.icon = icon;
		}

		public DefaultItemAction getAction()
		{
			return action;
		}

		/** 动作的标识对象. */
		public Object get__ident__()
		{
			return action == null ? null : action.get__ident__();
		}

		public String getText()
		{
			return text;
		}

		public Drawable getIcon()
		{
			return icon;
		}
	}

	/** 元素Adapter：显示元素的文字和图标. */
	public static class DefaultListAdapter extends AListAdapter2<DefaultElementDTO>
	{
		protected int maingridviewitem_text_view_id;
		protected int maingridviewitem_image_view_id;

		public DefaultListAdapter(Activity context, int itemResId, int maingridviewitem_text_view_id, int maingridviewitem_image_view_id)
		{
			super(context, itemResId);
			this.maingridviewitem_text_view_id = maingridviewitem_text_view_id;
			this.maingridviewitem_image_view_id = maingridviewitem_image_view_id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if(convertView == null)
				convertView = layoutInflater.inflate(itemResId, null);
			DefaultElementDTO e = listData.get(position);
			((TextView) convertView.findViewById(maingridviewitem_text_view_id)).setText(e.getText());
			((ImageView) convertView.findViewById(maingridviewitem_image_view_id)).setImageDrawable(e.getIcon());
			return convertView;
		}
	}
}
