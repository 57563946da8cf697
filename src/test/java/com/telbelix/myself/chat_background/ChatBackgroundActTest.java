/*
 * Checks that a preset chat background chosen for one friend appears only in that friend's chat,
 * and that choosing again replaces the stored choice. `choose` moves from the background screen to
 * the local presets, taps one grid cell and saves. `chatBackground` then builds a fresh
 * ChatActivity for a given uid and returns its background view for inspection.
 */
package com.telbelix.myself.chat_background;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.common.entity.FElementEntity;
import com.common.util.ToolUtils;
import com.raltatec.intalk.AppTest;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.ChatActivity;
import com.raltatec.intalk.utils.IntentFactory;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.raltatec.intalk.logic.more.MeTabTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ChatBackgroundActTest extends AppTest {

    /** Opens the presets from the background screen, taps one and saves. */
    static Activity choose(Activity bg, int preset) throws Exception {
        // Opens the local presets list from the background screen that was started for a friend.
        bg.findViewById(R.id.set_chat_background_local).performClick();
        Activity local = follow(bg);
        // Lets the grid lay out so that the view holder at `preset` exists before it is looked up.
        idle();
        RecyclerView grid = local.findViewById(R.id.background_select_photo);
        grid.findViewHolderForAdapterPosition(preset).itemView.findViewById(R.id.iv_chat_background_select).performClick();
        // The right-hand title button saves the selection, and the screen must close after saving.
        local.findViewById(R.id.right_tv).performClick();
        assertTrue(local.isFinishing());
        return local;
    }

    static ImageView chatBackground(String friendUid) {
        // Runs only `create()`, which is enough for ChatActivity to apply the stored background to
        // `chat_background_iv`.
        return Robolectric.buildActivity(ChatActivity.class, IntentFactory.createChatIntent(portal, friendUid)).create().get().findViewById(R.id.chat_background_iv);
    }

    @Test
    public void presetChosenForAFriendShowsInTheirChatOnly() throws Exception {
        me("139120401");
        FElementEntity friend = new FElementEntity();
        friend.setUser_uid(server.store.addUser("139120402", "86", "secret1").uid);
        // The friend travels under the "__friendInfo__" extra, which ties the chosen background to
        // that friend's uid.
        Activity bg = Robolectric.buildActivity(ChatBackgroundAct.class, new Intent().putExtra("__friendInfo__", friend)).setup().get();
        choose(bg, 3);
        assertEquals(R.drawable.chat_background_3, shadowOf(chatBackground(friend.getUser_uid()).getBackground()).getCreatedFromResId());
        // A chat with a different uid gets no drawable, so the choice applies to one friend only.
        assertNull(chatBackground("1").getBackground());

        choose(bg, 5);
        // After a second choice for the same friend, the stored list still holds one entry, so the
        // new choice replaces the old one rather than adding to it.
        assertEquals(1, ToolUtils.getChatBackgroundLocal(bg).getList().size());
        assertEquals(R.drawable.chat_background_5, shadowOf(chatBackground(friend.getUser_uid()).getBackground()).getCreatedFromResId());
    }
}
