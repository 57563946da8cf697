// Stand-in for the app's UDP IM server: logins, keep-alive, relay with QoS acknowledgements, group fan-out, offline store.
package stubserver.im;

import com.alibaba.fastjson.JSON;

import net.openmob.mobileimsdk.server.protocal.Protocal;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Function;

public class ImServer {
    static final long TICK = 1000;
    /** no packet from a user for this long = dead link */
    static final long SESSION_TIMEOUT = 15000;
    /** resend an unacknowledged delivery after this long, at most MAX_RESEND times, then keep it offline */
    static final long RESEND_AFTER = 3000;
    static final int MAX_RESEND = 2;
    /** how long a sender's fingerprint is remembered to drop its resends */
    static final long FP_KEEP = 60000;
    static final int ERROR_NOT_LOGIN = 301, LOGIN_BAD_TOKEN = 1;
    static final int TEMP_CHAT = 42, GROUP_CHAT = 44;

    /** members of a group id (typeu 44 fan-out as typeu 45; the sender is skipped) */
    public volatile Function<String, List<String>> groupMembers;
    /** messages addressed to "0" other than temp and group chat (e.g. friend requests), called off the server thread */
    public volatile Consumer<Protocal> serverCommands;
    /** (uid, online) after a login, logout or dead link, called off the server thread */
    public volatile BiConsumer<String, Boolean> onlineChanged;

    private final int port;
    private final BiPredicate<String, String> tokenCheck;
    private DatagramSocket socket;
    private Timer timer;
    private ExecutorService hooks;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** key: receiver uid + "|" + fp */
    private final Map<String, Pending> pending = new ConcurrentHashMap<>();
    private final Map<String, Long> seen = new ConcurrentHashMap<>();
    private final Map<String, List<Protocal>> offline = new HashMap<>();

    public ImServer(int port, BiPredicate<String, String> tokenCheck) {
        this.port = port;
        this.tokenCheck = tokenCheck;
    }

