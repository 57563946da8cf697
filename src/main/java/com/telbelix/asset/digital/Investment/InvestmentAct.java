/*
 * Shows one investment's detail: coin, amount, period, interest, dates and how far the term has
 * run. baseInitialization styles the status bar and copies the detailId and isRecordGOIn extras
 * into the presenter, and doBusiness asks the presenter to load using them. viewInitialization
 * binds the views with ButterKnife. setInvestmentInfo fills them from an InvestmentEntity and
 * derives the period text and bar percentage. The record row either closes this screen or opens
 * the record list, depending on isRecordGOIn.
 */
package com.telbelix.asset.digital.Investment;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.base.mvp.MvpActivity;
import com.common.entity.InvestmentEntity;
import com.common.util.ToolUtils;
import com.common.view.myselfview.AutoScaleTextView;
import com.raltatec.intalk.R;
import com.telbelix.asset.digital.Investment.model.IInvestmentModel;
import com.telbelix.asset.digital.Investment.presenter.InvestmentPresenter;
import com.telbelix.asset.digital.Investment.view.IInvestmentView;
import com.telbelix.asset.digital.record.DigitalRecordAct;

public class InvestmentAct extends MvpActivity<IInvestmentView, IInvestmentModel, InvestmentPresenter> implements IInvestmentView {


    @BindView(R.id.coin_name_tv)
    TextView coinNameTv;
    @BindView(R.id.top_number_tv)
    AutoScaleTextView topNumberTv;
    @BindView(R.id.buy_qixian_tv)
    TextView buyQixianTv;
    @BindView(R.id.input_money_tv)
    TextView inputMoneyTv;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.now_progress_tv)
    TextView nowProgressTv;
    @BindView(R.id.Surplus_day_tv)
    TextView SurplusDayTv;
    @BindView(R.id.Surplus_money_tv)
    TextView SurplusMoneyTv;
    @BindView(R.id.start_time_tv)
    TextView startTimeTv;
    @BindView(R.id.getMoney_time_tv)
    TextView getMoneyTimeTv;
    @BindView(R.id.getLixi_tv)
    TextView getLixiTv;
    @BindView(R.id.investment_info_tv)
    TextView investment_info_tv;

    @Override
    public InvestmentPresenter initPresenter() {
        return new InvestmentPresenter();
    }

    @Override
    public void baseInitialization() {
        // Any exception from the status-bar styling is only printed, so setup continues and the
        // intent extras below are still read.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {            //重新修改状态栏颜色
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.c_ffffff));
                //状态栏背景改为白色后，把状态栏文字改为深色
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both extras must be on the presenter before doBusiness starts the load; isRecordGOIn
        // falls back to false when the extra is absent.
        presenter.detailId = (String) getIntent().getSerializableExtra("detailId");
        presenter.isRecordGOIn = getIntent().getBooleanExtra("isRecordGOIn", false);
    }

    @Override
    public int setR_Layout() {
        return R.layout.act_investment;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        ButterKnife.bind(this);
        // A max of 100 lets setInvestmentInfo pass a whole-number percentage directly.
        progress.setMax(100);
    }


    @OnClick(R.id.touzi_record_rl)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.touzi_record_rl:
                if (presenter.isRecordGOIn) {                                     //是否是从电子账户记录中进入的  如果是,点击记录则直接关闭页面
                    finish();
                } else {
                    // When opened from anywhere else, the record list is started as a new screen
                    // on top of this one.
                    gotoActivity(DigitalRecordAct.class);
                }
                break;
        }
    }

    @Override
    public void doBusiness() {
        presenter.getIvesstmentData();
    }

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public void setInvestmentInfo(InvestmentEntity entity) {
        // A null entity leaves every view as laid out; nothing is cleared or reset.
        if (entity != null) {
            coinNameTv.setText(entity.getSetting().getCoin().toUpperCase());
            // The period is revolution multiplied by "30" with the InvestmentAct_string13 text
            // appended; for example revolution "3" yields the product 90 followed by that text.
            buyQixianTv.setText(ToolUtils.multiply(entity.getInfo().getRevolution(), "30") + getString(R.string.InvestmentAct_string13));
            inputMoneyTv.setText(entity.getInfo().getNum());
            SurplusMoneyTv.setText(entity.getInfo().getGain_num());
            // add_time is formatted as date and time with three spaces between them.
            startTimeTv.setText(ToolUtils.timeStamp2String(entity.getInfo().getAdd_time(), "yyyy-MM-dd   HH:mm"));
            getMoneyTimeTv.setText(entity.getSetting().getExtend().getAccrual_time());
            getMoneyTimeTv.setText(entity.getSetting().getExtend().getAccrual_time());
            // The min value from the setting's extend block is inserted into the
            // InvestmentAct_string12 format text.
            getLixiTv.setText(getString(R.string.InvestmentAct_string12, entity.getSetting().getExtend().getMin()));
            topNumberTv.setText(entity.getInfo().getAccrual());
            // ready and rest days get the same appended text as the period.
            nowProgressTv.setText(entity.getInfo().getProgress().getReady() + getString(R.string.InvestmentAct_string13));
            SurplusDayTv.setText(entity.getInfo().getProgress().getRest() + getString(R.string.InvestmentAct_string13));
            investment_info_tv.setText(entity.getSetting().getExtend().getInvest_info());
            // Bar percentage: ready divided by total at scale 2, times 100, cut to int by
            // intValue; ready "12" of total "30" gives 0.40, then 40.
            String sada = ToolUtils.divide(entity.getInfo().getProgress().getReady(), entity.getInfo().getProgress().getTotal(), 2);
            progress.setProgress(Double.valueOf(ToolUtils.multiply(sada, "100")).intValue());
        }
    }
}
