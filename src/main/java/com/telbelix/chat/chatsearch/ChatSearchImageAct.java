/*
 * Shows the picture messages of one chat or group chat as a grid of cells, each a quarter of the
 * screen wide. The chat id and the group flag come from the launching intent. getData asks either
 * the group or the single-chat message provider for image messages, then binds them to an
 * ImagesAdapter or shows the no-data text instead. Each cell goes through loadImageForMessage with
 * the one shared asyncLoader: sent pictures load by their local file name, and received ones by a
 * "th_"-prefixed name plus a download URL built from it.
 */
package com.telbelix.chat.chatsearch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.mvp.BaseAcitvity;
import com.eva.android.ArrayListObservable;
import com.eva.android.widget.AsyncBitmapLoader;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.chat_friend.sendimg.SendImageHelper;

import java.util.List;

public class ChatSearchImageAct extends BaseAcitvity{
    private GridView gridview;
    private TextView nodata_tv;
    /**
     * Id of the chat partner or group, read from the "FUID" extra and passed unchanged to the
     * message provider.
     */
    private String fid;
    /**
     * True when fid names a group, which makes getData use the group messages provider; it is
     * false when the extra is missing.
     */
    public Boolean isgid;
    private ArrayListObservable<ChatMsgEntity> chattingDatas=null;
    private AsyncBitmapLoader asyncLoader;//仅用于本页有图片消息格式用到的图片异步加载


    @Override
    public void baseInitialization() {
        fid=getIntent().getStringExtra("FUID");
        isgid=getIntent().getBooleanExtra("ISGID",false);

    }
    @Override
    public int setR_Layout() {
        return R.layout.jnchat_act_search_img;
    }
    /**
     * Opens this screen; the extra keys written here must match the ones read in
     * baseInitialization.
     */
    public static void startByFid(String fid, Context ctx, boolean isgid)
    {
        // 聊天对象的id
        Intent intent = new Intent(ctx, ChatSearchImageAct.class);
        intent.putExtra("FUID",  fid);
        // 是否是查看群聊界面（true表示是，否则false）？
        intent.putExtra("ISGID", isgid);
        ctx.startActivity(intent);
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        gridview=(GridView) $(R.id.gridview);
        Display display=getWindowManager().getDefaultDisplay();
        int width=display.getWidth();
        // Column width is a quarter of the display width in integer math, e.g. 1080 px gives 270,
        // and 1082 px also gives 270 because the division drops the remainder.
        int w=width*1/4;

        gridview.setColumnWidth(w);
        // Built once here and reused for every cell, as the method comment below asks; its base
        // directory is the path from SendImageHelper.getSendPicSavedDirHasSlash.
        asyncLoader =new AsyncBitmapLoader(SendImageHelper.getSendPicSavedDirHasSlash(getMContext()));
        nodata_tv=(TextView) $(R.id.nodata_tv);
    }

    @Override
    public void doBusiness() {
        getData();
    }

    /**
     * Each call makes a new adapter that wraps the given list directly, so getCount follows that
     * list's size.
     */
    public void bindData(List<ChatMsgEntity> list){
        ImagesAdapter adapter =new ImagesAdapter(getMContext(),R.layout.jnchat_item_search_img,list);
        gridview.setAdapter(adapter);

    }
    /**
     * Needs fid and isgid from baseInitialization and gridview and nodata_tv from
     * viewInitialization to be set already; when the provider's list is empty the grid is hidden
     * and only the no-data text shows.
     */
    public void getData(){
        if(isgid){
            chattingDatas =MyApplication.getInstance(this.getMContext()).getIMClientManager().getGroupsMessagesProvider().getMessagesImages(getMContext(), fid);
        }else{
            chattingDatas = MyApplication.getInstance(this.getMContext()).getIMClientManager().getMessagesProvider().getMessagesImages(getMContext(), fid);
        }
        if(chattingDatas.getDataList().size()!=0){
            bindData(chattingDatas.getDataList());
        }else{
            nodata_tv.setVisibility(View.VISIBLE);
            gridview.setVisibility(View.GONE);
        }
    }
    public Context getMContext(){
        return ChatSearchImageAct.this;
    }
    /**
     * 通用的异步图片加载方法.
     *
     * @param asyncLoader 图片异步加载实现容器，不要每次都重新创建，否则浪费内存和图片加载性能
     */
    public void loadImageForMessage(Context ctx, ImageView viewAdavar, String downloadImageURL, String imageFileNameForLocal, AsyncBitmapLoader asyncLoader)
    {
        // If loadBitmap gives no bitmap right away, the default placeholder is shown; when the
        // callback below runs, it sets the loaded bitmap or the failure picture on the same view.
        Bitmap bitmap = null;
        // 加载图片
        bitmap = asyncLoader.loadBitmap(viewAdavar, downloadImageURL, imageFileNameForLocal, new AsyncBitmapLoader.ImageCallBack()
        {
            public void imageLoad(ImageView imageView, Bitmap bitmap)
            {
                imageView.setImageBitmap(bitmap);
            }

            public void imageLoadFaild(ImageView imageView)
            {
                imageView.setImageResource(R.drawable.chatting_send_pic_faild);
            }
        }, 200, 200);

        if (bitmap == null) {
            viewAdavar.setImageResource(R.drawable.chatting_send_pic_defalt);
        }
        else {
            viewAdavar.setImageBitmap(bitmap);
        }
    }


    public class ImagesAdapter extends ArrayAdapter<ChatMsgEntity> {
        private  List<ChatMsgEntity> list;
        public ImagesAdapter(@NonNull Context context, int resource, @NonNull  List<ChatMsgEntity> objects) {
            super(context, resource, objects);
            this.list =objects;
        }

        @Override
        @NonNull
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Entity comes from the list given to the constructor, the same list getCount
            // measures.
            final ChatMsgEntity entity = list.get(position);
            View view=null;
            ViewHolder viewHolder;
            // View recycling: a new cell is inflated and its ImageView cached in a ViewHolder
            // stored as the tag, while a recycled cell reuses the tagged holder instead of
            // searching the view tree again.
            if(convertView == null) {
                view= LayoutInflater.from(getContext()).inflate(R.layout.jnchat_item_search_img, parent, false);
                viewHolder =new ViewHolder();
                viewHolder.img=view.findViewById(R.id.img_iv);
                view.setTag(viewHolder);
            }else{
                view=convertView;
                viewHolder=(ViewHolder) view.getTag();
            }
            switch (entity.getMsgType()){
                case ChatMsgEntity.MsgType.toImage:
                    // For sent images the message text is the local file name, so no download URL
                    // is passed.
                    String imageFileNameForLocal = entity.getText();
                    if (imageFileNameForLocal != null) {
                        loadImageForMessage(getMContext(), viewHolder.img, null, imageFileNameForLocal, asyncLoader);
                    }
                    break;
                case ChatMsgEntity.MsgType.comeImage:
                    String netImgName= entity.getText();
                    if(netImgName!=null){
                        // Received images use a prefixed name, e.g. text "abc.jpg" becomes
                        // "th_abc.jpg"; that name is both the local file name and the input for
                        // the download URL.
                        netImgName="th_"+netImgName;
                        loadImageForMessage(getMContext(),viewHolder.img,
                                SendImageHelper.getImageDownloadURL(getMContext(),netImgName,false),netImgName,asyncLoader);
                    }
                    break;
            }


            return view;
        }

        @Override
        public int getCount() {
            return list.size();
        }
        /**
         * Keeps the cell's image view between recycles.
         */
        class ViewHolder{
            ImageView img;
        }
    }


}
