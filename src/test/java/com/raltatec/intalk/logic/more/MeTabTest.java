/*
 * Drives the Me tab and the screens it opens under Robolectric against the stub server, checking
 * that avatar, profile fields, photos, voice intro, QR card, served help pages, customer service
 * and the version check reach the server and show up again in the app. Each test logs in a fresh
 * account through me, which keeps the portal in a static field that later steps reopen the tab
 * from. Screens are then walked with follow, pick and latestAlert, which read the last started
 * activity, result request or dialog from Robolectric shadows. Server effects are checked on the
 * Store.User record or the stub file store, usually polled with Wait.until rather than asserted at
 * once.
 */
package com.raltatec.intalk.logic.more;

import android.app.Activity;
import android.app.AlertDialog;
import com.raltatec.intalk.MyApplication;
import java.util.Arrays;
import android.provider.MediaStore;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eva.android.VoiceRecorder;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.raltatec.intalk.AppTest;
import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.raltatec.intalk.logic.launch.PortalActivity;
import com.raltatec.intalk.logic.more.avatar.AvatarHelper;
import com.raltatec.intalk.logic.profile.photo.PhotosViewActivity;
import com.raltatec.intalk.logic.profile.voice.UploadPVoiceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import stubserver.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MeTabTest extends AppTest {
    /**
     * Set by me and read later to reopen the Me tab; being static, it holds the portal of
     * whichever test called me last.
     */
    public static PortalActivity portal;

    /** Logs a new account in at the app's start and opens the Me tab. */
    public static MoreActivity me(String mobile) throws Exception {
        // Each test passes its own mobile number, so the accounts added to the shared store stay
        // apart; the same password is used to add the user and to log in.
        portal = loginAtStart(server.store.addUser(mobile, "86", "secret1"), "secret1");
        return openTab(portal, R.string.portal_activity_myself);
    }

    public static Store.User user(String mobile) {
        // The tests poll fields of the returned record after the app changes them, so this must be
        // the record the store itself updates.
        return server.store.byLoginName(mobile);
    }

    /** Builds the activity that the screen started last, as the system would. */
    public static <T extends Activity> T follow(Activity from) throws Exception {
        // Consumes the next started intent, so two follow calls on the same activity return
        // successive screens; the class is resolved by name from the intent's component.
        Intent i = shadowOf(from).getNextStartedActivity();
        // setup runs create, start and resume as the system would; the cast to T is unchecked and
        // trusts the caller.
        return (T) Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
    }

    public static File picture(int color) throws Exception {
        // A 64 by 48 image of one colour, so any pixel read back can be judged by that colour
        // alone.
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = File.createTempFile("pic", ".png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            // PNG is lossless, so the colour survives the round trip; the quality argument does
            // not matter for PNG.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }

    /** Answers the picture request the screen made last with a picture, as the gallery would. */
    public static void pick(Activity a, int color) throws Exception {
        // Takes the latest for-result request, which must be a pick; the reply's data is a file
        // URI to a freshly written picture.
        Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, req.getAction());
        // Answering through the shadow delivers onActivityResult with the request the screen made,
        // so its request code matches.
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(color))));
    }

    /** What the server sends for a URL (asserting that it serves it). */
    public static byte[] served(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The URL doubles as the assertion message, so a failing check names the address that was
        // not served.
        assertEquals(url, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    public static String page(WebView w) throws Exception {
        // Fetches again from the server the URL the web view loaded last and decodes it as UTF-8,
        // so page text can be checked without rendering.
        return new String(served(shadowOf(w).getLastLoadedUrl()), "UTF-8");
    }

    public static void idle() {
        // Runs the tasks posted to the main looper so far.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog latestAlert() {
        // A ProgressDialog is also an AlertDialog, so it is excluded to wait past a spinner shown
        // during a request and return the dialog that follows it.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static UserActivity profile(MoreActivity more) throws Exception {
        // The current-user button on the Me tab starts the profile screen, which follow then
        // builds.
        more.findViewById(R.id.main_more_settings_currentUserBtn).performClick();
        return follow(more);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void avatarFromTheGalleryOrTheCameraIsUploadedAndShown() throws Exception {
        MoreActivity more = me("139120101");
        Store.User u = user("139120101");
        assertTrue(more.findViewById(R.id.main_more_settings_avatarView).getHeight() > 0); // shown before any avatar is set
        UserActivity ua = profile(more);
        ua.findViewById(R.id.main_more_settings_avatarView).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Item 1 of the chooser is the gallery, answered by pick; item 0, used below, is the
        // camera.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        pick(ua, Color.RED);
        // The store sets avatar once the upload is accepted; its value is the key under which the
        // stub file store keeps the bytes.
        Wait.until(() -> u.avatar != null);
        byte[] kept = server.files.get("avatar", u.avatar);

        // The local copy is named from the uid inside the avatar directory that AvatarHelper gives
        // for this context.
        File cached = new File(AvatarHelper.getUserAvatarSavedDir(ua), AvatarHelper.getUserAvatarFileName(u.uid));
        Wait.until(cached::exists); // kept once the upload has returned
        // Deleting the cached copy makes the reopened tab fetch the avatar again, so the next
        // checks prove a download rather than a cache hit.
        assertTrue(cached.delete());
        // Reopening the tab from the stored portal builds a fresh avatar view that has to load its
        // picture.
        ImageView shown = openTab(portal, R.string.portal_activity_myself).findViewById(R.id.main_more_settings_avatarView);
        Wait.until(() -> shown.getDrawable() instanceof BitmapDrawable);
        // The re-created cache file must hold exactly the bytes the server kept.
        assertArrayEquals(kept, Files.readAllBytes(cached.toPath()));
        // Pixel (5, 5) lies well inside the 64 by 48 picture; the thresholds accept the red picked
        // above and leave slack for any rescaling.
        int px = ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(5, 5);
        assertTrue(Color.red(px) > 200 && Color.blue(px) < 50);

        // a photo taken now: the camera writes into the file the app hands it through its FileProvider
        ua.findViewById(R.id.main_more_settings_avatarView).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // The capture request carries an output URI, so the photo comes back through that file,
        // not in the result intent.
        Intent camera = shadowOf(ua).getNextStartedActivityForResult().intent;
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        // The blue picture is written into the take-photo cache dir under the URI's last segment,
        // which is where that content URI resolves.
        Files.copy(picture(Color.BLUE).toPath(), new File(MyApplication.getInstance(ua).takePhotoCacheDir, out.getLastPathSegment()).toPath());
        // A null result intent is enough, since the photo already sits in the output file.
        shadowOf(ua).receiveResult(camera, Activity.RESULT_OK, null);
        // Done once the stored avatar bytes differ from the red upload, showing the camera photo
        // replaced it on the server.
        Wait.until(() -> !Arrays.equals(kept, server.files.get("avatar", u.avatar)));
    }

    @Test
    public void profileFieldsAreChangedOnTheServer() throws Exception {
        UserActivity ua = profile(me("139120102"));
        Store.User u = user("139120102");
        ua.findViewById(R.id.user_info_nick_nameBtn).performClick();
        Intent ni = shadowOf(ua).getNextStartedActivityForResult().intent;
        // The name editor is built from the profile's request intent so its result can be handed
        // back to the profile by hand.
        ChangeNameAct cn = Robolectric.buildActivity(ChangeNameAct.class, ni).setup().get();
        EditText nick = cn.findViewById(R.id.user_info_update_user_nicknameView);
        // An empty nickname is refused with a toast and the screen stays open.
        nick.setText("");
        cn.findViewById(R.id.right_tv).performClick();
        assertEquals(cn.getString(R.string.user_info_update_nick_name_validate), ShadowToast.getTextOfLatestToast());
        nick.setText("Neo");
        cn.findViewById(R.id.right_tv).performClick();
        Wait.until(cn::isFinishing);
        // Feeds the editor's result code back with no data intent; afterwards both the store and
        // the profile label must read the new nickname.
        shadowOf(ua).receiveResult(ni, shadowOf(cn).getResultCode(), null);
        assertEquals("Neo", u.nickname);
        assertEquals("Neo", text(ua, R.id.user_info_name_text));

        ua.findViewById(R.id.user_info_sexBtn).performClick();
        AlertDialog d = latestAlert();
        d.findViewById(R.id.user_info_update_gender_female).performClick();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The store keeps female as "0"; the second route below sets male and checks "1".
        Wait.until(() -> "0".equals(u.sex));
        Wait.until(() -> text(ua, R.id.user_info_sex_text).equals(ua.getString(R.string.user_info_sex_female)));
        // Each pair is a profile button and the text field inside the dialog it opens; the text
        // embeds the button id so the two saved values differ.
        int[][] dialogs = {{R.id.user_info_what_s_up_btn, R.id.user_info_update_whatsupView}, {R.id.user_info_other_captionBtn, R.id.user_info_update_othercaptionView}};
        for (int[] b : dialogs) {
            ua.findViewById(b[0]).performClick();
            d = latestAlert();
            ((EditText) d.findViewById(b[1])).setText("text " + b[0]);
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Waits on the caption, sent second; the what's-up value is then asserted directly.
        Wait.until(() -> ("text " + R.id.user_info_other_captionBtn).equals(u.userDesc));
        assertEquals("text " + R.id.user_info_what_s_up_btn, u.whatsUp);
        Wait.until(() -> text(ua, R.id.user_info_update_othercaption_text).equals(u.userDesc));

        // A second route: the more-settings screen, where sex and signature each have their own
        // editor activity.
        ua.findViewById(R.id.usermore_ll).performClick();
        Activity more = follow(ua);
        more.findViewById(R.id.sex_ll).performClick();
        Activity sex = follow(more);
        sex.findViewById(R.id.sex_man_ll).performClick();
        sex.findViewById(R.id.right_tv).performClick();
        Wait.until(sex::isFinishing);
        more.findViewById(R.id.sign_ll).performClick();
        Activity sign = follow(more);
        // The signature editor opens with the what's-up saved through the dialog above.
        assertEquals(u.whatsUp, text(sign, R.id.sign_et));
        ((EditText) sign.findViewById(R.id.sign_et)).setText(" new sign ");
        sign.findViewById(R.id.right_tv).performClick();
        Wait.until(sign::isFinishing);
        assertEquals("1", u.sex);
        // The spaces around " new sign " are trimmed before it is saved.
        assertEquals("new sign", u.whatsUp);
    }

    @Test
    public void photosAreUploadedListedAndCounted() throws Exception {
        UserActivity ua = profile(me("139120103"));
        Store.User u = user("139120103");
        ua.findViewById(R.id.user_info_photosBtn).performClick();
        Intent pi = shadowOf(ua).getNextStartedActivityForResult().intent;
        PhotosViewActivity pv = Robolectric.buildActivity(PhotosViewActivity.class, pi).setup().get();
        // The title bar's right button asks for a picture, answered by pick.
        pv.getCustomeTitleBar().getRightGeneralButton().performClick();
        pick(pv, Color.BLUE);
        GridView grid = pv.findViewById(R.id.intalk_photos_view_gridView);
        Wait.until(() -> grid.getAdapter().getCount() == 1);
        // The entry's file name is the key under which the stub server stored the upload.
        String name = ((PhotosViewActivity.IdentDTO) grid.getAdapter().getItem(0)).getRes_file_name();
        // The download URL built from uid and name must serve the very bytes the server received.
        assertArrayEquals(server.files.get("photo", name), served(PhotosViewActivity.getPhotoDownloadURL(u.uid, name)));
        pv.finish();
        // The photo screen's result code and intent are handed back by hand, after which the count
        // label reads 1 without waiting.
        shadowOf(ua).receiveResult(pi, shadowOf(pv).getResultCode(), shadowOf(pv).getResultIntent());
        assertEquals("1", text(ua, R.id.user_info_photos_count));
        // A profile opened afresh must fetch the count from the server as well.
        UserActivity again = profile(openTab(portal, R.string.portal_activity_myself));
        Wait.until(() -> text(again, R.id.user_info_photos_count).equals("1"));
    }

    @Test
    public void voiceIntroIsRecordedUploadedAndPlayed() throws Exception {
        UserActivity ua = profile(me("139120104"));
        ua.findViewById(R.id.user_info_profilevoicesBtn).performClick();
        Activity vv = follow(ua);
        GridView grid = vv.findViewById(R.id.intalk_pvoice_grid);
        // 24000 bytes of 16-bit samples: k steps one sample at a time and sets only the high byte,
        // 60 for ten samples then -60 for ten, a square wave with a period of 20 samples.
        byte[] pcm = new byte[24000];
        for (int k = 0; k < pcm.length; k += 2) pcm[k + 1] = (byte) (k % 40 < 20 ? 60 : -60);
        // The recorder reads this stream in place of a microphone, so both takes below draw from
        // it.
        VoiceRecorder.microphoneSource = new ByteArrayInputStream(pcm);
        // Two takes: 400 ms must be refused as too short, 1500 ms kept.
        for (long ms : new long[]{400, 1500}) {
            ((com.eva.android.widget.ActivityRoot) vv).getCustomeTitleBar().getRightGeneralButton().performClick();
            long end = System.currentTimeMillis() + ms;
            // Waits the take's length on the wall clock so the recorder measures a real duration
            // before send is pressed.
            Wait.until(() -> System.currentTimeMillis() > end);
            ShadowDialog.getLatestDialog().findViewById(R.id.main_more_profile_pvoice_recording_popup_llSend).performClick();
            if (ms < 1000) assertEquals(vv.getString(R.string.chat_sendvoice_voice_is_small), ShadowToast.getTextOfLatestToast());
        }
        // Only the 1500 ms take reaches the grid, so it has exactly one entry.
        Wait.until(() -> grid.getAdapter().getCount() == 1);
        assertTrue(ShadowToast.showedToast(vv.getString(R.string.main_more_profile_pvoice_viewall_uploadok)));
        ViewGroup row = (ViewGroup) grid.getAdapter().getView(0, null, grid);
        // The duration shows in whole seconds, so a take of about 1.5 s reads 1''; the play count
        // starts at 0.
        assertEquals("1''", ((TextView) row.findViewById(R.id.intalk_pvoice_item_duration)).getText().toString());
        assertEquals("0", ((TextView) row.findViewById(R.id.intalk_pvoice_item_count)).getText().toString());
        String name = ((PhotosViewActivity.IdentDTO) ((com.eva.android.widget.SimpleGridView.DefaultElementDTO) grid.getAdapter().getItem(0)).get__ident__()).getRes_file_name();
        // The local copy sits in the voice directory under the name the server stored it as.
        File local = new File(UploadPVoiceHelper.getSendVoiceSavedDirHasSlash(vv) + name);
        assertArrayEquals(server.files.get("pvoice", name), Files.readAllBytes(local.toPath()));
        // Deleting it makes play fetch the file again, which the download count of 1 then
        // confirms.
        assertTrue(local.delete());
        row.findViewById(R.id.intalk_pvoice_item_play).performClick();
        Wait.until(local::exists);
        assertEquals(1, server.files.downloads("pvoice", name));
    }

    @Test
    public void myQrCardCarriesAnAddFriendCode() throws Exception {
        MoreActivity more = me("139120105");
        Store.User u = user("139120105");
        more.findViewById(R.id.selfqrcode_iv).performClick();
        Activity card = follow(more);
        ImageView qr = card.findViewById(R.id.rqcode_iv);
        // Waits for both the QR image and the ID text, since either may be set first.
        Wait.until(() -> qr.getDrawable() != null && text(card, R.id.id_tv).contains(u.uid));
        // No nickname was set, so the mobile number is shown as the name.
        assertEquals("139120105", text(card, R.id.name_tv));
        Bitmap bm = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] px = new int[bm.getWidth() * bm.getHeight()];
        // Copies the pixels with a row stride equal to the width, the layout the luminance source
        // expects.
        bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        // Binarizes the bitmap's luminance and decodes it to the text encoded in the QR image.
        String code = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px))), com.telbelix.wallet.WalletBase.PURE).getText();
        // The code is a JSON add-friend request carrying the user's uid as fid.
        assertEquals("{\"fid\":\"" + u.uid + "\",\"type\":\"addFriend\"}", code);
    }

    @Test
    public void helpAboutAndRulesPagesAreServed() throws Exception {
        MoreActivity more = me("139120106");
        Store.User u = user("139120106");
        more.findViewById(R.id.main_more_settings_helpBtn).performClick();
        Activity help = follow(more);
        // The help web view is the first child of its container; its served HTML must carry that
        // marker.
        assertTrue(page((WebView) ((ViewGroup) help.findViewById(R.id.help_center_ll)).getChildAt(0)).contains("intalk_intalk_notice_list"));

        more.findViewById(R.id.main_more_settings_aboutBtn).performClick();
        Activity about = follow(more);
        // Terms and privacy open outside the app with ACTION_VIEW, so the test fetches each URL
        // itself.
        for (int b : new int[]{R.id.main_about_terms_conditions, R.id.main_about_privacy_policy}) {
            about.findViewById(b).performClick();
            Intent web = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, web.getAction());
            assertTrue(new String(served(web.getDataString()), "UTF-8").contains("<h1>"));
        }
        about.findViewById(R.id.main_about_mail).performClick();
        Activity mail = follow(about);
        mail.findViewById(R.id.main_about_send_mail_sendBtn).performClick();
        // Sending with empty content sets an error on the field and starts nothing.
        assertEquals(mail.getString(R.string.main_about_send_mail_content), ((TextView) mail.findViewById(R.id.main_about_send_mail_content)).getError());
        ((TextView) mail.findViewById(R.id.main_about_send_mail_content)).setText("Nice app");
        mail.findViewById(R.id.main_about_send_mail_sendBtn).performClick();
        // The started intent is a chooser, so the mail intent itself is unwrapped from
        // EXTRA_INTENT.
        Intent send = shadowOf(mail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The body is built as uid, the mail in parentheses, then the message on a tab-indented
        // line.
        assertEquals(u.uid + "(" + u.mail + ") said: \n\tNice app", send.getStringExtra(Intent.EXTRA_TEXT));

        UserActivity ua = profile(more);
        ua.findViewById(R.id.use_rules_tx).performClick();
        Activity rules = follow(ua);
        assertTrue(page((WebView) ((ViewGroup) rules.findViewById(R.id.use_rules_ll)).getChildAt(0)).contains("intalk_intalk_protocol"));

        more.findViewById(R.id.gotosetting_rl).performClick();
        Activity settings = follow(more);
        // Each pair is a settings row and the container of the page it opens; for about, both use
        // the same id.
        int[][] rows = {{R.id.help_ll, R.id.help_feedback_ll}, {R.id.about_ll, R.id.about_ll}};
        for (int[] r : rows) {
            settings.findViewById(r[0]).performClick();
            Activity a = follow(settings);
            assertTrue(page((WebView) ((ViewGroup) a.findViewById(r[1])).getChildAt(0)).contains("</h1>"));
        }
    }

    @Test
    public void customerServiceButtonOpensTheServedPage() throws Exception {
        MoreActivity more = me("139120107");
        ViewGroup content = more.findViewById(android.R.id.content);
        // Clicks the last child of the content view, where the customer-service button sits.
        content.getChildAt(content.getChildCount() - 1).performClick();
        // The intent is read from the application's shadow, where starts made through the
        // application context are recorded.
        Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(new String(served(web.getDataString()), "UTF-8").contains("Customer service"));
    }

    @Test
    public void versionButtonDownloadsTheNewerApk() throws Exception {
        MoreActivity more = me("139120108");
        // 自动登录后：显示并发送本应用的版本
        assertEquals("1.0(1)", ((TextView) more.findViewById(R.id.main_more_settings_currentVersionInfoView)).getText().toString());
        more.findViewById(R.id.main_more_settings_currentVersionBtn).performClick();
        // While the server offers 1.0 the check reports the app as up to date.
        assertEquals(more.getString(R.string.main_more_version_check_is_latest), shadowOf(latestAlert()).getMessage().toString());
        byte[] apk = "PK new app".getBytes();
        // Offers 2.0 with an APK to serve and raises the version code to 2, so the check sees a
        // newer build.
        server.store.offerVersion("2.0", false);
        server.files.put("apk", "app-2.0.apk", apk);
        server.profile.apkVersionCode = 2;
        // The finally block puts 1.0 and code 1 back, so later tests meet the server as it was.
        try {
            more.findViewById(R.id.main_more_settings_currentVersionBtn).performClick();
            AlertDialog d = latestAlert();
            assertEquals(more.getString(R.string.login_form_have_latest_version_descrption), shadowOf(d).getMessage().toString());
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The APK is downloaded before the installer intent starts, hence the wait.
            Wait.until(() -> shadowOf(more).peekNextStartedActivity() != null);
            Intent install = shadowOf(more).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The installer points at a local file holding exactly the served APK bytes.
            assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        } finally {
            server.store.offerVersion("1.0", false);
            server.profile.apkVersionCode = 1;
        }
    }
}
