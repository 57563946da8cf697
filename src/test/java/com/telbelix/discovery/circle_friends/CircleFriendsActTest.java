/*
 * Covers the moments feed: which posts appear, paging, pull-to-refresh, publishing pictures and
 * video, forwarding, likes, comments and replies, deleting, and the cover photo. Posts are put
 * straight into the server's moments store, and the feed is opened from the discovery tab. Rows
 * are looked up by their text among the list's attached children. Picked photos are real files in
 * the public pictures folder, and uploads are checked by reading back the bytes at the stored URL.
 * Gestures are sent as motion events and the main looper is idled so the list reacts.
 */
package com.telbelix.discovery.circle_friends;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.view.thirdview.friendster.activity.PhotoSelectActivity;
import com.common.view.thirdview.friendster.nineGridLayout.ImagePreviewActivity;
import com.raltatec.intalk.AppTest;
import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.raltatec.intalk.logic.launch.PortalActivity;
import com.raltatec.intalk.smallvd.VideoPlayerActivity2;
import com.telbelix.discovery.base.DiscoveryAct;
import com.telbelix.discovery.photoAlbumBackground.PhotoAlbumBackgroundAct;
import com.telbelix.discovery.published_circle_friends.PublishedCircleFriendsAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.Predicate;

import stubserver.Moments;
import stubserver.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CircleFriendsActTest extends AppTest {

    @Test
    public void friendsMomentsWithPicturesAndVideoAndTheNewPostBadge() throws Exception {
        Store.User me = user("13990000001"), friend = user("13990000002"), stranger = user("13990000003");
        server.roster.makeFriends(me, friend);
        // A stranger's post is added to check that only friends' posts show. Type "3" posts carry
        // a video URL and a cover, while type "0" posts carry only pictures.
        post(stranger, "not my friend", "0", null, "http://127.0.0.1/s.jpg");
        post(friend, "a video", "3", "http://127.0.0.1/v.mp4", "http://127.0.0.1/cover.jpg");
        post(friend, "two pictures", "0", null, "http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg");
        PortalActivity portal = loginAtStart(me, "pw");
        DiscoveryAct d = openTab(portal, R.string.portal_activity_fx);
        View badge = d.findViewById(R.id.fl_logo_discovery);
        // With friend posts the feed hasn't shown yet, the discovery badge must appear.
        Wait.until(() -> badge.getVisibility() == View.VISIBLE);
        CircleFriendsAct c = open(d);
        assertNull(row(c, "not my friend"));
        ViewGroup grid = row(c, "two pictures").findViewById(R.id.layout_nine_grid);
        assertEquals(2, grid.getChildCount());
        // Tapping the second picture starts the preview with both URLs in order, and the preview's
        // counter reads 2/2.
        grid.getChildAt(1).performClick();
        Intent preview = shadowOf(c).getNextStartedActivity();
        assertEquals(Arrays.asList("http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg"), preview.getStringArrayListExtra("imageList"));
        ImagePreviewActivity shown = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        assertNotNull(find(shown.getWindow().getDecorView(), x -> x instanceof TextView && "2/2".equals(text(x))));
        ((ViewGroup) row(c, "a video").findViewById(R.id.layout_nine_grid)).getChildAt(0).performClick();
        // The video post's single cell starts the video player with the video URL as path.
        Intent video = shadowOf(c).getNextStartedActivity();
        assertEquals(VideoPlayerActivity2.class.getName(), video.getComponent().getClassName());
        assertEquals("http://127.0.0.1/v.mp4", video.getStringExtra("path"));
        // 看过朋友圈后回到发现页：没有更新的动态，红点消失
        View badge2 = openTab(portal, R.string.portal_activity_fx).findViewById(R.id.fl_logo_discovery);
        Wait.until(() -> badge2.getVisibility() == View.GONE);
    }

    @Test
    public void olderMomentsLoadPageByPageUntilThereAreNoMore() throws Exception {
        Store.User me = user("13990000081");
        // Twelve posts make one page of ten and a second page of two.
        for (int i = 1; i <= 12; i++) post(me, "moment " + i, "0", null);
        CircleFriendsAct c = open(openTab(loginAtStart(me, "pw"), R.string.portal_activity_fx));
        RecyclerView.Adapter<?> wrap = rv(c).getAdapter();
        assertEquals(1 + 10 + 2, wrap.getItemCount()); // 头部 + 一页 + 刷新头和加载尾
        // Loading the second page grows the list to 1 + 12 + 2 items.
        loadMore(c);
        Wait.until(() -> wrap.getItemCount() == 1 + 12 + 2);
        loadMore(c);
        // The list is scrolled to the end on each try because the footer text counts only once it
        // has height. After it shows, the count must still be 14.
        Wait.until(() -> {
            rv(c).scrollToPosition(wrap.getItemCount() - 1);
            return find(rv(c), x -> x instanceof TextView && "没有更多了".equals(text(x)) && x.getHeight() > 0) != null;
        });
        assertEquals(1 + 12 + 2, wrap.getItemCount());
    }

    @Test
    public void pullDownRefreshesEveryTimeAndAShortListLoadsNoMore() throws Exception {
        Store.User me = user("13990000091");
        post(me, "first", "0", null);
        CircleFriendsAct c = open(openTab(loginAtStart(me, "pw"), R.string.portal_activity_fx));
        Wait.until(() -> row(c, "first") != null);
        drag(c, -150); // 一屏放得下：向上拖不加载更多
        assertNull(find(rv(c), x -> x instanceof TextView && "正在加载...".equals(text(x)) && x.getHeight() > 0));
        // Each new post is followed by a downward drag that refreshes the feed. The new post must
        // then sit at adapter position 2.
        for (String n : new String[]{"second", "third"}) {
            post(me, n, "0", null);
            drag(c, 400);
            Wait.until(() -> row(c, n) != null && rv(c).getChildAdapterPosition(row(c, n)) == 2); // 刷新头、封面之后的第一条
        }
    }

    /** A finger dragged down (dy > 0) or up over the list. */
    private static void drag(CircleFriendsAct c, int dy) {
        // The finger goes down at y 200 and moves in 20 steps of dy/20, 16 ms apart, idling after
        // each, then lifts at 200 + dy at t + 336 ms. For dy 400 each step is 20 pixels.
        long t = android.os.SystemClock.uptimeMillis();
        rv(c).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        for (int i = 1; i <= 20; i++) {
            rv(c).dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, 200 + dy * i / 20, 0));
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        rv(c).dispatchTouchEvent(MotionEvent.obtain(t, t + 336, MotionEvent.ACTION_UP, 100, 200 + dy, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void publishTextWithAPictureChosenFromTheAlbum() throws Exception {
        Store.User me = user("13990000011");
        CircleFriendsAct c = open(openTab(loginAtStart(me, "pw"), R.string.portal_activity_fx));
        c.findViewById(R.id.widget_title_right_generalBtn).performClick();
        Intent toPublish = shadowOf(c).getNextStartedActivity();
        PublishedCircleFriendsAct pub = Robolectric.buildActivity(PublishedCircleFriendsAct.class, toPublish).setup().get();
        // 没有文字也没有图片：不发布
        pub.findViewById(R.id.right_tv).performClick();
        // A short fixed pause gives any publish attempt time to act before the test checks that
        // the screen stayed open.
        Thread.sleep(300);
        assertFalse(pub.isFinishing());
        // The photo file must exist before the picker lists the album.
        byte[] photo = photoInAlbum("trip.jpg");
        GridView gv = pub.findViewById(R.id.photo_gv);
        // Cell 0 of the photo grid opens the picker. After one pick the grid grows to two cells.
        gv.performItemClick(null, 0, 0);
        pickPhoto(pub, "trip.jpg");
        assertEquals(2, gv.getAdapter().getCount());
        ((EditText) pub.findViewById(R.id.content_et)).setText("my trip");
        pub.findViewById(R.id.right_tv).performClick();
        Wait.until(pub::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pub).getResultCode());
        // The newest post is the last entry of the server's ordered posts map.
        Moments.Post p = server.moments.posts.lastEntry().getValue();
        assertEquals(me.uid, p.uid);
        assertEquals("my trip", p.content);
        assertArrayEquals(photo, get(p.pics.get(0)));
        // The feed shows the new post only after the publish result is delivered to it by hand.
        shadowOf(c).receiveResult(toPublish, Activity.RESULT_OK, null);
        Wait.until(() -> row(c, "my trip") != null);
    }

    @Test
    public void publishAVideoThenForwardIt() throws Exception {
        Store.User me = user("13990000021");
        CircleFriendsAct c = open(openTab(loginAtStart(me, "pw"), R.string.portal_activity_fx));
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File mp4 = new File(dir, "clip.mp4"), jpg = new File(dir, "clip.jpg");
        // The two small files exist only to be uploaded. Afterwards the video's bytes are compared
        // with what the server serves.
        Files.write(mp4.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Files.write(jpg.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1});
        // 发布一个视频（界面上没有入口，直接用发布页的presenter）
        PublishedCircleFriendsAct pub = Robolectric.buildActivity(PublishedCircleFriendsAct.class).setup().get();
        // The video post is published by calling the publish screen's presenter directly with the
        // two file paths and the text.
        pub.presenter.doUpload(new String[]{mp4.getPath(), jpg.getPath()}, "my clip", true);
        Wait.until(pub::isFinishing);
        Moments.Post v = server.moments.posts.lastEntry().getValue();
        assertEquals("3", v.type);
        assertArrayEquals(Files.readAllBytes(mp4.toPath()), get(v.video));
        // Reloads the feed through its presenter so that the new video post appears.
        c.presenter.getCircleFriendsData("0", "down");
        Wait.until(() -> row(c, "my clip") != null);
        row(c, "my clip").findViewById(R.id.leave_message).performClick();
        click(popup(), c.getString(R.string.third_forward));
        // Forward opens the publish screen with the post's text already filled in. The forwarded
        // post keeps the original's video and picture URLs.
        Intent toForward = shadowOf(c).getNextStartedActivity();
        PublishedCircleFriendsAct fwd = Robolectric.buildActivity(PublishedCircleFriendsAct.class, toForward).setup().get();
        assertEquals("my clip", ((EditText) fwd.findViewById(R.id.content_et)).getText().toString());
        ((EditText) fwd.findViewById(R.id.content_et)).setText("look at this");
        fwd.findViewById(R.id.right_tv).performClick();
        Wait.until(fwd::isFinishing);
        Moments.Post f = server.moments.posts.lastEntry().getValue();
        assertEquals("look at this", f.content);
        assertEquals(v.video, f.video);
        assertEquals(v.pics, f.pics);
    }

    @Test
    public void likeCommentReplyCopyAndDelete() throws Exception {
        Store.User me = user("13990000031"), friend = user("13990000032");
        server.roster.makeFriends(me, friend);
        Moments.Post fp = post(friend, "friend's post", "0", null);
        Moments.Comment fc = new Moments.Comment();
        // A fixed comment id lets the reply's pid be checked against it.
        fc.id = 900000;
        fc.uid = friend.uid;
        fc.content = "first!";
        fp.comments.add(fc);
        Moments.Post mine = post(me, "my post", "0", null);
        CircleFriendsAct c = open(openTab(loginAtStart(me, "pw"), R.string.portal_activity_fx));
        // Only one's own posts show a delete control.
        assertEquals(View.GONE, row(c, "friend's post").findViewById(R.id.delete_tx).getVisibility());
        // 赞，再取消
        row(c, "friend's post").findViewById(R.id.leave_message).performClick();
        click(popup(), c.getString(R.string.third_like));
        Wait.until(() -> fp.likes.contains(me.uid));
        // After a like, the like line shows my nickname. Cancelling the like empties the server's
        // like list again.
        Wait.until(() -> me.nickname.equals(((TextView) row(c, "friend's post").findViewById(R.id.give_like_tx)).getText().toString()));
        row(c, "friend's post").findViewById(R.id.leave_message).performClick();
        click(popup(), c.getString(R.string.third_like_cancel));
        Wait.until(fp.likes::isEmpty);
        // 回复好友的评论，再评论
        comments(c, "friend's post").getChildAt(0).performClick();
        // Tapping a comment opens the input with a hint ending in its author's name. The next send
        // is then a reply whose pid is that comment's id.
        assertTrue(((EditText) popup().findViewById(R.id.talk_et)).getHint().toString().endsWith(friend.nickname));
        send("thanks");
        Wait.until(() -> fp.comments.size() == 2);
        assertEquals(fc.id, fp.comments.get(1).pid);
        row(c, "friend's post").findViewById(R.id.leave_message).performClick();
        click(popup(), c.getString(R.string.third_comment));
        send("nice");
        Wait.until(() -> comments(c, "friend's post").getChildCount() == 3);
        // A reply reads my name, the string from CircleFriendsAdapter_string2, the friend's name
        // and ":thanks". A plain comment reads my name and ":nice".
        assertEquals(me.nickname + c.getString(R.string.CircleFriendsAdapter_string2) + friend.nickname + ":thanks", text(comments(c, "friend's post").getChildAt(1)));
        assertEquals(me.nickname + ":nice", text(comments(c, "friend's post").getChildAt(2)));
        // 别人的评论只能复制；自己的可以删除
        comments(c, "friend's post").getChildAt(0).performLongClick();
        assertEquals(View.GONE, popup().findViewById(R.id.delete_tv).getVisibility());
        // Long-pressing someone else's comment offers only copy, which puts the comment's text on
        // the clipboard.
        popup().findViewById(R.id.copy_tv).performClick();
        ClipboardManager clip = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("first!", clip.getText().toString());
        // My own comment, at child 2, can be deleted. Both the server list and the shown comments
        // drop back to two.
        comments(c, "friend's post").getChildAt(2).performLongClick();
        popup().findViewById(R.id.delete_tv).performClick();
        Wait.until(() -> fp.comments.size() == 2 && comments(c, "friend's post").getChildCount() == 2);
        // 删除自己的朋友圈
        row(c, "my post").findViewById(R.id.delete_tx).performClick();
        // The delete confirmation's button is found by its label in the dialog's views.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), c.getString(R.string.PublishedCircleFriendsAct_string6));
        Wait.until(() -> !server.moments.posts.containsKey(mine.id) && row(c, "my post") == null);
    }

    @Test
    public void changeTheCover() throws Exception {
        Store.User me = user("13990000041");
        CircleFriendsAct c = open(openTab(loginAtStart(me, "pw"), R.string.portal_activity_fx));
        // Child 1 is the cover row, after the refresh header. Its picture opens a dialog with the
        // change-cover choice.
        rv(c).getChildAt(1).findViewById(R.id.friends_img).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), c.getString(R.string.PublishedCircleFriendsAct_string7));
        Intent toCover = shadowOf(c).getNextStartedActivity();
        PhotoAlbumBackgroundAct cover = Robolectric.buildActivity(PhotoAlbumBackgroundAct.class, toCover).setup().get();
        byte[] photo = photoInAlbum("sea.png");
        cover.findViewById(R.id.select_photo_li).performClick();
        pickPhoto(cover, "sea.png");
        Wait.until(cover::isFinishing);
        // The cover screen ends with result code 100, and the server stores the picked file as my
        // cover.
        assertEquals(100, shadowOf(cover).getResultCode());
        assertArrayEquals(photo, get(server.moments.covers.get(me.uid)));
    }

    /**
     * Every user made here has password pw and country code 86.
     */
    private static Store.User user(String mobile) {
        return server.store.addUser(mobile, "86", "pw");
    }

    /**
     * Adds the post under the user's uid and returns the same object, so tests can watch its likes
     * and comments change.
     */
    private static Moments.Post post(Store.User u, String content, String type, String video, String... pics) {
        Moments.Post p = new Moments.Post();
        p.content = content;
        p.type = type;
        p.video = video;
        p.pics.addAll(Arrays.asList(pics));
        server.moments.add(u.uid, p);
        return p;
    }

    private static CircleFriendsAct open(DiscoveryAct d) {
        d.findViewById(R.id.circle_friends_rl).performClick();
        // Builds the feed from the intent the discovery screen started, and waits until its
        // adapter is set.
        CircleFriendsAct c = Robolectric.buildActivity(CircleFriendsAct.class, shadowOf(d).getNextStartedActivity()).setup().get();
        Wait.until(() -> rv(c).getAdapter() != null);
        return c;
    }

    /**
     * Scrolling to the last item and then reporting an idle scroll state asks the list for the
     * next page. Idling in between lets the scroll take effect.
     */
    private static void loadMore(CircleFriendsAct c) {
        rv(c).scrollToPosition(rv(c).getAdapter().getItemCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        rv(c).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    private static RecyclerView rv(CircleFriendsAct c) {
        return c.findViewById(R.id.friends_XRecyclerView);
    }

    /**
     * Looks only at attached children, so a post scrolled out of view comes back as null, the same
     * as a missing one.
     */
    private static View row(CircleFriendsAct c, String content) {
        for (int i = 0; i < rv(c).getChildCount(); i++) {
            TextView t = rv(c).getChildAt(i).findViewById(R.id.content_tx);
            if (t != null && content.equals(t.getText().toString())) return rv(c).getChildAt(i);
        }
        return null;
    }

    private static ViewGroup comments(CircleFriendsAct c, String content) {
        return row(c, content).findViewById(R.id.comment_content_ll);
    }

    /**
     * Returns the content of the app's most recent popup window, whichever screen opened it.
     */
    private static View popup() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return w.getContentView();
    }

    private static void send(String text) {
        ((EditText) popup().findViewById(R.id.talk_et)).setText(text);
        popup().findViewById(R.id.btn_send).performClick();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Fails with the wanted text as the message when no TextView shows it.
     */
    private static void click(View root, String text) {
        View v = find(root, x -> x instanceof TextView && text.equals(text(x)));
        assertNotNull(text, v);
        v.performClick();
    }

    /**
     * Searches depth-first in child order, root included, and returns the first view that matches
     * or null.
     */
    private static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), p);
                if (f != null) return f;
            }
        return null;
    }

    private static byte[] photoInAlbum(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The file holds the name followed by " pixels", so uploads can be compared byte for byte.
        byte[] b = (name + " pixels").getBytes();
        Files.write(new File(dir, name).toPath(), b);
        return b;
    }

    /** Follows the "/photo/select" route the screen took, picks the named file there and hands the result back. */
    private static void pickPhoto(Activity from, String name) {
        // Builds the picker from the last intent started for a result and walks its list until an
        // item equals the name, so the file must be listed. The tap finishes the picker, and its
        // result goes back to the caller.
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(PhotoSelectActivity.class, r.intent).setup().get();
        ListView lv = (ListView) find(picker.getWindow().getDecorView(), x -> x instanceof ListView);
        int i = 0;
        while (!name.equals(lv.getAdapter().getItem(i))) i++;
        lv.performItemClick(null, i, i);
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(r.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Reads the whole resource at the URL and closes the stream.
     */
    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
