/*
 * Activity that shows a feed of posts in an XRecyclerView, where index 0 of circleFriendsEntities
 * always holds a header entry built from the local user and the posts follow it. doBusiness gives
 * the presenter its id from the intent and requests the first page. The presenter answers through
 * setCircleFriendsData, which sends the list to refresh or loading according to the sortType
 * field; the loading listener and onActivityResult set that field before each request. The adapter
 * is created on the first refresh, and later like, comment and delete callbacks update it in
 * place. Tapping a picture opens a preview with a shared-element transition, and on return the
 * exit callback remaps the element if the user paged to another image.
 */
package com.telbelix.discovery.circle_friends;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.SharedElementCallback;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.common.base.mvp.MvpActivity;
import com.common.entity.CircleFriendsEntity;
import com.common.entity.CircleFriendsEntity.CommentEntity;
import com.common.entity.FElementEntity;
import com.common.entity.IsLikeEnity;
import com.common.util.ToolUtils;
import com.common.view.popup.PopupCommentView;
import com.common.view.thirdview.friendster.entity.ImageInfo;
import com.common.view.thirdview.friendster.nineGridLayout.ImagePreviewActivity;
import com.common.view.thirdview.friendster.nineGridLayout.OnItemPictureClickListener;
import com.common.view.thirdview.friendster.nineGridLayout.Utils;
import com.common.view.thirdview.friendster.popup.SelectPhotoMenuPopup;
import com.common.view.thirdview.friendster.util.ActivityLauncher;
import com.common.view.thirdview.friendster.util.AppFileHelper;
import com.common.view.thirdview.friendster.util.PhotoHelper;
import com.common.view.thirdview.friendster.util.UIHelper;
import com.eva.android.widget.CustomeTitleBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.smallvd.VideoPlayerActivity2;
import com.telbelix.discovery.circle_friends.adapter.CircleFriendsAdapter;
import com.telbelix.discovery.circle_friends.model.CircleFriendsModel;
import com.telbelix.discovery.circle_friends.presenter.CircleFriendsPresenter;
import com.telbelix.discovery.circle_friends.view.CircleFriendsView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 朋友圈
 */
