/*
 * Shows the people near the device on a single screen. doBusiness starts a one-shot, high-accuracy
 * AMap location fix. On success the listener stores latitude and longitude as strings on the
 * presenter and asks it for page currentPage with isShow. Results come back through
 * setPeopleNearbyData, which replaces the rows via refresh when currentPage is 1 and appends them
 * via loading otherwise. A failed fix or an empty result shows the no-data layout instead of the
 * list, and onDestroy releases the location client.
 */
package com.telbelix.discovery.people_nearby;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.common.base.mvp.MvpActivity;
import com.common.entity.NearPeopleEntity;
import com.common.util.ToolUtils;
import com.eva.android.widget.CustomeTitleBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.raltatec.intalk.R;
import com.telbelix.discovery.people_nearby.adapter.PeopleNearbyAdapter;
import com.telbelix.discovery.people_nearby.model.PeopleNearbyModel;
import com.telbelix.discovery.people_nearby.presenter.PeopleNearbyPresenter;
import com.telbelix.discovery.people_nearby.view.PeopleNearbyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看周围的人
 */
public class PeopleNearbyAct extends MvpActivity<PeopleNearbyView, PeopleNearbyModel, PeopleNearbyPresenter> implements PeopleNearbyView {
    /**
     * Filled by PeopleNearbyAct_ViewBinding when ButterKnife.bind runs in viewInitialization, so
     * these views are null before that call.
     */
    @BindView(R.id.main_people_nearby_titleBar)
    CustomeTitleBar customeTitleBarResId;
    @BindView(R.id.people_nearby_XRecyclerView)
    XRecyclerView xRecyclerView;
    /**
     * Created in startLocaion and released and set to null in onDestroy, so it stays null until
     * location has been started.
     */
    AMapLocationClient mLocationClient; //定位发起端
    AMapLocationClientOption mLocationOption; //定位参数
    @BindView(R.id.nodata_ly)
    View nodata_ly;
    PeopleNearbyAdapter peopleNearbyAdapter;

    /**
     * The adapter holds this same list object, so refresh clears and refills it in place and the
     * adapter sees the new rows without being replaced.
     */
    private List<NearPeopleEntity> peopleNearbyEntities = new ArrayList<>();
    /**
     * Passed to the presenter's query: 1 makes setPeopleNearbyData replace the rows, any other
     * value makes it append them.
     */
    private int currentPage = 1;
    private Boolean isShow = true;

