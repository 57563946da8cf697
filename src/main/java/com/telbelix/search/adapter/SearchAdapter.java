/*
 * Shows mixed search results in one list: chat messages from friends or groups, and alarm entries,
 * with every row inflated from the same layout. getItemViewType picks the holder from the runtime
 * class of each entry. As a side effect it records the first alarm position it sees, so that only
 * that row shows the alarm section title, and setmLists resets this record. Chat rows show a
 * keyword snippet, a name and an avatar, and open the chat history. Alarm rows open a group,
 * friend or temporary chat, depending on which extra object the entry carries.
 */
package com.telbelix.search.adapter;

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
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.alarm.AlarmsProvider;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.chat_friend.utils.AvatarGetWrapper;
import com.raltatec.intalk.logic.more.avatar.AvatarHelper;
import com.raltatec.intalk.logic.sns_group.GroupsActivity;
import com.raltatec.intalk.utils.IntentFactory;
import com.telbelix.chat.chathistory.ChatHistoryAct;
import com.telbelix.chat.chathistory.GroupChatHistoryAct;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.im.dto.MsgBody4Guest;

import java.util.List;

public class SearchAdapter extends MBaseAdapter<SearchAdapter.AL_VH> {

    private List mLists;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Created with the user avatar directory path and used to load group avatars by download URL.
     */
    private AsyncBitmapLoader asyncLoader = null;
    /**
     * View type codes returned by getItemViewType, with 1 for chat messages and 2 for alarm
     * entries.
     */
    private int ChatType=1;
    private int NameType=2;
    /**
     * Position of the first alarm entry met by getItemViewType, where -1 means none has been seen
     * since the last setmLists.
     */
    private int Name_index=-1;

