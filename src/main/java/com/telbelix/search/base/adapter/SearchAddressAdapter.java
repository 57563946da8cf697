/*
 * Draws the mixed search-result list, in which each item is either an FElementEntity friend or a
 * GroupEntity group. getItemViewType chooses the row type from the item's runtime class, and
 * onCreateViewHolder inflates the same layout into the matching holder subclass, which
 * onBindViewHolder then fills. Friend rows show a section title at position 0, and group rows show
 * one at Name_index, the first group position recorded during type lookup. Avatars load through
 * AsyncBitmapLoader, and tapping a row opens a single or group chat.
 */
package com.telbelix.search.base.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.MBaseAdapter;
import com.common.entity.FElementEntity;
import com.eva.android.widget.AsyncBitmapLoader;
import com.eva.epc.common.util.CommonUtils;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.more.avatar.AvatarHelper;
import com.raltatec.intalk.logic.sns_group.GroupsActivity;
import com.raltatec.intalk.utils.IntentFactory;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;

import java.util.List;

public class SearchAddressAdapter extends MBaseAdapter<SearchAddressAdapter.AL_VH> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Must be set through setmLists before the adapter is attached, because getItemCount reads its
     * size.
     */
    private List mLists;
    private AsyncBitmapLoader asyncLoader = null;
    /**
     * View-type codes returned by getItemViewType: ChatType for friend rows and NameType for group
     * rows.
     */
    private int ChatType = 1;
    private int NameType = 2;
    /**
     * Filled lazily by getItemViewType. With two friends followed by three groups, asking for the
     * type of position 2 sets it to 2.
     */
    private int Name_index = -1; // 第一条群聊数据的位置

    public SearchAddressAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);

        asyncLoader = new AsyncBitmapLoader(AvatarHelper.getUserAvatarSavedDirHasSlash(context));

    }

    public void setmLists(List lists) {
        // Reset so the next round of type lookups can record the header position for the new list.
        Name_index = -1;
        mLists = lists;
    }

    @NonNull
    @Override
    public AL_VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // All types inflate the same layout, so only the holder class differs, and that class
        // decides which bindData runs.
        if (viewType == ChatType) {
            return new CAl_VH(mLayoutInflater.inflate(R.layout.item_search_friend_group, parent, false));
        } else if (viewType == NameType) {
            return new NAl_VH(mLayoutInflater.inflate(R.layout.item_search_friend_group, parent, false));
        } else {

            return new AL_VH(mLayoutInflater.inflate(R.layout.item_search_friend_group, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AL_VH al_vh, int position) {

        // A holder of the plain AL_VH base type matches neither branch and is left unbound.
        if (al_vh instanceof CAl_VH) {
            ((CAl_VH) al_vh).bindData((FElementEntity) mLists.get(position), position);
        } else if (al_vh instanceof NAl_VH) {

            ((NAl_VH) al_vh).bindData((GroupEntity) mLists.get(position), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type lookup also records Name_index on the first group seen, so it must happen before
        // group rows are bound.
        if (mLists.get(position) instanceof FElementEntity) {
            return ChatType;
        } else if (mLists.get(position) instanceof GroupEntity) {
            if (Name_index == -1) {
                Name_index = position;
            }
            return NameType;
        } else {
            return super.getItemViewType(position);
        }

    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    class AL_VH extends RecyclerView.ViewHolder {
        public TextView title_tv;
        public TextView name_tv;
        public TextView content_tv;
        public ImageView logo_iv;
        public TextView time_tv;

        public AL_VH(View itemView) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.title_tv);
            logo_iv = itemView.findViewById(R.id.logo_iv);
            name_tv = itemView.findViewById(R.id.name_tv);


        }

    }

    class CAl_VH extends AL_VH {

        public CAl_VH(View itemView) {
            super(itemView);
        }

        public void bindData(final FElementEntity msgEntity, final int position) {

            // Friends come first, so position 0 is the first friend. The title's visibility is set
            // in both branches because recycled holders keep whatever state they had before.
            if (position == 0) {
                title_tv.setVisibility(View.VISIBLE);
                title_tv.setText(R.string.SearchAdapter_string);
            } else {
                title_tv.setVisibility(View.GONE);
            }
            // The placeholder is set first so a recycled row never keeps an earlier avatar when
            // this user has no avatar file name.
            logo_iv.setImageResource(R.drawable.xiaohei);
            name_tv.setText(msgEntity.getNickname());
            if (!CommonUtils.isStringEmpty(msgEntity.getUserAvatarFileName(), true)) {
                // A non-null return is shown at once. On null, the placeholder stays until the
                // callback supplies the loaded bitmap at 80 by 80.
                Bitmap userAvatarBitmap = asyncLoader.loadBitmap(logo_iv, AvatarHelper.getUserAvatarDownloadURL(mContext, msgEntity.getUser_uid())
                        , msgEntity.getUserAvatarFileName(), new AsyncBitmapLoader.ImageCallBack() {
                            @Override
                            public void imageLoad(ImageView imageView, Bitmap bitmap) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }, 80, 80);
                if (userAvatarBitmap == null) {
                    logo_iv.setImageResource(R.drawable.xiaohei);
                } else {
                    logo_iv.setImageBitmap(userAvatarBitmap);
                }
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opens a one-to-one chat for this friend's user uid.
                    mContext.startActivity(IntentFactory.createChatIntent(mContext, msgEntity.getUser_uid()));

                }
            });

        }
    }


    class NAl_VH extends AL_VH {

        public NAl_VH(View itemView) {
            super(itemView);
        }

        public void bindData(final GroupEntity msgEntity, final int position) {

            // Only the first group row shows the groups title. Every other group row hides it.
            if (position == Name_index) {
                title_tv.setVisibility(View.VISIBLE);
                title_tv.setText(R.string.GroupsActivity_groups);
            } else {
                title_tv.setVisibility(View.GONE);
            }
            name_tv.setText(msgEntity.getG_name());
            // The default is set first so a recycled row never shows an earlier avatar while
            // loading or when the group has no id.
            logo_iv.setImageResource(R.drawable.groupchat_groups_icon_default);
            // A group without an id keeps the default icon and never triggers a download.
            if (msgEntity.getG_id() != null) {
                String avatarFileName = GroupsActivity.getGroupAvatarDownloadURL(mContext, msgEntity.getG_id());
                Bitmap userAvatarBitmap = asyncLoader.loadBitmap(logo_iv, avatarFileName
                        , null, new AsyncBitmapLoader.ImageCallBack() {
                            @Override
                            public void imageLoad(ImageView imageView, Bitmap bitmap) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }, null, 80, 80, true);
                if (userAvatarBitmap != null) {
                    logo_iv.setImageBitmap(userAvatarBitmap);
                } else {
                    // The default image stays until the callback sets the loaded one.
                    logo_iv.setImageResource(R.drawable.groupchat_groups_icon_default);
                }
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opens the group chat using the group's id and name.
                    mContext.startActivity(IntentFactory.createGroupChatIntent(mContext, msgEntity.getG_id(), msgEntity.getG_name()));
                }
            });

        }
    }


}
