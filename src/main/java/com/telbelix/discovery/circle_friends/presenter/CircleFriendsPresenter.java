/*
 * Runs every moments feed action through one helper, request, which subscribes to the model's
 * observable, parses the response on an io thread with a Func1 given per call, and hands the
 * parsed value to an Action1 given per call on the main thread. Each public method builds its
 * request, picks the model call and says how to turn BaseResponse into the value the view needs.
 * It passes back list positions and entities captured at call time, so the view can update the
 * right row. Failures of any call, parse failures included, go to one shared error message, and no
 * loading dialog is shown.
 */
package com.telbelix.discovery.circle_friends.presenter;

import com.alibaba.fastjson.JSONObject;
import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.entity.CircleFriendsEntity;
import com.common.entity.IsLikeEnity;
import com.common.net.req.POST_CIRCLEFRIENDS_REQ;
import com.common.net.req.POST_DELETE_COMMENT;
import com.common.net.req.POST_GETBACK_REQ;
import com.common.net.req.POST_INSERT_COMMENT;
import com.common.net.req.POST_ISLIKE_REQ;
import com.common.util.ToolUtils;
import com.telbelix.discovery.circle_friends.model.CircleFriendsModel;
import com.telbelix.discovery.circle_friends.model.impl.CircleFriendsModelImpl;
import com.telbelix.discovery.circle_friends.view.CircleFriendsView;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 朋友圈：分页加载、背景、点赞、评论与删除；结果按列表下标交给界面
 */
public class CircleFriendsPresenter extends BasePresent<CircleFriendsView, CircleFriendsModel> {
    // 只看某个用户时为其 uid，为空时看全部好友
    public String id;

    public CircleFriendsPresenter() {
        model = new CircleFriendsModelImpl();
    }

    /**
     * sortType "down"：取 timestamp 之后的新内容（"0" 为最新一页）；"up"：取 timestamp 之前的
     */
    public void getCircleFriendsData(String timestamp, String sortType) {
        // The filter comes from the public id field, so that field must be set before the first
        // load.
        POST_CIRCLEFRIENDS_REQ req = new POST_CIRCLEFRIENDS_REQ();
        req.id = id;
        req.timestamp = timestamp;
        req.sort = sortType;
        request(model.rx_getCircleFriendsData(req), new Func1<BaseResponse, List<CircleFriendsEntity>>() {
            @Override
            public List<CircleFriendsEntity> call(BaseResponse response) {
                // Parsed off the main thread with the entity's own list parser.
                return CircleFriendsEntity.fromJSONListAuto(response.datas, CircleFriendsEntity.class);
            }
        }, new Action1<List<CircleFriendsEntity>>() {
            @Override
            public void call(List<CircleFriendsEntity> list) {
                view.setCircleFriendsData(list);
            }
        });
    }

    public void getBackground() {
        POST_GETBACK_REQ req = new POST_GETBACK_REQ();
        // The background lookup uses the same user id as the feed.
        req.id = id;
        request(model.rx_getBackground(req), new Func1<BaseResponse, String>() {
            @Override
            public String call(BaseResponse response) {
                return response.datas;
            }
        }, new Action1<String>() {
            @Override
            public void call(String background) {
                view.showBackGround(background);
            }
        });
    }

    /**
     * 已赞则取消，否则点赞
     */
    public void addLike(final int index, CircleFriendsEntity entity) {
        POST_ISLIKE_REQ req = new POST_ISLIKE_REQ();
        req.id = entity.getId();
        // An is_like of "1" sends unLike; any other value, null included, sends addLike. Either
        // way the server's new like state is parsed and passed to refreshEntity with the original
        // index.
        request("1".equals(entity.getIs_like()) ? model.rx_unLike(req) : model.rx_addLike(req), new Func1<BaseResponse, IsLikeEnity>() {
            @Override
            public IsLikeEnity call(BaseResponse response) {
                return JSONObject.parseObject(response.datas, IsLikeEnity.class);
            }
        }, new Action1<IsLikeEnity>() {
            @Override
            public void call(IsLikeEnity isLikeEnity) {
                view.refreshEntity(index, isLikeEnity);
            }
        });
    }

    /**
     * flag 为 true 时评论朋友圈，否则回复评论 beComment
     */
    public void insertComment(String content, final CircleFriendsEntity entity, CircleFriendsEntity.CommentEntity beComment, final int index, boolean flag) {
        POST_INSERT_COMMENT req = new POST_INSERT_COMMENT();
        req.id = entity.getId();
        req.content = content;
        // pid "0" marks a top-level comment; when flag is false, beComment must be non-null or
        // this line throws.
        req.pid = flag ? "0" : beComment.getId();
        request(model.rx_insertComment(req), new Func1<BaseResponse, CircleFriendsEntity.CommentEntity>() {
            @Override
            public CircleFriendsEntity.CommentEntity call(BaseResponse response) {
                return JSONObject.parseObject(response.datas, CircleFriendsEntity.CommentEntity.class);
            }
        }, new Action1<CircleFriendsEntity.CommentEntity>() {
            @Override
            public void call(CircleFriendsEntity.CommentEntity comment) {
                // The new comment, its post and the index go back so the view can insert the
                // comment locally.
                view.commentSuccess(comment, entity, index);
            }
        });
    }

    /**
     * 删除评论
     */
    public void delete(String id, final int position, final CircleFriendsEntity.CommentEntity comment) {
        POST_DELETE_COMMENT req = new POST_DELETE_COMMENT();
        // The parameter id shadows the field, so the request carries the comment id, not the feed
        // filter.
        req.id = id;
        request(model.rx_deleteComment(req), new Func1<BaseResponse, String>() {
            @Override
            public String call(BaseResponse response) {
                return response.msg;
            }
        }, new Action1<String>() {
            @Override
            public void call(String s) {
                // The server msg is read but not shown; success alone triggers deleteSuccess.
                view.deleteSuccess(position, comment);
            }
        });
    }

    /**
     * 删除自己的一条朋友圈
     */
    public void delete_circleFriend(final CircleFriendsEntity entity) {
        POST_ISLIKE_REQ req = new POST_ISLIKE_REQ();
        req.id = entity.getId();
        request(model.rx_deleteCircleFriend(req), new Func1<BaseResponse, String>() {
            @Override
            public String call(BaseResponse response) {
                return response.msg;
            }
        }, new Action1<String>() {
            @Override
            public void call(String s) {
                // The entity object itself, not an index, identifies the row to remove.
                view.removeData(entity);
            }
        });
    }

    // 网络在 io 线程解析，结果回到主线程；失败统一提示
    private <T> void request(Observable<? extends BaseResponse> observable, Func1<BaseResponse, T> parse, final Action1<T> onNext) {
        // Subscription runs on the main thread, parsing on io, and delivery back on the main
        // thread.
        observable.subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(parse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every call shares this handler, and an exception thrown in a parse
                        // function lands here too.
                        ToolUtils.doNetErroMsg(view.getMContext(), e, true, true);
                    }

                    @Override
                    public void onNext(T t) {
                        onNext.call(t);
                    }
                });
    }
}