public class CircleFriendsAct extends MvpActivity<CircleFriendsView, CircleFriendsModel, CircleFriendsPresenter>
    implements CircleFriendsView {
  @BindView(R.id.main_circle_friends_titleBar) CustomeTitleBar customeTitleBarResId;
  @BindView(R.id.friends_XRecyclerView) XRecyclerView xRecyclerView;
  CircleFriendsAdapter circleFriendsAdapter;
  private List<CircleFriendsEntity> circleFriendsEntities = new ArrayList<>();
  /**
   * Id of a feed entity used as the paging cursor; "0" means no cursor.
   */
  private String timestamp = "0";
  /**
   * "down" sends the next result to refresh, any other value sends it to loading.
   */
  private String sortType = "down";
  private SelectPhotoMenuPopup menuPopup;
  private PopupCommentView commentView;
  /**
   * Extras returned by the image preview, consumed once by the exit shared-element callback.
   */
  private Bundle mReenterState;
  /**
   * Feed item whose picture was tapped last, used to name and find the shared element on return.
   */
  private int itemPosition;
  /**
   * True when the next "down" result follows a publish, so refresh puts new posts before the
   * existing ones instead of replacing them; refresh resets it.
   */
  private Boolean bol = false;
  private FElementEntity localUser;
  @BindView(R.id.nodata_ly) View nodata_ly;

  @Override public CircleFriendsPresenter initPresenter() {
    return new CircleFriendsPresenter();
  }

  /**
   * The OPPOSITE_ID extra is read in doBusiness and passed to the presenter.
   */
  public static void startById(String opposite_id, Context context) {
    Intent intent = new Intent(context, CircleFriendsAct.class);
    intent.putExtra("OPPOSITE_ID", opposite_id);
    context.startActivity(intent);
  }

  /**
   * Seeds index 0 with the header entity (id "1"), using the local user's nickname and uid, or
   * empty strings when there is no local user. refresh reads index 0 unconditionally, so this
   * entry must exist before any data arrives.
   */
  @Override public void baseInitialization() {
    localUser = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
    if (localUser != null) {
      circleFriendsEntities.add(new CircleFriendsEntity("1", localUser.getNickname(), localUser.getUser_uid(),
          "http://www.gexings.com/uploads/allimg/170611/120G05a9-7.jpg"));
    } else {
      circleFriendsEntities.add(
          new CircleFriendsEntity("1", "", "", "http://www.gexings.com/uploads/allimg/170611/120G05a9-7.jpg"));
    }
  }

  @Override public int setR_Layout() {
    return R.layout.act_circle_friends;
  }

  /**
   * Views must be bound before the title bar is touched; the right button's text is cleared so
   * only the camera background shows.
   */
  @Override public void viewInitialization() {
    ButterKnife.bind(this);
    customeTitleBarResId.getTitleView().setText(getText(R.string.circle_friends_title));
    customeTitleBarResId.getRightGeneralButton().setVisibility(View.VISIBLE);
    customeTitleBarResId.getRightGeneralButton().setText("");
    customeTitleBarResId.getRightGeneralButton().setBackgroundResource(R.drawable.ic_camera);
    ToolUtils.DXRecyclerView(xRecyclerView, this);
    initShareElement();
  }

  /**
   * 点击图片跳转动画
   */
  private void initShareElement() {
    // Shared-element callbacks need API 21, so older devices get no remapping.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      SharedElementCallback mCallback = new SharedElementCallback() {
        // If the preview ended on a different image than it started on, the mapping is switched to
        // the thumbnail tagged with the name for itemPosition and the current image, so the return
        // animation lands on that thumbnail. If no such view is found, for example because it is
        // off screen, the default mapping is kept.
        @Override public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
          if (mReenterState != null) {
            int startingPosition = mReenterState.getInt("start_item_image_position");
            int currentPosition = mReenterState.getInt("current_item_image_position");
            if (startingPosition != currentPosition) {
              String newTransitionName = Utils.getNameByPosition(itemPosition, currentPosition);
              View newSharedElement = xRecyclerView.findViewWithTag(newTransitionName);
              if (newSharedElement != null) {
                names.clear();
                names.add(newTransitionName);
                sharedElements.clear();
                sharedElements.put(newTransitionName, newSharedElement);
              }
            }
            // Cleared so that later ordinary exits are not remapped with stale positions.
            mReenterState = null;
          }
        }
      };
      setExitSharedElementCallback(mCallback);
    }
  }

  @Override public void onActivityReenter(int requestCode, Intent data) {
    super.onActivityReenter(requestCode, data);
    // Copies the preview's extras for the exit callback, which runs after this method.
    mReenterState = new Bundle(data.getExtras());
    int startingPosition = mReenterState.getInt("current_item_position");
    // Scrolls the feed when the returned item position differs from the tapped item, so the target
    // thumbnail can be laid out.
    if (startingPosition != itemPosition) {
      xRecyclerView.scrollToPosition(itemPosition);      // 跳转到当前所在的view位置
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Holds the enter transition until the next pre-draw, after the scroll has been laid out and
      // the shared element can be found.
      postponeEnterTransition();
    }
    xRecyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override public boolean onPreDraw() {
        // Removed at once so the transition is restarted only one time.
        xRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
        xRecyclerView.requestLayout();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          startPostponedEnterTransition();
        }
        return true;
      }
    });
  }

  /**
   * 分享圈信息
   */
  @Override public void doBusiness() {
    // The id must be set before the request; the first request uses cursor "0" and "down", so its
    // result goes through refresh.
    presenter.id = getIntent().getStringExtra("OPPOSITE_ID");
    presenter.getCircleFriendsData(timestamp, sortType);
  }

  @Override public Context getMContext() {
    return this;
  }

  /**
   * Opens the publish screen with one ImageInfo whose path is empty; a successful result comes
   * back with request code 33 and reloads the feed.
   */
  @OnClick(R.id.widget_title_right_generalBtn) public void onClick(View v) {
    switch (v.getId()) {
      case R.id.widget_title_right_generalBtn:
        List<ImageInfo> imageInfoList = new ArrayList<>();
        imageInfoList.add(new ImageInfo("", null, null, 0, 0));
        ActivityLauncher.startToPublishActivityWithResult(this, 17, imageInfoList, 33);
        break;
      default:
        break;
    }
  }

  @OnLongClick(R.id.widget_title_right_generalBtn) public boolean onLongClick(View v) {
    switch (v.getId()) {}
    // Returning false leaves the long press unconsumed.
    return false;
  }

  @Override protected void onResume() {
    super.onResume();
    // Storage paths are set up again on every resume.
    AppFileHelper.initStroagePath(this);
  }

  /**
   * 刷新
   */
  public void refresh(List<CircleFriendsEntity> list) {
    // The header is set aside and put back at index 0. Publish branch example: entities [H, A, B]
    // with list [N] become [H, N, A, B]. Otherwise the result replaces every post, giving [H, N].
    // A null or empty list leaves only [H].
    CircleFriendsEntity entity = circleFriendsEntities.get(0);
    if (bol) {
      circleFriendsEntities.remove(0);
      list.addAll(circleFriendsEntities);
      circleFriendsEntities.clear();
      circleFriendsEntities.addAll(list);
      circleFriendsEntities.add(0, entity);
      bol = false;
    } else {
      circleFriendsEntities.clear();
      circleFriendsEntities.add(entity);
      if (list != null && list.size() != 0) {
        circleFriendsEntities.addAll(1, list);
      }
    }
    // The adapter and loading listener are created on the first call only; later calls just notify
    // the adapter.
    if (circleFriendsAdapter == null) {
      circleFriendsAdapter =
          new CircleFriendsAdapter(circleFriendsEntities, CircleFriendsAct.this, presenter, new OnItemPictureClickListener() {
            @Override public void onItemPictureClick(int item, int position, String url, List<String> urlList, ImageView imageView, String tpye, String video_url) {
              // Type "3" plays video_url. Any other type opens the preview with the url list and
              // the tapped positions, and records itemPosition for the return transition.
              if(tpye.equals("3")){
                startActivity(new Intent(getMContext(), VideoPlayerActivity2.class).putExtra("path",video_url));
              }else {
                itemPosition = item;
                Intent intent = new Intent(getMContext(), ImagePreviewActivity.class);
                intent.putStringArrayListExtra("imageList", (ArrayList<String>) urlList);
                intent.putExtra("start_item_position", itemPosition);
                intent.putExtra("start_item_image_position", position);
                // Stays null below API 21, so the preview starts without transition options.
                ActivityOptions compat = null;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                  compat = ActivityOptions.makeSceneTransitionAnimation(CircleFriendsAct.this, imageView, imageView.getTransitionName());
                }
                startActivity(intent, compat != null ? compat.toBundle() : null);
              }
            }
          });
      xRecyclerView.setAdapter(circleFriendsAdapter);
      xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
        // Pull-to-refresh always starts over from cursor "0".
        @Override public void onRefresh() {
          sortType = "down";
          presenter.getCircleFriendsData("0", sortType);
        }

        @Override public void onLoadMore() {
          sortType = "up";
          // Uses the last entity's id as the cursor only when at least one post follows the
          // header; otherwise the previous timestamp is reused.
          if (circleFriendsEntities.size() > 1) {
            timestamp = circleFriendsEntities.get(circleFriendsEntities.size() - 1).getId();
          }
          presenter.getCircleFriendsData(timestamp, sortType);
        }
      });
    } else {
      circleFriendsAdapter.notifyDataSetChanged();
    }
    // The background is fetched again after every refresh, once the adapter exists to receive it.
    // refreshComplete stops the pull indicator.
    presenter.getBackground();
    xRecyclerView.refreshComplete();
  }

  /**
   * 加载
   *
   * @param list
   */
  public void loading(List<CircleFriendsEntity> list) {
    // Ends the load-more indicator before the result is handled.
    xRecyclerView.loadMoreComplete();
    if (list != null && list.size() != 0) {
      // Appends to the list that the adapter holds; the adapter was created by an earlier refresh,
      // because load-more is wired up there.
      circleFriendsEntities.addAll(list);
      circleFriendsAdapter.notifyDataSetChanged();
    } else {
      // An empty page shows the no-more footer for 1000 ms and then clears it, so the user can try
      // loading again.
      xRecyclerView.setNoMore(true);
      new Handler().postDelayed(new Runnable() {
        @Override public void run() {
          xRecyclerView.setNoMore(false);
        }
      }, 1000);
    }
  }

  @Override public void setCircleFriendsData(List<CircleFriendsEntity> dataList) {
    // Routes by sortType as it is when the result arrives, not as it was when the request was
    // sent.
    if (sortType.equals("down")) {
      refresh(dataList);
    } else {
      loading(dataList);
    }
  }

  @Override public void refreshEntity(int index, IsLikeEnity isLikeEnity) {
    // Like state changes are passed to the adapter for the given index.
    circleFriendsAdapter.changedData(index, isLikeEnity);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // PhotoHelper handles camera results; a captured file opens the publish screen with that path.
    PhotoHelper.handleActivityResult(this, requestCode, resultCode, data, new PhotoHelper.PhotoCallback() {
      @Override public void onFinish(String filePath) {
        List<ImageInfo> imageInfoList = new ArrayList<>();
        imageInfoList.add(new ImageInfo(filePath, null, null, 0, 0));
        ActivityLauncher.startToPublishActivityWithResult(CircleFriendsAct.this, 17, imageInfoList, 33);
      }

      @Override public void onError(String errorMsg) {
        UIHelper.ToastMessage(errorMsg);
      }
    });
    //选择发布图片
    if (requestCode == 34 && resultCode == Activity.RESULT_OK) {
      // Request 34 carries the chosen photos under "selectedphoto"; a null list opens nothing.
      List<ImageInfo> imageInfoList = data.getParcelableArrayListExtra("selectedphoto");
      if (imageInfoList != null) {
        ActivityLauncher.startToPublishActivityWithResult(this, 17, imageInfoList, 33);
      }
    }
    //添加成功
    if (requestCode == 33 && resultCode == Activity.RESULT_OK) {
      sortType = "down";
      // bol makes refresh merge the result ahead of existing posts, and the cursor becomes the id
      // of the first post after the header.
      bol = true;
      if (circleFriendsEntities.size() > 1) {
        timestamp = circleFriendsEntities.get(1).getId();
      }
      presenter.getCircleFriendsData(timestamp, sortType);
    }
    //修改朋友圈背景修改成功
    if (resultCode == 100) {
      // Result code 100 reloads the background whatever the request code was.
      presenter.getBackground();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (menuPopup != null) {
      menuPopup = null;
    }
    if (circleFriendsAdapter != null) {
      // Clears the adapter's comment popup reference when the activity is destroyed.
      circleFriendsAdapter.setCommentPopup(null);
    }
  }

  /**
   * 回復或評論朋友圈
   * @param beCommentBean
   * @param flag
   * @param entity
   * @param index
   */
  public void showBottomOrDismiss(final CommentEntity beCommentBean, final boolean flag, final CircleFriendsEntity entity, final int index) {
    // The popup is created once and reused. Its listener is replaced on each call, so sendTalk
    // always sends the latest entity, target comment, index and flag.
    if (commentView == null) {
      commentView = new PopupCommentView(getMContext());
    }
    commentView.setCommentListener(new PopupCommentView.SendCommentListener() {
      @Override public void sendTalk(String string) {
        presenter.insertComment(string, entity, beCommentBean, index, flag);
      }
    });
    // flag true is a comment on the post and shows the generic hint. flag false is a reply and
    // shows the replied user's name, so beCommentBean must be non-null then.
    if (!flag) {
      commentView.setHintValue(beCommentBean.getUser_name());
    } else {
      commentView.setHintValue(getString(R.string.PopupCommentView_tv1));
    }
    commentView.showPop($(R.id.content_ll));
  }

  @Override public void commentSuccess(CommentEntity beLikeBean, CircleFriendsEntity
  entity, int index) {
    // The new comment is appended to the entity's own list, and only the row at index + 1 is
    // redrawn.
    entity.getComment_list().add(beLikeBean);
    circleFriendsAdapter.notifyItemChanged(index + 1);
  }

  @Override public FElementEntity getLocal() {
    return localUser;
  }

  @Override public void deleteSuccess(int circlePosition, CommentEntity commentsEntity) {
    // The adapter removes the comment, then the row at circlePosition + 1 is redrawn.
    circleFriendsAdapter.deleteItem(circlePosition, commentsEntity);
    circleFriendsAdapter.notifyItemChanged(circlePosition + 1);
  }

  @Override public void removeData(CircleFriendsEntity item) {
    circleFriendsAdapter.removeData(item);
  }

  @Override public void showBackGround(String background) {
    // A background that arrives before the adapter exists is ignored.
    if (circleFriendsAdapter != null) {
      circleFriendsAdapter.setPic(background);
    }
  }

  public void deleteById(String id, final int position, CommentEntity entity) {
    // The presenter reports the result back through deleteSuccess.
    presenter.delete(id, position, entity);
  }
}
