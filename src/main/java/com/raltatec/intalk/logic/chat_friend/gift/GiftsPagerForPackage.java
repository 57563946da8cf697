/*
 * Shows the user's own gift package as swipeable pages of eight gifts, each cell with icon, name,
 * price and quantity. refreshUI rebuilds all pages from a GiftInPackageMeta, then sums quantities
 * from the page adapters and switches between the pager and an empty-package layout. Outside code
 * can push a new package through the observer returned by getReceivedGiftObserverForGiftToolsUI.
 * Tapping a gift starts GiftsHistoryActivity for the local user and that gift, and subclasses
 * learn the new total through nofityForPackageGiftsNumChanged.
 */
package com.raltatec.intalk.logic.chat_friend.gift;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.entity.FElementEntity;
import com.eva.android.widget.SimpleGridView;
import com.eva.android.widget.SimpleViewPager;
import com.eva.epc.common.util.CommonUtils;
import com.eva.epc.common.util.MapNoHash;
import com.raltatec.intalk.Const;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.gift.meta.GiftInPackage;
import com.raltatec.intalk.logic.chat_friend.gift.meta.GiftInPackageMeta;
import com.raltatec.intalk.logic.chat_friend.gift.meta.GiftsMeta;
import com.raltatec.intalk.utils.IntentFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

/**
 * 礼物工具界面中“我的礼物包”视图实现类。
 */
public class GiftsPagerForPackage extends SimpleViewPager {
    /**
     * Set in the constructor; the observer uses it to refresh and fireAction uses it to start the
     * history screen.
     */
    protected Activity parentActivity = null;

    public GiftsPagerForPackage(Activity context) {
        super(context, R.layout.chatting_gift_package_viewpager,
                R.id.chatting_gift_package_viewpager_layoutBottom, R.id.chatting_gift_package_viewpager_viewPager);
        this.parentActivity = context;
    }

    /**
     * Expects data to be an Object[] with the uid at index 0 and the new GiftInPackageMeta at
     * index 1; other shapes throw on the casts. The refresh runs against parentActivity, not the
     * observable.
     */
    private Observer receivedGiftObserverForGiftToolsUI = new Observer() {
        @Override
        public void update(Observable o, Object data) {
            // data[0]为uid，data[1]为最新的礼物包数据
            Object[] datas = (Object[]) data;
            String uid = (String) datas[0];
            GiftInPackageMeta giftMeta = (GiftInPackageMeta) datas[1];
            refreshUI(parentActivity, giftMeta);
        }
    };

    /**
     * 返回本界面的“我的礼物包”礼物变化观察者对像。
     *
     * @return Observer 变化后的回调观察者对像。
     */
    public Observer getReceivedGiftObserverForGiftToolsUI() {
        return receivedGiftObserverForGiftToolsUI;
    }

    /**
     * Rebuilds every page from the given meta, replacing what the pager showed, then updates the
     * empty-state UI.
     */
    public void refreshUI(Activity context, GiftInPackageMeta scenceMeta) {
        Const _const = MyApplication.getInstance(context)._const;

        ArrayList<SimpleGridView.DefaultElementDTO> listDatas = getListDatas(context, scenceMeta); // 列表数据设置
        // 每页8个礼物，每页一个网格
        ArrayList<View> views = new ArrayList<View>();
        // Worked example: 19 entries give pages at i = 0, 8 and 16, holding 8, 8 and 3 gifts. Each
        // page gets its own ArrayList copy of the subList, so the grid does not share storage with
        // listDatas.
        for (int i = 0; i < listDatas.size(); i += 8)
            views.add(GiftsPagerForRoot.createGridView(context, new ArrayList<SimpleGridView.DefaultElementDTO>(
                    listDatas.subList(i, Math.min(i + 8, listDatas.size()))), ListAdapterImpl::new));
        // Pages are installed before the quantity count that follows, because getAllGiftsQuantity
        // reads the pager's current views.
        putDatas(views, getPagerIndicators(context, listDatas.size(), 8));

        // 修改“无礼物”UI显示
        onGiftsQuatityGiftsQuatityChanged(getAllGiftsQuantity());
    }

