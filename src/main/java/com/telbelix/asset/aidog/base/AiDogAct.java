/*
 * Screen where the user picks a coin and a storage period, types an amount and submits it through
 * the presenter. doBusiness asks the presenter for the list data, and the presenter hands it back
 * through setListData, which fills the coin popup and the period picker. Each choice is pushed
 * into the presenter with setCoinName or setRevolution, while getSaveNum returns the typed amount.
 * The submit button calls presenter.cunFang, and success() shows a popup whose listener clears
 * both the form and the presenter's stored choices.
 */
package com.telbelix.asset.aidog.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.mvp.MvpActivity;
import com.common.entity.DigitalEntity;
import com.common.util.GlideUtils;
import com.common.util.ToolUtils;
import com.common.view.popup.PopupAiDogView;
import com.common.view.popup.PopupDogPickerView;
import com.common.view.popup.PopupPayWaysView;
import com.common.view.popup.WayEntity;
import com.raltatec.intalk.R;
import com.telbelix.asset.aidog.base.model.AiDogModel;
import com.telbelix.asset.aidog.base.presenter.AiDogPresenter;
import com.telbelix.asset.aidog.base.view.AiDogView;
import com.telbelix.asset.aidog.record.AiDogRecordAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AiDogAct extends MvpActivity<AiDogView, AiDogModel, AiDogPresenter> implements AiDogView {
    private TextView coin_name_tv;
    private TextView storage_time_tv;
    /**
     * content_ll anchors the coin and period popups, frame_ll anchors the success popup, and
     * loading_rl is the overlay hidden by the delayed task.
     */
    private View choose_coins_ll, storage_time_ll, loading_rl, frame_ll, content_ll;
    private PopupPayWaysView waysView;
    /**
     * Recreated on every click of the storage time row, so it carries no state between openings.
     */
    private PopupDogPickerView pickerView;
    private PopupAiDogView popupAiDogView;
    private ImageView ivGif;
    private EditText ai_dog_et;
    private TextView expected_earnings_time_tv;

    @Override
    public AiDogPresenter initPresenter() {
        return new AiDogPresenter();
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public int setR_Layout() {
        return R.layout.jnchat_act_ai_dog;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(getString(R.string.aidog_title));
        // The title bar's right button opens the record screen.
        TextView tv = (TextView) findViewById(R.id.right_tv);
        tv.setText(getString(R.string.aidog_tx1));
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoActivity(AiDogRecordAct.class);
            }
        });

        content_ll = $(R.id.content_ll);
        choose_coins_ll = $(R.id.choose_coins_ll);
        storage_time_ll = $(R.id.storage_time_ll);
        loading_rl = $(R.id.loading_rl);
        ivGif = (ImageView) $(R.id.ivGif);
        frame_ll = $(R.id.frame_ll);
        // Loads the loading animation shown in the overlay until the delayed task hides it.
        GlideUtils.loadLocalImageDefult(getMContext(), R.drawable.loading, ivGif);
        coin_name_tv = (TextView) $(R.id.coin_name_tv);
        storage_time_tv = (TextView) $(R.id.storage_time_tv);
        ai_dog_et = (EditText) $(R.id.ai_dog_et);
        expected_earnings_time_tv = (TextView) $(R.id.expected_earnings_time_tv);
        popupAiDogView = new PopupAiDogView(getMContext());
        // Resets the visible fields and the presenter's coin and period to empty strings, so the
        // next submission starts from a blank form.
        popupAiDogView.setSuccessListener(new PopupAiDogView.SuccessListener() {
            @Override
            public void success() {
                coin_name_tv.setText("");
                ai_dog_et.setText("");
                expected_earnings_time_tv.setText("");
                storage_time_tv.setText("");
                presenter.setRevolution("");
                presenter.setCoinName("");
            }
        });
        waysView = new PopupPayWaysView(getMContext());

        findViewById(R.id.submit_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.cunFang();
            }
        });

        // The content replaces the loading overlay after a fixed 3000 ms, whether or not the list
        // request has returned by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                content_ll.setVisibility(View.VISIBLE);
                loading_rl.setVisibility(View.GONE);
            }
        }, 3000);

    }

    @Override
    public void doBusiness() {
        // Results come back asynchronously through setListData.
        presenter.getAIDogList();
    }

    @Override
    public Context getMContext() {
        return this;
    }

    /**
     * Builds both selectors from data.getCoin_bank(). The coin popup is filled and given an item
     * listener only when the coin list is non-empty.
     */
    @Override
    public void setListData(DigitalEntity data) {
        List<WayEntity> waysList = new ArrayList<>();
        if (!ToolUtils.isListNull(data.getCoin_bank().getList())) {
            for (DigitalEntity.CoinBankBean.ListBean listBean : data.getCoin_bank().getList()) {
                WayEntity wayEntity = new WayEntity();
                // Names are upper-cased for display, and no logo is shown.
                wayEntity.setName(listBean.getCoin().toUpperCase());
                wayEntity.setLogo(null);
                waysList.add(wayEntity);
            }
            waysView.setList(waysList, false);
            waysView.setOnItemClickListener(new PopupPayWaysView.onItemClickListener() {
                @Override
                public void onItemClick(WayEntity wayEntity) {
                    // The name is already upper-cased when the entity is built, so "usdt" reaches
                    // both the label and the presenter as "USDT".
                    coin_name_tv.setText(wayEntity.getName().toUpperCase());
                    presenter.setCoinName(wayEntity.getName());
                    waysView.dismiss();
                }
            });
        }

        choose_coins_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard left open by the amount field before the popup is shown.
                ToolUtils.hideKeyboard((Activity) getMContext());
                waysView.showPop(content_ll);
            }
        });

        int size = data.getCoin_bank().getRevolution().size();
        final List<DigitalEntity.CoinBankBean.RevolutionBean> revolutionBeans = data.getCoin_bank().getRevolution();
        // Maps each period name to its accrual time. If two entries share a name, the later one
        // wins, so both show the later accrual time.
        final Map<String, String> maps = new HashMap<>();
        // The names are kept in list order, so a picker position indexes straight back into
        // revolutionBeans.
        final String values[] = new String[size];
        for (int i = 0; i < size; i++) {
            DigitalEntity.CoinBankBean.RevolutionBean rBean = revolutionBeans.get(i);
            maps.put(rBean.getName(), rBean.getAccrual_time());
            values[i] = revolutionBeans.get(i).getName();
        }
        storage_time_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerView = new PopupDogPickerView(getMContext());
                pickerView.setDate_picker(values);
                pickerView.setmBtnListener(new PopupDogPickerView.btnListener() {
                    @Override
                    public void positive(int position) {
                        // The position indexes revolutionBeans. Position 1 shows the second
                        // entry's accrual time and name, and passes its value, not its name, to
                        // the presenter.
                        expected_earnings_time_tv.setText(maps.get(revolutionBeans.get(position).getName()));
                        storage_time_tv.setText(revolutionBeans.get(position).getName());
                        presenter.setRevolution(revolutionBeans.get(position).getValue());
                    }

                    @Override
                    public void passive() {

                    }
                });
                ToolUtils.hideKeyboard((Activity) getMContext());
                pickerView.showPop(content_ll);
            }
        });
    }


    @Override
    public String getSaveNum() {
        return ai_dog_et.getText().toString();
    }

    @Override
    public void success() {
        // Shown over frame_ll, and its success listener, set in viewInitialization, clears the
        // form.
        popupAiDogView.showPop(frame_ll);
    }
}
