/*
 * Tests the client from HttpRequestFactory.create against a local MockWebServer. It covers
 * synchronous get, post, put, byte and multipart upload calls parsed through TType, downloads with
 * and without overwrite, streams, asynchronous callbacks, cookies, and the permission gate. The
 * gate is the static HttpRequestFactory.sPermission string, which Upload.permission sets from
 * whether INTERNET is granted. While that string is "false", calls return null without touching
 * the network. setUp grants the permission before recording it, and the last test restores the
 * grant after denying it, because the static value outlives each test.
 */
package com.zaldeto.httprequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The HTTP client library against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private final MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.start();
        // INTERNET is granted at install; Robolectric grants nothing by itself.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        // Reads the grant made just above; run after a denial, it records "false" instead.
        Upload.permission(app);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String url(String path) {
        return server.url(path).toString();
    }

    /**
     * Takes alternating keys and values; an odd count would index past the end of the array.
     */
    private static RequestParameter params(String... pairs) {
        RequestParameter rp = new RequestParameter();
        for (int i = 0; i < pairs.length; i += 2) {
            rp.addParameter(pairs[i], pairs[i + 1]);
        }
        return rp;
    }

    @Test
    public void syncCallsSendParamsAndParseTheirBodies() throws Exception {
        HttpRequest http = HttpRequestFactory.create();
        server.enqueue(new MockResponse().setBody("plain text"));
        // The empty key is dropped and the space is encoded as %20, giving q=a%20b&n=2; a String
        // result returns the body unchanged.
        assertEquals("plain text", http.get(new TType<String>() {}, url("/items"), params("q", "a b", "", "skipped", "n", "2")));
        RecordedRequest get = server.takeRequest();
        assertEquals("/items?q=a%20b&n=2", get.getPath());
        assertEquals("android", get.getHeader("osType"));
        // Besides osType, an EnvParams header carries a JSON object that includes the same osType.
        assertTrue(get.getHeader("EnvParams").contains("\"osType\":\"android\""));

        server.enqueue(new MockResponse().setBody("{\"id\":7}"));
        RequestParameter odd = params("name", "ring");
        // A key added with add and no value does not reach the JSON body.
        odd.add("trailing");
        // Numbers in the parsed map come back as Double, so id 7 compares as 7.0.
        Map<String, Double> posted = http.post(new TType<Map<String, Double>>() {}, url("/items"), odd);
        assertEquals(Double.valueOf(7), posted.get("id"));
        RecordedRequest post = server.takeRequest();
        assertEquals("POST", post.getMethod());
        assertEquals("{\"name\":\"ring\"}", post.getBody().readUtf8());

        server.enqueue(new MockResponse().setBody("ok"));
        http.put(new TType<String>() {}, url("/items/7"), params("name", "ring"));
        assertEquals("PUT", server.takeRequest().getMethod());

        server.enqueue(new MockResponse().setBody("ok"));
        // A byte array is posted as the raw body, 3 bytes long.
        http.post(new TType<String>() {}, url("/bytes"), new byte[]{1, 2, 3});
        assertEquals(3, server.takeRequest().getBodySize());

        File file = new File(app.getCacheDir(), "photo.jpg");
        Files.write(file.toPath(), "jpeg".getBytes(StandardCharsets.UTF_8));
        Map<String, String> form = new HashMap<>();
        form.put("album", "rings");
        server.enqueue(new MockResponse().setBody("uploaded"));
        // Form fields and files go as multipart parts, and the file part takes the file's own
        // name.
        assertEquals("uploaded", http.upload(new TType<String>() {}, url("/upload"), form, new UploadFile[]{new UploadFile("image", file)}));
        String multipart = server.takeRequest().getBody().readUtf8();
        assertTrue(multipart.contains("name=\"album\""));
        assertTrue(multipart.contains("name=\"image\"; filename=\"photo.jpg\""));
        assertTrue(multipart.contains("jpeg"));

        // A 404 status throws HttpException carrying the code instead of returning a body.
        server.enqueue(new MockResponse().setResponseCode(404));
        try {
            http.get(new TType<String>() {}, url("/missing"), params());
            fail();
        } catch (HttpException e) {
            assertEquals(404, e.getHttpStatusCode());
        }
    }

    @Test
    public void downloadKeepsAnExistingFileUnlessCoverAndStreamsTheBody() throws Exception {
        HttpRequest http = HttpRequestFactory.create();
        File target = new File(app.getCacheDir(), "ring.bin");
        server.enqueue(new MockResponse().setBody("first"));
        // Download returns the absolute target path after writing the body there.
        assertEquals(target.getAbsolutePath(), http.download(url("/file"), target.getAbsolutePath(), false));
        assertEquals("first", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));

        // With cover false an existing file is kept, null is returned and no request is made, so
        // the count stays 1; cover true then overwrites the file.
        assertNull(http.download(url("/file"), target.getAbsolutePath(), false));
        assertEquals(1, server.getRequestCount());
        server.enqueue(new MockResponse().setBody("second"));
        http.download(url("/file"), target.getAbsolutePath(), true);
        assertEquals("second", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));

        server.enqueue(new MockResponse().setBody("stream"));
        // getStream with a null second argument hands back the body as an open stream, closed here
        // by try-with-resources.
        try (InputStream in = http.getStream(url("/stream"), null)) {
            assertEquals("stream", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void asyncCallsReportProgressSuccessAndFailureCodes() throws Exception {
        HttpRequest http = HttpRequestFactory.create();
        List<String> events = new CopyOnWriteArrayList<>();
        // Two counts: one success from the GET and one failure from the POST.
        CountDownLatch done = new CountDownLatch(2);
        HttpCallback<String> callback = new HttpCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String result) {
                events.add(statusCode + " " + result);
                done.countDown();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, Throwable e) {
                events.add("failure " + errorCode);
                done.countDown();
            }

            @Override
            public void onProgress(long progress, long total, boolean complete) {
                if (complete) {
                    events.add("progress " + progress + "/" + total);
                }
            }
        };
        server.enqueue(new MockResponse().setBody("hello"));
        http.get(url("/async"), params("a", "1"), callback);
        // The asynchronous GET may or may not have completed by now, so either count passes.
        assertTrue(done.getCount() == 2 || done.getCount() == 1);
        server.enqueue(new MockResponse().setResponseCode(500));
        // An HTTP 500 on the async POST reaches onFailure with 500 as the error code.
        http.post(url("/async"), params("a", "1"), callback);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(events.toString(), events.contains("200 hello"));
        assertTrue(events.toString(), events.contains("progress 5/5"));
        assertTrue(events.toString(), events.contains("failure 500"));

        CountDownLatch streamed = new CountDownLatch(1);
        server.enqueue(new MockResponse().setBody("chunk"));
        http.getStream(url("/stream"), null, new StreamCallback() {
            @Override
            public void onSuccess(int statusCode, InputStream inputStream) {
                // The callback owns the stream and closes it after reading.
                try (InputStream in = inputStream) {
                    events.add("stream " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    events.add(e.toString());
                }
                streamed.countDown();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, Throwable e) {
                streamed.countDown();
            }
        });
        assertTrue(streamed.await(10, TimeUnit.SECONDS));
        assertTrue(events.toString(), events.contains("stream chunk"));
    }

    @Test
    public void cookieIsSentBackAndPermissionStopsEveryCall() throws Exception {
        HttpRequest http = HttpRequestFactory.create();
        // The first response sets a cookie, and the same client sends it back on the next request.
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "sid=abc; Path=/").setBody("a"));
        server.enqueue(new MockResponse().setBody("b"));
        http.get(new TType<String>() {}, url("/login"), params());
        http.get(new TType<String>() {}, url("/me"), params());
        // Discards the login request so the next request read is the one to /me.
        server.takeRequest();
        assertEquals("sid=abc", server.takeRequest().getHeader("Cookie"));

        // Denying INTERNET and rerunning Upload.permission flips the flag; both the get and the
        // download then return null, and the server count stays 2.
        shadowOf(app).denyPermissions(Manifest.permission.INTERNET);
        Upload.permission(app);
        assertEquals("false", HttpRequestFactory.sPermission);
        assertNull(http.get(new TType<String>() {}, url("/blocked"), params()));
        assertNull(http.download(url("/blocked"), new File(app.getCacheDir(), "x").getAbsolutePath(), true));
        assertEquals(2, server.getRequestCount());

        // Restores the grant so the static flag reads "true" again for later tests.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        Upload.permission(app);
        assertEquals("true", HttpRequestFactory.sPermission);
    }
}