    public SearchAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        asyncLoader = new AsyncBitmapLoader(AvatarHelper.getUserAvatarSavedDirHasSlash(context));
    }

    /**
     * Does not notify the view, so callers must refresh it themselves, as SearchAct does on later
     * updates. The index is reset because the positions in the new list differ.
     */
    public void setmLists(List mLists) {
        this.Name_index = -1;
        this.mLists = mLists;
    }

    @NonNull
    @Override
    public AL_VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All three holder kinds inflate the same layout and differ only in how bindData fills it.
        // A plain AL_VH gets no data in onBindViewHolder.
        if (viewType == ChatType) {
            return new CAl_VH(mLayoutInflater.inflate(R.layout.jnchat_item_history_item1, parent, false));
        } else if(viewType == NameType) {
            return new NAl_VH(mLayoutInflater.inflate(R.layout.jnchat_item_history_item1, parent, false));
        } else{
            return new AL_VH(mLayoutInflater.inflate(R.layout.jnchat_item_history_item1, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AL_VH holder, int position) {
        // The casts follow the type chosen in getItemViewType, so a CAl_VH is only bound to a
        // ChatMsgEntity and an NAl_VH only to an AlarmMessageDto.
        if (holder instanceof CAl_VH) {
            ((CAl_VH) holder).bindData((ChatMsgEntity) mLists.get(position), position);
        } else if (holder instanceof NAl_VH) {
            ((NAl_VH) holder).bindData((AlarmsProvider.AlarmMessageDto) mLists.get(position), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mLists.get(position) instanceof ChatMsgEntity) {
            return ChatType;
        } else if(mLists.get(position)instanceof AlarmsProvider.AlarmMessageDto) {
            // Remember the first alarm entry so its section title is shown once
            if(Name_index==-1){
                Name_index=position;
            }
            return NameType;
        }else {
            // Any other entry class falls back to the base adapter's type, and unless that equals
            // 1 or 2 the row gets a plain AL_VH.
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    class CAl_VH extends AL_VH {
        public CAl_VH(View itemView) {
            super(itemView);
        }

        public void bindData(final ChatMsgEntity msgEntity, int position) {
            // The chat section title appears only at position 0, which assumes chat messages come
            // first in the list.
            if (position == 0) {
                title_tv.setVisibility(View.VISIBLE);
                title_tv.setText(mContext.getString(R.string.ChatSearchAct_chat_record));
            } else {
                title_tv.setVisibility(View.GONE);
            }
            String content = msgEntity.getText();
            // Shorten long messages to a snippet around the matched keyword
            if (content.length() >= 15) {
                // Texts of 15 or more characters are cut around the key. With length 30 and the
                // key at 10, the row shows characters 3 to 17. With the key at 3, or not found
                // (-1), it shows the first 14 characters plus "...". With length 20 and the key at
                // 15, it shows " ..." and characters 15 to 19.
                int index = content.indexOf(msgEntity.getKey_search());
                if (index >= 7 && index <= content.length() - 8) {
                    content = " ..." + content.substring(index - 7, index + 8) + "...";
                } else if (index <= content.length() - 8) {
                    content = content.substring(0, 14) + "...";
                } else {
                    content = " ..." + content.substring(index, content.length());
                }
            }
            // Group messages take the group name and avatar from the group whose id is stored as
            // the opposite party.
            if (msgEntity.getType() == ChatMsgEntity.GROUP) {
                GroupEntity ge = MyApplication.getInstance(mContext).getIMClientManager().getGroupsProvider().getGroupInfoByGid(msgEntity.getOpposite());
                name_tv.setText(ge.getG_name());
                Bitmap bitmap = asyncLoader.loadBitmap(logo_iv, GroupsActivity.getGroupAvatarDownloadURL(mContext, msgEntity.getOpposite()),
                        null, new AsyncBitmapLoader.ImageCallBack() {
                            @Override
                            public void imageLoad(ImageView imageView, Bitmap bitmap) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }, null, 100, 100, true);
                // A null return shows the placeholder, and the callback passed above sets the
                // image itself when it is invoked.
                if (bitmap != null) {
                    logo_iv.setImageBitmap(bitmap);
                } else {
                    logo_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.xiaohei));
                }

                // Group snippets are prefixed with the sender's name, giving name:snippet.
                content=msgEntity.getName()+":"+content;

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the group chat history for this group and passes the message id.
                        GroupChatHistoryAct.startByFid(msgEntity.getOpposite(), mContext, msgEntity.getId());
                    }
                });
            } else {
                AvatarGetWrapper avatarGetWrapper = new AvatarGetWrapper(mContext, msgEntity.getOpposite());
                avatarGetWrapper.refreshAvatar(true);
                // Outgoing text shows the local avatar and incoming text the friend's avatar.
                // Other message types leave the image as it is.
                switch (msgEntity.getMsgType()) {
                    case ChatMsgEntity.MsgType.toText:
                        Bitmap localAvatarBitmap = avatarGetWrapper.getLocalAvatarBitmap();
                        if (localAvatarBitmap != null) {
                            logo_iv.setImageBitmap(localAvatarBitmap);
                        } else {
                            logo_iv.setImageResource(R.drawable.xiaohei);
                        }
                        break;
                    case ChatMsgEntity.MsgType.comeText:
                        Bitmap friendAvatarBitmap = avatarGetWrapper.getFriendAvatarBitmap();
                        if (friendAvatarBitmap != null) {
                            logo_iv.setImageBitmap(friendAvatarBitmap);
                        } else {
                            logo_iv.setImageResource(R.drawable.xiaohei);
                        }
                        break;
                    default:
                        break;
                }
                name_tv.setText(msgEntity.getName());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the friend chat history with the message id, mirroring the group
                        // branch.
                        ChatHistoryAct.startByFid(msgEntity.getOpposite(), mContext, msgEntity.getId());
                    }
                });
            }
            content_tv.setText(content);
            time_tv.setText(msgEntity.getDateHuman());
        }
    }

    class NAl_VH extends AL_VH {
        public NAl_VH(View itemView) {
            super(itemView);
        }

        public void bindData(AlarmsProvider.AlarmMessageDto msgEntity, int position) {
            // The alarm section title appears only on the row whose position matched Name_index
            // when its type was asked for.
            if (position == Name_index) {
                title_tv.setVisibility(View.VISIBLE);
                title_tv.setText(R.string.SearchAdapter_string);
            } else {
                title_tv.setVisibility(View.GONE);
            }

            // The three extra objects are checked in order, and the first non-null one decides the
            // name, image and click target. If none is set, only the time is written.
            if (msgEntity.getExtraObj_for_groupChatMessage() != null) {
                // Declared final so the click listener below can use the group's id and name.
                final GroupEntity ge = MyApplication.getInstance(mContext).getIMClientManager().getGroupsProvider().getGroupInfoByGid(msgEntity.getExtraObj_for_groupChatMessage());
                name_tv.setText(ge.getG_name());
                Bitmap bitmap = asyncLoader.loadBitmap(logo_iv, GroupsActivity.getGroupAvatarDownloadURL(mContext, msgEntity.getExtraObj_for_groupChatMessage()),
                        null, new AsyncBitmapLoader.ImageCallBack() {
                            @Override
                            public void imageLoad(ImageView imageView, Bitmap bitmap) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }, null, 100, 100, true);
                // A placeholder is set when the group avatar is missing, so a reused row does not
                // keep an old image.
                if (bitmap != null) {
                    logo_iv.setImageBitmap(bitmap);
                } else {
                    logo_iv.setImageResource(R.drawable.xiaohei);
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(IntentFactory.createGroupChatIntent(mContext, ge.getG_id(), ge.getG_name()));
                    }
                });
            } else if (msgEntity.getExtraObj_for_reviceMessage() != null) {
                // A friend entry loads the avatar by the friend's uid, showing the placeholder if
                // none is found, and opens a normal chat with that uid.
                final FElementEntity entity = msgEntity.getExtraObj_for_reviceMessage();
                AvatarGetWrapper avatarGetWrapper = new AvatarGetWrapper(mContext, entity.getUser_uid());
                avatarGetWrapper.refreshAvatar(true);
                Bitmap friendAvatarBitmap = avatarGetWrapper.getFriendAvatarBitmap();
                if (friendAvatarBitmap != null) {
                    logo_iv.setImageBitmap(friendAvatarBitmap);
                } else {
                    logo_iv.setImageResource(R.drawable.xiaohei);
                }
                name_tv.setText(entity.getNickname());

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(IntentFactory.createChatIntent(mContext, entity.getUser_uid()));
                    }
                });
            } else if (msgEntity.getExtraObj_for_tempChatMessage() != null) {
                // A temporary chat entry always shows the placeholder image and opens a temp chat
                // with the sender uid from getF and the sender's nickname.
                final MsgBody4Guest entity = msgEntity.getExtraObj_for_tempChatMessage();
                logo_iv.setImageResource(R.drawable.xiaohei);
                name_tv.setText(entity.getNickName());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String fromUid = entity.getF();
                        mContext.startActivity(IntentFactory.createTempChatIntent(mContext, fromUid, entity.getNickName()));
                    }
                });
            }
            time_tv.setText(msgEntity.getDateHuman());
        }
    }


    /**
     * Holds the five views shared by every row kind, looked up once per holder so that each bind
     * only sets values.
     */
    class AL_VH extends RecyclerView.ViewHolder {
        public TextView title_tv;
        public ImageView logo_iv;
        public TextView name_tv;
        public TextView time_tv;
        public TextView content_tv;

        public AL_VH(View itemView) {
            super(itemView);
            title_tv = (TextView) itemView.findViewById(R.id.title_tv);
            logo_iv = (ImageView) itemView.findViewById(R.id.logo_iv);
            name_tv = (TextView) itemView.findViewById(R.id.name_tv);
            time_tv = (TextView) itemView.findViewById(R.id.time_tv);
            content_tv = (TextView) itemView.findViewById(R.id.content_tv);
        }
    }
}
