/*
 * Shows the wallet: a total in USD, an available amount and a scrolling list of coins. Data is
 * loaded by calling presenter.getCoinInfo on every resume and on each pull-to-refresh. The result
 * comes back through setInfoData, which stops the refresh spinner, fills the two totals, and
 * either builds the adapter once or swaps in new rows. Tapping a row opens the detail screen with
 * that row's bean, the header's right text opens the asset flow screen, and the bottom text opens
 * ControlAct.
 */
package com.telbelix.asset.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.common.base.MBaseAdapter;
import com.common.base.mvp.MvpActivity;
import com.common.entity.AssetListEntity;
import com.common.view.myselfview.AutoScaleTextView;
import com.raltatec.intalk.R;
import com.telbelix.asset.control.ControlAct;
import com.telbelix.asset.detail.AssetDetailAct;
import com.telbelix.asset.list.adapter.AssetListAdapter;
import com.telbelix.asset.list.model.IAssetListModel;
import com.telbelix.asset.list.presenter.AssetListPresenter;
import com.telbelix.asset.list.view.IAssetListView;
import com.telbelix.myself.change_detail.ChangeDetailAct;

public class AssetListAct extends MvpActivity<IAssetListView, IAssetListModel, AssetListPresenter> implements IAssetListView{
    private RecyclerView coin_rv;
    private TextView right_tv;
    private AutoScaleTextView amount_tv;
    private TextView can_user_asset_tv;
    private TextView bottom_tv;
    private AssetListAdapter adapter;

    /**
     * Shared by the refresh listener, the scroll listener that enables or disables it, and
     * setInfoData, which turns its spinner off.
     */
    private SwipeRefreshLayout swipeRl;

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public AssetListPresenter initPresenter() {
        return new AssetListPresenter();
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public int setR_Layout() {
        return R.layout.jnchat_act_assetlist;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(getString(R.string.news_assetlist_tx1));

        amount_tv = (AutoScaleTextView) $(R.id.amount_tv);
        bottom_tv = (TextView) $(R.id.bottom_tv);

        right_tv= (TextView) $(R.id.right_tv);
        can_user_asset_tv = (TextView) $(R.id.can_user_asset_tv);

        swipeRl = findViewById(R.id.swipeRl);
        swipeRl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Uses the same presenter call as onResume, and setInfoData is what stops the
                // spinner again.
                presenter.getCoinInfo();
            }
        });
        // 资产流水
        right_tv.setText(getString(R.string.news_assetlist_tx2));
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AssetListAct.this, ChangeDetailAct.class));
            }
        });

        coin_rv = (RecyclerView) $(R.id.coin_rv);
        coin_rv.setLayoutManager(new LinearLayoutManager(this));

        //云钱包提币充币
        bottom_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(ControlAct.class);
            }
        });

        //禁止滑动冲突
        coin_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Stays 0 when the list has no children, so an empty list can still be pulled to
                // refresh.
                int top = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    View c = recyclerView.getChildAt(0);
                    top = c.getTop();
                }
                // Child 0 is the first laid-out view, so a top of, say, -40 means it is partly
                // scrolled off and refresh is disabled, while 0 or more enables it.
                swipeRl.setEnabled(top >= 0);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start and on every return to the foreground, so the totals and rows
        // are reloaded each time.
        presenter.getCoinInfo();
    }

    @Override
    public void doBusiness() {
    }

    @Override
    public void setInfoData(AssetListEntity entity) {
        // Stopped before the null check, so the spinner ends even when no entity arrives.
        swipeRl.setRefreshing(false);
        if (entity != null) {
            // Shows the total as returned, with " USD" appended and no number formatting.
            amount_tv.setText(entity.getSum_total() + " USD");
            can_user_asset_tv.setText(getString(R.string.news_asset_can_use,entity.getSum_able()));
            // The adapter and its click listener are made only on the first load. Later loads go
            // through setmLists, which refilters the rows, and then a full notifyDataSetChanged.
            if(adapter == null) {
                adapter = new AssetListAdapter(this, entity.getRows());
                coin_rv.setAdapter(adapter);
                adapter.setOnItemClick(new MBaseAdapter.MOnItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object object) {
                        Bundle bundle = new Bundle();
                        // The cast holds because the adapter passes its own ListBean as the
                        // clicked object.
                        bundle.putSerializable("GET_COININFO", (AssetListEntity.ListBean)object);
                        gotoActivity(AssetDetailAct.class,false,bundle);
                    }
                });
            }
            else{
                adapter.setmLists(entity.getRows());
                adapter.notifyDataSetChanged();
            }
        }


    }
}
