/*
 * Fetches people near a stored location and gives the parsed list to the view. The caller sets lat
 * and lng, then calls gePeopleNearbyData. That call builds the request from those fields and shows
 * a loading indicator on subscribe. The response's datas text is parsed on an IO thread, and the
 * list reaches the view on the main thread. The indicator is dismissed on completion and on error.
 */
package com.telbelix.discovery.people_nearby.presenter;

import com.alibaba.fastjson.JSONArray;
import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.entity.NearPeopleEntity;
import com.common.net.req.POST_NEARB_PERSION;
import com.common.util.ToolUtils;
import com.telbelix.discovery.people_nearby.model.PeopleNearbyModel;
import com.telbelix.discovery.people_nearby.model.impl.PeopleNearbyModelImpl;
import com.telbelix.discovery.people_nearby.view.PeopleNearbyView;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PeopleNearbyPresenter extends BasePresent<PeopleNearbyView, PeopleNearbyModel> {
    public PeopleNearbyPresenter() {
        this.model = new PeopleNearbyModelImpl();
    }

    /**
     * Set these before each fetch; they are copied into the request as they stand at call time.
     */
    public String lat,lng;
    public void gePeopleNearbyData(int page , Boolean isLoading){
        POST_NEARB_PERSION params = new POST_NEARB_PERSION();
        params.lat = lat;
        params.lng = lng;
        // Because subscribeOn(mainThread) sits downstream of doOnSubscribe, the showLoading action
        // runs on the UI thread.
        model.gePeopleNearbyData(params).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showLoading(view.getMContext());
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io())
          .map(new Func1<BaseResponse, List<NearPeopleEntity>>() {
              @Override
              public List<NearPeopleEntity> call(BaseResponse response) {
                  // Parsing runs on the IO scheduler chosen just above, keeping JSON work off the
                  // main thread.
                  List<NearPeopleEntity> list = JSONArray.parseArray(response.datas , NearPeopleEntity.class);
                  return list;
              }
          }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<NearPeopleEntity>>() {
            @Override
            public void onCompleted() {
                dismissLoading(view.getMContext());
            }

            @Override
            public void onError(Throwable throwable) {
                ToolUtils.doNetErroMsg(view.getMContext() , throwable , true , true);
                // Needed here as well, because RxJava never calls onCompleted after onError, so
                // the indicator would otherwise stay up.
                dismissLoading(view.getMContext());
            }

            @Override
            public void onNext(List<NearPeopleEntity> nearPersionEntity) {
                // Runs on the main thread because of the preceding observeOn, so the view may
                // touch widgets directly.
                view.setPeopleNearbyData(nearPersionEntity);
            }
        });
    }
}
