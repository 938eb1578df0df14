/*
 * Runs HttpManager against two loopback servers started once per class. One is an HttpServer under
 * /api/, whose reply routine checks each request's signature and answers according to the path.
 * The other is a Wiser SMTP server, reached through the mail.smtp.port system property. Callbacks
 * land in mResults keyed by request id, and each test waits on the main looper until the expected
 * entries appear. sUploads counts upload requests so a test can tell when a batch has reached the
 * server.
 */
package com.garvalio.baseframe.okhttp;

import static com.garvalio.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.mail.internet.MimeMessage;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.subethamail.wiser.Wiser;
import org.subethamail.wiser.WiserMessage;

/**
 * doPOST, uploadImage and the error mail, against a loopback HTTP server and a Wiser SMTP server.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    /**
     * Signing key passed to every request and also used by reply to check the signature.
     */
    private static final String KEY = "k3y";
    private static HttpServer sServer;
    private static Wiser sWiser;
    private static String sBase;
    private static final AtomicInteger sUploads = new AtomicInteger();

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final Map<Integer, String> mResults = new HashMap<>();
    /**
     * Stores the code and the reply joined by a space, so one assertion checks both.
     */
    private final HttpCallback mCallback = (id, code, json) -> mResults.put(id, code + " " + json);

    @BeforeClass
    public static void startServers() throws Exception {
        sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        sServer.createContext("/api/", HttpManagerTest::reply);
        sServer.setExecutor(Executors.newCachedThreadPool());
        sServer.start();
        sBase = "http://127.0.0.1:" + sServer.getAddress().getPort() + "/api/";
        // Opening and closing a socket on port 0 yields a free port, which Wiser and the mail
        // property both need before anything starts.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        sWiser = new Wiser(port);
        sWiser.setHostname("localhost");
        sWiser.getServer().setBindAddress(InetAddress.getLoopbackAddress());
        sWiser.start();
        System.setProperty("mail.smtp.port", String.valueOf(port));
    }

    @AfterClass
    public static void stopServers() {
        sServer.stop(0);
        sWiser.stop();
        System.clearProperty("mail.smtp.port");
    }

    private static void reply(HttpExchange ex) throws IOException {
        // substring(5) drops the leading "/api/", leaving a name such as "data" or "upload".
        String path = ex.getRequestURI().getPath().substring(5);
        byte[] body = ex.getRequestBody().readAllBytes();
        String json;
        if (path.equals("upload")) {
            sUploads.incrementAndGet();
            // ISO-8859-1 maps each byte to one char, so indexes found in text are also byte
            // offsets into body.
            String text = new String(body, StandardCharsets.ISO_8859_1);
            Matcher m = Pattern.compile("name=\"file\"; filename=\"[^\"]*/([^\"/]+)\"").matcher(text);
            m.find();
            // The image bytes start after the blank line that ends the part headers; decoding them
            // gives the width the client actually sent.
            int start = text.indexOf("\r\n\r\n", m.end()) + 4;
            int w = ImageIO.read(new ByteArrayInputStream(body, start, body.length - start)).getWidth();
            json = "{\"status\":1,\"data\":{\"url\":\"http://img.test/" + w + "/" + m.group(1) + "\"}}";
        } else {
            if (path.equals("slow")) {
                // 1.5 seconds outlasts the 1-second read timeout set in doPostAnswersEachReply, so
                // the client gives up first.
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    return;
                }
            }
            // A TreeMap keeps the keys sorted, which is the order the signature is computed over.
            Map<String, String> params = new TreeMap<>();
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            // The signature is taken out and the rest are joined as k=v pairs with &. The expected
            // value is the MD5 hex of the SHA-1 hex plus KEY. A mismatch answers status 0 with
            // code 99.
            String sign = params.remove("signature");
            StringBuilder text = new StringBuilder();
            params.forEach((k, v) -> text.append(text.length() > 0 ? "&" : "").append(k).append('=').append(v));
            if (!sign.equals(hex("MD5", hex("SHA-1", text.toString()) + KEY))) {
                json = "{\"status\":0,\"code\":99,\"msg\":\"bad signature\"}";
            } else if (path.equals("data")) {
                json = "{\"status\":1,\"msg\":\"ok\",\"data\":[{\"a\":1}]}";
            } else if (path.equals("msg")) {
                json = "{\"status\":1,\"msg\":\"修改成功\",\"data\":\"\"}";
            } else if (path.equals("fail")) {
                json = "{\"status\":0,\"code\":3,\"msg\":\"订单不能删除\"}";
            } else {
                // Any other path, including err, slow and mailed, ends in a bare 500 with no body.
                ex.sendResponseHeaders(500, -1);
                ex.close();
                return;
            }
        }
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static String hex(String algorithm, String text) {
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            // Pads to two hex digits per byte, since BigInteger drops leading zeros; a 16-byte MD5
            // gives 32 digits.
            return String.format("%0" + d.length * 2 + "x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Map<String, String> params() {
        Map<String, String> map = new HashMap<>();
        map.put("cid", "7");
        // The space, the & and the non-ASCII text would break the server's split and its signature
        // check unless the values are form-encoded.
        map.put("name", "张 三&");
        return map;
    }

    @Test
    public void doPostAnswersEachReply() {
        HttpManager http = new HttpManager(mApp);
        // The shared client's read timeout is cut to 1 second so the slow path times out, and it
        // is restored in finally.
        OkHttpUtils.getClient().setReadTimeout(1, TimeUnit.SECONDS);
        try {
            String[] paths = {"data", "msg", "fail", "err", "slow"};
            for (int i = 0; i < paths.length; i++) {
                http.doPOST(i, mCallback, sBase + paths[i], params(), KEY);
            }
            http.doPOST(5, mCallback, "", params(), KEY);
            waitFor(() -> mResults.size() == 6);
        } finally {
            OkHttpUtils.getClient().setReadTimeout(10, TimeUnit.SECONDS);
        }
        // Status 1 gives code 900, carrying data when there is any and otherwise msg. Status 0
        // passes through the server's own code and msg. A 500 gives 904, a timeout 903 and an
        // empty URL 901.
        assertEquals("900 [{\"a\":1}]", mResults.get(0));
        assertEquals("900 修改成功", mResults.get(1));
        assertEquals("3 订单不能删除", mResults.get(2));
        assertEquals("904 请求失败，请稍后重试", mResults.get(3));
        assertEquals("903 请求超时，请稍后重试", mResults.get(4));
        assertEquals("901 地址错误，请检查后重试", mResults.get(5));
    }

    @Test
    public void uploadImageShrinksAndReplacesPaths() throws Exception {
        List<String> paths = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            File file = new File(mApp.getFilesDir(), name);
            // Images 960 wide come back 480 wide in the reply URLs, so uploadImage shrinks them
            // before sending.
            ImageIO.write(new BufferedImage(960, 1280, BufferedImage.TYPE_INT_RGB), "png", file);
            paths.add(file.getPath());
        }
        HttpManager http = new HttpManager(mApp);
        http.uploadImage(0, mCallback, sBase + "upload", null, paths, KEY);
        waitFor(() -> mResults.containsKey(0));
        assertEquals("900 " + new JSONArray(Arrays.asList("http://img.test/480/a.png", "http://img.test/480/b.png")),
                mResults.get(0));
        http.uploadImage(1, mCallback, sBase + "upload", null, Arrays.asList(paths.get(0) + "x"), KEY);
        // A missing file is reported with code 1 and its path, already present when this assertion
        // runs, so no wait is needed.
        assertEquals("1 " + paths.get(0) + "x图片不存在", mResults.get(1));

        // A batch left short by a missing file does not count towards the next batch.
        http.uploadImage(2, mCallback, sBase + "upload", null, Arrays.asList(paths.get(0), paths.get(0) + "x"), KEY);
        // Batch 0 made two uploads and batch 2 made one. A count of 3, an idle client and a
        // drained main looper therefore mean batch 2 has fully settled before batch 3 starts.
        waitFor(() -> sUploads.get() == 3 && OkHttpUtils.getClient().getDispatcher().getRunningCallCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        http.uploadImage(3, mCallback, sBase + "upload", null, paths, KEY);
        waitFor(() -> mResults.containsKey(3));
        assertEquals(mResults.get(0), mResults.get(3));
    }

    @Test
    public void failedRequestIsMailed() {
        new HttpManager(mApp).doPOST(0, mCallback, sBase + "mailed", params(), KEY);
        String subject = "订货系统_1.0 " + Build.BRAND + "_" + Build.MODEL;
        waitFor(() -> mailed(subject, sBase + "mailed"));
    }

    private static boolean mailed(String subject, String url) {
        try {
            for (WiserMessage message : sWiser.getMessages()) {
                MimeMessage mime = message.getMimeMessage();
                String body = String.valueOf(mime.getContent());
                // A match needs this subject and a body that starts with the IOException text and
                // holds both the URL and a stack frame line.
                if (subject.equals(mime.getSubject()) && body.startsWith("java.io.IOException: Unexpected code")
                        && body.contains(url) && body.contains("\tat ")) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
