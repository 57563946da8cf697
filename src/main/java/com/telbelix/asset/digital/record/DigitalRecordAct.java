/*
 * Shows a paged list of stored digital-currency records, with pull-to-refresh and load-more.
 * doBusiness calls autoRefresh, which runs the refresh listener, so the first page loads the same
 * way as a manual pull: presenter.getList(true, 0). The presenter then calls back noData, or
 * hasData followed by bindData, and finally finishRefresh. Load-more passes the adapter's current
 * item count as the offset, and the presenter answers with addData or noMore, then finishLoadMore.
 * Tapping a row opens InvestmentAct with that record's id.
 */
package com.telbelix.asset.digital.record;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.base.MBaseAdapter;
import com.common.base.mvp.MvpActivity;
import com.common.entity.DigitalRecordEntity;
import com.raltatec.intalk.R;
import com.telbelix.asset.digital.Investment.InvestmentAct;
import com.telbelix.asset.digital.record.adapter.DigitalRecordAdapter;
import com.telbelix.asset.digital.record.model.IDigitalRecordModel;
import com.telbelix.asset.digital.record.presenter.DigitalRecordPresenter;
import com.telbelix.asset.digital.record.view.IDigitalRecordView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 数字资产-数字货币存放记录
 */
public class DigitalRecordAct extends MvpActivity<IDigitalRecordView, IDigitalRecordModel, DigitalRecordPresenter> implements IDigitalRecordView {

    private SmartRefreshLayout scrollView;
    private RecyclerView record_rv;
    private View no_data;
    private DigitalRecordAdapter adapter;

    @Override
    public DigitalRecordPresenter initPresenter() {
        return new DigitalRecordPresenter();
    }

    @Override
    public void baseInitialization() {
    }

    @Override
    public int setR_Layout() {
        return R.layout.jnchat_act_bank_record;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(getString(R.string.DigitalRecordAct_recording));
        // The layout must be looked up before initScrollView configures it, or the setters there
        // would run on null.
        scrollView = $(R.id.scrollView);
        initScrollView();
        record_rv = $(R.id.record_rv);
        no_data = $(R.id.no_data);
    }

    public void initScrollView() {
        scrollView.setRefreshHeader(new ClassicsHeader(this));
        scrollView.setEnableRefresh(true);
        // Load-more stays off until hasData turns it on, so onLoadMore never runs before the
        // adapter exists.
        scrollView.setEnableLoadMore(false);
        scrollView.setRefreshFooter(new ClassicsFooter(this));
        scrollView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                //从0开始，则是刷新
                presenter.getList(true, 0);
                // The 2000 ms delayed finish closes the header even when the request fails,
                // because the presenter's error path never calls finishRefresh.
                scrollView.finishRefresh(2000);
            }
        });

        scrollView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The offset is the number of rows already shown. After a first page of 4 rows it
                // is 4, which asks the server for rows 5 to 8.
                presenter.getList(false, adapter.getItemCount());
                scrollView.finishLoadMore(2000);
            }
        });
    }

    /**
     * <h2>初始化数据</h2> <br/>
     * 本方法中不要写复杂的逻辑性代码 <br/>
     * 在本方法中可以做以下几件事<br/>
     * 1.服务器获取数据 <br/>
     * 2.初始化数据进行其他处理 <br/>
     * 3.如果数据不完全说明初始化行为不彻底 需要进行的操作请在其他方法中处理
     */
    @Override
    public void doBusiness() {
        // autoRefresh fires the OnRefreshListener, so the initial load shares the pull-to-refresh
        // path.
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
        // An empty first page also turns load-more off, so the footer cannot request a next page
        // of an empty list.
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
        // The adapter's list grows in place, so the whole list is redrawn to show the appended
        // rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void noMore() {
        // The footer switches to its no-more-data state and stops further load-more triggers.
        scrollView.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void bindData(List<DigitalRecordEntity.RowsBean> list) {
        // The first bind creates the adapter, layout manager and click handler once. Later
        // refreshes only swap the list and redraw.
        if (adapter == null) {
            adapter = new DigitalRecordAdapter(getMContext());
            adapter.setList(list);
            record_rv.setLayoutManager(new LinearLayoutManager(getMContext()));
            record_rv.setAdapter(adapter);
            adapter.setOnItemClick(new MBaseAdapter.MOnItemClickListener() {
                @Override
                public void onItemClick(int position, Object o) {
                    Bundle bundle = new Bundle();
                    // The clicked row's id goes under "detailId", together with the "isRecordGOIn"
                    // flag, for InvestmentAct to read.
                    bundle.putSerializable("detailId", ((DigitalRecordEntity.RowsBean) o).getId());
                    bundle.putBoolean("isRecordGOIn", true);
                    gotoActivity(InvestmentAct.class, false, bundle);
                }
            });
        } else {
            adapter.setList(list);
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
