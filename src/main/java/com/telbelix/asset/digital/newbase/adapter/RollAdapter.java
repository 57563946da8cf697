/*
 * Supplies the pages of a rolling banner. Each banner entry becomes a full-size ImageView whose
 * picture is loaded from the entry's pic URL. Entries with a link open RollViewLinkAct on tap and
 * pass the whole entry along. The page count is the size of the list given to the constructor.
 */
package com.telbelix.asset.digital.newbase.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.entity.NumberBankEntity;
import com.common.util.GlideUtils;
import com.common.util.ToolUtils;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.telbelix.asset.digital.newbase.link.RollViewLinkAct;

import java.io.Serializable;
import java.util.List;

public class RollAdapter extends StaticPagerAdapter {

    private Context context;
    private List<NumberBankEntity.BannerBean> dataList;

    public RollAdapter(Context context, List<NumberBankEntity.BannerBean> banner) {
        this.context = context;
        dataList = banner;
    }

    @Override
    public View getView(ViewGroup container, final int position) {
        // A new view is built on every call. FIT_XY stretches the picture to fill the page in both
        // directions, so its aspect ratio is not kept.
        ImageView imageView = new ImageView(container.getContext());
        String url = dataList.get(position).getPic();
        GlideUtils.loadImageDefult(context, url, imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Entries whose link ToolUtils.isNull rejects get no click listener, so tapping them does
        // nothing.
        if (!ToolUtils.isNull(dataList.get(position).getLink())) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dataList!= null) {
                        Intent intent = new Intent(context, RollViewLinkAct.class);
                        // The receiving activity must read the entry back under this same key.
                        intent.putExtra("RollViewLinkAct", (Serializable) dataList.get(position));
                        context.startActivity(intent);
                    }
                }
            });
        }
        return imageView;
    }


    @Override
    public int getCount() {
        return dataList.size();
    }


}
