/*
 * Robolectric tests that drive the chat's media features end to end against the stub server:
 * voice, pictures, camera shots, short videos, files, locations and contact cards. Each test signs
 * in a user with a fresh friend and opens their chat. It then acts through the real views and
 * started activities, reads what the friend's IM peer receives, and compares any uploaded bytes
 * with the server's file store. It then sends a matching message back as the friend and checks how
 * the chat renders and opens it. Tests set static fake device inputs (microphone, recognizer
 * result, recorded video, location), and these are reset after each test.
 */
package com.raltatec.intalk.logic.chat_friend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.common.constant.ACEConstant;
import com.common.db.ACache;
import com.common.entity.FElementEntity;
import com.eva.android.VoiceRecorder;
import com.google.gson.Gson;
import com.iflytek.cloud.SpeechRecognizer;
import com.leon.lfilepickerlibrary.LFilePickerActivity;
import com.raltatec.intalk.ImPeer;
import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.raltatec.intalk.WithFriend;
import com.raltatec.intalk.logic.chat_friend.card.CardGetFriendAct;
import com.raltatec.intalk.logic.chat_friend.impl.MoreUIWrapper;
import com.raltatec.intalk.logic.chat_friend.meta.FileMeta;
import com.raltatec.intalk.logic.chat_friend.sendfile.BigFileViewerActivity;
import com.raltatec.intalk.logic.chat_friend.sendfile.ReceivedFileHelper;
import com.raltatec.intalk.logic.chat_friend.sendfile.SendFileHelper;
import com.raltatec.intalk.logic.chat_friend.sendfile.SendVideoProcessor;
import com.raltatec.intalk.logic.chat_friend.sendimg.PreviewAndSendActivity;
import com.raltatec.intalk.logic.chat_friend.sendimg.SendImageHelper;
import com.raltatec.intalk.logic.chat_friend.sendvoice.SendVoiceHelper;
import com.raltatec.intalk.logic.chat_friend.utils.MessageHelper;
import com.raltatec.intalk.logic.more.MeTabTest;
import com.raltatec.intalk.logic.sns.FriendInfoActivity;
import com.raltatec.intalk.map.ChooseMapAct;
import com.raltatec.intalk.map.ShowLocationAct;
import com.raltatec.intalk.smallvd.VideoPlayerActivity2;
import com.raltatec.intalk.smallvd.v2.SmVideoRecorderAct;
import com.raltatec.intalk.utils.IntentFactory;
import com.renvovan.rainbowchat.im.dto.MsgBody4Friend;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.TimeZone;

