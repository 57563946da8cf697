/*
 * Lists the messages that the providers' getMessagesRP returns for one chat or group in a vertical
 * RecyclerView, through ChatSearchAdapter3. Like the image screen, it reads the chat id and group
 * flag from the intent and shows a no-data text when nothing is found. For a non-empty result it
 * also starts an asynchronous group-member query, and the answer fills mFriendsImageMap.
 * getFriendAvatarBitmap reads that map for group chats, while single chats take the avatar from an
 * AvatarGetWrapper built for fid.
 */
package com.telbelix.chat.chatsearch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.common.base.mvp.BaseAcitvity;
import com.eva.android.ArrayListObservable;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.chat_friend.utils.AvatarGetWrapper;
import com.telbelix.chat.chatsearch.adapter.ChatSearchAdapter3;
import com.renvovan.rainbowchat.http.logic.dto.GroupMemberEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatSearchRPAct extends BaseAcitvity{
    private ChatSearchAdapter3 adapter2;
    private RecyclerView files_rv;
    private AvatarGetWrapper avatarGetWrapper = null;
    private String fid;
    public Boolean isgid;
    /**
     * Maps a member's user uid to that member's avatar file name; only the QueryDataGroup callback
     * in getImageMap fills it.
     */
    private Map<String,String> mFriendsImageMap=new HashMap<>();
    private TextView nodata_tv;
    private ArrayListObservable<ChatMsgEntity> chattingDatas=null;
    @Override
    public void baseInitialization() {
        fid=getIntent().getStringExtra("FUID");
        isgid=getIntent().getBooleanExtra("ISGID",false);
    }
    public static void startByFid(String fid,Context ctx,boolean isgid){
        Intent intent=new Intent(ctx,ChatSearchRPAct.class);
        intent.putExtra("FUID",fid);
        intent.putExtra("ISGID",isgid);
        ctx.startActivity(intent);
    }

    @Override
    public int setR_Layout() {
        return R.layout.jnchat_act_search_file;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        files_rv =(RecyclerView) $(R.id.files_rv);
        TextView tv=(TextView) $(R.id.account_name_tv);
        // Reuses the file-search layout and sets its title text to the trading string.
        tv.setText(getString(R.string.trading));
        avatarGetWrapper =new AvatarGetWrapper(this,fid);
        avatarGetWrapper.refreshAvatar(true);
        nodata_tv=(TextView) $(R.id.nodata_tv);
    }

    @Override
    public void doBusiness() {
        if(isgid){
            chattingDatas =MyApplication.getInstance(this.getMContext()).getIMClientManager().getGroupsMessagesProvider().getMessagesRP(getMContext(), fid);
        }else{
            chattingDatas =MyApplication.getInstance(this.getMContext()).getIMClientManager().getMessagesProvider().getMessagesRP(getMContext(), fid);
        }
        // getImageMap starts before the list is set, but its query runs asynchronously, so rows
        // bound before the answer arrives see an empty map.
        if(chattingDatas.getDataList().size()!=0) {
            getImageMap();
            setListData(chattingDatas.getDataList());
        }else{
            nodata_tv.setVisibility(View.VISIBLE);
            files_rv.setVisibility(View.GONE);
        }
    }
    public Bitmap getLocalAvatarBitmap(){
        return avatarGetWrapper.getLocalAvatarBitmap();
    }
    /**
     * Return type is Object because group chats get an avatar file name String from the map (null
     * for an unknown uid or while the map is still empty), while single chats get the wrapper's
     * Bitmap.
     */
    public Object getFriendAvatarBitmap(String KId){
        if (isgid){
            if(mFriendsImageMap.size()!=0){
                return mFriendsImageMap.get(KId);
            }else{
                return null;
            }
        }else{
            return  avatarGetWrapper.getFriendAvatarBitmap();
        }
    }
    public Context getMContext(){
        return ChatSearchRPAct.this;
    }
    public void setListData(List<ChatMsgEntity> list){
        // The first call builds the adapter and the layout manager; later calls swap in the new
        // list and refresh, so the RecyclerView keeps a single adapter.
        if(adapter2==null){
            adapter2=new ChatSearchAdapter3(getMContext());
            files_rv.setLayoutManager(new LinearLayoutManager(getMContext()));
            adapter2.setmLists(list);
            files_rv.setAdapter(adapter2);
        }else{
            adapter2.setmLists(list);
            adapter2.notifyDataSetChanged();
        }
    }

    public void getImageMap(){
        QueryDataGroup queryData=new QueryDataGroup(getMContext());
        queryData.setDoResultListener(new QueryDataGroup.DoResultListener() {
            @Override
            public void doResult(ArrayList<GroupMemberEntity> staticListData) {
                for (GroupMemberEntity entity : staticListData ){
                    mFriendsImageMap.put(entity.getUser_uid(),entity.getUserAvatarFileName());
                }
            }
        });
        // fid is the query argument, so QueryDataGroup.doInBackground uses it as the group id.
        queryData.execute(fid);
    }


}
