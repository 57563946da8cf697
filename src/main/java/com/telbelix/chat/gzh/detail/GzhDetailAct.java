/*
 * Screen that shows one FGzhEntity: it is launched with the entity under the "gzhEntity" extra,
 * hands the launching Intent to the presenter in doBusiness, and implements the IGzhDetailView
 * callbacks that fill the screen. setGzhBaseInfo reads presenter.entity to set the title and up to
 * three bottom menu buttons. setChatInfos fills a RecyclerView of chat entries. Both callbacks use
 * views looked up in viewInitialization, so they must not run before it. Tapping an entry opens
 * its message with GzhWebViewAct.startByH5, and picking a menu sub-item opens its URL with
 * startByUrl.
 */
package com.telbelix.chat.gzh.detail;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.common.base.MBaseAdapter;
import com.common.base.mvp.MvpActivity;
import com.common.entity.FGzhEntity;
import com.common.view.popup.PopupGzhBottomMenuItemView;
import com.raltatec.intalk.R;
import com.telbelix.chat.gzh.detail.adapter.GzhChatInfoItemAdapter;
import com.telbelix.chat.gzh.detail.model.IGzhDetailModel;
import com.telbelix.chat.gzh.detail.presenter.GzhDetailPresenter;
import com.telbelix.chat.gzh.detail.view.IGzhDetailView;
import com.telbelix.chat.gzh.wbv.GzhWebViewAct;

import java.util.List;

public class GzhDetailAct extends MvpActivity<IGzhDetailView, IGzhDetailModel, GzhDetailPresenter> implements IGzhDetailView {
    private GzhChatInfoItemAdapter chatInfoItemAdapter;
    private RecyclerView gzh_rv;
    private TextView meun_tv1;
    private TextView meun_tv2;
    private TextView meun_tv3;

    /**
     * Puts the entity under the key "gzhEntity", so any code that reads it back must use the same
     * key.
     */
    public static void startAct(Context mContext, FGzhEntity entity) {
        Intent intent = new Intent(mContext, GzhDetailAct.class);
        intent.putExtra("gzhEntity", entity);
        mContext.startActivity(intent);
    }

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public GzhDetailPresenter initPresenter() {
        return new GzhDetailPresenter();
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public int setR_Layout() {
        return R.layout.jnchat_act_gzh_detail;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        meun_tv1 = $(R.id.meun_tv1);
        meun_tv2 = $(R.id.meun_tv2);
        meun_tv3 = $(R.id.meun_tv3);

        gzh_rv = $(R.id.gzh_rv);
        gzh_rv.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void doBusiness() {
        // This activity never reads the extra itself; it passes the whole launching Intent to the
        // presenter.
        presenter.getIntent(getIntent());
    }

    @Override
    public void setGzhBaseInfo() {
        // Reads presenter.entity directly, so the presenter must have set it before calling this,
        // or getName throws on null.
        setTitleTx(presenter.entity.getName());
        setBottomll(presenter.entity.getMenu());
    }

    @Override
    public void setChatInfos(List<FGzhEntity.ChatInfo> chatInfos) {
        // The first call creates the adapter, attaches the click listener once and sets the
        // adapter on the RecyclerView. Later calls only swap the list and trigger a full refresh,
        // because setChatInfos on the adapter does not notify by itself.
        if (chatInfoItemAdapter == null) {
            chatInfoItemAdapter = new GzhChatInfoItemAdapter(this, chatInfos);
            chatInfoItemAdapter.setOnItemClick(new MBaseAdapter.MOnItemClickListener() {
                @Override
                public void onItemClick(int i, Object o) {
                    // The adapter passes the bound ChatInfo as the item object, so the cast holds
                    // whenever the object is non-null.
                    if (null != o) {
                        FGzhEntity.ChatInfo c = (FGzhEntity.ChatInfo) o;
                        GzhWebViewAct.startByH5(GzhDetailAct.this, c.getMessage());
                    }
                }
            });
            gzh_rv.setAdapter(chatInfoItemAdapter);
        } else {
            chatInfoItemAdapter.setChatInfos(chatInfos);
            chatInfoItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * All three buttons are hidden first, so a smaller menu on a later call leaves nothing stale
     * visible. For example, two buttons show meun_tv1 and meun_tv2 and leave meun_tv3 invisible,
     * which still keeps its layout space. Buttons after the third are ignored, and a null menu or
     * button list throws.
     */
    public void setBottomll(FGzhEntity.Menu menu) {
        meun_tv1.setVisibility(View.INVISIBLE);
        meun_tv2.setVisibility(View.INVISIBLE);
        meun_tv3.setVisibility(View.INVISIBLE);

        if (menu.getButton().size() > 0) {
            meun_tv1.setVisibility(View.VISIBLE);
            meun_tv1.setText(menu.getButton().get(0).getName());
            // Each visible button gets its own popup, built at once from that button's sub_button
            // list. A click shows the popup anchored at the tapped view, and selecting a sub-item
            // opens its URL.
            PopupGzhBottomMenuItemView v1 = new PopupGzhBottomMenuItemView(GzhDetailAct.this, menu.getButton().get(0).getSub_button(), new PopupGzhBottomMenuItemView.OnItemSelect() {
                @Override
                public void onItemSelet(int i, FGzhEntity.SubButtonBean o) {
                    GzhWebViewAct.startByUrl(GzhDetailAct.this, o.getUrl());
                }
            });
            meun_tv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    v1.showPop(view);
                }
            });


        }

        if (menu.getButton().size() > 1) {
            meun_tv2.setVisibility(View.VISIBLE);
            meun_tv2.setText(menu.getButton().get(1).getName());
            PopupGzhBottomMenuItemView v2 = new PopupGzhBottomMenuItemView(GzhDetailAct.this, menu.getButton().get(1).getSub_button(), new PopupGzhBottomMenuItemView.OnItemSelect() {
                @Override
                public void onItemSelet(int i, FGzhEntity.SubButtonBean o) {
                    GzhWebViewAct.startByUrl(GzhDetailAct.this, o.getUrl());
                }
            });
            meun_tv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    v2.showPop(view);
                }
            });

        }

        if (menu.getButton().size() > 2) {
            meun_tv3.setVisibility(View.VISIBLE);
            meun_tv3.setText(menu.getButton().get(2).getName());

            PopupGzhBottomMenuItemView v3 = new PopupGzhBottomMenuItemView(GzhDetailAct.this, menu.getButton().get(2).getSub_button(), new PopupGzhBottomMenuItemView.OnItemSelect() {
                @Override
                public void onItemSelet(int i, FGzhEntity.SubButtonBean o) {
                    GzhWebViewAct.startByUrl(GzhDetailAct.this, o.getUrl());
                }
            });

            meun_tv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    v3.showPop(view);
                }
            });
        }
    }
}
