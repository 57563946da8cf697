/*
 * Drives the find-friend form directly under Robolectric: a random search for online women, a
 * strict search by ID or mail with its input checks, and a mail invitation when the mail is
 * unknown. Each test logs in with a friend, builds the form itself, then follows the screens it
 * starts with next and checks them against the stub server.
 */
package com.raltatec.intalk.logic.sns;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.common.entity.FElementEntity;
import com.eva.android.widget.PaginationView;
import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.raltatec.intalk.utils.IntentFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The legacy forms nothing opens: random users, search by ID or mail, and a mail invitation. */
public class FindFriendTest extends ContactsBase {

    /**
     * Picks a search mode or filter by checking its radio button.
     */
    static void check(FindFriendFormActivity f, int radio) {
        ((RadioButton) f.findViewById(radio)).setChecked(true);
    }

    static String idSearch(FindFriendFormActivity f, String text) {
        EditText e = f.findViewById(R.id.sns_add_friend_form_strict_uidEdit);
        e.setText(text);
        // Clears any old error first, so a non-null result comes only from this search's
        // validation; null means the input passed and the search went ahead.
        e.setError(null);
        f.findViewById(R.id.sns_add_friend_form_search_btn).performClick();
        return e.getError() == null ? null : e.getError().toString();
    }

    @Test
    public void randomOnlineWomenThenByIdOrMail() throws Exception {
        loginWithFriend();
        Store.User fay = newUser("Fay");
        // Sex "0" makes this account match the female filter, and going online below makes it
        // match the online filter.
        fay.sex = "0";
        fay.mail = "fay@example.com";
        online(fay);
        FindFriendFormActivity f = Robolectric.buildActivity(FindFriendFormActivity.class).setup().get();
        check(f, R.id.sns_add_friend_form_random_search_online_radio);
        check(f, R.id.sns_add_friend_form_random_search_female_radio);
        f.findViewById(R.id.sns_add_friend_form_search_btn).performClick();
        FindFriendResultActivity res = next(f);
        List<String> found = new ArrayList<>();
        // The list is the first item parsed from the result intent; every entry must pass both
        // filters.
        for (Object u : (List<?>) IntentFactory.parseFriendInfoListIntent(res.getIntent()).get(0)) {
            assertTrue(((FElementEntity) u).isOnline());
            assertFalse(((FElementEntity) u).isMan());
            found.add(((FElementEntity) u).getUser_uid());
        }
        assertTrue(found.contains(fay.uid));
        ListView lv = ((PaginationView) res.findViewById(R.id.sns_friend_list_form_listView)).getListView();
        // The position is offset by one because the first list row is not a result.
        shadowOf(lv).performItemClick(found.indexOf(fay.uid) + 1);
        assertEquals(fay.uid, ((FElementEntity) IntentFactory.parseFriendInfoIntent(next(res).getIntent()).get(0)).getUser_uid());

        check(f, R.id.sns_add_friend_form_strict_search_radio);
        // A blank ID is rejected as empty, and a string with @ but nothing after it as a malformed
        // mail.
        assertEquals(f.getString(R.string.sns_find_firend_form_check_text_empty), idSearch(f, " "));
        assertEquals(f.getString(R.string.sns_find_firend_form_check_mail_format), idSearch(f, "fay@"));
        // A well-formed unknown mail passes validation, and the server's miss shows up as the
        // alert title.
        assertNull(idSearch(f, "nobody@example.com"));
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && f.getString(R.string.sns_find_firend_form_mail_not_exist)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        // The lookup ignores case, finding the account whose mail was stored in lowercase.
        idSearch(f, "FAY@example.com");
        assertEquals("Fay", ((FriendInfoActivity) next(f)).<android.widget.TextView>findViewById(R.id.intalk_friend_info_nickname).getText().toString());
        // A uid search opens that user's info as well.
        idSearch(f, friend.uid);
        assertEquals(friend.uid, ((FElementEntity) IntentFactory.parseFriendInfoIntent(next(f).getIntent()).get(0)).getUser_uid());
    }

    @Test
    public void inviteByMail() throws Exception {
        loginWithFriend();
        // 按邮箱找不到人：邀请他，邀请页填好了这个邮箱
        FindFriendFormActivity f = Robolectric.buildActivity(FindFriendFormActivity.class).setup().get();
        check(f, R.id.sns_add_friend_form_strict_search_radio);
        idSearch(f, "bob@example.com");
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && f.getString(R.string.sns_find_firend_form_mail_not_exist)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        // The positive button of the not-found alert leads to the invitation form.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        InviteFriendActivity a = next(f);
        EditText to = a.findViewById(R.id.invite_friend_form_sendToMailEdit);
        assertEquals("bob@example.com", to.getText().toString());
        // Empty and malformed addresses each get their own field error, and nothing is sent.
        for (String bad : new String[]{"", "bob"}) {
            to.setText(bad);
            a.findViewById(R.id.invite_friend_form_sendBtn).performClick();
            assertEquals(a.getString(bad.isEmpty() ? R.string.sns_invite_friend_form_send_mail_hint : R.string.sns_invite_friend_form_validate_mail_not_format), to.getError().toString());
        }
        to.setText("bob@example.com");
        a.findViewById(R.id.invite_friend_form_sendBtn).performClick();
        Wait.until(() -> a.getString(R.string.sns_invite_friend_form_send_invite_success_message).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // Each recorded invitation pairs the target mail with the inviter's uid.
        assertTrue(server.friends.invitations.stream().anyMatch(i -> i[0].equals("bob@example.com") && i[1].equals(me.uid)));
    }
}
