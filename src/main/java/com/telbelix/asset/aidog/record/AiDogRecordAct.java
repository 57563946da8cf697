/*
 * Shows the AiDog record list with pull-to-refresh and load-more, acting as the AiDogRecordView
 * that AiDogRecordPresenter fills. viewInitialization looks up the views and wires the refresh
 * listeners, then doBusiness calls autoRefresh, which fires the same onRefresh path as a manual
 * pull. The presenter answers through bindData for a fresh list and addData for more rows. It uses
 * noData, hasData or noMore to toggle the empty view and load-more, and load-more stays off until
 * hasData enables it.
 */
package com.telbelix.asset.aidog.record;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.base.mvp.MvpActivity;
import com.common.entity.DigitalRecordEntity;
import com.raltatec.intalk.R;
import com.telbelix.asset.aidog.record.adapter.AiDogRecordAdapter;
import com.telbelix.asset.aidog.record.model.AiDogRecordModel;
import com.telbelix.asset.aidog.record.presenter.AiDogRecordPresenter;
import com.telbelix.asset.aidog.record.view.AiDogRecordView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 存取记录
 */
public class AiDogRecordAct extends MvpActivity<AiDogRecordView, AiDogRecordModel, AiDogRecordPresenter> implements AiDogRecordView {

    private SmartRefreshLayout scrollView;
    private RecyclerView record_rv;
    private View no_data;
    /**
     * Stays null until the first bindData call creates it.
     */
    private AiDogRecordAdapter adapter;

    @Override
    public AiDogRecordPresenter initPresenter() {
        return new AiDogRecordPresenter();
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public int setR_Layout() {
        return R.layout.jnchat_act_ai_dog_record;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(getString(R.string.DigitalRecordAct_recording));

        scrollView = $(R.id.scrollView);
        // Must follow the lookup above, since initScrollView calls methods on scrollView.
        initScrollView();

        record_rv = $(R.id.record_rv);
        no_data = $(R.id.no_data);
    }

    public void initScrollView() {

        // 设置 Header 样式
        scrollView.setRefreshHeader(new ClassicsHeader(this));
        scrollView.setEnableRefresh(true);

        // Load-more begins disabled, so onLoadMore only becomes reachable once hasData turns it
        // on; noData turns it off again.
        scrollView.setEnableLoadMore(false);
        scrollView.setRefreshFooter(new ClassicsFooter(this));

        // 设置刷新状态监听
        scrollView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh calls getList with true and 0, while load-more passes false and the
                // row count.
                presenter.getList(true,0);
                // The refresh animation ends after 2000 ms even if no response arrives, and the
                // finishRefresh callback below can end it sooner.
                scrollView.finishRefresh(2000);
            }
        });

        // 设置加载更多状态监听
        scrollView.setOnLoadMoreListener(new OnLoadMoreListener() {


            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The number of rows shown is sent as the second argument, so 20 rows on screen
                // gives getList(false, 20). The adapter must already exist when this runs.
                presenter.getList(false,adapter.getItemCount());
                scrollView.finishLoadMore(2000);
            }
        });

    }

    @Override
    public void doBusiness() {
        scrollView.autoRefresh();
    }

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public void finishRefresh() {
        scrollView.finishRefresh(true);
    }

    @Override
    public void noData() {
        no_data.setVisibility(View.VISIBLE);
        record_rv.setVisibility(View.GONE);
        scrollView.setEnableLoadMore(false);
    }

    @Override
    public void hasData() {
        record_rv.setVisibility(View.VISIBLE);
        no_data.setVisibility(View.GONE);
        scrollView.setEnableLoadMore(true);
    }

    @Override
    public void addData(List<DigitalRecordEntity.RowsBean> list) {
        adapter.addList(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void noMore() {
        scrollView.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void bindData(List<DigitalRecordEntity.RowsBean> rows) {
        // The first call builds the adapter and attaches it with a linear layout manager, and
        // later calls only swap the list and redraw.
        if (this.adapter == null) {
            this.adapter = new AiDogRecordAdapter(getMContext());
            adapter.setList(rows);
            record_rv.setLayoutManager(new LinearLayoutManager(getMContext()));
            record_rv.setAdapter(adapter);
        } else {
            adapter.setList(rows);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finishLoadMore() {
        scrollView.finishLoadMore();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
