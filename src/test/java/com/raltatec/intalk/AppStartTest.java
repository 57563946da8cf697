/*
 * Robolectric tests of the launch screen, run against the shared server from AppTest. start grants
 * AppStart's permissions and builds the activity, and open builds whatever activity an intent
 * names so a test can check that it starts without finishing. One test checks the register and
 * login buttons' labels and the screens they start. The other checks that the update popup appears
 * when the server offers "2.0" but not "1.0", and that with "1.0" AppStart moves on to
 * LoginActivity.
 */
package com.raltatec.intalk;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltatec.intalk.logic.launch.AppStart;
import com.raltatec.intalk.logic.launch.LoginActivity;
import com.raltatec.intalk.logic.register.RegisterActivity2;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends AppTest {

    @After
    public void offerTheAppsOwnVersion() {
        // Each test ends by putting "1.0" back on the server, so a later test that sets no version
        // does not inherit "2.0".
        server.store.offerVersion("1.0", false);
    }

    private AppStart start() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Granted before building, so AppStart already holds all of its PERMISSIONS when it
        // starts.
        app.grantPermissions(new AppStart().PERMISSIONS);
        return Robolectric.buildActivity(AppStart.class).setup().get();
    }

    /** Builds the activity that an intent names, as the system would. */
    private static Activity open(Intent intent) throws Exception {
        // Builds with the intent itself so the screen sees its extras; setup runs it through
        // create, start and resume.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void startScreenAndItsTwoButtons() throws Exception {
        // Checks that the application created its IM client manager before the launch screen is
        // built.
        assertNotNull(MyApplication.getInstance2().getIMClientManager());
        AppStart a = start();
        TextView register = a.findViewById(R.id.torgiste_tv), login = a.findViewById(R.id.tologin_tv);
        assertEquals(a.getString(R.string.start_register), register.getText().toString());
        assertEquals(a.getString(R.string.start_login), login.getText().toString());

        register.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RegisterActivity2.class.getName(), next.getComponent().getClassName());
        // isFinishing being false means the opened screen did not close itself during setup.
        assertFalse(open(next).isFinishing());

        login.performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(open(next).isFinishing());
    }

    @Test
    public void updatePopupOnlyWhenServerOffersANewerVersion() throws Exception {
        server.store.offerVersion("1.0", false);
        AppStart a = start();
        // Advances the main looper's clock by three seconds, so work posted with a delay of up to
        // three seconds runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Wait.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        // With "1.0" offered, AppStart has started its next screen and no popup was shown.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        server.store.offerVersion("2.0", false);
        AppStart b = start();
        Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(((TextView) popup.getContentView().findViewById(R.id.cmn_version_content_tv)).getText().toString().contains("2.0"));
        // While the popup is showing, AppStart has not moved on to any other screen.
        assertNull(shadowOf(b).peekNextStartedActivity());
    }
}
