package com.raltatec.intalk;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.WindowManagerGlobal;

import com.common.constant.ACEConstant;
import com.common.db.ACache;

import com.quavinex.net.openmob.mobileimsdk.android.ClientCoreSDK;
import com.raltatec.intalk.logic.launch.AppStart;
import com.raltatec.intalk.logic.launch.PortalActivity;
import com.raltatec.intalk.service.GeniusService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

import stubserver.StubServer;
import stubserver.Store;

/** Base of the app's tests: one stand-in server for the run; a fresh app per test, as a new process would have. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * One server serves every test of a class.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.startLocal();
    }

    /** Starts the app with a saved name and password, as after an earlier login; it logs in and opens the tabs. */
    protected static PortalActivity loginAtStart(Store.User u, String password) {
        Application app = RuntimeEnvironment.getApplication();
        ACache.get(app).put(ACEConstant.ACR_JNCHAT_USER_NAME, u.mobile);
        ACache.get(app).put(ACEConstant.ACR_JNCHAT_USER_PSW, password);
        // Granted up front so AppStart does not stop on a permission request.
        shadowOf(app).grantPermissions(new AppStart().PERMISSIONS);
        AppStart a = Robolectric.buildActivity(AppStart.class).setup().get();
        Wait.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The intent AppStart started is passed on, so PortalActivity gets its extras.
        return Robolectric.buildActivity(PortalActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
    }

    /** Opens a tab's screen inside the tabs activity (Robolectric's TabHost keeps the specs but starts no content). */
    protected static <T extends Activity> T openTab(android.app.TabActivity p, int titleRes) throws Exception {
        // The tab's tag is the text of titleRes, and its spec holds the content intent.
        Intent content = shadowOf(shadowOf(p.getTabHost()).getSpecByTag(p.getString(titleRes))).getContentAsIntent();
        org.robolectric.android.controller.ActivityController<? extends Activity> c =
                Robolectric.buildActivity(Class.forName(content.getComponent().getClassName()).asSubclass(Activity.class), content);
        // The parent is set before setup, so the screen finds the tabs activity as it would inside
        // a real tab.
        shadowOf(c.get()).setParent(p);
        // The caller's T must match the tab's class. A mismatch fails at the caller's assignment.
        return (T) c.setup().get();
    }

    /** Waits for the app to start the given screen and returns its intent, passing over other started intents. */
    protected static Intent started(Class<? extends Activity> screen) {
        Intent[] found = new Intent[1];
        Wait.until(() -> {
            Intent i;
            // Intents that do not match are taken off the queue and are lost to later checks.
            while (found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    /** Robolectric does not run bound services: hand binders out as the system would. */
    @Before
    public void bindableServices() {
        Application app = RuntimeEnvironment.getApplication();
        // The binder comes from a service set up fresh for this test.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GeniusService.class),
                Robolectric.setupService(GeniusService.class).onBind(null));
    }

    /** MyApplication sets Glide's view tag id once per process; the next test's app sets it again.
     *  FileProvider keeps the folders of the first app that used it; each test's app has its own. */
    @After
    public void resetProcessState() throws Exception {
        // requests this test started, and those their answers start, end here: sent later, they would
        // go out from the next test's app, which has no token yet, and their refusal would log it out
        Field http = com.common.base.net.BaseRXNetApi.class.getDeclaredField("client");
        http.setAccessible(true);
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) http.get(null)).dispatcher();
        // Idling can deliver answers that start new requests, so the count is checked again after
        // each round until no call runs.
        while (true) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50); // an answer handled just now may send the next request of its chain
            if (calls.runningCallsCount() == 0) break;
            Wait.until(() -> calls.runningCallsCount() == 0);
        }
        Field tagId = com.bumptech.glide.request.target.ViewTarget.class.getDeclaredField("tagId");
        tagId.setAccessible(true);
        // Cleared so the next test's app can set its own id.
        tagId.set(null, null);
        // Released so the next test's app starts the IM core afresh.
        ClientCoreSDK.getInstance().release();
        Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // a late network answer must not lay out this test's windows while the next test starts,
        // nor dismiss a dialog whose window is gone: dialogs close first, then the other windows go
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) if (d.isShowing()) d.dismiss();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Removed at once (immediate is true) rather than on a later pass.
        for (String name : windows.getViewRootNames()) windows.removeView(windows.getRootView(name), true);
    }
}
