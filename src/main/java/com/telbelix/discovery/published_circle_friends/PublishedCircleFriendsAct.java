/*
 * Lets the user compose a moments post and hands it to the presenter, either as text plus photos
 * or, when a "video" extra is present, as text forwarding that video with its "img" cover.
 * baseInitialization builds the photo list, and viewInitialization then replaces its contents in
 * the video case and binds it to a grid. The grid's adapter wraps that same list, so changes made
 * later in onActivityResult show up after notifyDataSetChanged. Tapping an entry with an empty
 * path opens the photo picker under request code 34, and the picked photos are spliced in before
 * the last entry.
 */
package com.telbelix.discovery.published_circle_friends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.common.base.mvp.MvpActivity;
import com.common.util.GlideUtils;
import com.common.util.ToolUtils;
import com.common.view.thirdview.friendster.entity.ImageInfo;
import com.raltatec.intalk.R;
import com.telbelix.discovery.published_circle_friends.model.PublishedCircleFriendsModel;
import com.telbelix.discovery.published_circle_friends.presenter.PublishedCircleFriendsPresenter;
import com.telbelix.discovery.published_circle_friends.view.PublishedCircleFriendsView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布朋友圈：文字加图片（"selectedphoto"，路径为空的一项是添加图片入口），
 * 或转发视频（"video"、"img"）；发布成功后以 RESULT_OK 返回
 */
public class PublishedCircleFriendsAct extends MvpActivity<PublishedCircleFriendsView, PublishedCircleFriendsModel, PublishedCircleFriendsPresenter> implements PublishedCircleFriendsView {

    private EditText content_et;
    /**
     * The adapter wraps this same list. An entry whose imagePath is empty by ToolUtils.isNull is
     * drawn as the camera icon and acts as the add button rather than a photo.
     */
    private List<ImageInfo> photos;
    private ArrayAdapter<ImageInfo> adapter;

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public PublishedCircleFriendsPresenter initPresenter() {
        return new PublishedCircleFriendsPresenter();
    }

    @Override
    public void baseInitialization() {
        // Runs before viewInitialization, which needs photos to be non-null, so a missing extra
        // becomes an empty list.
        photos = getIntent().getParcelableArrayListExtra("selectedphoto");
        if (photos == null) {
            photos = new ArrayList<>();
        }
    }

    @Override
    public int setR_Layout() {
        return R.layout.telbelix_act_published_circle_friends;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(getString(R.string.circle_friends_title));
        content_et = $(R.id.content_et);
        content_et.setText(getIntent().getStringExtra("content"));
        final String video = getIntent().getStringExtra("video");
        // In video mode any photos passed in are dropped, and the cover built from the "img" extra
        // becomes the only grid item.
        if (video != null) {
            photos.clear();
            photos.add(new ImageInfo(getIntent().getStringExtra("img"), null, null, 0, 0));
        }
        // Resource id 0 is passed because getView builds each ImageView itself instead of
        // inflating a layout. A recycled convertView can be cast back because every cell is an
        // ImageView.
        adapter = new ArrayAdapter<ImageInfo>(this, 0, photos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView iv = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                // Each cell is as wide as its column and 240 pixels tall, and CENTER_CROP fills
                // that box without distortion.
                iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String path = getItem(position).imagePath;
                if (ToolUtils.isNull(path)) {
                    iv.setImageResource(R.drawable.ic_camera);
                } else {
                    GlideUtils.loadImageDefult(getContext(), path, iv);
                }
                return iv;
            }
        };
        GridView photo_gv = $(R.id.photo_gv);
        photo_gv.setAdapter(adapter);
        photo_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add entry responds. The picker limit is 10 minus the list size, so with
                // three photos plus the add entry the size is 4 and up to 6 more can be picked.
                if (ToolUtils.isNull(photos.get(position).imagePath)) {
                    ARouter.getInstance().build("/photo/select").withInt("maxSelectCount", 10 - photos.size()).navigation(PublishedCircleFriendsAct.this, 34);
                }
            }
        });
        TextView right_tv = $(R.id.right_tv);
        right_tv.setText(R.string.telbelix_publish);
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so whitespace-only text is sent as empty.
                String content = content_et.getText().toString().trim();
                // In video mode the photo list is ignored, and the cover path is read from the
                // intent again.
                if (video != null) {
                    presenter.forwardVideo(content, getIntent().getStringExtra("img"), video);
                    return;
                }
                // The add entry and any other empty paths are filtered out. When no real photo
                // remains, null is passed instead of an empty array.
                List<String> paths = new ArrayList<>();
                for (ImageInfo info : photos) {
                    if (!ToolUtils.isNull(info.imagePath)) {
                        paths.add(info.imagePath);
                    }
                }
                presenter.doUpload(paths.isEmpty() ? null : paths.toArray(new String[0]), content, false);
            }
        });
    }

    @Override
    public void doBusiness() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (requestCode == 34 && resultCode == Activity.RESULT_OK && data != null) {
            List<ImageInfo> selected = data.getParcelableArrayListExtra("selectedphoto");
            if (selected != null) {
                // 新图插在添加入口之前
                photos.addAll(Math.max(0, photos.size() - 1), selected);
                // The adapter holds this list itself, so notifying is enough to redraw the grid.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
