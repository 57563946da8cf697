/*
 * Loads stored records one page at a time and sends the result to the view's refresh or load-more
 * callbacks. getList builds a paging request and fetches it through the model. The response body
 * is parsed into a record entity off the main thread, and the rows reach the view on the main
 * thread. The caller's isFirstPage flag decides which pair of view callbacks runs.
 */
package com.telbelix.asset.aidog.record.presenter;

import com.alibaba.fastjson.JSONObject;
import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.entity.DigitalRecordEntity;
import com.common.net.req.POST_PAGE_REQ;
import com.common.util.ToolUtils;
import com.telbelix.asset.aidog.record.model.AiDogRecordModel;
import com.telbelix.asset.aidog.record.model.impl.AiDogRecordModelImpl;
import com.telbelix.asset.aidog.record.view.AiDogRecordView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AiDogRecordPresenter extends BasePresent<AiDogRecordView, AiDogRecordModel> {

    public AiDogRecordPresenter() {
        model = new AiDogRecordModelImpl();
    }


    /**
     * description：获取记录
     *
     * @param offset
     */
    public void getList(final boolean isFirstPage, int offset) {
        POST_PAGE_REQ req = new POST_PAGE_REQ();
        // Page size is fixed at 4, and both paging values go out as strings, so an offset of 8 is
        // sent as "8".
        req.limit = "4";
        req.offset = String.valueOf(offset);
        // The JSON parse in map runs on an I/O thread, and the second observeOn moves delivery
        // back to the main thread so the view can be updated.
        model.Rx_getCunFangRecord(req)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, DigitalRecordEntity>() {
                    @Override
                    public DigitalRecordEntity call(BaseResponse baseResponse) {
                        return JSONObject.parseObject(baseResponse.datas, DigitalRecordEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DigitalRecordEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parse failures both arrive here and are reported through the
                        // shared error helper.
                        ToolUtils.doNetErroMsg(view.getMContext(), e, true, true);
                    }

                    @Override
                    public void onNext(DigitalRecordEntity entity) {
                        // A first page replaces the list: empty rows put the view in its no-data
                        // state, otherwise the rows are bound fresh, and refresh is closed either
                        // way.
                        if (isFirstPage) {
                            if(ToolUtils.isListNull(entity.getRows())) {
                                view.noData();
                            }else{
                                view.hasData();
                                view.bindData(entity.getRows());
                            }
                            view.finishRefresh();
                        } else {
                            // Later pages append: empty rows signal the end, otherwise the rows
                            // are added, and load-more is closed either way.
                            if (ToolUtils.isListNull(entity.getRows())) {
                                view.noMore();
                            }else{
                                view.addData(entity.getRows());
                            }
                            view.finishLoadMore();
                        }

                    }
                });
    }



}
