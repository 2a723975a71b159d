/*
 * Sends requests through ItgNetSend's builder to a local MockWebServer, then checks what reached
 * the server and what the callback or Handler got back. Callback results land in shared fields
 * that each test polls with Host.waitFor. A test must therefore reset result to null before its
 * next send, or the wait passes at once on the old value. The cases cover query parameters for
 * GET, PUT and DELETE, a form body for POST, multipart for a file, and how a 500 and a 404 are
 * reported.
 */
package com.sup.itg.netlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mitenia.sesame.composition.Host;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** How the netlib builds requests of each kind, and how results come back. */
@RunWith(RobolectricTestRunner.class)
public class ItgNetSendTest {
    /**
     * A fresh server for each test, started in start and shut down in stop.
     */
    private MockWebServer web;
    /**
     * Last values delivered by the callback; they keep their values across sends within one test.
     */
    private String result, failure;
    private int code;
    /**
     * Whether the last callback ran on the main looper's thread; results are expected to be
     * delivered there.
     */
    private boolean onMainThread;

    @Before
    public void start() throws Exception {
        web = new MockWebServer();
        web.start();
    }

    @After
    public void stop() throws Exception {
        web.shutdown();
    }

    private final ItgCallback callback = new ItgCallback() {
        @Override
        public void onResponse(String r, int c) {
            result = r;
            code = c;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onFailure(String reason) {
            failure = reason;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }
    };

    /**
     * Queues one {"eid":0} reply, builds a request of the given kind on /p?a=1, lets the caller
     * add its parameters, sends it and returns what the server recorded. takeRequest returns null
     * if no request arrives within ten seconds. The wait on result only works if result was null
     * before the call.
     */
    private RecordedRequest send(int type, java.util.function.Consumer<com.sup.itg.netlib.okhttpLib.interfaces.Builder> build)
            throws InterruptedException {
        web.enqueue(new MockResponse().setBody("{\"eid\":0}"));
        com.sup.itg.netlib.okhttpLib.interfaces.Builder b = ItgNetSend.itg().builder(type).url(web.url("/p?a=1").toString());
        build.accept(b);
        b.send(callback);
        RecordedRequest request = web.takeRequest(10, TimeUnit.SECONDS);
        Host.waitFor(() -> result != null, 10000);
        return request;
    }

    @Test
    public void eachKindOfRequestCarriesItsParameters() throws Exception {
        RecordedRequest get = send(ItgNetSend.GET, b -> b.addParam("uid", "7"));
        assertEquals("GET", get.getMethod());
        // addParam on a GET is appended to the URL's existing query, after a=1.
        assertEquals("/p?a=1&uid=7", get.getPath());
        assertEquals("{\"eid\":0}", result);
        assertEquals(200, code);
        assertTrue(onMainThread);

        result = null;
        RecordedRequest post = send(ItgNetSend.POST, b -> b.addParam("name", "x y"));
        assertEquals("POST", post.getMethod());
        // POST parameters go into a form body, not the query, and a space is encoded as %20, so "x
        // y" becomes x%20y.
        assertEquals("name=x%20y", post.getBody().readUtf8());

        result = null;
        // PUT keeps the parameters in the query and sends the added content, with its media type,
        // as the body.
        RecordedRequest put = send(ItgNetSend.PUT, b -> b.addParam("uid", "7").addContent("{\"k\":1}", "application/json"));
        assertEquals("PUT", put.getMethod());
        assertEquals("/p?a=1&uid=7", put.getPath());
        assertEquals("{\"k\":1}", put.getBody().readUtf8());

        result = null;
        RecordedRequest delete = send(ItgNetSend.DELETE, b -> b.addParam("id", "3"));
        assertEquals("DELETE", delete.getMethod());
        assertEquals("/p?a=1&id=3", delete.getPath());
    }

    @Test
    public void aFileGoesAsMultipartWithTheFields() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
        RecordedRequest post = send(ItgNetSend.POST, b -> b.addParam("uid", "7").addFile("image1", file));
        // Adding a file turns the POST into multipart/form-data: one part for each field, and a
        // part for the file named by its key and carrying the file's name.
        assertTrue(post.getHeader("Content-Type").startsWith("multipart/form-data"));
        String body = post.getBody().readUtf8();
        assertTrue(body.contains("name=\"uid\""));
        assertTrue(body.contains("name=\"image1\"; filename=\"" + file.getName() + "\""));
    }

    @Test
    public void errorsReachTheCallback() throws Exception {
        // A 500 that has a body still reaches onResponse, with the code and the body, and not
        // onFailure.
        web.enqueue(new MockResponse().setResponseCode(500).setBody("{\"eid\":8013,\"emsg\":\"dup\"}"));
        ItgNetSend.itg().builder(ItgNetSend.GET).url(web.url("/e").toString()).send(callback);
        Host.waitFor(() -> result != null, 10000);
        assertEquals(500, code);
        assertEquals("{\"eid\":8013,\"emsg\":\"dup\"}", result);

        // A 404 without a body reaches onFailure as "HTTP 404". result is still set from the
        // earlier send, so this wait is on failure instead.
        web.enqueue(new MockResponse().setResponseCode(404));
        ItgNetSend.itg().builder(ItgNetSend.GET).url(web.url("/none").toString()).send(callback);
        Host.waitFor(() -> failure != null, 10000);
        assertEquals("HTTP 404", failure);
        assertTrue(onMainThread);
        assertNotNull(failure);
    }

    @Test
    public void anErrorStatusReachesTheHandlerAsAFailure() throws Exception {
        web.enqueue(new MockResponse().setResponseCode(500).setBody("Internal Server Error"));
        final Message[] got = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message, because the Looper recycles the original once
                // handleMessage returns.
                got[0] = Message.obtain(msg);
            }
        };
        // With a Handler, send takes two message codes; this failure arrives with what -1, the
        // third argument, and "HTTP 500" as obj, even though the 500 reply carries a body.
        ItgNetSend.itg().builder(ItgNetSend.POST).url(web.url("/ocr").toString()).send(handler, 1, -1);
        Host.waitFor(() -> got[0] != null, 10000);
        assertEquals(-1, got[0].what);
        assertEquals("HTTP 500", got[0].obj);
    }
}
