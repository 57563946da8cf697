/*
 * Shows a deposit page for one coin: the coin, an amount, a term and that term's yearly rate. The
 * user can change the amount and term, open a project detail page or submit the deposit.
 * newInstance packs the coin entry, the term list and the rate JSON into the arguments, and
 * baseInitialization unpacks them. viewInitialization then binds the views and shows the first
 * term. The on-screen amount and term are kept in step with NumberBankFragPresenter, which reads
 * the amount back through getSaveNum, sends the deposit and calls investmentSuccess with the new
 * record id.
 */
package com.telbelix.asset.digital.newbase.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.common.base.mvp.MvpFragment;
import com.common.entity.NumberBankEntity;
import com.common.entity.ProjectDetailEntity;
import com.common.util.ToolUtils;
import com.common.view.popup.PopupAllMoneyView;
import com.common.view.popup.PopupDatePickerView;
import com.raltatec.intalk.R;
import com.telbelix.asset.digital.Investment.InvestmentAct;
import com.telbelix.asset.digital.detail.DetailBankAct;
import com.telbelix.asset.digital.newbase.fragment.model.INumberBankFragModel;
import com.telbelix.asset.digital.newbase.fragment.presenter.NumberBankFragPresenter;
import com.telbelix.asset.digital.newbase.fragment.view.INumberBankFragView;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 数字银行fragment
 */
