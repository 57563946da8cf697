/*
 * Gift pager whose taps send a request for the tapped gift to the friend in parentFriendUID,
 * rather than sending the gift. Paging, grid creation and click routing come from
 * GiftsPagerForRoot. This class supplies the cell adapter, which adds a request hint under each
 * gift, and fireAction, which sends the message asynchronously and then reports the gift through
 * faceSendOver.
 */
package com.raltatec.intalk.logic.chat_friend.gift;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eva.android.widget.SimpleGridView;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.gift.meta.Gift;
import com.raltatec.intalk.logic.chat_friend.gift.meta.GiftsMeta;
import com.raltatec.intalk.logic.chat_friend.utils.MessageHelper;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 礼物工具界面中用于点击礼物图标发出“索要礼物”消息的实现类。
 */
public class GiftsPagerForGet extends GiftsPagerForRoot {
    public GiftsPagerForGet(Activity context, String parentFriendUID) {
        // 初始化SimpleViewPager（必须）
        super(context, parentFriendUID, R.layout.widget_simple_viewpager, R.id.widget_simple_viewpager_layoutBottom,
                R.id.widget_simple_viewpager_viewPager);
    }

    @Override
    protected SimpleGridView createGridViewObj(Activity context,
            ArrayList<SimpleGridView.DefaultElementDTO> childListDatas) {
        // The shared grid builder calls ListAdapterImpl::new as its adapter factory; as an inner
        // class, each adapter is bound to this pager.
        return createGridView(context, childListDatas, ListAdapterImpl::new);
    }

    @Override
    protected void fireAction(final Gift faceIdentId) {
        // The observer ignores its arguments and hands the same gift to faceSendOver, which does
        // nothing unless a subclass overrides it.
        MessageHelper.sendGift$For$GetMessageAsync(parentActivity, parentFriendUID, faceIdentId.getGift_ident(),
                new Observer() {
                    @Override
                    public void update(Observable o, Object arg) {
                        faceSendOver(faceIdentId);
                    }
                });
    }

    private class ListAdapterImpl extends SimpleGridView.DefaultListAdapter {
        public ListAdapterImpl(Activity context, int maingridviewitem_layout_res_id,
                               int maingridviewitem_text_view_id, int maingridviewitem_image_view_id) {
            super(context, maingridviewitem_layout_res_id, maingridviewitem_text_view_id, maingridviewitem_image_view_id);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView viewHint = null;
            View view = null;
            boolean item_isnull = (convertView == null);
            SimpleGridView.DefaultElementDTO rowData = listData.get(position);
            // The element's ident must be a Gift, as in every element
            // GiftsPagerForRoot.getListDatas builds; anything else throws ClassCastException.
            Gift extraData = (Gift) rowData.get__ident__();

            // Recycled cells are reused, and only a null convertView inflates a new one.
            if (item_isnull)
                view = layoutInflater.inflate(itemResId, null);
            else
                view = convertView;

            TextView textViewObj = (TextView) view.findViewById(maingridviewitem_text_view_id);
            ImageView imageViewObj = (ImageView) view.findViewById(maingridviewitem_image_view_id);

            textViewObj.setText(extraData.getGift_name());

            // 显示图标
            GiftsMeta.showGiftDrawable(context, imageViewObj, extraData.getRes_drawable_id());

            viewHint = (TextView) view.findViewById(R.id.chatting_gift_gridview_item_hintView);
            // The hint puts a request phrase before the gift name, so a gift named Rose shows the
            // phrase, a space, then Rose.
            viewHint.setText("我想要 " + extraData.getGift_name());

            return view;
        }
    }
}