    @Override
    public PeopleNearbyPresenter initPresenter() {
        return new PeopleNearbyPresenter();
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public int setR_Layout() {
        return R.layout.act_people_nearby;
    }

    @Override
    public void viewInitialization() {
        // Must run before the title bar and recycler view below are used, because it assigns those
        // fields.
        ButterKnife.bind(this);
        customeTitleBarResId.getTitleView().setText(getText(R.string.people_nearby_title));
        customeTitleBarResId.getRightGeneralButton().setVisibility(View.GONE);
        customeTitleBarResId.getRightGeneralButton().setText("");

        ToolUtils.DXRecyclerView(xRecyclerView,this);
        // With both load-more and pull-to-refresh turned off, the listener below has no work to do
        // and its callbacks are left empty.
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
            }
        });
    }


    /**
     * 启动周围的人定位
     */
    public void startLocaion(){
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        // Requests a single fix, so each startLocaion call normally leads to one listener callback
        // and one data query.
        mLocationOption.setOnceLocation(true);
        // Rejects mock locations, so a simulated position is not used for the query.
        mLocationOption.setMockEnable(false);
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void doBusiness() {
        startLocaion();
    }

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener before stopping and destroying the client so no late result
        // reaches the activity. Nulling the field makes a second pass skip this block.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }

    public void refresh(List<NearPeopleEntity> entity) {
        // For null or empty data the list is hidden and the no-data layout shown, while the
        // previous rows remain in peopleNearbyEntities.
        if (entity == null || entity.size() == 0) {
            xRecyclerView.setVisibility(View.GONE);
            nodata_ly.setVisibility(View.VISIBLE);
        } else {
            xRecyclerView.setVisibility(View.VISIBLE);
            nodata_ly.setVisibility(View.GONE);
            peopleNearbyEntities.clear();
            peopleNearbyEntities.addAll(entity);
            // The adapter is created lazily on the first non-empty result; later results only
            // notify it, since it already shares peopleNearbyEntities.
            if(peopleNearbyAdapter == null){
                peopleNearbyAdapter = new PeopleNearbyAdapter(peopleNearbyEntities,this,presenter);
                xRecyclerView.setAdapter(peopleNearbyAdapter);
            }else{
                peopleNearbyAdapter.notifyDataSetChanged();
            }
            xRecyclerView.refreshComplete();
        }



    }

    public void loading(List<NearPeopleEntity> entity) {
        // Ends the load-more indicator first so it stops whether or not a page arrived.
        xRecyclerView.loadMoreComplete();
        if (entity == null || entity.size() == 0) {
            // An empty page shows the "no more" footer for 1000 ms and then resets it, so a later
            // load-more attempt is still possible.
            xRecyclerView.setNoMore(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    xRecyclerView.setNoMore(false);
                }
            },1000);

        } else {
            // Requires that refresh has already created peopleNearbyAdapter, because this branch
            // only notifies it.
            peopleNearbyEntities.addAll(entity);
            peopleNearbyAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void setPeopleNearbyData(List<NearPeopleEntity> peopleNearbyEntities) {
        // Routes by currentPage: page 1 replaces the rows, any other page appends them.
        if (currentPage == 1) {
            refresh(peopleNearbyEntities);
        } else {
            loading(peopleNearbyEntities);
        }
    }

    /**
     * 周围的人高德地图定位回调监听
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null result is ignored, leaving the screen as it was.
            if (amapLocation != null) {
                // An error code of 0 is AMap's success case; any other code falls to the failure
                // branch.
                if (amapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    presenter.lat = String.valueOf(amapLocation.getLatitude());
                    presenter.lng = String.valueOf(amapLocation.getLongitude());
                    Log.i("lsj", "当前定位结果来源-----" + amapLocation.getLocationType());
                    Log.i("lsj", "纬度 ----------------" + amapLocation.getLatitude());
                    Log.i("lsj", "经度-----------------" + amapLocation.getLongitude());
                    Log.i("lsj", "精度信息-------------" + amapLocation.getAccuracy());
                    Log.i("lsj", "地址-----------------" + amapLocation.getAddress());
                    Log.i("lsj", "国家信息-------------" + amapLocation.getCountry());
                    Log.i("lsj", "省信息---------------" + amapLocation.getProvince());
                    Log.i("lsj", "城市信息-------------" + amapLocation.getCity());
                    Log.i("lsj", "城区信息-------------" + amapLocation.getDistrict());
                    Log.i("lsj", "街道信息-------------" + amapLocation.getStreet());
                    Log.i("lsj", "街道门牌号信息-------" + amapLocation.getStreetNum());
                    Log.i("lsj", "城市编码-------------" + amapLocation.getCityCode());
                    Log.i("lsj", "地区编码-------------" + amapLocation.getAdCode());
                    Log.i("lsj", "当前定位点的信息-----" + amapLocation.getAoiName());
                    // Issues the data request for the current page once the location is known.
                    presenter.gePeopleNearbyData(currentPage,isShow);
                } else {
                    //定位失败:
                    //错误码,参考相应错误码说明中定位错误码表.
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                    // A failed fix hides the list and shows the no-data layout, and no query is
                    // made.
                    xRecyclerView.setVisibility(View.GONE);
                    nodata_ly.setVisibility(View.VISIBLE);
                }
            }
        }
    };
}