    public void start() throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        hooks = Executors.newSingleThreadExecutor();
        timer = new Timer("im-server-tick", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                tick();
            }
        }, TICK, TICK);
        Thread t = new Thread(this::receiveLoop, "im-server");
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        timer.cancel();
        hooks.shutdown();
        socket.close();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public boolean isOnline(String uid) {
        return sessions.containsKey(uid);
    }

    public List<String> onlineUsers() {
        return new ArrayList<>(sessions.keySet());
    }

    /** takes (and forgets) the messages kept for a user while offline, oldest first */
    public List<Protocal> takeOffline(String uid) {
        synchronized (offline) {
            List<Protocal> l = offline.remove(uid);
            return l == null ? new ArrayList<>() : l;
        }
    }

    /** pushes a message from user "0" to a user (kept offline when not logged in) */
    public void sendFromServer(String toUid, int typeu, String dataContent) {
        deliver(toUid, "0", typeu, dataContent, null);
    }

    private void receiveLoop() {
        byte[] buf = new byte[65536];
        while (!socket.isClosed()) {
            try {
                DatagramPacket dp = new DatagramPacket(buf, buf.length);
                socket.receive(dp);
                onPacket(Protocal.parse(dp.getData(), dp.getLength()), dp.getSocketAddress());
            } catch (Exception e) {
                if (!socket.isClosed())
                    System.err.println("ImServer: " + e);
            }
        }
    }

    private void onPacket(Protocal p, SocketAddress from) {
        String uid = p.getFrom();
        if (p.getType() == Protocal.LOGIN) {
            boolean ok = uid != null && tokenCheck.test(uid, p.getDataContent());
            if (ok && sessions.put(uid, new Session(from)) == null)
                hook(uid, true);
            send(new Protocal(Protocal.LOGIN, String.valueOf(ok ? 0 : LOGIN_BAD_TOKEN), "0", uid, false, null, 0), from);
            return;
        }
        Session s = uid == null ? null : sessions.get(uid);
        if (s == null || !s.addr.equals(from)) {
            send(new Protocal(Protocal.ERROR, "not logged in", "0", uid, false, null, ERROR_NOT_LOGIN), from);
            return;
        }
        s.lastSeen = System.currentTimeMillis();
        switch (p.getType()) {
            case Protocal.KEEP_ALIVE:
                send(new Protocal(Protocal.KEEP_ALIVE, null, "0", uid, false, null, 0), from);
                break;
            case Protocal.ACK:
                pending.remove(uid + "|" + p.getDataContent());
                break;
            case Protocal.LOGOUT:
                drop(uid);
                break;
            case Protocal.COMMON_DATA:
                if (p.isQoS())
                    send(new Protocal(Protocal.ACK, p.getFp(), "0", uid, false, null, 0), from);
                if (p.getFp() == null || seen.putIfAbsent(uid + "|" + p.getFp(), s.lastSeen) == null)
                    route(p);
                break;
            default:
                break;
        }
    }

    private void route(Protocal p) {
        if (!"0".equals(p.getTo())) {
            deliver(p.getTo(), p.getFrom(), p.getTypeu(), p.getDataContent(), p.getFp());
        } else if (p.getTypeu() == TEMP_CHAT || p.getTypeu() == GROUP_CHAT) {
            String t = JSON.parseObject(p.getDataContent()).getString("t");
            Function<String, List<String>> g = groupMembers;
            List<String> to = p.getTypeu() == TEMP_CHAT ? Collections.singletonList(t)
                    : g == null ? null : g.apply(t);
            if (to != null)
                for (String u : to)
                    if (!u.equals(p.getFrom()))
                        deliver(u, p.getFrom(), p.getTypeu() + 1, p.getDataContent(), p.getFp());
        } else {
            Consumer<Protocal> c = serverCommands;
            if (c != null)
                hooks.execute(() -> c.accept(p));
        }
    }

    private synchronized void deliver(String to, String from, int typeu, String dataContent, String fp) {
        Protocal d = new Protocal(Protocal.COMMON_DATA, dataContent, from, to, true, fp == null ? Protocal.genFingerPrint() : fp, typeu);
        d.setSm(System.currentTimeMillis());
        Session s = sessions.get(to);
        if (s == null) {
            keepOffline(d);
        } else {
            pending.put(to + "|" + d.getFp(), new Pending(d));
            send(d, s.addr);
        }
    }

    private void keepOffline(Protocal d) {
        synchronized (offline) {
            offline.computeIfAbsent(d.getTo(), k -> new ArrayList<>()).add(d);
        }
    }

    /** the user logged out or its link died: its undelivered messages go offline */
    private synchronized void drop(String uid) {
        if (sessions.remove(uid) == null)
            return;
        pending.values().removeIf(e -> {
            if (!e.p.getTo().equals(uid))
                return false;
            keepOffline(e.p);
            return true;
        });
        hook(uid, false);
    }

    private void hook(String uid, boolean online) {
        BiConsumer<String, Boolean> h = onlineChanged;
        if (h != null)
            hooks.execute(() -> h.accept(uid, online));
    }

    private synchronized void tick() {
        long now = System.currentTimeMillis();
        sessions.forEach((uid, s) -> {
            if (now - s.lastSeen > SESSION_TIMEOUT)
                drop(uid);
        });
        pending.values().removeIf(e -> {
            if (now - e.sentAt < RESEND_AFTER)
                return false;
            Session s = sessions.get(e.p.getTo());
            if (s == null || e.resends >= MAX_RESEND) {
                keepOffline(e.p);
                return true;
            }
            e.resends++;
            e.sentAt = now;
            send(e.p, s.addr);
            return false;
        });
        seen.values().removeIf(t -> now - t > FP_KEEP);
    }

    private void send(Protocal p, SocketAddress to) {
        try {
            byte[] b = p.toBytes();
            socket.send(new DatagramPacket(b, b.length, to));
        } catch (IOException e) {
            System.err.println("ImServer send: " + e);
        }
    }

    private static class Session {
        final SocketAddress addr;
        volatile long lastSeen = System.currentTimeMillis();

        Session(SocketAddress addr) {
            this.addr = addr;
        }
    }

    private static class Pending {
        final Protocal p;
        long sentAt = System.currentTimeMillis();
        int resends;

        Pending(Protocal p) {
            this.p = p;
        }
    }
}
