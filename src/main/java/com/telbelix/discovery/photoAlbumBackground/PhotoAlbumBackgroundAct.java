/*
 * Screen for choosing a new album background, either by taking a photo or by picking one image
 * from the gallery. It then passes that image to the presenter for upload. Each tap on the two
 * rows starts either the camera helper or the photo-select route with request code 34.
 * onActivityResult first passes every result to PhotoHelper, whose callback uploads the captured
 * path. It then handles code 34 itself. On a successful upload, the presenter finishes this
 * activity.
 */
package com.telbelix.discovery.photoAlbumBackground;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.common.base.mvp.MvpActivity;
import com.common.view.thirdview.friendster.entity.ImageInfo;
import com.common.view.thirdview.friendster.util.PhotoHelper;
import com.common.view.thirdview.friendster.util.UIHelper;
import com.raltatec.intalk.R;
import com.telbelix.discovery.photoAlbumBackground.model.PhotoAlbumBackgroundModel;
import com.telbelix.discovery.photoAlbumBackground.presenter.PhotoAlbumBackgroundPresenter;
import com.telbelix.discovery.photoAlbumBackground.view.PhotoAlbumBackgroundView;

import java.util.List;

public class PhotoAlbumBackgroundAct extends MvpActivity<PhotoAlbumBackgroundView, PhotoAlbumBackgroundModel, PhotoAlbumBackgroundPresenter> implements PhotoAlbumBackgroundView {
    @Override
    public PhotoAlbumBackgroundPresenter initPresenter() {
        return new PhotoAlbumBackgroundPresenter();
    }


    @Override
    public void baseInitialization() {
    }

    @Override
    public int setR_Layout() {
        return R.layout.act_photo_album_background;
    }

    @Override
    public void viewInitialization() {
        // Without this bind, the @OnClick handler below is never attached to the two rows.
        ButterKnife.bind(this);
        setBackPress();
        setTitleTx(getString(R.string.PublishedCircleFriendsAct_string7));

    }


    @OnClick({R.id.take_li, R.id.select_photo_li})
    public void Onclick(View v) {
        switch (v.getId()) {
            case R.id.take_li:
                PhotoHelper.fromCamera(this, false);
                break;
            case R.id.select_photo_li:
                // maxSelectCount 1 limits the picker to one image, and 34 is the request code
                // matched in onActivityResult.
                ARouter.getInstance().build("/photo/select").withInt("maxSelectCount", 1).navigation(this, 34);
                break;
        }
    }

    @Override
    public void doBusiness() {
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This call comes before the null check, so PhotoHelper sees the result even when data is
        // null.
        PhotoHelper.handleActivityResult(PhotoAlbumBackgroundAct.this, requestCode, resultCode, data, new PhotoHelper.PhotoCallback() {
            @Override
            public void onFinish(String photoPath) {
                // Only the file path is known here, so the other fields are filled with null or
                // zero.
                ImageInfo imageInfo = new ImageInfo(photoPath, null, null, 0L, 0);
                presenter.Upload_Background(imageInfo);
            }

            @Override
            public void onError(String msg) {
                UIHelper.ToastMessage(msg);
            }
        });
        // A null Intent carries no selection list, so the gallery branch cannot run.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 34:
                if (resultCode == Activity.RESULT_OK) {
                    List<ImageInfo> list = data.getParcelableArrayListExtra("selectedphoto");
                    // Only the first image is uploaded; a missing or empty list uploads nothing.
                    if (list != null && list.size() > 0) {
                        presenter.Upload_Background(list.get(0));
                    }
                }
                break;
        }
    }

    @Override
    public Context getMContext() {
        // The presenter casts this context to Activity to set a result and finish, so it must
        // remain the activity itself.
        return this;
    }
}
