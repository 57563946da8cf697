/*
 * Shows a letter-indexed list of FGzhEntity records. doBusiness asks GzhBasePresenter to fetch
 * them, and the presenter calls setListData with the sorted list. The first call creates
 * GzhBaseListdAdapter2 and attaches it to the ListView; later calls swap in the new records.
 * Touching a SideBar letter jumps the list to the first row with that sort letter, and tapping a
 * row opens GzhDetailAct for its entity. setListData depends on viewInitialization having already
 * looked up the ListView.
 */
package com.telbelix.chat.gzh.base;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.common.base.mvp.MvpActivity;
import com.common.entity.FGzhEntity;
import com.raltatec.intalk.R;
import com.raltatec.jchat.view.pylistview.SideBar;
import com.raltatec.jchat.view.pylistview.SortModel;
import com.raltatec.jchat.view.searchview.SearchView;
import com.telbelix.chat.gzh.base.adapter.GzhBaseListdAdapter2;
import com.telbelix.chat.gzh.base.model.IGzhBaseModel;
import com.telbelix.chat.gzh.base.presenter.GzhBasePresenter;
import com.telbelix.chat.gzh.base.view.IGzhBaseView;
import com.telbelix.chat.gzh.detail.GzhDetailAct;

import java.util.List;

public class GzhBaseAct extends
        MvpActivity<IGzhBaseView, IGzhBaseModel, GzhBasePresenter>
        implements IGzhBaseView {

    private ListView roster_list_listView;
    private TextView dialog;
    private SideBar sideBar;
    private SearchView search_sv;
    /**
     * Null until the first list arrives. The SideBar listener and setListData both check it to
     * choose between doing nothing or creating the adapter, and jumping or updating.
     */
    private GzhBaseListdAdapter2 gzhListdAdapter2;

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public GzhBasePresenter initPresenter() {
        return new GzhBasePresenter();
    }

    @Override
    public void baseInitialization() {
    }

    @Override
    public int setR_Layout() {
        return R.layout.jnchat_act_search_gzh;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(getString(R.string.news_gzh_tx1));
        search_sv = (SearchView) findViewById(R.id.search_sv);

        roster_list_listView = (ListView) findViewById(R.id.roster_list_listView);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // A letter can be touched before any data has loaded; in that case nothing
                // happens.
                if (gzhListdAdapter2 != null) {
                    // The touched letter's first character is used as the section code. For
                    // example, "B" gives 66, and the adapter returns the index of the first record
                    // whose sort letters start with 'B'.
                    int position = gzhListdAdapter2.getPositionForSection(s.charAt(0));
                    // -1 means no record has that letter, so the list stays where it is.
                    if (position != -1) {
                        roster_list_listView.setSelection(position);
                    }
                }

            }
        });
    }

    @Override
    public void doBusiness() {
        // The result arrives later, through setListData.
        presenter.getGzhListData();
    }

    @Override
    public void setListData(List<SortModel<FGzhEntity>> res) {
        if (gzhListdAdapter2 == null) {
            gzhListdAdapter2 = new GzhBaseListdAdapter2(this, res, new GzhBaseListdAdapter2.DoItemClick() {
                @Override
                public void doItemClick(int position, FGzhEntity gzhEntity) {
                    // Opens the detail screen for the tapped record's entity.
                    GzhDetailAct.startAct(GzhBaseAct.this, gzhEntity);
                }
            });
            roster_list_listView.setAdapter(gzhListdAdapter2);
        } else {
            // 只更新其数据,Adapter并没有重新实例化
            gzhListdAdapter2.setRecords(res);
            // Makes the ListView re-read getCount and redraw. Without it, the rows would keep
            // showing the old list.
            gzhListdAdapter2.notifyDataSetChanged();
        }


    }
}
