/*
 * RecyclerView adapter for an album timeline. Its rows live in the ListDataProvide singleton
 * rather than in the adapter, so getList, setList and addList all read or write that shared list.
 * When isMySelf is true, the row count grows by one and position 0 is a camera row that opens the
 * publish screen; every later position maps to list index position minus one. On one's own album,
 * a long press on an entity row asks for confirmation and then calls
 * presenter.delete_circleFriend.
 */
package com.telbelix.webalbums.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.entity.CircleFriendsEntity;
import com.common.util.GlideUtils;
import com.common.util.ToolUtils;
import com.common.view.thirdview.dialog.PromptButton;
import com.common.view.thirdview.dialog.PromptButtonListener;
import com.common.view.thirdview.dialog.PromptDialog;
import com.common.view.thirdview.friendster.entity.ImageInfo;
import com.common.view.thirdview.friendster.util.ActivityLauncher;
import com.raltatec.intalk.R;
import com.telbelix.webalbums.ListDataProvide;
import com.telbelix.webalbums.base.presenter.WebAlbumsPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表：每行为日期、第一张图和文字；看自己的相册时首行是发布入口，长按可删除
 */
public class WebAlbumsAdapter extends RecyclerView.Adapter<WebAlbumsAdapter.Holder> {
    private WebAlbumsPresenter presenter;
    private Context context;
    /**
     * Set only by setList and false by default, so before setList there is no camera row and no
     * long-press delete.
     */
    private boolean isMySelf;

    public WebAlbumsAdapter(WebAlbumsPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    public List<CircleFriendsEntity> getList() {
        // Fetches the shared list on every call, so changes made elsewhere through ListDataProvide
        // show here too.
        return ListDataProvide.getInstance().getList();
    }

    /**
     * Replaces the shared list without notifying the adapter; callers refresh it themselves.
     */
    public void setList(List<CircleFriendsEntity> list, boolean isMySelf) {
        ListDataProvide.getInstance().setList(list);
        this.isMySelf = isMySelf;
    }

    public void addList(List<CircleFriendsEntity> list) {
        // Appends to the shared list in place and, like setList, notifies no observers.
        getList().addAll(list);
    }

    public void removeData(CircleFriendsEntity entity) {
        // Removes by equals and then redraws all rows; an entity not in the list removes nothing,
        // but the redraw still happens.
        getList().remove(entity);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 5 entities give 6 rows on one's own album (camera row first) and 5 rows
        // otherwise.
        return getList().size() + (isMySelf ? 1 : 0);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.telbelix_item_web_albums, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Holders are recycled, so each branch sets every view and both listeners; otherwise a
        // camera row's click or an entity row's long press would stay on a reused holder.
        if (isMySelf && position == 0) {
            holder.date_tv.setText(R.string.telbelix_today);
            holder.content_tv.setText("");
            holder.pic_iv.setVisibility(View.VISIBLE);
            holder.pic_iv.setImageResource(R.drawable.ic_camera);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<ImageInfo> photos = new ArrayList<>();
                    photos.add(new ImageInfo("", null, null, 0, 0));
                    // The publish screen gets a single ImageInfo with an empty path. The context
                    // must be an Activity, since it is cast here and again for the delete dialog.
                    ActivityLauncher.startToPublishActivityWithResult((Activity) context, 17, photos, 33);
                }
            });
            holder.itemView.setOnLongClickListener(null);
            return;
        }
        // Skips the camera row on one's own album: position 3 reads list index 2.
        final CircleFriendsEntity entity = getList().get(isMySelf ? position - 1 : position);
        holder.date_tv.setText(entity.getAdd_time());
        holder.content_tv.setText(entity.getContent());
        // The picture is BigImg when set, else the first comma-separated entry of MulImg, else
        // none. For example, MulImg "a.jpg,b.jpg" shows a.jpg, and with neither set the image view
        // is hidden.
        String pic = !ToolUtils.isNull(entity.getBigImg()) ? entity.getBigImg()
                : !ToolUtils.isNull(entity.getMulImg()) ? entity.getMulImg().split(",")[0] : null;
        holder.pic_iv.setVisibility(pic == null ? View.GONE : View.VISIBLE);
        if (pic != null) {
            GlideUtils.loadImageDefult(context, pic, holder.pic_iv);
        }
        holder.itemView.setOnClickListener(null);
        // Long-press delete is offered only on one's own album; returning true consumes the long
        // press.
        holder.itemView.setOnLongClickListener(!isMySelf ? null : new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The first dialog button has no listener; only the second calls the presenter's
                // delete with this row's entity.
                new PromptDialog((Activity) context).showAlert_new(context.getString(R.string.PublishedCircleFriendsAct_string4), true, -1,
                        new PromptButton(context.getString(R.string.PublishedCircleFriendsAct_string5), null),
                        new PromptButton(context.getString(R.string.PublishedCircleFriendsAct_string6), new PromptButtonListener() {
                            @Override
                            public void onClick(PromptButton button) {
                                presenter.delete_circleFriend(entity);
                            }
                        }));
                return true;
            }
        });
    }

    /**
     * Keeps the three row views found once when the row is inflated, so binding does no lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView date_tv, content_tv;
        ImageView pic_iv;

        Holder(View itemView) {
            super(itemView);
            date_tv = itemView.findViewById(R.id.date_tv);
            content_tv = itemView.findViewById(R.id.content_tv);
            pic_iv = itemView.findViewById(R.id.pic_iv);
        }
    }
}
