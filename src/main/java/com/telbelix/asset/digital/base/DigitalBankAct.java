/*
 * Screen for depositing a coin amount for a chosen storage period. On start it reads an optional
 * coin name from the intent and asks the presenter for the bank list. setListData then fills a
 * coin popup and a storage-period picker. Choices made in these are pushed into the presenter
 * through setCoinName and setRevolution, and the submit button calls presenter.cunFang. cunFang
 * reads the typed amount back through getSaveNum. The title bar's right text opens the record
 * screen.
 */
package com.telbelix.asset.digital.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.base.mvp.MvpActivity;
import com.common.entity.DigitalEntity;
import com.common.util.ToolUtils;
import com.common.view.popup.PopupDatePickerView;
import com.common.view.popup.PopupPayWaysView;
import com.common.view.popup.WayEntity;
import com.raltatec.intalk.R;
import com.telbelix.asset.digital.base.model.IDigitalBankModel;
import com.telbelix.asset.digital.base.presenter.DigitalBankPresenter;
import com.telbelix.asset.digital.base.view.IDigitalBankView;
import com.telbelix.asset.digital.record.DigitalRecordAct;

import java.util.ArrayList;
import java.util.List;

/**
 * 数字银行
 */
public class DigitalBankAct extends MvpActivity<IDigitalBankView, IDigitalBankModel, DigitalBankPresenter> implements IDigitalBankView {


    private EditText digital_num_et;
    private TextView coin_name_tv;
    private TextView storage_time_tv;
    private View content_ll;
    private View choose_coins_ll;
    private View storage_time_ll;
    private PopupPayWaysView waysView;
    private PopupDatePickerView pickerView;
    /**
     * Coin name passed in under the "COIN_NAME" extra, or null if none was given.
     */
    private String coinName;


    @Override
    public DigitalBankPresenter initPresenter() {
        return new DigitalBankPresenter();
    }

    @Override
    public void baseInitialization() {
        coinName = getIntent().getStringExtra("COIN_NAME");
    }

    @Override
    public int setR_Layout() {
        return R.layout.jnchat_act_digital_bank;
    }

    @Override
    public void viewInitialization() {
        // The right-hand title text is reused as a link to DigitalRecordAct.
        setBackPress();
        setTitleTx(getString(R.string.digital_title));
        TextView title = (TextView) findViewById(R.id.right_tv);
        title.setText(getString(R.string.digital_tx1));
        title.setTextColor(Color.parseColor("#ffffff"));
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DigitalBankAct.this.gotoActivity(DigitalRecordAct.class);
            }
        });

        content_ll = $(R.id.content_ll);
        choose_coins_ll = $(R.id.choose_coins_ll);
        storage_time_ll = $(R.id.storage_time_ll);
        coin_name_tv = $(R.id.coin_name_tv);
        storage_time_tv = $(R.id.storage_time_tv);
        digital_num_et = $(R.id.digital_num_et);
        // If a coin arrived in the intent, it is shown uppercased and given to the presenter so
        // cunFang's coin check passes without opening the popup. The presenter receives the name
        // in its original case.
        if (!ToolUtils.isNull(coinName)) {
            coin_name_tv.setText(coinName.toUpperCase());
            presenter.setCoinName(coinName);
        }
        // The popup is built here and filled later by setListData, so it exists before any click
        // can reach it.
        waysView = new PopupPayWaysView(getMContext());

        // Submit does no checks here: the presenter validates the amount, coin and period and
        // shows a message for the first one missing.
        findViewById(R.id.submit_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.cunFang();
            }
        });

    }


    @Override
    public void doBusiness() {
        // The bank list request starts here, and its result arrives in setListData.
        presenter.getNumBankList();
    }

    @Override
    public Context getMContext() {
        return DigitalBankAct.this;
    }

    /**
     * Receives the parsed bank data. It is called from the presenter's onNext on the main thread.
     */
    @Override
    public void setListData(DigitalEntity entity) {

        List<WayEntity> wayEntities = new ArrayList<>();
        // Popup items and the item listener are set only when the coin list is non-empty; an empty
        // list leaves the popup unfilled.
        if (!ToolUtils.isListNull(entity.getCoin_bank().getList())) {
            for (final DigitalEntity.CoinBankBean.ListBean listBean : entity.getCoin_bank().getList()) {
                WayEntity wayEntity = new WayEntity();
                // Names are uppercased before display, so the name later given to the presenter
                // from a popup pick is uppercase too.
                wayEntity.setName(listBean.getCoin().toUpperCase());
                wayEntity.setLogo(null);
                wayEntities.add(wayEntity);
            }
            waysView.setList(wayEntities, false);
            waysView.setOnItemClickListener(new PopupPayWaysView.onItemClickListener() {
                @Override
                public void onItemClick(WayEntity entity) {
                    coin_name_tv.setText(entity.getName().toUpperCase());
                    presenter.setCoinName(entity.getName());
                    waysView.dismiss();
                }
            });
        }

        // The keyboard is hidden before the popup shows so it does not cover the popup anchored on
        // content_ll.
        choose_coins_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolUtils.hideKeyboard((Activity) getMContext());
                waysView.showPop(content_ll);
            }
        });
        // Copies each revolution entry's display name into values, index for index. A picker
        // position therefore maps straight back to the same entry in list.
        int length = entity.getCoin_bank().getRevolution().size();
        final String[] values = new String[length];
        final List<DigitalEntity.CoinBankBean.RevolutionBean> list = entity.getCoin_bank().getRevolution();
        for (int i = 0; i < length; i++) {

            values[i] = list.get(i).getName();

        }

        storage_time_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolUtils.hideKeyboard((Activity) getMContext());
                // A new picker is built on each click from the same values array.
                pickerView = new PopupDatePickerView(getMContext(), values);
                pickerView.setmBtnListener(new PopupDatePickerView.btnListener() {
                    @Override
                    public void positive(int position) {
                        // For example, with revolutions [3-month, 6-month], position 1 shows the
                        // second name and gives the presenter that entry's getValue(), not its
                        // display name.
                        storage_time_tv.setText(list.get(position).getName());
                        presenter.setRevolution(list.get(position).getValue());
                    }

                    @Override
                    public void passive() {

                    }
                });
                pickerView.showPop(content_ll);
            }
        });


    }

    @Override
    public String getSaveNum() {
        // Returns the raw text, which may be empty; cunFang rejects an empty amount before
        // sending.
        return digital_num_et.getText().toString();
    }
}
