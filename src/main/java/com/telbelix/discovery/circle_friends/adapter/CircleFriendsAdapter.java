/*
 * Feeds a RecyclerView list of friend-circle posts, choosing for each entry between a header row
 * (user name, avatar, background picture) and a post row (author, text, picture grid, likes,
 * comments). onBindViewHolder fills each row and attaches click handlers that route to the
 * presenter, the shared CommentPopup, or the hosting activity, which is cast to CircleFriendsAct
 * and so must be one. Three pieces of state carry across binds and clicks: refresh_position (the
 * post last acted on, read by the popup listener), head_position (set by getItemViewType and used
 * by setPic) and mTextStateList, which remembers for each post id how its text is folded.
 */
package com.telbelix.discovery.circle_friends.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.common.base.MBaseAdapter;
import com.common.entity.CircleFriendsEntity;
import com.common.entity.IsLikeEnity;
import com.common.util.BitmapUtil;
import com.common.util.GlideUtils;
import com.common.util.T;
import com.common.util.ToolUtils;
import com.common.view.popup.PopupActionView;
import com.common.view.thirdview.dialog.PromptButton;
import com.common.view.thirdview.dialog.PromptButtonListener;
import com.common.view.thirdview.dialog.PromptDialog;
import com.common.view.thirdview.friendster.entity.ImageInfo;
import com.common.view.thirdview.friendster.nineGridLayout.NineGridTestLayout;
import com.common.view.thirdview.friendster.nineGridLayout.OnItemPictureClickListener;
import com.common.view.thirdview.friendster.popup.CommentPopup;
import com.common.view.thirdview.friendster.util.ActivityLauncher;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.more.avatar.AvatarHelper;
import com.raltatec.intalk.logic.more.avatar.ShowUserAvatar;
import com.raltatec.intalk.network.http.async.QueryFriendInfo;
import com.telbelix.discovery.circle_friends.CircleFriendsAct;
import com.telbelix.discovery.circle_friends.presenter.CircleFriendsPresenter;
import com.telbelix.discovery.photoAlbumBackground.PhotoAlbumBackgroundAct;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CircleFriendsAdapter extends MBaseAdapter<CircleFriendsAdapter.ViewHolder> {

    private Context context;
    private List<CircleFriendsEntity> circleFriendsEntities;
    /**
     * Position of the post last touched through its comment button or one of its comment rows; the
     * popup listener and the activity's bottom bar use it to know which post to update.
     */
    public int refresh_position = 0;
    /**
     * Index of the header entry, recorded as a side effect of getItemViewType; it stays 0 until an
     * entry whose layout type is not "0" is typed.
     */
    public int head_position = 0;
    private CircleFriendsPresenter presenter;
    private OnItemPictureClickListener listener;
    private CommentPopup commentPopup;
    /**
     * Maps a post id to one of the STATE_ constants below; it outlives recycled holders, so a post
     * keeps its collapsed or expanded text when it scrolls back into view.
     */
    private SparseArray<Integer> mTextStateList;
    private PopupActionView actionView;

    /**
     * Replaces the header's background picture at head_position, so getItemViewType must already
     * have met the header entry, then redraws the whole list.
     */
    public void setPic(String pic) {
        circleFriendsEntities.get(head_position).setPic(pic);
        notifyDataSetChanged();
    }

    public CommentPopup getCommentPopup() {
        return commentPopup;
    }

    public void setCommentPopup(CommentPopup commentPopup) {
        this.commentPopup = commentPopup;
    }

    /**
     * The context is cast to Activity here and to CircleFriendsAct during binding, so it must be
     * that activity.
     */
    public CircleFriendsAdapter(List<CircleFriendsEntity> circleFriendsEntities, Context context,
                                CircleFriendsPresenter presenter, OnItemPictureClickListener listener) {
        this.circleFriendsEntities = circleFriendsEntities;
        this.context = context;
        this.presenter = presenter;
        mTextStateList = new SparseArray<>();
        this.listener = listener;

        // A single popup is shared by all post rows; each tap on a row's comment button loads that
        // row's entity into it before it is shown.
        if (commentPopup == null) {
            commentPopup = new CommentPopup((Activity) context);
            commentPopup.setOnCommentPopupClickListener(onCommentPopupClickListener);
        }
    }

    /**
     * Values returned by getItemViewType and tested by onCreateViewHolder.
     */
    private int ITEM_HEADER = 1, ITEM_CENTER = 0;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than ITEM_CENTER inflates the header layout.
        return viewType == ITEM_CENTER ? new MyViewHolderCenter(LayoutInflater.from(context)
                .inflate(R.layout.item_circle_friends, parent, false)) : new MyViewHolderHeader(LayoutInflater.from(context)
                .inflate(R.layout.item_circle_friends_header, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Layout type "0" marks a post; any other value gives ITEM_HEADER. The layout type must
        // not be null here.
        if (circleFriendsEntities.get(position).getLyout_type().equals("0")) {
            type = ITEM_CENTER;
        } else {
            type = ITEM_HEADER;
            head_position = position;
        }
        return type;
    }

    private final int MAX_LINE_COUNT = 5;// 最大显示行数
    // 未知状态，Textview的レイアウトが決まる前
    private final int STATE_UNKNOW = -1;
    // MAX_LINE_COUNT 行数に満たせない。
    private final int STATE_NOT_OVERFLOW = 1;
    // 折り畳み状態
    private final int STATE_COLLAPSED = 2;
    // 展開状態
    private final int STATE_EXPANDED = 3;

    // Escapes user-provided text before it is placed into HTML markup
    private static String htmlEscape(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CircleFriendsEntity circleFriendsEntity = circleFriendsEntities.get(position);


        // Post rows. Text index: 0 name, 1 content, 2 time, 3 expand or fold label, 4 likes, 5
        // delete. Image index: 0 avatar, 1 the button that opens the comment popup.
        if (holder instanceof MyViewHolderCenter) {

            ((MyViewHolderCenter) holder).textViews.get(0).setText(circleFriendsEntity.getUser_name());
            ((MyViewHolderCenter) holder).textViews.get(2).setText(circleFriendsEntity.getAdd_time());

            // The delete link is shown only when the post author's uid equals the signed-in user's
            // uid taken from the activity.
            if (circleFriendsEntity.getUser_uid().equals(((CircleFriendsAct) context).getLocal().getUser_uid()))
                ((MyViewHolderCenter) holder).textViews.get(5).setVisibility(View.VISIBLE);
            else ((MyViewHolderCenter) holder).textViews.get(5).setVisibility(View.GONE);
            ((MyViewHolderCenter) holder).textViews.get(5).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PromptDialog promptDialog = new PromptDialog((Activity) context);
                    // The first button's listener does nothing; only the second asks the presenter
                    // to delete this post.
                    promptDialog.showAlert_new(context.getString(R.string.PublishedCircleFriendsAct_string4), true,
                            -1, new PromptButton(context.getString(R.string.PublishedCircleFriendsAct_string5), new PromptButtonListener() {
                                @Override
                                public void onClick(PromptButton button) {

                                }
                            }), new PromptButton(context.getString(R.string.PublishedCircleFriendsAct_string6), new PromptButtonListener() {
                                @Override
                                public void onClick(PromptButton button) {
                                    presenter.delete_circleFriend(circleFriendsEntity);
                                }
                            }));
                }
            });


            // The nickname field holds the like text, since changedData writes the returned like
            // string into it. The like row is hidden when ToolUtils.isNull reports that text
            // absent.
            if (!ToolUtils.isNull(circleFriendsEntity.getNickname())) {
                ((MyViewHolderCenter) holder).textViews.get(4).setText(circleFriendsEntity.getNickname());
                ((MyViewHolderCenter) holder).linearLayout.setVisibility(View.VISIBLE);
            } else
                ((MyViewHolderCenter) holder).linearLayout.setVisibility(View.GONE);


            GlideUtils.loadUserLogo(context, AvatarHelper.getUserAvatarDownloadURL(context,
                    circleFriendsEntity.getLogo()), ((MyViewHolderCenter) holder).imageViews.get(0));

            // The big image comes first, then each comma-separated entry of the multi-image
            // string. For example, big "a" with multi "b,c" gives [a, b, c].
            List<String> pictures = new ArrayList<>();
            if (!ToolUtils.isNull(circleFriendsEntity.getBigImg()))
                pictures.add(circleFriendsEntity.getBigImg());


            if (!ToolUtils.isNull(circleFriendsEntity.getMulImg())) {
                String[] pics = circleFriendsEntity.getMulImg().split(",");
                for (String picture : pics)
                    pictures.add(picture);
            }


            ((MyViewHolderCenter) holder).nineGridTestLayout.setListener(listener);
            ((MyViewHolderCenter) holder).nineGridTestLayout.setItemPosition(position);
            ((MyViewHolderCenter) holder).nineGridTestLayout.setIsShowAll(false);
            ((MyViewHolderCenter) holder).nineGridTestLayout.setSpacing(5f);
            ((MyViewHolderCenter) holder).nineGridTestLayout.setUrlList(pictures, circleFriendsEntity.getType());
            ((MyViewHolderCenter) holder).nineGridTestLayout.setType(circleFriendsEntity.getType());
            ((MyViewHolderCenter) holder).nineGridTestLayout.setVideo_url(circleFriendsEntity.getVideo());


            // Reads the remembered text state for this post id, or STATE_UNKNOW on the post's
            // first bind.
            int state = mTextStateList.get(Integer.valueOf(circleFriendsEntity.getId()), STATE_UNKNOW);

            // On the first bind the text is set with no line limit. A one-shot pre-draw listener
            // then counts its lines after layout and before the first draw.
            if (state == STATE_UNKNOW) {
                ((MyViewHolderCenter) holder).textViews.get(1).getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        ((MyViewHolderCenter) holder).textViews.get(1).getViewTreeObserver().removeOnPreDrawListener(this);
                        // For example, content that lays out to 8 lines is cut to MAX_LINE_COUNT
                        // (5), the expand label is shown, and the post is stored as collapsed.
                        // Content of 5 lines or fewer hides the label and is stored as not
                        // overflowing.
                        if (((MyViewHolderCenter) holder).textViews.get(1).getLineCount() > MAX_LINE_COUNT) {
                            ((MyViewHolderCenter) holder).textViews.get(1).setMaxLines(MAX_LINE_COUNT);
                            ((MyViewHolderCenter) holder).textViews.get(3).setVisibility(View.VISIBLE);
                            ((MyViewHolderCenter) holder).textViews.get(3).setText(R.string.CircleFriendsAdapter_string);
                            //将当前id的值修改为STATE_COLLAPSED
                            mTextStateList.put(Integer.valueOf(circleFriendsEntity.getId()), STATE_COLLAPSED);
                        } else {
                            ((MyViewHolderCenter) holder).textViews.get(3).setVisibility(View.GONE);
                            mTextStateList.put(Integer.valueOf(circleFriendsEntity.getId()), STATE_NOT_OVERFLOW);
                        }
                        // Returning true lets this frame draw, already using the chosen line
                        // limit.
                        return true;
                    }
                });
                ((MyViewHolderCenter) holder).textViews.get(1).setMaxLines(Integer.MAX_VALUE);
                ((MyViewHolderCenter) holder).textViews.get(1).setText(circleFriendsEntity.getContent());
            } else {

                // Later binds apply the stored state directly, so a recycled holder does not keep
                // the previous post's line limit or label.
                switch (state) {
                    case STATE_NOT_OVERFLOW:
                        ((MyViewHolderCenter) holder).textViews.get(3).setVisibility(View.GONE);
                        break;
                    case STATE_COLLAPSED:
                        ((MyViewHolderCenter) holder).textViews.get(1).setMaxLines(MAX_LINE_COUNT);
                        ((MyViewHolderCenter) holder).textViews.get(3).setVisibility(View.VISIBLE);
                        ((MyViewHolderCenter) holder).textViews.get(3).setText(R.string.CircleFriendsAdapter_string);
                        break;
                    case STATE_EXPANDED:
                        ((MyViewHolderCenter) holder).textViews.get(1).setMaxLines(Integer.MAX_VALUE);
                        ((MyViewHolderCenter) holder).textViews.get(3).setVisibility(View.VISIBLE);
                        ((MyViewHolderCenter) holder).textViews.get(3).setText(R.string.CircleFriendsAdapter_string1);
                        break;
                }

                ((MyViewHolderCenter) holder).textViews.get(1).setText(circleFriendsEntity.getContent());
            }

            ((MyViewHolderCenter) holder).textViews.get(3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches between collapsed and expanded and stores the new state; in any
                    // other state the tap leaves the view unchanged.
                    int state = mTextStateList.get(Integer.valueOf(circleFriendsEntity.getId()), STATE_UNKNOW);
                    if (state == STATE_COLLAPSED) {
                        ((MyViewHolderCenter) holder).textViews.get(1).setMaxLines(Integer.MAX_VALUE);
                        ((MyViewHolderCenter) holder).textViews.get(3).setText(R.string.CircleFriendsAdapter_string1);
                        mTextStateList.put(Integer.valueOf(circleFriendsEntity.getId()), STATE_EXPANDED);
                    } else if (state == STATE_EXPANDED) {
                        ((MyViewHolderCenter) holder).textViews.get(1).setMaxLines(MAX_LINE_COUNT);
                        ((MyViewHolderCenter) holder).textViews.get(3).setText(R.string.CircleFriendsAdapter_string);
                        mTextStateList.put(Integer.valueOf(circleFriendsEntity.getId()), STATE_COLLAPSED);
                    }
                }
            });


            ((MyViewHolderCenter) holder).imageViews.get(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageView imageView = ((MyViewHolderCenter) holder).imageViews.get(1);
                    // Loads this post into the shared popup and records its position, so the
                    // popup's like, comment and forward callbacks act on it.
                    commentPopup.updateMomentInfo(circleFriendsEntity);
                    commentPopup.showPopupWindow(imageView);
                    refresh_position = position;
                }
            });

            ((MyViewHolderCenter) holder).imageViews.get(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the avatar looks up the author's friend info; nothing happens when
                    // no uid is known.
                    if (circleFriendsEntity == null || circleFriendsEntity.getUser_uid() == null)
                        return;
                    new QueryFriendInfo((Activity) context).getFriendInfo(circleFriendsEntity.getUser_uid(), null);
                }
            });

            //添加评论的集合
            ((MyViewHolderCenter) holder).comment_content_ll.removeAllViews();
            // Old comment rows were cleared just above because the holder may be recycled; the
            // whole section is hidden when the post has no comments.
            if (circleFriendsEntity.getComment_list().size() <= 0) {
                ((MyViewHolderCenter) holder).comment_ll.setVisibility(View.GONE);

            } else {
                ((MyViewHolderCenter) holder).comment_ll.setVisibility(View.VISIBLE);
            }
            for (final CircleFriendsEntity.CommentEntity entity : circleFriendsEntity.getComment_list()) {
                // Each comment row takes its layout params from comment_ll as parent but is added
                // to comment_content_ll.
                final TextView comment_tv = (TextView) LayoutInflater.from(((MyViewHolderCenter) holder).comment_content_ll.getContext())
                        .inflate(R.layout.paychat_item_talk, ((MyViewHolderCenter) holder).comment_ll, false);
                ((MyViewHolderCenter) holder).comment_content_ll.addView(comment_tv);
                // An empty or "0" parent id means a direct comment, shown as "name:content".
                // Otherwise the comment is a reply, shown as the name, a reply label, the
                // replied-to name, then the content.
                if (TextUtils.isEmpty(entity.getPid()) || entity.getPid().equals("0")) {
                    comment_tv.setText(Html.fromHtml("<font size='30px' color='#e6be85'>" + htmlEscape(entity.getUser_name()) + "</font>" + "<font size='28px' " + "color='#8e8c88'>:" + htmlEscape(entity.getContent()) + "</font>"));
                } else
                    comment_tv.setText(Html.fromHtml("<font size='30px' color='#e6be85'>" + htmlEscape(entity.getUser_name()) + context.getString(R.string.CircleFriendsAdapter_string2) + htmlEscape(entity.getP_name()) + ":</font>" + "<font size=" + "'28px' color='#8e8c88'>" + htmlEscape(entity.getContent()) + "</font>"));
                comment_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hands this comment, its post and the position to the activity's bottom
                        // comment bar.
                        refresh_position = position;
                        ((CircleFriendsAct) context).showBottomOrDismiss(entity, false, circleFriendsEntity, refresh_position);
                    }
                });
                comment_tv.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        // The action popup is created on first use and reused. Its listener is
                        // replaced on every long press, so delete and copy act on the comment just
                        // pressed.
                        if (actionView == null)
                            actionView = new PopupActionView(context);
                        actionView.setListener(new PopupActionView.OnItemClickListener() {
                            @Override
                            public void delete() {
                                ((CircleFriendsAct) context).deleteById(entity.getId(), position, entity);
                            }

                            @Override
                            public void Copy() {
                                // Copies only the comment text, not the author name.
                                ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                clip.setText(entity.getContent());
                                T.showShort(context, context.getString(R.string.CircleFriendsAdapter_string3));

                            }
                        });
                        // The boolean tells the action popup whether the pressed comment belongs
                        // to the signed-in user.
                        if (entity.getUser_id().equals(((CircleFriendsAct) context).getLocal().getUser_uid())) {
                            actionView.showPop(comment_tv, context, true);
                        } else {
                            actionView.showPop(comment_tv, context, false);
                        }

                        return false;
                    }
                });
            }
        } else {
            ((MyViewHolderHeader) holder).textViewList.get(0).setText(circleFriendsEntity.getUser_name());
            // Header row: the avatar is shown from the cached copy at 120 by 120, and the
            // background picture is loaded from the entity's pic.
            ShowUserAvatar showUserAvatar = new ShowUserAvatar((Activity) context,
                    circleFriendsEntity.getUser_uid(),  ((MyViewHolderHeader) holder).imageViewList.get(0),
                    false, 120, 120);
            showUserAvatar.showCahedAvatar();
            GlideUtils.loadImageDefult1(context, circleFriendsEntity.getPic(),
                    ((MyViewHolderHeader) holder).imageViewList.get(1));
            ((MyViewHolderHeader) holder).imageViewList.get(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the background opens a sheet with cancel and edit buttons. Edit
                    // starts PhotoAlbumBackgroundAct for a result with request code 100.
                    PromptDialog dialog = new PromptDialog((Activity) context);
                    PromptButton cancle = new PromptButton(context.getResources().getString(R.string.PublishedCircleFriendsAct_string5), null);
                    PromptButton edit = new PromptButton(context.getResources().getString(R.string.PublishedCircleFriendsAct_string7), new PromptButtonListener() {
                        public void onClick(PromptButton button) {
                            Intent intent = new Intent(context,PhotoAlbumBackgroundAct.class);
                            ((Activity)context).startActivityForResult(intent,100);
                        }
                    });
                    dialog.showSheet_new(true, cancle, edit);
                }
            });
        }
    }


    /**
     * Shared handler for the CommentPopup; each callback receives the post loaded into the popup
     * and uses refresh_position as its list position.
     */
    private CommentPopup.OnCommentPopupClickListener onCommentPopupClickListener = new CommentPopup.OnCommentPopupClickListener() {
        @Override
        public void onLikeClick(View v, CircleFriendsEntity circleFriendsEntity, boolean hasLiked) {
            if (hasLiked)
                presenter.addLike(refresh_position, circleFriendsEntity);
            else
                presenter.addLike(refresh_position, circleFriendsEntity);
        }

        // Passes no comment entity, so the activity's bottom bar gets only the post and its
        // position.
        @Override
        public void onCommentClick(View v, CircleFriendsEntity circleFriendsEntity) {
            ((CircleFriendsAct) context).showBottomOrDismiss(null, true, circleFriendsEntity, refresh_position);
        }

        @Override
        public void onForwardClick(final CircleFriendsEntity circleFriendsEntity) {
            // Entries of type "3" go straight to the video publish screen with the video URL, the
            // multi-image string and the text. All other types first save their pictures locally.
            if (circleFriendsEntity.getType().equalsIgnoreCase("3"))
                ActivityLauncher.startToPublishActivityWithResultVideo((Activity) context, 17, circleFriendsEntity.getVideo(), circleFriendsEntity.getMulImg(), circleFriendsEntity.getContent(),33);
            else {
                final List<ImageInfo> selectedPhotos = new ArrayList<>();
                // The map step runs on the io scheduler. Each URL in the multi-image string is
                // fetched as a bitmap and written to a file named from the current time in
                // milliseconds. A picture whose save throws IOException is left out.
                Observable.just(circleFriendsEntity).observeOn(Schedulers.io()).map(new Func1<CircleFriendsEntity, List<ImageInfo>>() {
                    @Override
                    public List<ImageInfo> call(CircleFriendsEntity circleFriendsEntity) {
                        if (!ToolUtils.isNull(circleFriendsEntity.getMulImg())) {
                            String[] pics = circleFriendsEntity.getMulImg().split(",");
                            for (String picture : pics) {
                                Bitmap bitmap = BitmapUtil.returnBitMap(picture);
                                String name = System.currentTimeMillis() + ".jpg";
                                File file = null;
                                try {
                                    file = BitmapUtil.saveFile(bitmap, name);
                                    selectedPhotos.add(new ImageInfo(file.getPath(), null, null, 0, 0));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return selectedPhotos;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<ImageInfo>>() {
                    @Override
                    public void call(List<ImageInfo> selectedPhotos) {
                        // Back on the main thread, one more entry with an empty path is appended
                        // after the saved pictures, and then the publish screen opens with them
                        // and the post text.
                        selectedPhotos.add(new ImageInfo("", null, null, 0, 0));
                        ActivityLauncher.startToPublishActivityWithResult1((Activity) context, 17, selectedPhotos, circleFriendsEntity.getContent(),33);
                    }
                });
            }
        }
    };

    /**
     * Removes the comment from its post's list without notifying the adapter, so the row changes
     * only on a later notify or rebind.
     */
    public void deleteItem(int itemIndex, CircleFriendsEntity.CommentEntity entity) {
        circleFriendsEntities.get(itemIndex).getComment_list().remove(entity);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return null == circleFriendsEntities ? 0 : circleFriendsEntities.size();
    }

    /**
     * Stores the like state and the like text returned for the post at position. The like text
     * goes into the nickname field, which onBindViewHolder shows in the like row.
     */
    public void changedData(int position, IsLikeEnity s) {
        CircleFriendsEntity circleFriendsEntity = circleFriendsEntities.get(position);
        circleFriendsEntity.setIs_like(s.getIs_like());
        circleFriendsEntity.setNickname(s.getLike());
        notifyItemChanged(position + 1);
    }

    /**
     * Removes the entry by equality and redraws the whole list, since every position after the
     * removed post shifts.
     */
    public void removeData(CircleFriendsEntity circleFriendsEntity) {
        circleFriendsEntities.remove(circleFriendsEntity);
        notifyDataSetChanged();
    }

    /**
     * Binding uses the runtime class of this, so for each subclass the matching _ViewBinding fills
     * that subclass's fields during this constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class MyViewHolderCenter extends ViewHolder {
        @BindView(R.id.layout_nine_grid)
        NineGridTestLayout nineGridTestLayout;
        @BindView(R.id.give_like_lr)
        LinearLayout linearLayout;
        @BindView(R.id.comment_ll)
        LinearLayout comment_ll;
        @BindView(R.id.comment_content_ll)
        LinearLayout comment_content_ll;
        @BindViews({R.id.user_name_tx, R.id.content_tx, R.id.add_time_tx, R.id.tv_expand_or_fold, R.id.give_like_tx, R.id.delete_tx})
        List<TextView> textViews;
        @BindViews({R.id.user_logo_img, R.id.leave_message})
        List<ImageView> imageViews;

        public MyViewHolderCenter(View itemView) {
            super(itemView);
        }
    }

    /**
     * Header row: imageViewList holds the avatar and then the background picture, and textViewList
     * holds only the user name.
     */
    class MyViewHolderHeader extends ViewHolder {
        @BindViews({R.id.user_logo_img, R.id.friends_img})
        List<ImageView> imageViewList;
        @BindViews({R.id.user_name_tx})
        List<TextView> textViewList;

        public MyViewHolderHeader(View itemView) {
            super(itemView);
        }
    }
}
