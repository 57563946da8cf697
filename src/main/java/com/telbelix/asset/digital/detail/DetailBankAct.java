/*
 * Shows a read-only summary of a ProjectDetailEntity passed in the launching Intent under the key
 * "ProjectDetail". baseInitialization styles the status bar and stores that entity, and
 * viewInitialization binds the views and fills each TextView from it, so filling depends on
 * baseInitialization having run first. The presenter and model carry no logic for this screen, and
 * doBusiness does nothing, so no data is fetched beyond the Intent extra.
 */
package com.telbelix.asset.digital.detail;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.base.mvp.MvpActivity;
import com.common.entity.DigitalRecordEntity;
import com.common.entity.ProjectDetailEntity;
import com.common.util.ToolUtils;
import com.common.view.myselfview.AutoScaleTextView;
import com.raltatec.intalk.R;
import com.telbelix.asset.digital.detail.model.IDetailBankBankModel;
import com.telbelix.asset.digital.detail.presenter.DetailBankPresenter;
import com.telbelix.asset.digital.detail.view.IDetailBankBankView;

public class DetailBankAct extends MvpActivity<IDetailBankBankView, IDetailBankBankModel, DetailBankPresenter> implements IDetailBankBankView
{
    @BindView(R.id.leftImg_ly)
    RelativeLayout leftImgLy;
    @BindView(R.id.titlebar_ly)
    RelativeLayout titlebarLy;
    @BindView(R.id.coin_name_tv)
    TextView coinNameTv;
    @BindView(R.id.top_number_tv)
    AutoScaleTextView topNumberTv;
    @BindView(R.id.touzhi_project_tv)
    TextView touzhiProjectTv;
    @BindView(R.id.buy_date_tv)
    TextView buyDateTv;
    @BindView(R.id.start_time_tv)
    TextView startTimeTv;
    @BindView(R.id.getMoney_time_tv)
    TextView getMoneyTimeTv;
    @BindView(R.id.business_number_tv)
    TextView businessNumberTv;
    @BindView(R.id.guess_money_tv)
    TextView guessMoneyTv;
    private DigitalRecordEntity.RowsBean rowsBean;
    /**
     * Read from the Intent extra in baseInitialization; it stays null when the extra is absent,
     * and then viewInitialization leaves every view as the layout defines it.
     */
    private ProjectDetailEntity entity;

    @Override
    public DetailBankPresenter initPresenter()
    {
        return new DetailBankPresenter();
    }

    @Override
    public void baseInitialization()
    {
        // A failure while styling the status bar is only printed, so the entity below is still
        // read.
        try
        {
            // The status bar is made white, and the light-status-bar flag asks for dark icons so
            // they stay visible on that background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)//5.0及以上
            {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.c_ffffff));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        entity = (ProjectDetailEntity) getIntent().getSerializableExtra("ProjectDetail");
    }

    @Override
    public int setR_Layout()
    {
        return R.layout.detail_bank;
    }

    @Override
    public void viewInitialization()
    {
        setBackPress();
        // The @BindView fields are null until this call, so every view access must come after it.
        ButterKnife.bind(this);
        if (entity != null)
        {
            // The raw yeashua value is shown as the headline figure and is also used in the return
            // estimate below.
            topNumberTv.setText(entity.getYeashua());
            coinNameTv.setText(entity.getCoinName().toUpperCase());
            // The term and "30" are passed to ToolUtils.multiply, so a term of 6 would be shown as
            // 180 when multiply returns the plain product.
            buyDateTv.setText(getString(R.string.DetailBankAct_string3, ToolUtils.multiply(entity.getTerm(), "30")));
            touzhiProjectTv.setText(getString(R.string.DetailBankAct_string2, entity.getCoinName().toUpperCase()));
            // The start date is today's date from the device clock, formatted as yyyy-MM-dd, not a
            // value from the entity.
            startTimeTv.setText(getString(R.string.DetailBankAct_string4, ToolUtils.timeStamp2String(System.currentTimeMillis(), "yyyy-MM-dd")));
            getMoneyTimeTv.setText(getString(R.string.DetailBankAct_string5, entity.getMoneyTime()));
            // The formatted amount is followed directly by the upper-cased coin name, for example
            // "...100" then "BTC".
            businessNumberTv.setText(getString(R.string.DetailBankAct_string6, entity.getNumber()) + entity.getCoinName().toUpperCase());
            // Product of the amount and yeashua, both given as strings to ToolUtils.multiply; it
            // feeds the estimate shown below.
            String gressNumber = ToolUtils.multiply(entity.getNumber(), entity.getYeashua());
            String yuben1 = ToolUtils.divide(gressNumber, "100", 8);//每年可得的
            // The estimate is number × yeashua / 100 at scale 8, so yeashua acts as a percentage:
            // 1000 at 5 gives 5000, shown as 50.00000000 plus the coin name.
            guessMoneyTv.setText(getString(R.string.DetailBankAct_string7, ToolUtils.divide(gressNumber, "100", 8)) + entity.getCoinName().toUpperCase());
        }

    }

    /**
     * Left empty because everything this screen shows comes from the Intent extra.
     */
    @Override
    public void doBusiness()
    {

    }


    @Override
    public Context getMContext()
    {
        return this;
    }
}