    /**
     * 获取PageIndicator(页标)的UI集合.
     *
     * @return
     */
    protected ArrayList<PaggerIndicator> getPagerIndicators(Activity context, int allFaceCount, int num_per_page) {
        // Creates one indicator per page, counted by getLikePageNum from the total and page size;
        // each indicator swaps between the selected and unselected icon.
        ArrayList<PaggerIndicator> ids = new ArrayList<PaggerIndicator>();
        // 计算总共需要多少个页标
        int indicatorCount = CommonUtils.getLikePageNum(allFaceCount, num_per_page);
        for (int i = 0; i < indicatorCount; i++) {
            ids.add(new DefaultPaggerIndicatorImageView(context) {
                @Override
                public void setIndicatorSelected(boolean selected) {
                    if (selected)
                        this.setImageResource(R.drawable.chatting_gifttools_pager_indicator_selected_icon);
                    else
                        this.setImageResource(R.drawable.chatting_gifttools_pager_indicator_unselected_icon);
                }
            });
        }
        return ids;
    }

    /**
     * Adds one element per map entry in the order MapNoHash.keys returns. The action carries the
     * GiftInPackage and the label is its name.
     */
    protected ArrayList<SimpleGridView.DefaultElementDTO> getListDatas(Activity context, GiftInPackageMeta scenceMeta) {
        ArrayList<SimpleGridView.DefaultElementDTO> listDatas = new ArrayList<SimpleGridView.DefaultElementDTO>();

        MapNoHash<String, GiftInPackage> facesMap = scenceMeta.getGiftsInPackageData();
        for (String key : facesMap.keys()) {
            GiftInPackage g = facesMap.get(key);
            listDatas.add(new SimpleGridView.DefaultElementDTO(createAction(context, g), g.getGift_name(), null));
        }

        return listDatas;
    }

    /**
     * 构造礼物元素点击时的动作对象，该对象将决定当某个礼物图标被点击时执行什么动作。
     *
     * @param context       Activity参考
     * @param faceIdentData 点击时传入的礼物对象
     * @return 构造好的DefaultItemAction对象
     */
    protected SimpleGridView.DefaultItemAction createAction(final Activity context, Object faceIdentData) {
        return new SimpleGridView.DefaultItemAction(faceIdentData) {
            @Override
            public void actionPerformed(Object obj) {
                // Only GiftInPackage objects are forwarded; anything else, including null, is
                // ignored.
                if (obj != null && obj instanceof GiftInPackage) {
                    GiftInPackage faceIdentId = (GiftInPackage) obj;

                    fireAction(faceIdentId);
                }
            }
        };
    }

    /**
     * 当页面上某个礼物元素被点击后将有此方法被调用（打开该礼物的获赠历史）.
     *
     * @param gift
     */
    protected void fireAction(GiftInPackage gift) {
        if (gift != null) {
            // Without local user info nothing happens. Otherwise the intent carries the local uid
            // and then the gift ident, the order GiftsHistoryActivity reads back.
            FElementEntity localRee = MyApplication.getInstance(parentActivity).getIMClientManager().getLocalUserInfo();
            if (localRee != null) {
                String localUid = localRee.getUser_uid();
                String gifIdent = gift.getGift_ident();
                parentActivity.startActivity(IntentFactory.createGiftHistoryIntent(parentActivity, localUid, gifIdent));
            }
        }
    }

    /**
     * 计算当前所有视图页中包含的礼物的总数量。
     *
     * @return 总数量
     */
    public int getAllGiftsQuantity() {
        // Sums item quantities, not kinds: pages holding quantities 2 + 1 and 5 give 8. Every view
        // must be a SimpleGridView whose adapter is this ListAdapterImpl, as refreshUI builds
        // them, or the casts throw.
        int allQuantity = 0;

        ArrayList<View> allGridViews = getViews();
        Iterator<View> it = allGridViews.iterator();
        while (it.hasNext()) {
            View gridView = it.next();

            ListAdapterImpl lai = (ListAdapterImpl) ((SimpleGridView) gridView).getGridViewAdapter();
            allQuantity += lai.getGiftsQuantityInThisGrid();
        }

        return allQuantity;
    }

