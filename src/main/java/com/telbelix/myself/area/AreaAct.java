/*
 * Lets the user pick an area from a searchable, letter-indexed list and returns it to the calling
 * activity. AreaPresenter loads the list in doBusiness and hands it back through setListData,
 * which builds the adapter on the first call and refreshes it on later calls. Touching a letter on
 * the side bar jumps the list to that letter's first entry. Choosing an item finishes the screen
 * with result code SelectAreaSccess and the AreaEntity under the extra key "AreaEntity".
 */
package com.telbelix.myself.area;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.common.base.mvp.MvpActivity;
import com.common.entity.AreaEntity;
import com.raltatec.intalk.R;
import com.raltatec.jchat.view.pylistview.SideBar;
import com.raltatec.jchat.view.pylistview.SortModel;
import com.raltatec.jchat.view.searchview.SearchView;
import com.telbelix.myself.area.adapter.AreaListdAdapter;
import com.telbelix.myself.area.model.IAreaModel;
import com.telbelix.myself.area.presenter.AreaPresenter;
import com.telbelix.myself.area.view.IAreaView;

import java.util.List;

public class AreaAct extends MvpActivity<IAreaView, IAreaModel, AreaPresenter> implements IAreaView {

    /**
     * 激活请求另外一个页面
     */
    public static final int SelectAreaRequest = 50000;

    /**
     * 成功选择了地区
     */
    public static final int SelectAreaSccess = 50001;

    /**
     * 失败
     */
    public static final int SelectAreaFail = 50002;

    /**
     * 开始选择区域
     *
     * @param context
     */
    public static void startSelectArea(Context context) {
        // context must be an Activity because of the cast needed for startActivityForResult; the
        // caller should match SelectAreaRequest in onActivityResult.
        Intent intent = new Intent(context, AreaAct.class);
        ((Activity) context).startActivityForResult(intent, SelectAreaRequest);
    }

    private SearchView search_sv;
    private ListView roster_list_listView;
    /**
     * This stays null until the first setListData, which is why the side bar listener checks it
     * before use.
     */
    private AreaListdAdapter gzhListdAdapter2;

    private TextView dialog;
    private SideBar sideBar;

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public AreaPresenter initPresenter() {
        return new AreaPresenter();
    }

    @Override
    public int setR_Layout() {
        return R.layout.jnchat_act_search_gzh;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(getString(R.string.news_getarea_tx1));
        search_sv = (SearchView) findViewById(R.id.search_sv);
        roster_list_listView = (ListView) findViewById(R.id.roster_list_listView);

        dialog = (TextView) findViewById(R.id.dialog);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        // The side bar shows the touched letter in this TextView.
        sideBar.setTextView(dialog);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                if (gzhListdAdapter2 != null) {
                    // Only the first character of the touched string is used; -1 means no section
                    // starts with it, so the list does not move.
                    int position = gzhListdAdapter2.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        roster_list_listView.setSelection(position);
                    }
                }

            }
        });

    }

    @Override
    public void doBusiness() {
        presenter.getAreaListData();
    }

    @Override
    public void setListData(List<SortModel<AreaEntity>> res) {
        // The first load creates the adapter and its click handler; a null item is ignored and
        // leaves the screen open.
        if (gzhListdAdapter2 == null) {
            gzhListdAdapter2 = new AreaListdAdapter(this, res, new AreaListdAdapter.DoItemClick() {
                @Override
                public void doItemClick(int positon, AreaEntity item) {
                    if (item != null) {
                        Intent intent = new Intent();
                        // The caller must read the picked area under this same "AreaEntity" key.
                        intent.putExtra("AreaEntity",item);
                        setResult(SelectAreaSccess,intent);
                        finish();
                    }
                }
            });
            roster_list_listView.setAdapter(gzhListdAdapter2);
        } else {
            // Later loads replace the records in the existing adapter instead of rebuilding it, so
            // the click handler set above is kept.
            gzhListdAdapter2.setRecords(res);
            gzhListdAdapter2.notifyDataSetChanged();
        }

    }

}
