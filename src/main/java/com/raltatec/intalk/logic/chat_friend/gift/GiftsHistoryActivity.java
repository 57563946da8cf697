/*
 * Shows the list of times the local user received one gift, loaded from the server and drawn as
 * rows of icon, sender nickname, receive time and price. initDataFromIntent reads the user id and
 * gift ident into fields, queryData sends both to HttpRestHelper, and refreshToView turns the
 * returned JSON string into GiftHistory rows for the inner adapter. Both fields must be set before
 * queryData runs, because the query uses them directly.
 */
package com.raltatec.intalk.logic.chat_friend.gift;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eva.android.DataLoadableActivity;
import com.eva.android.widget.AListAdapter2;
import com.eva.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.gift.meta.GiftHistory;
import com.raltatec.intalk.logic.chat_friend.gift.meta.GiftsMeta;
import com.raltatec.intalk.network.http.HttpRestHelper;
import com.raltatec.intalk.utils.IntentFactory;
import com.renvovan.rainbowchat.http.logic.dto.OfflineMsgDTO;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 某礼物的获赠历史界面的activity.
 */
public class GiftsHistoryActivity extends DataLoadableActivity {
    private ListView giftHistoryListView = null;
    private HistoryListAdapter lvGiftHistoryAdapter = null;

    /**
     * Both are filled from the intent by initDataFromIntent and serve as the two query arguments.
     */
    private String localUid = null;
    private String gifIdent = null;

    @Override
    protected void initViews() {
        customeTitleBarResId = R.id.chatting_gift_history_titleBar;
        setContentView(R.layout.chatting_gift_history);
        setTitle(R.string.chatting_gift_history_title);

        giftHistoryListView = (ListView) findViewById(R.id.chatting_gift_history_list_view);

        // The adapter starts with no rows; refreshToView supplies them.
        lvGiftHistoryAdapter = new HistoryListAdapter(this);
        giftHistoryListView.setAdapter(lvGiftHistoryAdapter);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected boolean initDataFromIntent() {
        // The list is positional: index 0 is the local user uid and index 1 the gift ident. This
        // is the same order GiftsPagerForPackage passes to createGiftHistoryIntent, and a list
        // shorter than two throws IndexOutOfBoundsException.
        ArrayList datas = IntentFactory.parseGiftHistoryIntent(getIntent());
        localUid = (String) datas.get(0);
        gifIdent = (String) datas.get(1);

        return true;
    }

    @Override
    protected DataFromServer queryData(String... arg0) {
        return HttpRestHelper.queryUserGifHistoryFromServer(localUid, gifIdent);
    }

    @Override
    protected void refreshToView(Object result) {
        Gson gs = new Gson();
        // The result is a JSON array of arrays, and each inner array is one history row whose
        // columns are read by position below. Every row needs at least ten entries, and each must
        // be a JSON string, or the get or the String cast throws.
        Vector<Vector> vec = gs.fromJson((String) result,
                new TypeToken<Vector<Vector>>() {
                }.getType());

        ArrayList<GiftHistory> datas = new ArrayList<GiftHistory>();

        if (vec.size() > 0) {
            for (Vector obj : vec) {
                int col = 0;
                GiftHistory history = new GiftHistory();
                // Columns in order are record id, receiver uid, sender uid, two receive times,
                // consume id, gift ident, sender nickname, price and drawable id. Reordering these
                // lines shifts every field.
                history.setMy_gift_rec_id((String) obj.get(col++));
                history.setUser_uid((String) obj.get(col++));
                history.setFrom_user_uid((String) obj.get(col++));
                history.setGet_time((String) obj.get(col++));
                history.setGet_time2((String) obj.get(col++));
                history.setSrc_consume_id((String) obj.get(col++));
                history.setGift_ident((String) obj.get(col++));
                history.setFriendNickName((String) obj.get(col++));
                history.setPrice((String) obj.get(col++));
                history.setRes_drawable_id((String) obj.get(col++));
                datas.add(history);
            }
        }

        // Replaces the adapter's rows with the new list, so an empty result clears the screen; the
        // notify then redraws it.
        lvGiftHistoryAdapter.setListData(datas);
        lvGiftHistoryAdapter.notifyDataSetChanged();
    }

    private class HistoryListAdapter extends AListAdapter2<GiftHistory> {
        public HistoryListAdapter(Activity context) {
            super(context, R.layout.chatting_gift_history_list_item);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            // The recycled row is reused when the ListView offers one, and a row is inflated only
            // when none is given.
            boolean item_isnull = (convertView == null);
            GiftHistory rowData = listData.get(position);

            if (item_isnull) {
                view = layoutInflater.inflate(itemResId, null);
            } else {
                view = convertView;
            }

            // 用于显示：图标、昵称、时间和描述文字
            ImageView imageView = (ImageView) view.findViewById(R.id.chatting_gift_history_list_item_imageView);
            TextView nickNameView = (TextView) view.findViewById(R.id.chatting_gift_history_list_item_nickname);
            TextView timeView = (TextView) view.findViewById(R.id.chatting_gift_history_list_item_givetime);
            TextView lastConversationView = (TextView) view.findViewById(R.id.chatting_gift_history_list_item_desc);

            GiftsMeta.showGiftDrawable(context, imageView, rowData.getRes_drawable_id());
            nickNameView.setText(rowData.getFriendNickName());
            // Only the second receive time is shown, reformatted by OfflineMsgDTO into the pattern
            // below.
            timeView.setText(OfflineMsgDTO.convertTimstampToDefaultTimeZone(
                    rowData.getGet_time2(), "yyyy-MM-dd HH:mm:ss"));
            // The description view shows the price string.
            lastConversationView.setText(rowData.getPrice());

            return view;
        }
    }
}
