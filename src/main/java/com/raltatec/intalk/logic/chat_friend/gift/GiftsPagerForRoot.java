/*
 * Base class for gift pagers that turn a GiftsMeta into pages of eight gift cells, with one
 * indicator per page. refreshUI builds one element per gift, getViews slices the elements into
 * pages, and each page comes from the subclass's createGridViewObj. When a cell is tapped, its
 * action passes the Gift to the subclass's fireAction. The static createGridView lets callers pick
 * the cell adapter through a ListAdapterFactory, and GiftsPagerForPackage in the same package uses
 * it as well.
 */
package com.raltatec.intalk.logic.chat_friend.gift;

import android.app.Activity;
import android.view.View;

import com.eva.android.widget.SimpleGridView;
import com.eva.android.widget.SimpleViewPager;
import com.eva.epc.common.util.CommonUtils;
import com.eva.epc.common.util.MapNoHash;
import com.raltatec.intalk.Const;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.gift.meta.Gift;
import com.raltatec.intalk.logic.chat_friend.gift.meta.GiftsMeta;

import java.util.ArrayList;

/**
 * 礼物工具界面中用于支持“点击相应礼物图标执行动作”功能的父类（抽象类）实现。
 * <p>
 * 子类需要指定SimpleGridView类型，和实现自已的fireAction(Gift)方法。
 */
public abstract class GiftsPagerForRoot extends SimpleViewPager {
    /**
     * Uid of the friend the gift actions target; subclasses pass it in and their fireAction reads
     * it.
     */
    protected String parentFriendUID = null;
    protected Activity parentActivity = null;

    public GiftsPagerForRoot(Activity context, String parentFriendUID, int main_layout_res_id,
                             int indicator_parent_res_id, int pager_res_id) {
        // 初始化SimpleViewPager（必须）
        super(context, main_layout_res_id, indicator_parent_res_id, pager_res_id);

        this.parentActivity = context;
        this.parentFriendUID = parentFriendUID;
    }

    /**
     * Replaces all pages and indicators with ones built from the given meta.
     */
    public void refreshUI(Activity context, GiftsMeta scenceMeta) {
        Const _const = MyApplication.getInstance(context)._const;

        // 每页显示的礼物数
        int num_per_page = 8;

        ArrayList<SimpleGridView.DefaultElementDTO> listDatas = getListDatas(context, scenceMeta); // 列表数据设置

        // 绑定列表数据到adapter(参数一：按每页的礼物数分出多个视图；参数二：创建对应数量的页标)
        putDatas(getViews(context, listDatas, num_per_page),
                getPagerIndicators(context, listDatas.size(), num_per_page));
    }

    /**
     * 创建出所有的SimpleGridView对象，每个SimpleGridView对象对应一页礼物面板。
     *
     * @param context         Activity上下文参考
     * @param listDatas       全量数据
     * @param num_per_page    每页的item数量
     * @return
     */
    protected ArrayList<View> getViews(Activity context, ArrayList<SimpleGridView.DefaultElementDTO> listDatas, int num_per_page) {
        ArrayList<View> views = new ArrayList<View>();

        // 根据每页大小来切割全量数据
        ArrayList<SimpleGridView.DefaultElementDTO> childListDatas = null;
        // A new page list starts every num_per_page items and the previous list is flushed; the
        // last item flushes the final, possibly short page. With 19 items and 8 per page, i = 0
        // opens page one, i = 8 adds it (8) and opens page two, i = 16 adds page two (8), and i =
        // 18 adds the third page (3). No items gives no pages, and a num_per_page of zero throws
        // ArithmeticException on the modulo.
        for (int i = 0; i < listDatas.size(); i++) {
            if (i % num_per_page == 0) {
                // 一份子数据已构造完成
                if (childListDatas != null)
                    views.add(createGridViewObj(context, childListDatas));

                // 构造新的空的子数据
                childListDatas = new ArrayList<SimpleGridView.DefaultElementDTO>();
            }

            childListDatas.add(listDatas.get(i));

            // 最后一份子数据的添加
            if (i == listDatas.size() - 1)
                views.add(createGridViewObj(context, childListDatas));
        }

        return views;
    }

    /**
     * 本方法返回的view将被加载到ViewPager中.
     *
     * @param childListDatas 子数据
     */
    protected abstract SimpleGridView createGridViewObj(Activity context, ArrayList<SimpleGridView.DefaultElementDTO> childListDatas);

    /**
     * 创建一页礼物的网格（元素布局为chatting_gift_gridview_item），元素由adapterFactory创建的Adapter显示.
     */
    protected static SimpleGridView createGridView(Activity context, ArrayList<SimpleGridView.DefaultElementDTO> childListDatas,
                                                   final ListAdapterFactory adapterFactory) {
        // The anonymous SimpleGridView overrides createListAdapter to call the factory. The caller
        // thus chooses which adapter class draws the cells, while the layouts and view ids stay
        // fixed here.
        return new SimpleGridView(context, R.layout.chatting_plus_functions_gridview, R.id.chatting_plus_functions_gridview_id,
                R.layout.chatting_gift_gridview_item, R.id.chatting_gift_gridview_item_nameView,
                R.id.chatting_gift_gridview_item_imageView, childListDatas) {
            @Override
            protected DefaultListAdapter createListAdapter(Activity context, int itemResId, int textViewId, int imageViewId) {
                return adapterFactory.create(context, itemResId, textViewId, imageViewId);
            }
        };
    }

    /**
     * 网格元素Adapter的创建者（参数同SimpleGridView.createListAdapter）.
     */
    protected interface ListAdapterFactory {
        /**
         * The parameters match the ListAdapterImpl constructors, which lets callers pass
         * ListAdapterImpl::new.
         */
        SimpleGridView.DefaultListAdapter create(Activity context, int itemResId, int textViewId, int imageViewId);
    }

    /**
     * 获取PageIndicator(页标)的UI集合.
     *
     * @return
     */
    protected ArrayList<PaggerIndicator> getPagerIndicators(Activity context, int allFaceCount,
                                                            int num_per_page) {
        // Creates one indicator per page, counted by getLikePageNum; each image swaps between the
        // selected and unselected icon.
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
     * 根据礼物元数据构造列表数据。
     *
     * @param context
     * @param scenceMeta 礼物元数据
     * @return 列表数据集合
     */
    protected ArrayList<SimpleGridView.DefaultElementDTO> getListDatas(Activity context, GiftsMeta scenceMeta) {
        ArrayList<SimpleGridView.DefaultElementDTO> listDatas = new ArrayList<SimpleGridView.DefaultElementDTO>();

        // Adds one element per map entry in key order, labelled with the gift name. The action
        // wraps the Gift so a tap can hand it back.
        MapNoHash<String, Gift> facesMap = scenceMeta.getGiftsData();
        for (String key : facesMap.keys()) {
            Gift g = facesMap.get(key);
            listDatas.add(new SimpleGridView.DefaultElementDTO(createAction(context, g), g.getGift_name(), null));
        }

        return listDatas;
    }

    /**
     * 当礼物消息成功发出后被回调.
     *
     * @param faceIdentId 发出的礼物对象
     */
    protected void faceSendOver(Gift faceIdentId) {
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
                // Only Gift objects reach fireAction; other objects and null are dropped.
                if (obj != null && obj instanceof Gift) {
                    Gift faceIdentId = (Gift) obj;

                    fireAction(faceIdentId);
                }
            }
        };
    }

    /**
     * 当页面上某个礼物元素被点击后将有此方法被调用.
     *
     * @param faceIdentId
     */
    protected abstract void fireAction(Gift faceIdentId);
}