    /**
     * 礼物数量变化了的的回调方法。本方法中将控制“没有礼物”的UI的显示。
     *
     * @param allGiftsQuantity 当前的礼物总数量
     */
    public void onGiftsQuatityGiftsQuatityChanged(int allGiftsQuantity) {
        // 分发礼物数量变化的通知
        nofityForPackageGiftsNumChanged(allGiftsQuantity);

        //如果礼物总数<=0就显示提示UI
        View viewPaggerUI = mLayoutInflater.findViewById(R.id.chatting_gift_package_viewpager_rl);
        // A total of zero or less hides the pager and shows the empty layout, and any positive
        // total does the opposite.
        View nullUI = mLayoutInflater.findViewById(R.id.chatting_gift_package_null_ll);
        if (allGiftsQuantity > 0) {
            viewPaggerUI.setVisibility(View.VISIBLE);
            nullUI.setVisibility(View.GONE);
        } else {
            viewPaggerUI.setVisibility(View.GONE);
            nullUI.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 当背包中的礼物总数发生了变化后，本方法将被回调。
     * <p>
     * 本方法专门留给子类继承用的，故只给出空的实现方法。
     *
     * @param allGiftsQuantity 当前的礼物总数量
     * @see #onGiftsQuatityGiftsQuatityChanged(int)
     */
    protected void nofityForPackageGiftsNumChanged(int allGiftsQuantity) {

    }

    /**
     * 礼物包网格的列表Adapter.
     */
    private class ListAdapterImpl extends SimpleGridView.DefaultListAdapter {
        public ListAdapterImpl(Activity context, int maingridviewitem_layout_res_id, int maingridviewitem_text_view_id, int maingridviewitem_image_view_id) {
            super(context, maingridviewitem_layout_res_id, maingridviewitem_text_view_id, maingridviewitem_image_view_id);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView priceViewObj = null;
            TextView quantityViewObj = null;
            View view = null;
            boolean item_isnull = (convertView == null);
            SimpleGridView.DefaultElementDTO rowData = listData.get(position);
            // Element idents must be GiftInPackage, as getListDatas creates them.
            GiftInPackage extraData = (GiftInPackage) rowData.get__ident__();

            if (item_isnull) {
                view = layoutInflater.inflate(itemResId, null);
            } else {
                view = convertView;
            }

            TextView textViewObj = (TextView) view.findViewById(maingridviewitem_text_view_id);
            ImageView imageViewObj = (ImageView) view.findViewById(maingridviewitem_image_view_id);

            textViewObj.setText(extraData.getGift_name());

            // 显示图标
            GiftsMeta.showGiftDrawable(context, imageViewObj, extraData.getRes_drawable_id());

            priceViewObj = (TextView) view.findViewById(R.id.chatting_gift_gridview_item_priceView);
            quantityViewObj = (TextView) view.findViewById(R.id.chatting_gift_gridview_item_quantityView);
            // Price and quantity fill the two extra labels of a package cell, shown through
            // String.valueOf.
            priceViewObj.setText(String.valueOf(extraData.getPrice()));
            quantityViewObj.setText(String.valueOf(extraData.getQuantity()));

            return view;
        }

        /**
         * 计算并返回本Adapter中所有数据的礼物数量总和。
         *
         * @return
         */
        public int getGiftsQuantityInThisGrid() {
            // A null list gives 0 and null rows are skipped; each remaining row adds its gift's
            // quantity.
            int quantity = 0;
            if (listData != null) {
                Iterator<SimpleGridView.DefaultElementDTO> it = listData.iterator();
                while (it.hasNext()) {
                    SimpleGridView.DefaultElementDTO rowData = it.next();
                    if (rowData != null) {
                        GiftInPackage extraData = (GiftInPackage) rowData.get__ident__();
                        quantity += extraData.getQuantity();
                    }
                }
            }

            return quantity;
        }
    }
}
