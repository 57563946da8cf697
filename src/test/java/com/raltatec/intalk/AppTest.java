package com.raltatec.intalk;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import stubserver.StubServer;

/** Base of the app's tests: one stand-in server for the run; a fresh app per test, as a new process would have. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.startLocal();
    }

    /** MyApplication sets Glide's view tag id once per process; the next test's app sets it again. */
    @After
    public void resetProcessState() throws Exception {
        Field tagId = com.bumptech.glide.request.target.ViewTarget.class.getDeclaredField("tagId");
        tagId.setAccessible(true);
        tagId.set(null, null);
    }
}
