/*
 * Shows one user's web album: a header with nickname, avatar and background image above a list of
 * circle friend posts that the presenter loads page by page. doBusiness reads the target user id
 * from the Intent, decides whether it is the local user, and asks the presenter for the background
 * and the first page. The view interface methods below receive the list and the background. More
 * pages are requested when the outer scroll view is released at its bottom, and a fading title bar
 * replaces the back button as the header scrolls away. A successful publish result reloads the
 * first page.
 */
package com.telbelix.webalbums.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.mvp.MvpActivity;
import com.common.entity.CircleFriendsEntity;
import com.common.entity.FElementEntity;
import com.common.util.GlideUtils;
import com.common.util.ResourceUtils;
import com.common.util.ToolUtils;
import com.common.view.thirdview.friendster.entity.ImageInfo;
import com.common.view.thirdview.friendster.util.ActivityLauncher;
import com.common.view.thirdview.friendster.util.AppFileHelper;
import com.common.view.thirdview.friendster.util.PhotoHelper;
import com.common.view.thirdview.friendster.util.UIHelper;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.more.avatar.ShowUserAvatar;
import com.telbelix.webalbums.ListDataProvide;
import com.telbelix.webalbums.base.adapter.WebAlbumsAdapter;
import com.telbelix.webalbums.base.model.IWebAlbumsModel;
import com.telbelix.webalbums.base.presenter.WebAlbumsPresenter;
import com.telbelix.webalbums.base.view.IWebAlbumsView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WebAlbumsAct extends MvpActivity<IWebAlbumsView, IWebAlbumsModel, WebAlbumsPresenter> implements IWebAlbumsView {
    private RecyclerView albums_rv;
    private WebAlbumsAdapter adapter;
    private NestedScrollView scrollView;
    private View loading_more_view;
    private TextView user_name_tx;
    private TextView name_tv;
    private TextView year_tv;
    private ImageView user_logo_img;
    private ImageView friends_img;
    private View leftImg_ly_1;
    private View titlebar_ly;
    private List<ImageView> mImageViewList = new ArrayList<ImageView>();
    private boolean isMySelf;
    /**
     * Intent extra key for the id of the user whose album is shown; startById sets it and
     * doBusiness reads it.
     */
    public static final String OPPOSITE_ID = "OPPOSITE_ID";

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public WebAlbumsPresenter initPresenter() {
        return new WebAlbumsPresenter();
    }

    public static void startById(String oppo_id, Context context) {
        Intent intent = new Intent(context, WebAlbumsAct.class);
        intent.putExtra(OPPOSITE_ID, oppo_id);
        context.startActivity(intent);
    }

    @Override
    public void baseInitialization() {
    }

    @Override
    public int setR_Layout() {
        return R.layout.jnchat_act_web_albums;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        albums_rv = $(R.id.albums_rv);
        scrollView = $(R.id.scrollView);
        loading_more_view = $(R.id.loading_more_view);
        user_name_tx = $(R.id.user_name_tx);
        name_tv = $(R.id.name_tv);
        year_tv = $(R.id.year_tv);
        user_logo_img = $(R.id.user_logo_img);
        friends_img = $(R.id.friends_img);
        // Both header images are tracked so clearAllMember can drop their drawing caches on
        // destroy.
        ListAddMember(user_logo_img);
        ListAddMember(friends_img);
        leftImg_ly_1 = $(R.id.leftImg_ly_1);
        titlebar_ly = $(R.id.titlebar_ly);
        $(R.id.leftImg_ly_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebAlbumsAct.this.finish();
            }
        });
        // View.setOnScrollChangeListener exists only from API 23, so no scroll-driven header
        // changes happen on older devices.
        if (Build.VERSION.SDK_INT >= 23) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Both thresholds are dp values converted to pixels on each scroll event: the
                    // back button hides past 150dp and the title bar fades in over the next 20dp.
                    int hidenY = ResourceUtils.dip2px2(getMContext(), 150);
                    int visibleY = ResourceUtils.dip2px2(getMContext(), 170);
                    int height = visibleY - hidenY;
                    if (leftImg_ly_1.getVisibility() == View.VISIBLE && scrollY > hidenY) {
                        leftImg_ly_1.setVisibility(View.GONE);
                    }
                    // Scrolling back above the threshold restores the back button and hides the
                    // title bar; at exactly hidenY neither visibility change of the button fires.
                    if (leftImg_ly_1.getVisibility() == View.GONE && scrollY < hidenY) {
                        leftImg_ly_1.setVisibility(View.VISIBLE);
                        if (titlebar_ly.getVisibility() == View.VISIBLE) {
                            titlebar_ly.setVisibility(View.GONE);
                        }
                    }
                    if (scrollY >= hidenY && scrollY <= visibleY) {
                        if (titlebar_ly.getVisibility() == View.GONE) {
                            titlebar_ly.setVisibility(View.VISIBLE);
                        }
                        // Alpha rises linearly across the band: with hidenY 300px and visibleY
                        // 340px (height 40), scrollY 320 gives 1 - 20/40 = 0.5.
                        float percent = 1 - (float) (visibleY - scrollY) / (float) (height);
                        titlebar_ly.setAlpha(percent);
                    }
                    // Past the band the title bar is forced fully opaque, which covers flings that
                    // skip the band entirely.
                    if (scrollY > visibleY) {
                        if (titlebar_ly.getVisibility() == View.GONE || titlebar_ly.getAlpha() != 1) {
                            titlebar_ly.setVisibility(View.VISIBLE);
                            titlebar_ly.setAlpha(1);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void doBusiness() {
        presenter.id = getIntent().getStringExtra(OPPOSITE_ID);
        // Compares the target id against the local user's uid; a missing extra leaves presenter.id
        // null, and equals(null) is false.
        isMySelf = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo().getUser_uid().equals(presenter.id);
        presenter.getBackground();
        // Called with null before any data arrives, so the bar shows the current year and whatever
        // nickname the header holds at that moment.
        setTopBarData(null);
        presenter.getCircleFriendsData(true);
    }

    @Override
    public String getLastId() {
        // Id of the last loaded entry, used as the paging cursor; it needs an adapter with at
        // least one entry, otherwise this line throws.
        return adapter.getList().get(adapter.getList().size()-1).getId();
    }

    @Override
    public void removeData(CircleFriendsEntity circleFriendsEntity) {
        adapter.removeData(circleFriendsEntity);
    }

    @Override
    public void showBackGround(String s) {
        setTopData(s);
    }
    public void ListAddMember(ImageView iv){
        mImageViewList.add(iv);
    }

    /**
     * Drops the drawing caches of the tracked header images, empties the list and requests a
     * garbage collection.
     */
    public void clearAllMember(){
        for(int i=0;i<mImageViewList.size();i++){
            if(mImageViewList.get(i)!=null) {
                mImageViewList.get(i).destroyDrawingCache();
            }
        }
        mImageViewList.clear();
        System.gc();
    }
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void setCircleFriendsData(List<CircleFriendsEntity> list, boolean isRefresh) {
        loading_more_view.setVisibility(View.INVISIBLE);
        // A non-refresh response appends to the existing adapter; a refresh, or any response while
        // no adapter exists, rebuilds the adapter and layout manager.
        if (adapter != null && isRefresh == false) {
            int index = adapter.getItemCount();
            adapter.addList(list);
            // The whole appended range is announced, starting at the old last row (the rows
            // follow the publish row in one's own album).
            adapter.notifyItemRangeInserted(index, adapter.getItemCount() - index);
        } else {
            adapter = new WebAlbumsAdapter(presenter, getMContext());
            // isMySelf is known from doBusiness on, whichever response comes first.
            adapter.setList(list,isMySelf);
            albums_rv.setAdapter(adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getMContext());
            layoutManager.setSmoothScrollbarEnabled(true);
            layoutManager.setAutoMeasureEnabled(true);
            albums_rv.setLayoutManager(layoutManager);
            // Nested scrolling is off so the list scrolls with the outer NestedScrollView, which
            // is why paging is driven by that scroll view's touches.
            albums_rv.setNestedScrollingEnabled(false);
            //外层 scrollview 滑到底部松手时加载更多
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Fires only when the scroll view cannot scroll further down, no request is
                    // running and the presenter reports more pages; the touch is consumed only on
                    // release or cancel.
                    if (!ViewCompat.canScrollVertically(scrollView, 1) && !presenter.isLoading && presenter.hasMore) {
                        final int action = MotionEventCompat.getActionMasked(event);
                        switch (action) {
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                loading_more_view.setVisibility(View.VISIBLE);
                                presenter.getCircleFriendsData(false);
                                return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 填充昵称、头像和背景
     */
    public void setTopData(String jpg) {
        FElementEntity entity = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        // For the user's own album the local profile supplies the nickname and isMySelf is set
        // here too; any other id is looked up in the roster.
        if (entity.getUser_uid().equals(presenter.id)) {
            isMySelf = true;
            user_name_tx.setText(entity.getNickname());
        } else {
            FElementEntity localFriend;
            localFriend = MyApplication.getInstance(this).getIMClientManager().getRosterProvider().getFriendInfoByUid(presenter.id);
            user_name_tx.setText(localFriend.getNickname());
        }
        new ShowUserAvatar(this, presenter.id, user_logo_img, false, 120, 120).showCahedAvatar();
        // jpg is the background image path passed in by showBackGround.
        GlideUtils.loadImageDefult1(getMContext(), jpg, friends_img);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared list singleton is cleared on exit so the next album starts without stale
        // entries.
        ListDataProvide.destory();
        clearAllMember();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppFileHelper.initStroagePath(this);
    }

    /**
     * time 为空时显示当前年份
     */
    public void setTopBarData(String time) {
        name_tv.setText(user_name_tx.getText());
        if (ToolUtils.isNull(time)) {
            year_tv.setText(Calendar.getInstance().get(Calendar.YEAR) + getString(R.string.WebAlbumsAct_yeas));
        } else {
            year_tv.setText(time + getString(R.string.WebAlbumsAct_yeas));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PhotoHelper handles its own request codes; a finished capture opens the publish screen
        // with that single photo under request 33.
        PhotoHelper.handleActivityResult(this, requestCode, resultCode, data, new PhotoHelper.PhotoCallback() {
            @Override
            public void onFinish(String path) {
                List<ImageInfo> photos = new ArrayList<ImageInfo>();
                photos.add(new ImageInfo(path, null, null, 0L, 0));
                ActivityLauncher.startToPublishActivityWithResult(WebAlbumsAct.this,
                        17, photos,
                        33);
            }

            @Override
            public void onError(String description) {
                UIHelper.ToastMessage(description);
            }
        });
        // Request 34 returns a list of selected photos under the selectedphoto extra, which go to
        // the publish screen the same way.
        if (requestCode == 34 && resultCode == RESULT_OK) {
            List<ImageInfo> selectedPhotos = data.getParcelableArrayListExtra("selectedphoto");
            if (selectedPhotos != null) {
                ActivityLauncher.startToPublishActivityWithResult(WebAlbumsAct.this, 17, selectedPhotos,
                        33);
            }
        }
        // Request 33 is the publish screen; a successful publish reloads the list from the first
        // page.
        if (requestCode == 33 && resultCode == RESULT_OK) {
            presenter.getCircleFriendsData(true);
        }
    }
}
