/*
 * Screen that lists the user's coins, with an on/off switch on each row. Each time the screen
 * resumes, it asks the presenter for the coin list. When data arrives, it builds a new adapter
 * over the rows and connects each switch change back to the presenter. The presenter saves the new
 * status and then reloads the list through the same path.
 */
package com.telbelix.asset.control;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.common.base.mvp.MvpActivity;
import com.common.entity.AssetListEntity;
import com.raltatec.intalk.R;
import com.telbelix.asset.control.adapter.AssetControlAdapter;
import com.telbelix.asset.control.model.IControlModel;
import com.telbelix.asset.control.presenter.ControlPresenter;
import com.telbelix.asset.control.view.IControlView;

public class ControlAct extends MvpActivity<IControlView, IControlModel, ControlPresenter>
        implements IControlView {

    private AssetControlAdapter adapter;
    private RecyclerView assetcontrol_rv;

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public ControlPresenter initPresenter() {
        return new ControlPresenter();
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public int setR_Layout() {
        return R.layout.jnchat_act_assetcontrol;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(getString(R.string.news_addasset_tx1));
        assetcontrol_rv = (RecyclerView) $(R.id.assetcontrol_rv);
        assetcontrol_rv.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume keeps the switches in step with the server after the user
        // returns to this screen.
        presenter.getCoinInfo();
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void setInfoData(AssetListEntity entity) {
        if(entity!=null){
            adapter = null;
            // A fresh adapter is built for each response, so the whole list is redrawn after every
            // status change and reload.
            adapter = new AssetControlAdapter(this, entity.getRows());
            assetcontrol_rv.setAdapter(adapter);
            /**
             * description：状态改变回调
             */
            adapter.setmListener(new AssetControlAdapter.switchChangeListener() {
                @Override
                public void doChange(String name, boolean Status) {
                    // Checked maps to status "0" and unchecked to "1", which matches the adapter
                    // showing "1" as unchecked.
                    presenter.setCoinStatus(name, Status?"0":"1");
                }
            });
        }
    }
}
