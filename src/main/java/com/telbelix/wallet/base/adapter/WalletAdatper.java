/*
 * Shows wallet features in a grid RecyclerView, with section titles mixed in among the feature
 * cells. Titles are stored in a SparseArray keyed by their adapter position. getItemCount adds the
 * number of titles to the feature count, and onBindViewHolder maps each non-title position back to
 * a list index by subtracting the titles that come before it. Tapping an enabled feature does one
 * of several things: it opens an activity or a web page, launches another installed app, starts
 * the presenter's check-in request, or hands the entry to the base adapter's onItemClick listener.
 */
package com.telbelix.wallet.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.base.MBaseAdapter;
import com.common.entity.WalletFeaturesEntity;
import com.common.util.GlideUtils;
import com.common.util.StartThirdAppUtils;
import com.common.util.T;
import com.common.util.ToolUtils;
import com.raltatec.intalk.R;
import com.telbelix.asset.aidog.base.AiDogAct;
import com.telbelix.asset.digital.newbase.NumberBankAct;
import com.telbelix.myself.invite.InviteAct;
import com.telbelix.wallet.base.presenter.WalletPresenter;
import com.telbelix.xcx.XcxAct;

import java.util.List;

/**
 * 钱包端功能列表
 */
public class WalletAdatper extends MBaseAdapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Feature entries in cell order; an index into this list is the adapter position minus the
     * titles placed before it.
     */
    private List<WalletFeaturesEntity.ListBean> listBeans;


    private LayoutInflater layoutInflater;
    /**
     * Maps an adapter position to its title text; a position present here is drawn as a full-width
     * title row instead of a feature cell.
     */
    private SparseArray<String> titles;
    /**
     * Used only to send the check-in request for entries of type 5.
     */
    private WalletPresenter presenter;


    public WalletAdatper(Context context, List<WalletFeaturesEntity.ListBean> listBeans, WalletPresenter presenter) {
        this.context = context;
        this.listBeans = listBeans;
        this.presenter = presenter;
        titles = new SparseArray<>();
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // A title's view type equals its position, which isTitle recognises; feature types are
        // offset by 100000, so they are not found in titles.
        return isTitle(viewType)
                ? new TitleViewHolder(layoutInflater.inflate(R.layout.item_grid_title, viewGroup, false))
                : new MyHolder(layoutInflater.inflate(R.layout.item_wallet, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (!isTitle(position)) {
            // Starts as the raw position, which is kept when there are no titles or the position
            // comes before the first title.
            int index = position;

            for (int i = 0; i < titles.size(); i++) {
                int key = titles.keyAt(i); //特定位置
                //位置在最后一个标题之后，减去所有标题数量
                if (position > titles.keyAt(titles.size() - 1)) {
                    index = position - titles.size();
                    break;
                }
                //根据此position综合判断标题和item位置
                if (key < position && position < titles.keyAt(i + 1)) {
                    index = position - (i + 1);
                    break;
                }
            }
            MyHolder myHolder = (MyHolder) viewHolder;
            myHolder.content_tv.setText(listBeans.get(index).getName());
            GlideUtils.loadImageDefult(context,listBeans.get(index).getPic(),myHolder.logo_img);

            // Copied into a final local so the click listener can capture it.
            int final_index = index;
            myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only entries with status "1" react to a click; any other status shows the
                    // not-open message instead.
                    if(listBeans!= null &&listBeans.get(final_index).getStatus().equalsIgnoreCase("1")){
                        switch (listBeans.get(final_index).getType()){//0：h5，1：邀请，2：NumberBankAct，3：其他，4：AiDogAct，5：签到，6：第三方应用
                            case "0":
                                XcxAct.StartByUrl(context, ToolUtils.isNull(listBeans.get(final_index).getUrl())?"https://www.baidu.com/":listBeans.get(final_index).getUrl());
                                break;
                            case "1":
                                Intent intent =new Intent(context, InviteAct.class);
                                context.startActivity(intent);
                                break;
                            case "2":
                                Intent intent2 =new Intent(context, NumberBankAct.class);
                                context.startActivity(intent2);
                                break;
                            case "3":
                                //其他情况在具体Activity中
                                if (onItemClick != null){
                                    onItemClick.onItemClick(final_index,listBeans.get(final_index));
                                }
                                break;
                            case "4":
                                Intent intent4 =new Intent(context, AiDogAct.class);
                                context.startActivity(intent4);
                                break;

                            case "5":
                                // The check-in result reaches the presenter's view, not this
                                // adapter.
                                presenter.submitCheckin();

                                break;
                            case "6":
                                // Opens the app named by package_name when it is installed;
                                // otherwise asks the user to download it first.
                                if(StartThirdAppUtils.hasApplication(context,listBeans.get(final_index).getPackage_name())){
                                    StartThirdAppUtils.launchAPK3(context, listBeans.get(final_index).getPackage_name());
                                }else {
                                    T.showShort(context,"请先下载");
                                }

                                break;
                        }
                    }else {
                        T.showShort(context,context.getResources().getString(R.string.SafeAct_no_open));
                    }
                }
            });
        } else {
            TitleViewHolder titleViewHolder = (TitleViewHolder) viewHolder;
            // The title at position 0 hides its divider line.
            if (position == 0) {
                titleViewHolder.line_ll.setVisibility(View.GONE);
            }
            titleViewHolder.tv.setText(titles.get(position));
        }

    }

    @Override
    public int getItemCount() {
        // Titles take their own positions, so 6 features plus 2 titles give 8 rows.
        return listBeans.size() + titles.size();
    }

    /**
     * position counts titles and features together; isTitle reads the map live, so the title
     * appears on the next bind and layout.
     */
    public void addTitle(int position, String title) {
        if (titles == null) {
            titles = new SparseArray<>();
        }
        titles.put(position, title);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets a distinct view type, which onCreateViewHolder decodes through
        // isTitle.
        return !isTitle(position) ? position + 100000 : position;  //分别返回类型
    }

    private boolean isTitle(int position) {
        return titles.get(position) != null;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        // Requires a GridLayoutManager; the cast throws for any other layout manager.
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Titles span the whole row, while each feature cell takes one column.
                return isTitle(position) ? layoutManager.getSpanCount() : 1;
            }
        });
    }


    public class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        LinearLayout line_ll;

        public TitleViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_grid_item_title);
            line_ll = itemView.findViewById(R.id.line_ll);
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView logo_img;
        private TextView content_tv;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            logo_img = itemView.findViewById(R.id.logo_img);
            content_tv = itemView.findViewById(R.id.content_tv);
        }
    }






}
