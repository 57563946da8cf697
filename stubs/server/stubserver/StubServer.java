// Stand-in for the app's servers (HTTP API, legacy HTTP, files, UDP IM server), on loopback, state in memory.
package stubserver;

import com.sun.net.httpserver.HttpServer;
import stubserver.im.ImServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public class StubServer {
    public final Store store = new Store();
    public final Api api = new Api(this);
    public final Legacy legacy = new Legacy();
    public final FileStore files = new FileStore();
    public final Profile profile;
    public final ImServer im;
    public final Shop shop;
    public final Wallet wallet;
    public final Moments moments;
    public final Subscriptions subscriptions;
    public final Roster roster;
    public final Chat chat;
    public final Friends friends;
    public final Media media;
    public final Groups groups;
    public final RedPackets redPackets;
    public final Deposits deposits;
    public final Invites invites;
    final HttpServer http;

    public StubServer(int httpPort, int imPort) throws IOException {
        InetAddress lo = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(lo, httpPort), 0);
        http.createContext("/app/", api::handle);
        http.createContext("/1902OZChatServer/rest_post", legacy::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        im = new ImServer(imPort, store::checkToken);
        new Accounts(this);
        shop = new Shop(this);
        wallet = new Wallet(this);
        moments = new Moments(this);
        subscriptions = new Subscriptions(this);
        profile = new Profile(this);
        String f = "/1902OZChatServer/";
        http.createContext(f + "UserAvatarUploader", files.uploader("avatar", profile::avatarStored));
        http.createContext(f + "UserAvatarDownloader", files.downloader(this::avatarOf));
        http.createContext(f + "MyPhotoUploder", files.uploader("photo", profile::photoStored));
        http.createContext(f + "MyVoiceUploader", files.uploader("pvoice", profile::voiceStored));
        // action=photo_d, pvoice_d, identity_d, apk_d... with file_name: the file kept under that kind
        http.createContext(f + "BinaryDownloader", files.downloader(q -> String.valueOf(q.get("action")).replace("_d", "") + "/" + q.get("file_name")));
        for (String dir : new String[]{f + "clause/", "/ChatServer/clause/", "/chatserver/clause/", "/public/wap/"})
            http.createContext(dir, FileStore.pages(profile.pages));
        roster = new Roster(this);
        chat = new Chat(this);
        friends = new Friends(this);
        media = new Media(this);
        groups = new Groups(this);
        redPackets = new RedPackets(this);
        deposits = new Deposits(this);
        invites = new Invites(this);
    }

    /** ?user_uid=: the user's avatar; ?g_id=: the group's picture */
    private String avatarOf(java.util.Map<String, String> q) {
        return q.containsKey("g_id") ? groups.avatarOf(q.get("g_id")) : profile.avatarOf(q);
    }

    public void start() throws IOException {
        http.start();
        im.start();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    private static StubServer local;

    /** Starts one server for this JVM on free loopback ports and points the app's settings at it. */
    public static synchronized StubServer startLocal() throws IOException {
        if (local == null) {
            local = new StubServer(0, 0);
            local.start();
            point(local.httpPort(), local.im.getPort());
        }
        return local;
    }

    static void point(int httpPort, int imPort) {
        System.setProperty("intalk.http.root", "127.0.0.1:" + httpPort);
        System.setProperty("intalk.api.url", "http://127.0.0.1:" + httpPort + "/");
        System.setProperty("intalk.im.host", "127.0.0.1");
        System.setProperty("intalk.im.port", String.valueOf(imPort));
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(Integer.getInteger("stub.http.port", 8080), Integer.getInteger("stub.im.port", 19021));
        s.start();
        System.out.println("stub server: http://127.0.0.1:" + s.httpPort() + "/ (API at /app/), IM udp 127.0.0.1:" + s.im.getPort());
        System.out.println("app settings: -Dintalk.http.root=127.0.0.1:" + s.httpPort() + " -Dintalk.api.url=http://127.0.0.1:" + s.httpPort()
                + "/ -Dintalk.im.host=127.0.0.1 -Dintalk.im.port=" + s.im.getPort());
    }
}