public class NumberBankFragment extends MvpFragment<INumberBankFragView, INumberBankFragModel, NumberBankFragPresenter>
        implements INumberBankFragView {
    private NumberBankEntity.ListBean listBean;
    /**
     * Rate JSON keyed by term value; viewInitialization turns it into map.
     */
    private JSONObject jsonArray;
    private List<NumberBankEntity.RevolutionBean> revolution;
    @BindView(R.id.coin_name_tv)
    TextView coinNameTv;
    @BindView(R.id.all_money_tv)
    TextView allMoneyTv;
    @BindView(R.id.year_tv)
    TextView yearTv;
    @BindView(R.id.day_tv)
    TextView dayTv;
    @BindView(R.id.detail_project_tv)
    TextView detail_project_tv;
    @BindView(R.id.touzi_tv)
    TextView touziTv;
    TextView touzi_tv;

    @Override
    public void baseInitialization() {

        // These keys must match the ones written in newInstance; a missing key yields null.
        listBean = (NumberBankEntity.ListBean) getArguments().getSerializable("COIN_INFO");
        jsonArray = (JSONObject) getArguments().getSerializable("ARRAY");
        revolution = (List<NumberBankEntity.RevolutionBean>) getArguments().getSerializable("revolution");

    }

    /**
     * Building the fragment through this factory puts the data in its arguments, which Android
     * keeps when it recreates the fragment.
     */
    public static NumberBankFragment newInstance(NumberBankEntity.ListBean listBean, List<NumberBankEntity.RevolutionBean> revolution, JSONObject jsonArray) {

        Bundle args = new Bundle();
        args.putSerializable("COIN_INFO", listBean);
        args.putSerializable("ARRAY", jsonArray);
        // The cast only satisfies the parameter type of putSerializable; the list object passed in
        // must itself be serializable.
        args.putSerializable("revolution", (Serializable) revolution);
        NumberBankFragment fragment = new NumberBankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setR_Layout() {
        return R.layout.number_bank_frag;
    }


    Unbinder unbinder;
    Map<String, Object> map = new ArrayMap<>();
    /**
     * Yearly rate text of the chosen term. It is kept equal to yearTv and copied into the detail
     * page entity.
     */
    private String Nianhua;
    private PopupDatePickerView pickerView;

    @Override
    public void viewInitialization() {
        unbinder = ButterKnife.bind(this, mainView);
        // This reads jsonArray, so it relies on baseInitialization having run first. Map values
        // are cast to String below, so each rate must be a string or absent; an absent rate shows
        // as null.
        map = ToolUtils.getMap(jsonArray.toJSONString());
        if (listBean != null) {
            // The presenter gets the coin in its original case; only the label is upper-cased.
            presenter.setCoinName(listBean.getCoin());
            coinNameTv.setText(listBean.getCoin().toUpperCase());
            allMoneyTv.setText(listBean.getExtend().getMin());
        }
        // The first term is the default, and its label, rate and presenter term all come from
        // index 0. For example, a term with value "30" that the JSON maps to "8" shows "8" in
        // yearTv and sends "30" with a deposit.
        if (revolution != null) {
            Nianhua = (String) map.get(revolution.get(0).getValue());
            dayTv.setText(revolution.get(0).getName());
            yearTv.setText((String) map.get(revolution.get(0).getValue()));
            presenter.setRevolution(revolution.get(0).getValue());
        }
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onWakeBussiness() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        unbinder.unbind();
    }


    @OnClick({R.id.detail_project_tv, R.id.input_num_img, R.id.select_day_img, R.id.touzi_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.detail_project_tv:
                // The entity combines presenter state (coin, term) with fragment state (rate,
                // accrual time, current amount text).
                ProjectDetailEntity entity = new ProjectDetailEntity();
                entity.setCoinName(presenter.getCoinName());
                entity.setTerm(presenter.getRevolution());
                entity.setYeashua(Nianhua);
                entity.setMoneyTime(listBean.getExtend().getAccrual_time());
                entity.setNumber(getSaveNum());
                Bundle bundle = new Bundle();
                bundle.putSerializable("ProjectDetail", entity);
                gotoActivity(DetailBankAct.class, false, bundle);
                break;
            case R.id.input_num_img:
                // The popup starts from the coin's minimum and writes the confirmed value into
                // allMoneyTv, which is where getSaveNum reads the amount.
                PopupAllMoneyView popupAllMoneyView = new PopupAllMoneyView(getContext(), new PopupAllMoneyView.ConfirmClickListener() {
                    @Override
                    public void setConfirm(String sayForFriend) {
                        allMoneyTv.setText(sayForFriend);
                    }
                }, listBean.getExtend().getMin());
                popupAllMoneyView.showPop(allMoneyTv);
                break;
            case R.id.select_day_img:
                if (revolution != null){
                    int length = revolution.size();
                    // Names go into the array in list order, so the index the picker returns
                    // points at the matching bean.
                    String [] list = new String[length];
                    // Final alias so the anonymous listener can capture the list.
                    final List<NumberBankEntity.RevolutionBean> revolutionBeans = revolution;
                    for (int i = 0; i < length; i++) {
                        list[i] = revolutionBeans.get(i).getName();
                    }
                    pickerView = new PopupDatePickerView(getContext(), list);
                    pickerView.setmBtnListener(new PopupDatePickerView.btnListener() {
                        @Override
                        public void positive(int index) {
                            // Label, rate, Nianhua and presenter term are updated together, so the
                            // detail page and a deposit both use the picked term.
                            dayTv.setText(revolutionBeans.get(index).getName());
                            yearTv.setText((String)map.get(revolutionBeans.get(index).getValue()));

                            Nianhua = (String)map.get(revolutionBeans.get(index).getValue());
                            presenter.setRevolution(revolutionBeans.get(index).getValue());
                        }

                        @Override
                        public void passive() {

                        }
                    });
                    pickerView.showPop(dayTv);
                }
                break;
            case R.id.touzi_tv:
                // The presenter checks amount, coin and term before sending anything.
                presenter.cunFang();
                break;
        }
    }

    @Override
    public Context getMContext() {
        return getContext();
    }

    @Override
    public NumberBankFragPresenter initPresenter() {
        return new NumberBankFragPresenter();
    }

    @Override
    public String getSaveNum() {
        // Trimmed text of the amount field. It starts as the coin's minimum and is changed through
        // the amount popup.
        return allMoneyTv.getText().toString().trim();
    }

    @Override
    public void investmentSuccess(String detailId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("detailId", detailId);
        gotoActivity(InvestmentAct.class, false, bundle);
    }
}
