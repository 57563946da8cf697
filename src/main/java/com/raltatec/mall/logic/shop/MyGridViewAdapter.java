/*
 * Grid adapter for the color choices of a good; each cell is a text view that shows the color
 * description and keeps the Color object as its tag. Cells reuse a holder stored in the view's
 * tag. The first cell is always drawn with the selected background, and every other cell gets back
 * the background it had when it was inflated.
 */
package com.raltatec.mall.logic.shop;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltatec.intalk.R;
import com.renvovan.mall.shop.dto.Color;

import java.util.List;

public class MyGridViewAdapter extends BaseAdapter{
	private Context context;
	private List<Color> listItems;
	private LayoutInflater listContainer;
	private int itemViewResource; 
	
	public MyGridViewAdapter(Context context,List<Color> data,int resource) {
		this.context = context;
		listContainer = LayoutInflater.from(this.context);
		this.itemViewResource = resource;
		this.listItems = data;
	}
	@Override
	public int getCount() {
		// The list given to the constructor must not be null, because its size is read here
		// without a check.
		return this.listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridItemView gridItemView = null;  
        // Text and tag are set on every call, so a recycled view shows the color of its current position.
        if (convertView == null) {// 页面首次创建的时候会进入这个if，之后不会进入
            convertView = listContainer.inflate(itemViewResource, null);  
            gridItemView = new GridItemView();  
            gridItemView.colorBtn = (TextView) convertView.findViewById(R.id.common_mall_shop_layout_good_detail_girdview_item_radio);  
            // The background from inflation is saved so that a recycled cell moved away from
            // position 0 can be restored to it.
            gridItemView.defaultBg = convertView.getBackground();
            convertView.setTag(gridItemView);  
        } else {  
            gridItemView = (GridItemView) convertView.getTag();  
        }  
        //设置数据到组件上
        if(null != listItems){
        	Color c = listItems.get(position);
        	gridItemView.colorBtn.setText(c.getColor_desc());
        	// The cell's Color is kept on the view's tag, since getItem returns null.
        	gridItemView.colorBtn.setTag(c);
        }
        if(position == 0){//第一个颜色设为默认色
        	convertView.setBackgroundDrawable(convertView.getResources().getDrawable(R.drawable.common_good_detail_color_selected)); 
        } else {
        	convertView.setBackgroundDrawable(gridItemView.defaultBg);
        }
        return convertView;  
	}

    static class GridItemView{
    	public TextView  colorBtn;  
    	public Drawable defaultBg;
    }
}
