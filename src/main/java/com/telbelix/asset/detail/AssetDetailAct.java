/*
 * Shows one coin's asset detail: title, icon, available balance and wallet address, with buttons
 * for deposit, withdraw and change records. Each onResume asks AssetDetailPresenter to load the
 * coin. The presenter first calls setCoinName and setCoinIcon from the list item in the intent,
 * then calls bindData once the server reply arrives. The record buttons pass on the coinName field
 * that setCoinName fills, and the deposit and withdraw buttons read the two entities the presenter
 * keeps.
 */
package com.telbelix.asset.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.mvp.MvpActivity;
import com.common.entity.AssetCoinEntity;
import com.common.util.GlideUtils;
import com.common.util.ToolUtils;
import com.raltatec.intalk.R;
import com.telbelix.asset.detail.model.IAssetDetailModel;
import com.telbelix.asset.detail.presenter.AssetDetailPresenter;
import com.telbelix.asset.detail.view.IAssetDetailView;
import com.telbelix.asset.in.AssetInAct;
import com.telbelix.asset.out.AssetOutAct;
import com.telbelix.myself.change_detail.ChangeDetailAct;

public class AssetDetailAct extends MvpActivity<IAssetDetailView, IAssetDetailModel, AssetDetailPresenter> implements IAssetDetailView {

    private TextView wallet_address_tv;
    private TextView coin_num_tv;
    private TextView in_tv;
    private TextView out_tv;
    private ImageView coin_url_iv;
    private TextView coin_name_tv;
    /**
     * Filled by setCoinName and sent by both record buttons as the "AssetDetailAct" extra to
     * ChangeDetailAct.
     */
    String coinName;

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public AssetDetailPresenter initPresenter() {
        return new AssetDetailPresenter();
    }

    @Override
    public void baseInitialization() {
    }

    @Override
    public int setR_Layout() {
        return R.layout.jnchat_act_assetdetail;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        out_tv = (TextView) $(R.id.out_tv);
        in_tv = (TextView) $(R.id.in_tv);
        coin_name_tv = (TextView) $(R.id.coin_name_tv);
        coin_num_tv = (TextView) $(R.id.coin_num_tv);
        coin_url_iv = (ImageView) $(R.id.coin_url_iv);
        wallet_address_tv = (TextView) $(R.id.wallet_address_tv);
        // The right text in the title bar, set here, opens the change record for this coin.
        setTitleRight(getString(R.string.news_assetdetail_record));
        findViewById(R.id.right_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("AssetDetailAct", coinName);
                AssetDetailAct.this.gotoActivity(ChangeDetailAct.class, false, bundle);
            }
        });
        // Same target and extra as the title button, differing only by the IS_DETAIL flag set to
        // true.
        findViewById(R.id.detail_coin_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("AssetDetailAct", coinName);
                bundle.putBoolean("IS_DETAIL", true);
                AssetDetailAct.this.gotoActivity(ChangeDetailAct.class, false, bundle);
            }
        });
    }

    /**
     * Loading here rather than in doBusiness reloads the balance and address every time the screen
     * returns to the front, for example after coming back from a withdrawal.
     */
    @Override
    protected void onResume() {
        super.onResume();
        presenter.getCoinInfo();
    }

    @Override
    public void doBusiness() {

    }

    /**
     * The deposit and withdraw listeners are attached only here, so those buttons do nothing until
     * the first reply has been bound; each later reload replaces them.
     */
    @Override
    public void bindData(final AssetCoinEntity entity) {
        // getAddress() is checked for null before it is trimmed, so a missing address shows the
        // placeholder text.
        if (entity.getAddress() == null || ToolUtils.isNull(entity.getAddress().trim())) {
            wallet_address_tv.setText(getString(R.string.news_assetdetail_tx5));
        } else {
            wallet_address_tv.setText(entity.getAddress());
            // Long press copies the shown address; it is attached only when a real address is
            // displayed, not the placeholder.
            wallet_address_tv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ToolUtils.copyTextView(AssetDetailAct.this, wallet_address_tv);
                    return true;
                }
            });
        }
        coin_num_tv.setText(entity.getAble());
        // Deposit gets the server-side coin entity, which the presenter has already stamped with
        // the list item's name and logo.
        in_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {                           //进入充币页面
                AssetInAct.startByCoin(view.getContext(), presenter.getCoinEntity());
            }
        });
        // Withdraw gets the list item from the intent instead, whose address the presenter
        // overwrote with the server's address before this bind ran.
        out_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {                          //进入提币页面
                Bundle bundle = new Bundle();
                bundle.putSerializable("GET_COININFO", presenter.getEntity());
                gotoActivity(AssetOutAct.class, false, bundle);
            }
        });
    }

    /**
     * @param coinName
     * @return void
     * @Description 设置币种名称
     */
    @Override
    public void setCoinName(String coinName) {
        this.coinName = coinName;
        // The title shows the name upper-cased, while coinName keeps the original case for the
        // record screens.
        setTitleTx(coinName.toUpperCase());
    }


    /**
     * @param icon
     * @return void
     * @Description 设置币种图标
     */
    @Override
    public void setCoinIcon(String icon) {
        // An icon URL that ToolUtils.isNull accepts is loaded through Glide; otherwise a bundled
        // default drawable is shown.
        if (!ToolUtils.isNull(icon)) GlideUtils.loadImageDefult(getMContext(), icon, coin_url_iv);
        else {
            coin_url_iv.setImageResource(R.drawable.jnchat_ic_bexample);
        }
    }

}
