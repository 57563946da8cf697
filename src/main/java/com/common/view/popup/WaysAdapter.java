/*
 * Binds WayEntity rows for the payment-way popups. Each row shows a logo loaded through GlideUtils
 * when one is present, the name, and a count whose visibility follows the IsShowNum flag fixed at
 * construction. Rows are recycled: a new view stores a ViewHolder in its tag, and a reused view
 * gets its holder back from that tag.
 */
package com.common.view.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.GlideUtils;
import com.common.util.ToolUtils;
import com.raltatec.intalk.R;

import java.util.List;

public class WaysAdapter extends ArrayAdapter<WayEntity> {

    /**
     * This is the same list reference passed to the superclass; getCount reads from it.
     */
    private List<WayEntity>  list;
    private boolean          IsShowNum;
    public WaysAdapter(@NonNull Context context, int resource, @NonNull List<WayEntity> objects,boolean IsShowNum) {
        super(context, resource , objects);
        this.list       = objects;
        this.IsShowNum  =IsShowNum;
    }

    @Override
    public  @NonNull
    View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        WayEntity way = getItem(position);
        final ViewHolder viewHolder;
        View view;
        if(convertView==null){
            // The row layout is fixed here, whatever resource id was passed to the constructor.
            view = LayoutInflater.from(getContext()).inflate(R.layout.jnchat_item_choose_item, parent, false);

            ViewGroup.LayoutParams layoutParams=view.getLayoutParams();
            // Inflating with the parent and without attaching supplies non-null params, which are
            // then widened to fill the list.
            layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(layoutParams);


            viewHolder = new ViewHolder();
            viewHolder.Logo = ((ImageView)view.findViewById(R.id.logo_iv));
            viewHolder.Name = ((TextView)view.findViewById(R.id.name_tv));
            viewHolder.Num  = ((TextView)view.findViewById(R.id.num_tv));
            view.setTag(viewHolder); //将ViewHolder存储在View中（即将控件的引用存储在View中）

        }else{
            view = convertView;
            viewHolder = (ViewHolder)view.getTag();
        }

        // Visibility is set in both branches on every bind, so a recycled row never keeps the
        // previous row's logo state.
        if(!ToolUtils.isNull(way.getLogo())){
            viewHolder.Logo.setVisibility(View.VISIBLE);
            GlideUtils.loadImageDefult(view.getContext(),way.getLogo(),viewHolder.Logo);
        }else{
            viewHolder.Logo.setVisibility(View.GONE);
        }
        if(IsShowNum){
            viewHolder.Num.setVisibility(View.VISIBLE);
        }else {
            viewHolder.Num.setVisibility(View.GONE);
        }


        viewHolder.Name.setText(way.getName());
        // The count text is set even when it is hidden, so turning IsShowNum on needs no other
        // change here.
        viewHolder.Num.setText(way.getNum());
        return view;
    }

    @Override
    public int getCount() {
        // The row count comes from the stored list field.
        return  list.size();
    }

    class ViewHolder {
        ImageView  Logo;
        TextView Name;
        TextView Num;
    }

}
