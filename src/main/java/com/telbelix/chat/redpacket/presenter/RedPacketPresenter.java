/*
 * Drives the red packet flows: sending a packet through the model, fetching a packet's details,
 * grabbing a packet, and counting a group's members. Sending asks the view to build the request,
 * fills in the password and groupID, and returns the response through view.setResult. The two
 * static helpers need no presenter instance and report through the nested callback interfaces.
 * Each Rx chain runs its map step on the io scheduler and delivers results on the Android main
 * thread. groupID should be set before execute() or postSendRedPacket() is called, since both read
 * it.
 */
package com.telbelix.chat.redpacket.presenter;

import android.content.Context;

import com.common.base.api.API_Factory;
import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.entity.FRedPaketEntity;
import com.common.exception.NetException;
import com.common.net.req.GET_REDPACKET_INFO_REQ;
import com.common.net.req.POST_GRAB_REDPACKET_REQ;
import com.common.net.req.POST_SEND_REDPACKET_REQ;
import com.common.net.res.POST_REDPACKET_GRAB_RES;
import com.common.net.res.POST_SEND_REDPACKET_RES;
import com.common.util.ToolUtils;
import com.common.view.popup.WayEntity;
import com.eva.android.widget.DataLoadingAsyncTask;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.network.http.HttpRestHelper;
import com.telbelix.chat.redpacket.model.IRedPacketModel;
import com.telbelix.chat.redpacket.model.impl.RedPacketModelImpl;
import com.telbelix.chat.redpacket.view.IRedPacketView;
import com.renvovan.rainbowchat.http.logic.dto.GroupMemberEntity;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RedPacketPresenter extends BasePresent<IRedPacketView,IRedPacketModel> {

    /**
     * Selected coin unit; set through setWayEntity so the view is updated together with it.
     */
    private WayEntity wayEntity;
    /**
     * Group whose members are counted and which is stamped onto each send request; public and
     * assigned by callers.
     */
    public String groupID;
    public int amountType;
    public static final int SINGLE_GD_AMOUNT = 1;
    public static final int GROUP_GD_AMOUNT = 11;
    public static final int GROUP_SJ_AMOUNT = 12;

    public WayEntity getWayEntity() {
        return wayEntity;
    }

    /**
     * Stores the unit and pushes it to the view at once, so the view must already be attached when
     * this is called.
     */
    public void setWayEntity(WayEntity wayEntity) {
        this.wayEntity = wayEntity;
        view.setCoinUnit(wayEntity);
    }

    /**
     * Only the model is chosen here; the view field is not assigned anywhere in this class.
     */
    public RedPacketPresenter() {
        model = new RedPacketModelImpl();
    }

    /**
     * Starts a fresh task on each call; the count arrives later through view.setGroupSize.
     */
    public void execute(){
        new QueryDataWorder().execute();
    }

    // Loads the group's member list to report the group size to the view
    private class QueryDataWorder extends DataLoadingAsyncTask<String, Integer, DataFromServer> {

        public QueryDataWorder() {
            // Hands the view's context to the task base class, so the view must be attached before
            // execute().
            super(view.getMContext());
        }

        @Override
        protected DataFromServer doInBackground(String... strings) {
            // groupID is read when the task runs, not when it is created.
            DataFromServer dataFromServer = HttpRestHelper.submitGetGroupMembersListFromServer(groupID);
            return dataFromServer;
        }

        @Override
        protected void onPostExecuteImpl(Object dataFromServer) {
            // The result is cast to String before parsing, and only the parsed list's size reaches
            // the view; for example a list of 8 members gives setGroupSize(8).
            ArrayList<GroupMemberEntity> groups = HttpRestHelper.parseGetGroupMembersListFromServer((String) dataFromServer);
            view.setGroupSize(groups.size());
        }
    }


    /**
     * pwd and groupid are written after the view builds the request, so they override whatever the
     * view put in those fields.
     */
    public void postSendRedPacket(String pwd){
        POST_SEND_REDPACKET_REQ req = view.bulideSendReq();
        req.pwd = pwd;
        req.groupid = groupID;
        model.rx_PostSendRedPacket(req)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<POST_SEND_REDPACKET_RES, POST_SEND_REDPACKET_RES>() {
                    // Identity step that passes the response through unchanged.
                    @Override
                    public POST_SEND_REDPACKET_RES call(POST_SEND_REDPACKET_RES baseResponse) {
                        return baseResponse;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<POST_SEND_REDPACKET_RES>() {

                    @Override
                    public void onCompleted() {
                        // Loading is dismissed on both completion and error, so each finished
                        // request ends the loading state.
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the network error message before dismissing loading;
                        // view.setResult is not called on failure.
                        ToolUtils.doNetErroMsg(view.getMContext(),e,true,true);
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onNext(POST_SEND_REDPACKET_RES rsp) {
                        view.setResult(rsp);
                    }
                });
    }

    /**
     * Fetches one packet's details without a presenter instance; when ToolUtils.isNull reports rId
     * as missing it returns at once and the callback is never invoked.
     */
    public static void getRedPacketInfo(final Context context, final String rId, final GetRedPacketInfoRes getRedPacketInfoRes){
        if(ToolUtils.isNull(rId))
            return;
        GET_REDPACKET_INFO_REQ req = new GET_REDPACKET_INFO_REQ();
        req.id = rId;
        API_Factory.API_GetRedPacketInfo(req)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, FRedPaketEntity>() {
                    @Override
                    public FRedPaketEntity call(BaseResponse baseResponse) {
                        // Builds the entity from the response's datas field on the io scheduler,
                        // before results switch back to the main thread.
                        FRedPaketEntity fRedPaketEntity = new FRedPaketEntity();
                        fRedPaketEntity.fromJSONAuto(baseResponse.datas);
                        return fRedPaketEntity;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FRedPaketEntity>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are turned into result(null), so callers must treat a null entity
                        // as a failed lookup; with a null callback the outcome is dropped.
                        if(getRedPacketInfoRes != null)
                            getRedPacketInfoRes.result(null);
                    }

                    @Override
                    public void onNext(FRedPaketEntity fRedPaketEntity) {
                        if(getRedPacketInfoRes != null)
                            getRedPacketInfoRes.result(fRedPaketEntity);
                    }
                });
    }

    /**
     * Same shape as getRedPacketInfo, but context is used to show the error message and errors are
     * split between failed() and result(null).
     */
    public static void postRedPacketGrab(final Context context,final String rId,final PostRedPacketGrabRes postRedPacketGrabRes){
        if(ToolUtils.isNull(rId))
            return;
        POST_GRAB_REDPACKET_REQ req = new POST_GRAB_REDPACKET_REQ();
        req.id = rId;
        API_Factory.API_PostRedPacketGrab(req)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<POST_REDPACKET_GRAB_RES, POST_REDPACKET_GRAB_RES>() {
                    @Override
                    public POST_REDPACKET_GRAB_RES call(POST_REDPACKET_GRAB_RES baseResponse) {
                        return baseResponse;
                   }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<POST_REDPACKET_GRAB_RES>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The message is shown for every error before the callback branch is
                        // chosen.
                        ToolUtils.doNetErroMsg(context,e,true,true);
                        // Code 40007 counts only when the error is a NetException.
                        if(e instanceof NetException && ((NetException) e).netCode == 40007){
                            if(postRedPacketGrabRes != null)
                                postRedPacketGrabRes.failed();
                        }else {
                            if(postRedPacketGrabRes != null)
                                postRedPacketGrabRes.result(null);
                        }
                    }

                    @Override
                    public void onNext(POST_REDPACKET_GRAB_RES rsp) {
                        if(postRedPacketGrabRes != null)
                            postRedPacketGrabRes.result(rsp);
                    }
                });
    }


    /**
     * Receives the entity on success or null on any error.
     */
    public interface GetRedPacketInfoRes{
        void result(FRedPaketEntity fRedPaketEntity);
    }

    /**
     * result gets the response on success and null on most errors; failed() is reached through one
     * error code only.
     */
    public interface PostRedPacketGrabRes{
        void result(POST_REDPACKET_GRAB_RES postRedPacketGrabRes);
        void failed();
    }
}
