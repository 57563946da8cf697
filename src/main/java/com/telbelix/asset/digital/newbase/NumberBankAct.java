/*
 * Shows a banner carousel above a tab strip with one page per coin. doBusiness asks the presenter
 * for the bank list, and setListData, the view callback for that data, rebuilds the banner
 * adapter, the tab titles and one NumberBankFragment per list item, pairing item i with element i
 * of the presenter's jsonArray. viewInitialization must run before setListData because it binds
 * the views and creates the two lists that setListData clears. Tapping the record entry opens
 * DigitalRecordAct.
 */
package com.telbelix.asset.digital.newbase;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.base.mvp.MvpActivity;
import com.common.entity.NumberBankEntity;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.raltatec.intalk.R;
import com.telbelix.asset.digital.newbase.adapter.MyPagerAdapter;
import com.telbelix.asset.digital.newbase.adapter.RollAdapter;
import com.telbelix.asset.digital.newbase.fragment.NumberBankFragment;
import com.telbelix.asset.digital.newbase.model.INumberBankModel;
import com.telbelix.asset.digital.newbase.presenter.NUmberBankPresenter;
import com.telbelix.asset.digital.newbase.view.INumberBankView;
import com.telbelix.asset.digital.record.DigitalRecordAct;

import java.util.ArrayList;
import java.util.List;

/**
 *数字银行
 */
public class NumberBankAct extends MvpActivity<INumberBankView, INumberBankModel, NUmberBankPresenter> implements INumberBankView
{
    /**
     * Auto-playing banner, timed and given its dot indicator in viewInitialization.
     */
    @BindView(R.id.roll_pagerView)
    RollPagerView roll_pagerView;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewPager)
    NoslideViewPager viewPager;

    /**
     * Replaced with a new adapter for the new banner data on each setListData call.
     */
    RollAdapter rollAdapter;
    /**
     * Parallel to fragmentList: index i of both lists belongs to the same coin. Both lists are
     * created in viewInitialization and emptied and refilled by setListData.
     */
    private List<String> list_Title;
    private List<Fragment> fragmentList;

    @Override
    public NUmberBankPresenter initPresenter()
    {
        return new NUmberBankPresenter();
    }


    @Override
    public void baseInitialization()
    {
        // Same status bar styling as the detail screen; a failure is only printed.
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)//5.0及以上
            {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.c_ffffff));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void setListData(NumberBankEntity entity)
    {
        // A null entity skips the update and leaves the current banner and tabs in place.
        if (entity == null)
        {
            return;
        }
        rollAdapter = new RollAdapter(getMContext(), entity.getBanner());
        roll_pagerView.setAdapter(rollAdapter);
        // Both lists are cleared together so repeated data replaces the pages instead of appending
        // duplicates, and titles stay aligned with fragments.
        list_Title.clear();
        fragmentList.clear();
        // With a null list the titles and fragments stay cleared and the pager gets no new
        // adapter.
        if(entity!=null&&entity.getList()!=null)
        {
            for (int i = 0; i < entity.getList().size(); i++)
            {
                list_Title.add(entity.getList().get(i).getCoin().toUpperCase());
                // The presenter's jsonArray is read at the same index as the list, so it needs an
                // entry holding a "percent" object for every coin, in the same order.
                fragmentList.add(NumberBankFragment.newInstance(entity.getList().get(i), entity.getRevolution(), presenter.jsonArray.getJSONObject(i).getJSONObject("percent")));
            }
            // The off-screen limit equals the page count, so all coin pages stay alive; with 4
            // coins, all 4 fragments are kept.
            viewPager.setOffscreenPageLimit(entity.getList().size());
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position)
                {
                    // The pager is measured again for the newly selected page.
                    viewPager.requestLayout();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), NumberBankAct.this, fragmentList, list_Title));
            // TabLayout builds its tabs from the adapter's page titles, so this call must follow
            // setAdapter.
            tablayout.setupWithViewPager(viewPager);
        }
    }

    @Override
    public int setR_Layout()
    {
        return R.layout.jnchat_act_number_bank;
    }

    @Override
    public void viewInitialization()
    {
        setBackPress();
        setTitleTx(getString(R.string.digital_title));
        ButterKnife.bind(this);
        // The banner advances every 3000 ms, and each slide animates over 500 ms.
        roll_pagerView.setPlayDelay(3000);
        roll_pagerView.setAnimationDurtion(500);
        // The dot indicator marks the current banner in c_108ee9 and the others in white.
        roll_pagerView.setHintView(new ColorPointHintView(getMContext(), getMContext().getResources().getColor(R.color.c_108ee9), Color.WHITE));

        // Created here so setListData can clear and refill the lists without null checks.
        fragmentList = new ArrayList<>();
        list_Title = new ArrayList<>();
        // A transparent ripple color removes the touch ripple on the tabs.
        tablayout.setTabRippleColor(ColorStateList.valueOf(getMContext().getResources().getColor(R.color.transparent)));
    }


    /**
     * Only suzibank_tv is wired to this handler, and it opens the record list.
     */
    @OnClick(R.id.suzibank_tv)
    public void Onclick(View view)
    {
        switch (view.getId())
        {
            case R.id.suzibank_tv:
                gotoActivity(DigitalRecordAct.class);
                break;
        }
    }

    @Override
    public void doBusiness()
    {
        // Starts the presenter's bank list load; the screen shows nothing beyond the layout until
        // setListData runs.
        presenter.getNumBankList();
    }


    /**
     * The activity itself is the context used for adapters and resources.
     */
    @Override
    public Context getMContext()
    {
        return this;
    }
}
