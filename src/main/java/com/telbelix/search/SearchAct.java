/*
 * Search screen that re-runs a keyword search over local messages on every text change and shows
 * either a result list or a not-found message. The text watcher gathers matches from three
 * providers into one list and hands it to setListData. On the first non-empty result setListData
 * creates the adapter, and afterwards it swaps the list and refreshes. Views are bound through
 * ButterKnife in viewInitialization, except the cancel button, which is looked up by hand and
 * closes the activity.
 */
package com.telbelix.search;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.base.mvp.MvpActivity;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.telbelix.search.adapter.SearchAdapter;
import com.telbelix.search.model.ISearchModel;
import com.telbelix.search.presenter.SearchPresenter;
import com.telbelix.search.view.ISearchView;

import java.util.ArrayList;
import java.util.List;

public class SearchAct extends MvpActivity<ISearchView,ISearchModel,SearchPresenter>implements ISearchView{

    @BindView(R.id.search_et)
    EditText search_et;
    @BindView(R.id.search_result_rv)
    RecyclerView search_result_rv;
    @BindView(R.id.no_result_ll)
    View no_result_ll;
    @BindView(R.id.result_tv1)
    TextView result_tv1;
    @BindView(R.id.result_tv2)
    TextView result_tv2;
    @BindView(R.id.search_params_ll)
    View search_params_ll;
    private TextView cancel_tv;

    private SearchAdapter adapter;

    @Override
    public SearchPresenter initPresenter() {
        return new SearchPresenter();
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public int setR_Layout() {
        return R.layout.act_search;
    }

    @Override
    public void viewInitialization() {
        // Binding has to happen before the listeners below are attached, since the text watcher
        // reads and writes the bound fields.
        ButterKnife.bind(this);
        cancel_tv=(TextView)findViewById(R.id.cancel_tv);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming makes input of only spaces count as empty, which hides all three result
                // areas.
                String key=s.toString().trim();
                if(key==null||key.length()==0){
                    no_result_ll.setVisibility(View.GONE);
                    search_result_rv.setVisibility(View.GONE);
                    search_params_ll.setVisibility(View.GONE);
                }else {
                    // Collect matches from friend chats, group chats and alarm messages
                    chattingDatas = MyApplication.getInstance(getMContext()).getIMClientManager().getMessagesProvider()
                            .getAllByKey(getMContext(),key).getDataList();
                    // Group and alarm matches are appended after the friend chat matches. The
                    // adapter depends on this order, because it shows the chat title only at
                    // position 0 and the alarm title only at the first alarm entry.
                    chattingDatas.addAll(MyApplication.getInstance(getMContext()).getIMClientManager().getGroupsMessagesProvider().getAllByKey(getMContext(),key).getDataList());
                    chattingDatas.addAll(MyApplication.getInstance(getMContext()).getIMClientManager().getAlarmsProvider().getAllByKey(getMContext(),key).getDataList());

                    if (chattingDatas.size() == 0) {
                        search_result_rv.setVisibility(View.GONE);
                        search_params_ll.setVisibility(View.VISIBLE);
                        no_result_ll.setVisibility(View.GONE);
                        // The not-found message is split over two views, with the first ending in
                        // an opening quote and the second starting with the key. For key abc the
                        // second view reads abc" followed by the result string.
                        result_tv1.setText(getString(R.string.SearchAct_nofind)+ "\"");
                        result_tv2.setText(key + "\""+getString(R.string.SearchAct_result));
                    } else {
                        search_params_ll.setVisibility(View.GONE);
                        no_result_ll.setVisibility(View.GONE);
                        search_result_rv.setVisibility(View.VISIBLE);

                        // Only a non-empty list reaches the adapter, so the adapter is never
                        // created while nothing matches.
                        setListData(chattingDatas);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public Context getMContext() {
        return SearchAct.this;
    }

    /**
     * Holds the list returned for the current key from the friend chat provider, and the group and
     * alarm matches are added into that same list object.
     */
    private ArrayList chattingDatas=null;

    /**
     * The first call creates the adapter and attaches a linear layout manager. Later calls only
     * swap the list and redraw every row, and setmLists also resets the adapter's remembered
     * first-alarm position.
     */
    public void setListData(List m){
        if(adapter==null){
            adapter=new SearchAdapter(getMContext());
            search_result_rv.setLayoutManager(new LinearLayoutManager(getMContext()));
            adapter.setmLists(m);
            search_result_rv.setAdapter(adapter);
        }else{
            adapter.setmLists(m);
            adapter.notifyDataSetChanged();
        }
    }
}
