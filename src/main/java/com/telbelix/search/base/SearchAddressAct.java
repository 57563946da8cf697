/*
 * Filters the friend roster and group list, both cached when the screen opens, by the typed
 * keyword and shows the matches in one RecyclerView. baseInitialization styles the status bar and
 * loads both lists once from the IM client manager. viewInitialization binds the views and
 * installs a TextWatcher that rebuilds a combined result list on every change, with matching
 * friends first and then matching groups. setListData passes that list to SearchAddressAdapter.
 * Empty input hides every result view, and a search with no matches shows a not-found message that
 * quotes the key.
 */
package com.telbelix.search.base;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.base.mvp.MvpActivity;
import com.common.entity.FElementEntity;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.telbelix.search.base.adapter.SearchAddressAdapter;
import com.telbelix.search.base.model.ISearchAddressModel;
import com.telbelix.search.base.presenter.SearchAddressPresenter;
import com.telbelix.search.base.view.ISearchAddressView;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchAddressAct extends MvpActivity<ISearchAddressView, ISearchAddressModel, SearchAddressPresenter> implements ISearchAddressView {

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
    /**
     * Raw list holding both FElementEntity and GroupEntity items. The same instance is handed to
     * the adapter on every search, so the adapter's rows are exactly this list's current contents.
     */
    private ArrayList chattingDatas = new ArrayList();
    private SearchAddressAdapter adapter;
    private ArrayList<FElementEntity> staticListData = null; //最新的好友列表数据源
    /**
     * Reused on every keystroke and cleared before each match pass, so it holds only the current
     * key's friend matches.
     */
    private ArrayList<FElementEntity> staticListData1 =new ArrayList<>(); //匹配关键字的好友
    private ArrayList<GroupEntity> groupEntities =null; //最新的群聊列表数据源
    private ArrayList<GroupEntity> groupEntities1 =new ArrayList<>(); //匹配关键字的群聊

    @Override
    public SearchAddressPresenter initPresenter() {
        return new SearchAddressPresenter();
    }

    /**
     * Runs before viewInitialization and fills the two source lists the keyword filter reads.
     */
    @Override
    public void baseInitialization() {
        // Any exception from the status-bar styling is caught, so loading the friend and group
        // lists below still runs.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.c_ffffff));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        // Both lists are read only here, so roster or group changes made while this screen is open
        // do not appear in the results. Either list may be null, and the filter loop checks for
        // that.
        staticListData = MyApplication.getInstance(getMContext()).getIMClientManager().getRosterProvider().getRosterData(getMContext(), true).getDataList();
        groupEntities = MyApplication.getInstance(com.telbelix.search.base.SearchAddressAct.this).getIMClientManager().getGroupsProvider().getGroupsListData(com.telbelix.search.base.SearchAddressAct.this, false).getDataList();
    }

    @Override
    public int setR_Layout() {
        return R.layout.act_search;
    }

    @Override
    public void viewInitialization() {

        setBackPress();
        ButterKnife.bind(this);
        // Looked up by hand rather than through @BindView, so the binding class neither sets nor
        // clears this field.
        cancel_tv = findViewById(R.id.cancel_tv);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Trimmed, so input made only of spaces is handled the same as empty input.
                String key = charSequence.toString().trim();
                if (key == null || key.length() == 0) { // 当没有输入字则

                    no_result_ll.setVisibility(View.GONE);
                    search_result_rv.setVisibility(View.GONE);
                    search_params_ll.setVisibility(View.GONE);
                } else { // 当输入字则 根据关键字匹配

                    // Cleared in place. Because the adapter holds this same list, its rows change
                    // here and are redrawn when setListData calls notifyDataSetChanged.
                    chattingDatas.clear();
                    staticListData1.clear();

                    if (staticListData != null) {
                        for (int j = 0; j < staticListData.size(); j++) {
                            // Plain case-sensitive substring test: the key "an" matches "Dan" but
                            // not "ANDY".
                            if (staticListData.get(j).getNickname().contains(key)) {

                                staticListData1.add(staticListData.get(j));
                            }
                        }
                    }
                    // Friends go in before groups. The adapter depends on this order to put the
                    // friends header at position 0 and the groups header at the first group row.
                    chattingDatas.addAll(staticListData1);

                    groupEntities1.clear();
                    if (groupEntities != null) {

                        for (int j = 0; j < groupEntities.size(); j++) {
                            if (groupEntities.get(j).getG_name().contains(key)) {

                                groupEntities1.add(groupEntities.get(j));
                            }
                        }
                    }
                    chattingDatas.addAll(groupEntities1);

                    // In the no-match case the message is split across two views: result_tv1 gets
                    // the not-found text plus an opening quote, and result_tv2 gets the key, a
                    // closing quote and the result text. For the key bob, this reads as not-found
                    // text, "bob", then the result text.
                    if (chattingDatas.size() == 0) {
                        search_result_rv.setVisibility(View.GONE);
                        search_params_ll.setVisibility(View.VISIBLE);
                        no_result_ll.setVisibility(View.GONE);
                        result_tv1.setText(getString(R.string.SearchAct_nofind)+"\"");
                        result_tv2.setText(key+"\""+getString(R.string.SearchAct_result));
                    } else {
                        search_params_ll.setVisibility(View.GONE);
                        no_result_ll.setVisibility(View.GONE);
                        search_result_rv.setVisibility(View.VISIBLE);
                        setListData(chattingDatas);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * The first call creates the adapter and a vertical LinearLayoutManager, then attaches the
     * adapter after its list is set. Later calls only swap the list and refresh. Each setmLists
     * call resets the adapter's group-header position.
     */
    public void setListData(List fileList) {
        if (adapter == null) {
            adapter = new SearchAddressAdapter(getMContext());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getMContext());
            search_result_rv.setLayoutManager(linearLayoutManager);

            // 数据源
            adapter.setmLists(fileList);
            search_result_rv.setAdapter(adapter);
        } else {
            adapter.setmLists(fileList);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void doBusiness() {


    }

    @Override
    public Context getMContext() {
        return SearchAddressAct.this;
    }
}
