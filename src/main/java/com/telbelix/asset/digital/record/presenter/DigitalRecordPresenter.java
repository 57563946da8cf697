/*
 * Fetches one page of records, four per request at a given offset, and parses the response's datas
 * JSON into DigitalRecordEntity. It then drives the view on the main thread. For a first-page
 * request it calls noData, or hasData then bindData, and after that finishRefresh. For a later
 * page it calls noMore or addData, and after that finishLoadMore. The model is created in the
 * constructor, and the view field used in the callbacks comes from BasePresent.
 */
package com.telbelix.asset.digital.record.presenter;

import com.alibaba.fastjson.JSONObject;
import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.entity.DigitalRecordEntity;
import com.common.net.req.POST_PAGE_REQ;
import com.common.util.ToolUtils;
import com.telbelix.asset.digital.record.model.IDigitalRecordModel;
import com.telbelix.asset.digital.record.model.impl.DigitalRecordModelImpl;
import com.telbelix.asset.digital.record.view.IDigitalRecordView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DigitalRecordPresenter extends BasePresent<IDigitalRecordView, IDigitalRecordModel> {
    public DigitalRecordPresenter() {
        model = new DigitalRecordModelImpl();
    }

    /**
     * 获取列表信息
     *
     * @param isFirstPage 是否是第一页
     * @param offset      已加载的条目数（起始偏移量）
     */
    public void getList(final boolean isFirstPage, int offset) {
        POST_PAGE_REQ req = new POST_PAGE_REQ();
        // Page size is four rows, sent as text. Offset 0 gives rows 1 to 4, and offset 4 gives
        // rows 5 to 8.
        req.limit = "4";
        req.offset = String.valueOf(offset);
        model.Rx_getCunFangRecord(req)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                //处理逻辑
                .map(new Func1<BaseResponse, DigitalRecordEntity>() {
                    @Override
                    public DigitalRecordEntity call(BaseResponse baseResponse) {
                        // The JSON parsing runs on the io scheduler chosen just above, off the
                        // main thread.
                        return JSONObject.parseObject(baseResponse.datas, DigitalRecordEntity.class);
                    }
                })
                //更新UI
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DigitalRecordEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only show a network message. No finish call is made here, so the
                        // refresh or load-more indicator closes through the activity's 2000 ms
                        // delayed finish.
                        ToolUtils.doNetErroMsg(view.getMContext(), e, true, true);
                    }

                    @Override
                    public void onNext(DigitalRecordEntity data) {
                        //第一页
                        if (isFirstPage) {
                            // When isListNull flags the first page's rows, the empty-state view is
                            // shown instead of binding.
                            if (ToolUtils.isListNull(data.getRows())) {
                                view.noData();
                            } else {
                                view.hasData();
                                view.bindData(data.getRows());
                            }
                            view.finishRefresh();
                            //不是第一页
                        } else {
                            if (ToolUtils.isListNull(data.getRows())) {
                                // A later page that isListNull flags marks the end of the data,
                                // and the footer stops offering more.
                                view.noMore();
                            } else {
                                view.addData(data.getRows());
                            }
                            view.finishLoadMore();
                        }
                    }
                });
    }
}
