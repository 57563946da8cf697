/*
 * Plays a second IM user in tests, talking to the server's UDP port with the same Protocal
 * messages as the app. The constructor starts a daemon reader thread, logs in with a fresh token,
 * waits for a LOGIN reply whose content is "0", and then schedules keep-alives. The reader sorts
 * incoming packets: data messages go to one queue after a QoS acknowledgement when they ask for
 * one, keep-alives are dropped, and every other reply goes to acks, which login and send read in
 * order. close stops the keep-alives, sends LOGOUT and closes the socket, which ends the reader.
 */
package com.raltatec.intalk;

import net.openmob.mobileimsdk.server.protocal.Protocal;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import stubserver.Store;

/** A second account on the IM server, played by the test over the same wire as the app's IM client. */
public class ImPeer implements AutoCloseable {
    public final String uid;
    /**
     * The no-argument socket binds a free local port, so the server's replies come back to this
     * same socket.
     */
    private final DatagramSocket socket = new DatagramSocket();
    private final InetAddress host = InetAddress.getLoopbackAddress();
    private final int port;
    private final Timer keepAlive = new Timer(true);
    private final BlockingQueue<Protocal> data = new LinkedBlockingQueue<>(), acks = new LinkedBlockingQueue<>();

    public ImPeer(StubServer server, Store.User u) throws Exception {
        uid = u.uid;
        port = server.im.getPort();
        Thread t = new Thread(this::receive);
        // A daemon thread, so a peer that is never closed does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
        send(new Protocal(Protocal.LOGIN, server.store.newToken(u), uid, "0", false, null, 0));
        Protocal r = next(acks);
        // Any reply other than LOGIN with content "0" fails the constructor before keep-alives are
        // scheduled.
        if (r.getType() != Protocal.LOGIN || !"0".equals(r.getDataContent())) throw new AssertionError("IM login failed");
        // keep-alive, as the app's client sends it (the server drops a silent session)
        keepAlive.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                try {
                    send(new Protocal(Protocal.KEEP_ALIVE, null, uid, "0", false, null, 0));
                } catch (Exception closed) {
                    // Once the socket is closed the send throws, and the task cancels itself.
                    cancel();
                }
            }
        }, 3000, 3000);
    }

    /** Sends a data message with QoS and waits for the server's acknowledgement. */
    public void send(String to, int typeu, String dataContent) throws Exception {
        Protocal p = new Protocal(Protocal.COMMON_DATA, dataContent, uid, to, true, Protocal.genFingerPrint(), typeu);
        send(p);
        // Takes the next non-data reply to be this message's ACK: its content must equal the
        // fingerprint just sent, and next waits at most 10 seconds.
        if (!p.getFp().equals(next(acks).getDataContent())) throw new AssertionError("no ACK");
    }

    /** The next data message delivered to this account (acknowledged, as the client does). */
    public Protocal receive(long seconds) throws InterruptedException {
        // Returns null when nothing arrives within the given seconds, unlike next, which throws.
        return data.poll(seconds, TimeUnit.SECONDS);
    }

    private Protocal next(BlockingQueue<Protocal> q) throws InterruptedException {
        Protocal p = q.poll(10, TimeUnit.SECONDS);
        if (p == null) throw new AssertionError("no reply from the IM server");
        return p;
    }

    private void send(Protocal p) throws Exception {
        byte[] b = p.toBytes();
        socket.send(new DatagramPacket(b, b.length, host, port));
    }

    private void receive() {
        // One 64 KiB buffer is reused; each packet is parsed with its own length, so bytes left
        // over from a longer earlier packet are ignored.
        byte[] buf = new byte[65536];
        try {
            while (true) {
                DatagramPacket dp = new DatagramPacket(buf, buf.length);
                socket.receive(dp);
                Protocal p = Protocal.parse(dp.getData(), dp.getLength());
                if (p.getType() == Protocal.COMMON_DATA) {
                    // The ACK goes out before the message is queued, so the server sees delivery
                    // even if the test never reads it.
                    if (p.isQoS()) send(new Protocal(Protocal.ACK, p.getFp(), uid, "0", false, null, 0));
                    data.add(p);
                } else if (p.getType() != Protocal.KEEP_ALIVE) {
                    acks.add(p);
                }
            }
        } catch (Exception closed) {
        }
    }

    @Override
    public void close() throws Exception {
        keepAlive.cancel();
        send(new Protocal(Protocal.LOGOUT, null, uid, "0", false, null, 0));
        socket.close();
    }
}
