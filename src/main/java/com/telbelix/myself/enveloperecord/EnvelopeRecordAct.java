/*
 * Shows one red packet and its grab records. A header holds the sender's avatar, nickname, memo,
 * remaining count, and total with coin unit, above a RecyclerView that does not scroll on its own.
 * The screen opens through startAct or startActJustWatch, which carry the packet id as the rID
 * extra. doBusiness passes the intent to EnvelopeRecordPresenter and, in watch-only mode, hides
 * the tip and total rows. setRedPacketInfo fills the header, while setRecord and addRecord build
 * or extend the EnvRecordAdapter, which shares this activity's bitmap loader and avatar wrapper.
 */
package com.telbelix.myself.enveloperecord;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.mvp.MvpActivity;
import com.common.entity.FRedPaketEntity;
import com.eva.android.widget.AsyncBitmapLoader;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.utils.AvatarGetWrapper;
import com.raltatec.intalk.logic.more.avatar.AvatarHelper;
import com.telbelix.myself.enveloperecord.adapter.EnvRecordAdapter;
import com.telbelix.myself.enveloperecord.model.IEnvelopeRecordModel;
import com.telbelix.myself.enveloperecord.presenter.EnvelopeRecordPresenter;
import com.telbelix.myself.enveloperecord.view.IEnvelopeRecordView;

import java.util.List;

public class EnvelopeRecordAct extends MvpActivity<IEnvelopeRecordView,IEnvelopeRecordModel,EnvelopeRecordPresenter> implements IEnvelopeRecordView {

    private RecyclerView record_rv;//领取记录
    private ImageView userlogo_iv;
    private TextView left_num_tv;//剩余个数
    private TextView nicekname_tv;
    private TextView memo_tv;

    private TextView enveloper_total_tv;
    private TextView enveloper_util_tv;
    private EnvRecordAdapter adapter;

    protected AsyncBitmapLoader asyncLoader	= null;
    private AvatarGetWrapper avatarGetWrapper=null;

    /**
     * Opens the screen for packet id rID without the isWatch extra.
     */
    public static void startAct(Context mContext, String rID) {
        Intent intent = new Intent(mContext, EnvelopeRecordAct.class);
        intent.putExtra("rID", rID);
        mContext.startActivity(intent);
    }

    /**
     * Same as startAct, but also sets isWatch to true for the view-only layout.
     */
    public static void startActJustWatch(Context mContext, String rID) {
        Intent intent = new Intent(mContext, EnvelopeRecordAct.class);
        intent.putExtra("rID", rID);
        intent.putExtra("isWatch",true);
        mContext.startActivity(intent);
    }

    @Override
    public Context getMContext() {
        return this;
    }
    @Override
    public EnvelopeRecordPresenter initPresenter() {
        return new EnvelopeRecordPresenter();
    }

    @Override
    public void baseInitialization() {
        // Loader rooted at the user avatar save directory; it is created here so that setRecord
        // can hand it to the adapter.
        this.asyncLoader	= new AsyncBitmapLoader(AvatarHelper.getUserAvatarSavedDirHasSlash(this), 1024); 	// 创建异步图片加载类

    }

    @Override
    public int setR_Layout() {
        return R.layout.jnchat_act_enveloperecord;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        userlogo_iv = (ImageView) $(R.id.userlogo_iv);
        left_num_tv = (TextView) $(R.id.left_num_tv);
        nicekname_tv = (TextView) $(R.id.nicekname_tv);
        memo_tv = (TextView) $(R.id.memo_tv);
        enveloper_total_tv = (TextView) $(R.id.enveloper_total_tv);
        enveloper_util_tv = (TextView) $(R.id.enveloper_util_tv);

        record_rv = (RecyclerView) $(R.id.record_rv);
        record_rv.setLayoutManager(new LinearLayoutManager(this));
        //禁止recyclerview滑动 防止滑动冲突
        record_rv.setNestedScrollingEnabled(false);

        // One wrapper serves both the header avatar and the adapter, and onDestroy releases its
        // bitmap.
        this.avatarGetWrapper=new AvatarGetWrapper(this.getMContext());
    }

    @Override
    public void doBusiness() {
        // The intent goes to the presenter first, since presenter.isWatch is read right after.
        presenter.getIntent(getIntent());
        //如果是仅查看，需要隐藏一些东西
        if(presenter.isWatch){
            $(R.id.tip_tv).setVisibility(View.GONE);
            $(R.id.enveloper_total_rl).setVisibility(View.GONE);
        }
    }

    @Override
    public void setRedPacketInfo(FRedPaketEntity redPack) {
        // Points the wrapper at the packet owner and refreshes it; if no bitmap results, the
        // head_man_offline drawable is shown instead.
        this.avatarGetWrapper.setFriendUid(redPack.getUser_id());
        this.avatarGetWrapper.refreshAvatar(true);
        if(this.avatarGetWrapper.getFriendAvatarBitmap()!=null){
            userlogo_iv.setImageBitmap(this.avatarGetWrapper.getFriendAvatarBitmap());
        }else {
            userlogo_iv.setImageResource(R.drawable.head_man_offline);
        }
        left_num_tv.setText(redPack.getLeft_memo());
        nicekname_tv.setText(redPack.getNickname());
        memo_tv.setText(redPack.getMemo());
        enveloper_total_tv.setText(redPack.getTotal());
        enveloper_util_tv.setText(redPack.getCoin().toUpperCase());
    }

    @Override
    public void setRecord(List<FRedPaketEntity.GrabRecord> rows) {
        // The first call creates and attaches the adapter; later calls replace its records and
        // redraw the whole list.
        if(adapter==null){
            adapter =new EnvRecordAdapter(EnvelopeRecordAct.this,rows,asyncLoader,avatarGetWrapper);
            record_rv.setAdapter(adapter);
        }else {
            adapter.setRecords(rows);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addRecord(List<FRedPaketEntity.GrabRecord> rows) {
        // Appends in place to the adapter's list, so setRecord must have run first to create the
        // adapter.
        adapter.getRecords().addAll(rows);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before viewInitialization has created the
        // wrapper.
        if(this.avatarGetWrapper!=null){
            this.avatarGetWrapper.releaseAvatarBitmap();
        }
    }
}
