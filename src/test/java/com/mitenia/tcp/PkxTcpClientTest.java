package com.mitenia.tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mitenia.sesame.composition.Host;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The client's framing against the stand-in gate: replies echo the seq, heartbeats stay inside the client. */
@RunWith(RobolectricTestRunner.class)
public class PkxTcpClientTest {
    /**
     * Each received frame as {mt, st, seqNo, desc, content}, kept in arrival order; a blocking
     * queue hands frames from the listener to the test thread.
     */
    private final BlockingQueue<Object[]> received = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    @Test
    public void loginRepliesCarryTheSeqOfTheirRequest() throws Exception {
        StandInServer server = Host.network();
        PkxTcpClient client = new PkxTcpClient();
        client.prepare(new PkxTcpClient.TcpClientListener() {
            @Override
            public void onConnected() {
                events.add("connected");
            }

            @Override
            public void onDisconnect() {
                events.add("disconnected");
            }

            @Override
            public void onReceiveMsg(short mt, short st, int seqNo, String desc, byte[] content) {
                received.add(new Object[] {mt, st, seqNo, desc, content});
            }
        });
        client.connect("127.0.0.1", (short) server.tcpPort());
        // poll returns null after the timeout, so a failed connect fails this equality instead of
        // hanging the test.
        assertEquals("connected", events.poll(10, TimeUnit.SECONDS));

        client.sendHeartBeat();
        String guest = "guest_framing_test";
        String token = "1700000000";
        // epwd is the MD5 of the name followed by the token. A matching pair gets eid 0 and a
        // positive uid, while a digest over other text, as below, gets eid 2.
        JSONObject login = new JSONObject().put("name", guest).put("epwd", Util.getMd5(guest + token)).put("token", token);
        assertTrue(client.sendMsg((short) 1, (short) 3, 41, login.toString(), null));
        Object[] reply = received.poll(10, TimeUnit.SECONDS);
        assertEquals(41, reply[2]);
        JSONObject desc = new JSONObject((String) reply[3]);
        assertEquals(0, desc.getInt("eid"));
        assertTrue(desc.getInt("uid") > 0);

        JSONObject wrong = new JSONObject().put("name", guest).put("epwd", Util.getMd5("x" + token)).put("token", token);
        // This request also carries a body; its reply must still come back with its own seq, 42.
        client.sendMsg((short) 1, (short) 3, 42, wrong.toString(), "body".getBytes(StandardCharsets.UTF_8));
        reply = received.poll(10, TimeUnit.SECONDS);
        assertEquals(42, reply[2]);
        assertEquals(2, new JSONObject((String) reply[3]).getInt("eid"));

        client.disconnect();
        assertEquals("disconnected", events.poll(10, TimeUnit.SECONDS));
        client.shutdown();
    }
}
