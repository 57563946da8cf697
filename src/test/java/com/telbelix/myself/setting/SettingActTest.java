/*
 * Covers the settings screen reached from the Me tab: the message-tone switch shared with the Me
 * tab, the app notification settings link, language choice and the update check. `settings` is
 * reused by other tests to reach this screen from a MoreActivity. `titles` reads the messages
 * tab's rows so that language changes can be checked outside the settings screen. The update test
 * changes the shared stub server and puts it back in `finally`.
 */
package com.telbelix.myself.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.constant.ACEConstant;
import com.common.db.ACache;
import com.raltatec.intalk.AppTest;
import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.raltatec.intalk.logic.launch.PortalActivity;
import com.raltatec.intalk.logic.more.MoreActivity;
import com.raltatec.intalk.utils.PreferencesToolkits;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static com.raltatec.intalk.logic.more.MeTabTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SettingActTest extends AppTest {

    public static Activity settings(MoreActivity more) throws Exception {
        // The settings row on the Me tab opens the settings screen, which `follow` returns.
        more.findViewById(R.id.gotosetting_rl).performClick();
        return follow(more);
    }

    @Test
    public void messageToneSwitchAndNotificationSettings() throws Exception {
        MoreActivity more = me("139120201");
        CheckBox tone = more.findViewById(R.id.sms_block_info_switch);
        // The message tone starts on for a new user.
        assertTrue(tone.isChecked());
        more.findViewById(R.id.main_more_settings_recordLoginNameBtn).performClick();
        // The Me tab button turns the tone off, stores that in preferences and confirms it with
        // the close-remind toast.
        assertFalse(PreferencesToolkits.isAPPMsgToneOpen(more));
        assertEquals(more.getString(R.string.MoreActivity_close_remind), ShadowToast.getTextOfLatestToast());
        Activity set = settings(more);
        CheckBox cb = set.findViewById(R.id.switch_cb);
        // The settings switch reads the same preference, so it is already off here.
        assertFalse(cb.isChecked());
        cb.performClick();
        // Turning it back on in settings shows as checked on a freshly opened Me tab.
        assertTrue(((CheckBox) openTab(portal, R.string.portal_activity_myself).findViewById(R.id.sms_block_info_switch)).isChecked());
        set.findViewById(R.id.ps_ll).performClick();
        // The notifications row opens the system app-details page for this package.
        Intent i = shadowOf(set).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        assertEquals(set.getPackageName(), i.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    @Config(qualifiers = "ko")
    public void languageFollowsTheSystemThenTheUsersChoice() throws Exception {
        MoreActivity more = me("139120202");
        // With a Korean system locale and no user choice, the stored language follows the system.
        assertEquals("ko", ACache.get(more).getAsString(ACEConstant.CURRENTLANGUAGE_ID));
        assertTrue(titles(portal).contains("개발팀"));
        Activity set = settings(more);
        assertEquals("언어", ((TextView) set.findViewById(R.id.Language_ll)).getText().toString());
        set.findViewById(R.id.Language_ll).performClick();
        Activity lang = follow(set);
        ListView list = lang.findViewById(R.id.language_lv);
        // Korean is row 4 of the language list and starts checked.
        assertEquals(4, list.getCheckedItemPosition());
        // 每种语言：重新打开的设置页用它显示；最后选英语
        String[] shown = {"语言", "語言", "Language", "言語"};
        // Picks Simplified Chinese, Traditional Chinese and Japanese, then English last. Each new
        // SettingAct shows the label in the chosen language (`shown` is indexed by row), and
        // English ends up stored as "en".
        for (int choice : new int[]{0, 1, 3, 2}) {
            shadowOf(list).performItemClick(choice);
            assertEquals(shown[choice], ((TextView) Robolectric.setupActivity(SettingAct.class).findViewById(R.id.Language_ll)).getText().toString());
        }
        assertEquals("en", ACache.get(more).getAsString(ACEConstant.CURRENTLANGUAGE_ID));
        // Choosing a language restarts the app at PortalActivity and clears the old task so that
        // no screen keeps the previous language.
        Intent restart = shadowOf(lang).getNextStartedActivity();
        assertEquals(PortalActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(Locale.ENGLISH, Robolectric.setupActivity(SettingAct.class).getResources().getConfiguration().locale);
        // the messages tab's built-in rows follow the choice too
        assertTrue(titles(Robolectric.buildActivity(PortalActivity.class, restart).setup().get()).containsAll(java.util.Arrays.asList("Development team", "FAQ")));
    }

    /** The titles of the rows on the messages tab. */
    static java.util.List<String> titles(PortalActivity p) throws Exception {
        ListView rows = openTab(p, R.string.portal_activity_news).findViewById(R.id.main_alarms_list_listView);
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++)
            titles.add(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.main_alarms_list_item_titleView)).getText().toString());
        return titles;
    }

    @Test
    public void checkForUpdatesOffersTheServersApk() throws Exception {
        Activity set = settings(me("139120203"));
        set.findViewById(R.id.checkversion_ll).performClick();
        // With no newer version on the server, the check ends in the setting_thislast toast.
        Wait.until(() -> ShadowToast.showedToast(set.getString(R.string.setting_thislast)));
        byte[] apk = "PK forced app".getBytes();
        server.files.put("apk", "app-2.0.apk", apk);
        // Offers version 2.0 with the flag set to true; the popup below then has no ignore option.
        server.store.offerVersion("2.0", true);
        try {
            set.findViewById(R.id.checkversion_ll).performClick();
            Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            assertEquals("Version 2.0", ((TextView) pop.findViewById(R.id.cmn_version_content_tv)).getText().toString());
            assertEquals(View.GONE, pop.findViewById(R.id.cmn_version_ignore_tv).getVisibility());
            pop.findViewById(R.id.cmn_version_update_tv).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            Intent download = shadowOf(set).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            // The download is an ACTION_VIEW intent whose URL serves exactly the APK bytes put on
            // the server.
            assertArrayEquals(apk, served(download.getDataString()));
        } finally {
            // Restores the 1.0 offer so that other tests sharing the stub server see no pending
            // update.
            server.store.offerVersion("1.0", false);
        }
    }
}