import stubserver.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ChatMediaTest extends WithFriend {

    /**
     * Clears every fake device input and the default time zone a test may have set, so the next
     * test starts with no microphone data, no recognizer result, no recorded video and no
     * location.
     */
    @After
    public void devicesBack() {
        VoiceRecorder.microphoneSource = null;
        SpeechRecognizer.result = null;
        SmVideoRecorderAct.deviceVideo = null;
        AMapLocationClient.location = null;
        // Passing null makes the JVM fall back to its own default zone the next time one is
        // requested.
        TimeZone.setDefault(null);
    }

    /** Me logged in with a friend, in our chat; the friend's IM client comes online (online()) only just before the step that talks to it. */
    ChatActivity chatFirst() throws Exception {
        // me is reused when a test has already created it (the contact-card test does this so that
        // it can befriend a third user first); friend is always new.
        if (me == null) me = newUser();
        friend = newUser();
        server.roster.makeFriends(me, friend);
        login();
        return openChat();
    }

    void online() throws Exception {
        peer = new ImPeer(server, friend);
    }

    @Test
    public void voiceMessageIsRecordedSentAndPlayed() throws Exception {
        // Kolkata is offset from UTC by a half hour, so the 00:01 duration check below would fail
        // if the timer were formatted as a zoned clock time.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        ChatActivity chat = chatFirst();
        // 32000 bytes are 16000 16-bit samples; the recorder frame is expected to show 00:01 once
        // it has read them.
        byte[] pcm = new byte[32000];
        // Only the high byte of each little-endian sample is set, so samples are +15360 or -15360
        // (60 × 256); k % 40 < 20 gives 10 positive samples then 10 negative ones, a square wave
        // with a period of 20 samples.
        for (int k = 0; k < pcm.length; k += 2) pcm[k + 1] = (byte) (k % 40 < 20 ? 60 : -60);
        VoiceRecorder.microphoneSource = new ByteArrayInputStream(pcm);
        chat.findViewById(R.id.chatting_list_view_voiceRecordBtn).performClick();
        View rec = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Wait.until(() -> text(rec, R.id.chatting_list_view_record_frame_viewDuration).equals("00:01"));
        // The friend comes online only now, after recording, so only the sent message reaches the
        // peer.
        online();
        rec.findViewById(R.id.chatting_list_view_record_frame_llSend).performClick();
        MsgBody4Friend b = friendGets();
        // Type 2 is a voice message; its body is the file name under which the recording was saved
        // locally and uploaded.
        assertEquals(2, b.getTy());
        String name = omessage(b);
        File mine = new File(SendVoiceHelper.getSendVoiceSavedDirHasSlash(chat) + name);
        assertArrayEquals(Files.readAllBytes(mine.toPath()), server.files.get("voice", name));
        Wait.until(() -> rows(chat) == 1);
        // A recording of just over one second shows as 1'' in its row.
        assertEquals("1''", text(row(chat, 0)));

        // The friend's clip holds only a four-byte RIFF header; the 3'' its row shows comes from
        // the leading 3200 in its file name, not from its content.
        server.files.put("voice", "3200_theirs.wav", new byte[]{'R', 'I', 'F', 'F'});
        friendSays(2, "3200_theirs.wav");
        Wait.until(() -> rows(chat) == 2);
        assertEquals("3''", text(row(chat, 1)));
        // MediaInfo(3200, 0) makes the player report a 3200 ms clip with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3200, 0));
        row(chat, 1).findViewById(R.id.tv_chatcontent_main_layout).performClick();
        File theirs = new File(SendVoiceHelper.getSendVoiceSavedDirHasSlash(chat) + "3200_theirs.wav");
        Wait.until(theirs::exists);
        // Tapping the row downloads the clip exactly once and then switches the play-status image
        // to the playing animation.
        assertEquals(1, server.files.downloads("voice", "3200_theirs.wav"));
        Wait.until(() -> shadowOf(((ImageView) row(chat, 1).findViewById(R.id.tv_chatcontent_playStatus_for_voice)).getDrawable()).getCreatedFromResId() == R.drawable.chatting_voice_playing_anim_l);
    }

    @Test
    public void receivedVoiceTurnedIntoText() throws Exception {
        ChatActivity chat = chatFirst();
        online();
        server.files.put("voice", "2500_said.wav", new byte[]{'R', 'I', 'F', 'F'});
        friendSays(2, "2500_said.wav");
        Wait.until(() -> rows(chat) == 1);
        // A long click opens the row's options and also triggers the download that the Wait below
        // checks for.
        row(chat, 0).findViewById(R.id.tv_chatcontent_main_layout).performLongClick();
        Wait.until(() -> new File(SendVoiceHelper.getSendVoiceSavedDirHasSlash(chat) + "2500_said.wav").exists());
        assertEquals(View.GONE, row(chat, 0).findViewById(R.id.be_transform_ll).getVisibility());
        // The first conversion runs with no recognizer result, so the row shows the failure text
        // and a toast shows the recognizer's error description.
        ChatActivityTest.options(chat, 0).findViewById(R.id.transform_tv).performClick();
        Wait.until(() -> text(row(chat, 0), R.id.be_transform_tv).equals(chat.getString(R.string.o_voice_to_text_fail)));
        assertEquals(SpeechRecognizer.error.getPlainDescription(true), ShadowToast.getTextOfLatestToast());

        // The recognizer's JSON splits the words into two ws parts, "see you" and " at noon",
        // which the row shows joined as "see you at noon".
        SpeechRecognizer.result = "{\"sn\":1,\"ws\":[{\"cw\":[{\"w\":\"see you\"}]},{\"cw\":[{\"w\":\" at noon\"}]}]}";
        ChatActivityTest.options(chat, 0).findViewById(R.id.transform_tv).performClick();
        Wait.until(() -> text(row(chat, 0), R.id.be_transform_tv).equals("see you at noon"));

        // With the translate flag stored in the cache, a one-part result still appears unchanged
        // in the row.
        ACache.get(chat).put(ACEConstant.ACE_VOICE_TO_TEXT_IS_TRANSALTE, true); // with translation on
        SpeechRecognizer.result = "{\"sn\":1,\"ws\":[{\"cw\":[{\"w\":\"see you soon\"}]}]}";
        ChatActivityTest.options(chat, 0).findViewById(R.id.transform_tv).performClick();
        Wait.until(() -> text(row(chat, 0), R.id.be_transform_tv).equals("see you soon"));
    }

    @Test
    public void friendWithoutNicknameIsListedForACard() throws Exception {
        me = newUser();
        friend = newUser();
        // An empty nickname must still be listed: it gets "#" as its visible section title.
        friend.nickname = "";
        server.roster.makeFriends(me, friend);
        login();
        ChatActivity chat = openChat();
        more(chat, MoreUIWrapper.MORE_ACTION_ID_IDCARD);
        CardGetFriendAct cards = open(shadowOf(chat).getNextStartedActivityForResult().intent);
        ListView lv = cards.findViewById(R.id.roster_list_listView);
        // The card chooser lists two entries here, and the nickname-less friend is at index 1.
        Wait.until(() -> lv.getAdapter().getCount() == 2);
        View r = lv.getAdapter().getView(1, null, lv);
        assertEquals("", text(r, R.id.roster_list_nicknameView));
        assertEquals("#", text(r, R.id.title));
        assertEquals(View.VISIBLE, r.findViewById(R.id.title).getVisibility());
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps an item of the chat's "+" panel. */
    static void more(ChatActivity chat, int id) {
        ((GridView) chat.findViewById(R.id.chatting_plus_functions_gridview_id)).performItemClick(null, id - 1, 0);
    }

    /** The colour of the picture a full-screen picture viewer shows, once it has it (JPEG keeps it within a few steps). */
    public static int shown(Activity viewer) {
        // The image view is the second child of the first child of the activity's content frame.
        ImageView iv = (ImageView) ((ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        Wait.until(() -> iv.getDrawable() != null);
        // The mask keeps alpha and the top four bits of each colour channel, so small JPEG drift
        // is ignored; for example, Color.BLUE 0xff0000ff becomes 0xff0000f0.
        return ((BitmapDrawable) iv.getDrawable()).getBitmap().getPixel(5, 5) & 0xfff0f0f0;
    }

    @Test
    public void pictureIsPickedPreviewedSentAndViewed() throws Exception {
        ChatActivity chat = chatFirst();
        more(chat, MoreUIWrapper.MORE_ACTION_ID_IMAGE);
        MeTabTest.pick(chat, Color.BLUE);
        PreviewAndSendActivity preview = open(shadowOf(chat).getNextStartedActivity());
        assertEquals(Color.BLUE & 0xfff0f0f0, shown(preview));
        online();
        // The preview's first function button sends the picture and finishes the preview.
        preview.getFunctionButton1().performClick();
        assertTrue(preview.isFinishing());
        MsgBody4Friend b = friendGets();
        // Type 1 is an image; the uploaded bytes must equal the file saved in the send-picture
        // directory under the name in the message body.
        assertEquals(1, b.getTy());
        String name = omessage(b);
        assertArrayEquals(Files.readAllBytes(new File(SendImageHelper.getSendPicSavedDirHasSlash(chat) + name).toPath()), server.files.get("image", name));
        Wait.until(() -> rows(chat) == 1);
        row(chat, 0).findViewById(R.id.tv_chatcontent_main_layout).performClick();
        assertEquals(Color.BLUE & 0xfff0f0f0, shown(open(shadowOf(chat).getNextStartedActivity())));

        // Each received picture adds one row (2 after red, 3 after green), and tapping the latest
        // row must open a viewer showing that picture's colour.
        for (int c : new int[]{Color.RED, Color.GREEN}) {
            server.files.put("image", c + ".png", Files.readAllBytes(MeTabTest.picture(c).toPath()));
            friendSays(1, c + ".png");
            Wait.until(() -> rows(chat) == (c == Color.RED ? 2 : 3));
            row(chat, rows(chat) - 1).findViewById(R.id.tv_chatcontent_main_layout).performClick();
            assertEquals(c & 0xfff0f0f0, shown(open(shadowOf(chat).getNextStartedActivity())));
        }
        more(chat, MoreUIWrapper.MORE_ACTION_ID_PHOTO);
        Intent cam = shadowOf(chat).getNextStartedActivityForResult().intent;
        // the camera writes the file behind the app's content address
        Uri out = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera request must give a content URI as its output, not a file path.
        assertEquals("content", out.getScheme());
        // Stands in for the camera by writing a yellow picture into the send-picture directory
        // under the URI's last path segment, where the chat is expected to find it.
        Files.copy(MeTabTest.picture(Color.YELLOW).toPath(), new File(SendImageHelper.getSendPicSavedDir(chat), out.getLastPathSegment()).toPath());
        // The camera result carries no data intent, so the chat has to rely on the output location
        // it chose.
        shadowOf(chat).receiveResult(cam, Activity.RESULT_OK, null);
        assertEquals(Color.YELLOW & 0xfff0f0f0, shown(open(shadowOf(chat).getNextStartedActivity())));
    }

    @Test
    public void shortVideoIsRecordedSentAndPlayed() throws Exception {
        ChatActivity chat = chatFirst();
        more(chat, MoreUIWrapper.MORE_ACTION_ID_SMVIDEO);
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), "a short video".getBytes());
        // The recorder is given this file as the video it has just recorded; tapping its button
        // finishes it with a result that is then handed back to the chat.
        SmVideoRecorderAct.deviceVideo = video;
        Intent req = shadowOf(chat).getNextStartedActivityForResult().intent;
        SmVideoRecorderAct rec = open(req);
        rec.findViewById(R.id.intalk_video_oprBtn).performClick();
        online();
        shadowOf(chat).receiveResult(req, shadowOf(rec).getResultCode(), shadowOf(rec).getResultIntent());
        MsgBody4Friend b = friendGets();
        assertEquals(MessageHelper.SMVIDEO_TYPE, b.getTy());
        JSONObject m = JSONObject.parseObject(omessage(b));
        // The video is uploaded to the big-file store under sv_videoUrl, and its screenshot is
        // uploaded as an image under sv_videoScreenshot.
        assertArrayEquals(Files.readAllBytes(video.toPath()), server.files.get("bigfile", m.getString("sv_videoUrl")));
        assertNotNull(server.files.get("image", m.getString("sv_videoScreenshot")));

        // The same JSON is sent back as the friend's message; the player must then stream exactly
        // the uploaded bytes.
        friendSays(MessageHelper.SMVIDEO_TYPE, m.toJSONString());
        Wait.until(() -> rows(chat) == 2);
        row(chat, 1).findViewById(R.id.tv_chatcontent_main_layout).performClick();
        VideoPlayerActivity2 player = open(shadowOf(chat).getNextStartedActivity());
        String path = shadowOf((VideoView) player.findViewById(R.id.intalk_video_videoView)).getVideoPath();
        assertArrayEquals(Files.readAllBytes(video.toPath()), MeTabTest.served(path));
    }

    @Test
    public void fileIsChosenSentAndTheirsDownloadedAndOpened() throws Exception {
        ChatActivity chat = chatFirst();
        // The Random seed 5 gives the same 300 KB of content on every run.
        byte[] data = new byte[300 * 1024];
        new java.util.Random(5).nextBytes(data);
        File doc = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        Files.write(doc.toPath(), data);
        SendFileHelper.openFileChooser(chat);
        LFilePickerActivity picker = open(shadowOf(chat).getNextStartedActivityForResult().intent);
        // The picker's file list is the first child of the first child of its content frame;
        // clicking notes.txt finishes the picker with its path in the "paths" extra.
        ListView files = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < files.getCount(); i++)
            if ("notes.txt".equals(files.getItemAtPosition(i))) files.performItemClick(null, i, i);
        String path = shadowOf(picker).getResultIntent().getStringArrayListExtra("paths").get(0);
        online();
        // the chat ignores the chooser's result (request 999); the file sender it would hand it to:
        new SendVideoProcessor(chat, "0", friend.uid, path).doSend();
        MsgBody4Friend b = friendGets();
        // Type 5 is a file; the message body is a FileMeta in JSON, and the content is stored
        // under its MD5.
        assertEquals(5, b.getTy());
        FileMeta fm = FileMeta.fromJSON(omessage(b));
        assertEquals("notes.txt", fm.getFileName());
        assertArrayEquals(data, server.files.get("bigfile", fm.getFileMd5()));

        server.files.put("bigfile", "md5-of-report", "the whole report".getBytes());
        // The size 16 is the length of "the whole report".
        friendSays(5, new Gson().toJson(new FileMeta("report.txt", "md5-of-report", 16, null)));
        Wait.until(() -> rows(chat) == 2);
        File got = new File(ReceivedFileHelper.getReceivedFileSavedDirHasSlash() + "report.txt");
        // A partial copy ("the whole", 9 bytes) is placed where the download will go; the viewer
        // must still offer a download, and the download must replace the partial copy with the
        // full 16 bytes.
        got.getParentFile().mkdirs();
        Files.write(got.toPath(), "the whole".getBytes());
        row(chat, 1).findViewById(R.id.tv_chatcontent_main_layout).performClick();
        BigFileViewerActivity viewer = open(shadowOf(chat).getNextStartedActivity());
        Button opr = viewer.findViewById(R.id.big_file_viewer_activity_oprBtn);
        assertEquals(viewer.getString(R.string.BigFileViewerActivity_down_file), opr.getText().toString());
        opr.performClick();
        Wait.until(() -> opr.getText().toString().equals(viewer.getString(R.string.BigFileViewerActivity_open_file)));
        assertEquals("the whole report", new String(Files.readAllBytes(got.toPath())));
        // After the download the same button opens the file with an ACTION_VIEW intent on its file
        // URI.
        opr.performClick();
        Intent view = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(got), view.getData());
    }

    @Test
    public void myLocationIsSentAndASharedOneShown() throws Exception {
        ChatActivity chat = chatFirst();
        more(chat, MoreUIWrapper.MORE_ACTION_ID_LOCATION);
        ChooseMapAct map = open(shadowOf(chat).getNextStartedActivityForResult().intent);
        Button send = map.findViewById(R.id.intalk_location_oprBtn);
        // With no location available, the chooser shows a "no location" toast and keeps Send
        // disabled.
        assertEquals("Send", send.getText().toString());
        Wait.until(() -> "no location".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(send.isEnabled());

        // A later chooser picks up this fixed position and address and enables Send once it has
        // them.
        AMapLocationClient.location = new AMapLocation("gps");
        AMapLocationClient.location.setLatitude(31.5);
        AMapLocationClient.location.setLongitude(121.25);
        AMapLocationClient.location.address = "People's Square";
        more(chat, MoreUIWrapper.MORE_ACTION_ID_LOCATION);
        ChooseMapAct map2 = open(shadowOf(chat).getNextStartedActivityForResult().intent);
        Button send2 = map2.findViewById(R.id.intalk_location_oprBtn);
        Wait.until(send2::isEnabled);
        online();
        send2.performClick();
        MsgBody4Friend b = friendGets();
        assertEquals(MessageHelper.LOCATION_TYPE, b.getTy());
        JSONObject m = JSONObject.parseObject(omessage(b));
        assertEquals("People's Square", m.getString("location_desp"));
        assertEquals("31.5", m.getString("location_lat"));
        // The location message also uploads a map snapshot image under location_filePath.
        assertNotNull(server.files.get("image", m.getString("location_filePath")));

        // The friend sends back the same location under another description, which the viewer
        // shows above the coordinates and uses as the query of its geo URI.
        m.put("location_desp", "Bund");
        friendSays(MessageHelper.LOCATION_TYPE, m.toJSONString());
        Wait.until(() -> rows(chat) == 2);
        row(chat, 1).findViewById(R.id.tv_mapview).performClick();
        ShowLocationAct shown = open(shadowOf(chat).getNextStartedActivity());
        assertEquals("Bund\n31.5, 121.25", text(shown.getWindow().getDecorView(), R.id.intalk_location_despView));
        shown.findViewById(R.id.intalk_location_oprBtn).performClick();
        assertEquals("geo:31.5,121.25?q=Bund", shadowOf(shown).getNextStartedActivity().getDataString());
    }

    @Test
    public void contactCardIsSentAndAReceivedOneOpened() throws Exception {
        me = newUser();
        // me is created and befriended with carol before chatFirst, which reuses me, so the card
        // chooser lists three entries.
        Store.User carol = newUser();
        server.roster.makeFriends(me, carol);
        ChatActivity chat = chatFirst();
        more(chat, MoreUIWrapper.MORE_ACTION_ID_IDCARD);
        Intent req = shadowOf(chat).getNextStartedActivityForResult().intent;
        CardGetFriendAct cards = open(req);
        ListView lv = cards.findViewById(R.id.roster_list_listView);
        Wait.until(() -> lv.getAdapter().getCount() == 3);
        for (int i = 0; i < 3; i++) {
            View r = lv.getAdapter().getView(i, null, lv);
            // The card chooser is finished by tapping the chat area of carol's row, not the row
            // itself.
            if (carol.nickname.equals(text(r, R.id.roster_list_nicknameView))) r.findViewById(R.id.roster_list_gotochatFL).performClick();
        }
        shadowOf(chat).receiveResult(req, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        // Returning the chooser's result opens a popup that previews the card and takes an
        // optional message.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(carol.nickname, text(pop, R.id.card_name_tv));
        ((EditText) pop.findViewById(R.id.message_et)).setText("meet Carol");
        online();
        pop.findViewById(R.id.send_tv).performClick();
        MsgBody4Friend b = friendGets();
        assertEquals(MessageHelper.IDCARD_TYPE, b.getTy());
        JSONObject card = JSONObject.parseObject(omessage(b));
        assertEquals(carol.uid, card.getString("idcard_userId"));
        assertEquals(carol.nickname, card.getString("idcard_name"));
        // The card and the typed message arrive as two separate messages, card first.
        assertEquals("meet Carol", omessage(friendGets()));

        // The echoed card points at me, so tapping it must open the friend-info screen for my own
        // uid.
        card.put("idcard_userId", me.uid);
        friendSays(MessageHelper.IDCARD_TYPE, card.toJSONString());
        Wait.until(() -> rows(chat) == 3);
        row(chat, 2).findViewById(R.id.rp_left_ll).performClick();
        Intent info = shadowOf(chat).getNextStartedActivity();
        assertEquals(FriendInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(me.uid, ((FElementEntity) IntentFactory.parseFriendInfoIntent(info).get(0)).getUser_uid());
    }
}
