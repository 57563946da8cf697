/*
 * Loads one user's album for IWebAlbumsView. The id must be set by the caller beforehand, because
 * every request copies it. A refresh fetches the newest page; later pages are fetched backward
 * from the view's last id. Each list reply is parsed from response.datas on the io scheduler and
 * handed back on the main thread. isLoading and hasMore are public flags the screen can read to
 * avoid overlapping or useless page loads; the presenter sets them but never checks them itself.
 * Deleting shows a loading indicator around the request and, on success, tells the view to remove
 * the entity.
 */
package com.telbelix.webalbums.base.presenter;

import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.entity.CircleFriendsEntity;
import com.common.net.req.POST_CIRCLEFRIENDS_REQ;
import com.common.net.req.POST_GETBACK_REQ;
import com.common.net.req.POST_ISLIKE_REQ;
import com.common.util.ToolUtils;
import com.telbelix.webalbums.base.model.IWebAlbumsModel;
import com.telbelix.webalbums.base.model.impl.WebAlbumsModelImpl;
import com.telbelix.webalbums.base.view.IWebAlbumsView;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 某个用户（id）的相册：分页加载其朋友圈、背景图，删除自己的朋友圈
 */
public class WebAlbumsPresenter extends BasePresent<IWebAlbumsView, IWebAlbumsModel> {
    /**
     * Read when each request is built, so changing it affects later requests only.
     */
    public String id;
    // 正在加载时不再发起加载更多；最后一页为空后不再加载
    public boolean isLoading;
    /**
     * Starts true; each page reply sets it to whether that page was non-empty, so a refresh that
     * returns items enables loading more again.
     */
    public boolean hasMore = true;

    public WebAlbumsPresenter() {
        model = new WebAlbumsModelImpl();
    }

    public void getBackground() {
        POST_GETBACK_REQ req = new POST_GETBACK_REQ();
        req.id = id;
        model.rx_getBackground(req)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error is shown through ToolUtils and the background stays as it was.
                        ToolUtils.doNetErroMsg(view.getMContext(), e, true, true);
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        // response.datas is passed through raw, as the view's background string.
                        view.showBackGround(response.datas);
                    }
                });
    }

    /**
     * isRefresh 为 true 时取最新一页，否则取最后一条之前的一页
     */
    public void getCircleFriendsData(final boolean isRefresh) {
        // Set before the request is built and cleared only in onCompleted or onError, so it stays
        // true until the stream ends.
        isLoading = true;
        POST_CIRCLEFRIENDS_REQ req = new POST_CIRCLEFRIENDS_REQ();
        req.id = id;
        // A refresh sends timestamp "0" with sort "down"; loading more sends view.getLastId() with
        // sort "up".
        req.timestamp = isRefresh ? "0" : view.getLastId();
        req.sort = isRefresh ? "down" : "up";
        model.rx_getCircleFriendsData(req)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, List<CircleFriendsEntity>>() {
                    @Override
                    public List<CircleFriendsEntity> call(BaseResponse response) {
                        return CircleFriendsEntity.fromJSONListAuto(response.datas, CircleFriendsEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<CircleFriendsEntity>>() {
                    @Override
                    public void onCompleted() {
                        isLoading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading = false;
                        ToolUtils.doNetErroMsg(view.getMContext(), e, true, true);
                    }

                    @Override
                    public void onNext(List<CircleFriendsEntity> list) {
                        // An empty page ends paging; after a refresh it means the album shows no
                        // posts.
                        hasMore = !list.isEmpty();
                        view.setCircleFriendsData(list, isRefresh);
                    }
                });
    }

    public void delete_circleFriend(final CircleFriendsEntity entity) {
        POST_ISLIKE_REQ req = new POST_ISLIKE_REQ();
        req.id = entity.getId();
        model.rx_deleteCircleFriend(req)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading(view.getMContext());
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                        // The indicator is dismissed in both onCompleted and onError, so it closes
                        // on every outcome that ends the stream.
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading(view.getMContext());
                        ToolUtils.doNetErroMsg(view.getMContext(), e, true, true);
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        // The row is removed only after the server call succeeds; entity is final
                        // so this callback can reach it.
                        view.removeData(entity);
                    }
                });
    }
}
