/*
 * Exercises this package's HttpRequest.Builder and HttpResult over the zaldeto client against a
 * local MockWebServer. Responses come as a JSON envelope of code, message and data. isSucceed
 * follows the envelope code, while an HTTP error status surfaces as an HttpException instead.
 * setUp grants INTERNET before calling Upload.permission, which records the grant for the client.
 * One test walks every method and parameter style, one checks typed parsing and status errors, and
 * one checks that build refuses incomplete builders.
 */
package com.peldelia.mtcommon.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.zaldeto.httprequest.HttpMethod;
import com.zaldeto.httprequest.TType;
import com.zaldeto.httprequest.Upload;
import com.zaldeto.httprequest.UploadFile;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The request layer over THttpRequestFactory. */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {
    /**
     * Envelope with code 200 and an object in data, reused for every successful call.
     */
    static final String ENVELOPE = "{\"code\":200,\"message\":\"ok\",\"data\":{\"id\":1,\"name\":\"ring\"}}";
    private final MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Serves both as the source of query and body fields and as the target of typed parsing;
     * fields left null, such as name, are left out of the query and of the JSON body.
     */
    static class Item {
        int id;
        String name;
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        // Must come after the grant, since it reads the permission state at the time of the call.
        Upload.permission(app);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * With String as the data type, the data object comes back as its raw JSON text instead of
     * being parsed.
     */
    private HttpRequest.Builder<String> builder(HttpMethod method, String path) {
        return new HttpRequest.Builder<String>().setHttpMethod(method).setUrl(server.url(path).toString())
                .setResultType(new TType<HttpResult<String>>() {});
    }

    @Test
    public void everyMethodReachesTheServerAndStringDataStaysRaw() throws Exception {
        server.enqueue(new MockResponse().setBody(ENVELOPE));
        // GET parameters go into the query string.
        HttpResult<String> got = builder(HttpMethod.GET, "/items").addParam("page", "2").build().request();
        assertTrue(got.isSucceed());
        assertEquals("{\"id\":1,\"name\":\"ring\"}", got.getData());
        assertEquals("/items?page=2", server.takeRequest().getPath());

        Item query = new Item();
        query.id = 5;
        HttpRequest.Builder<String> objectParams = builder(HttpMethod.GET, "/items");
        // Object fields become query parameters; only id=5 appears because name is null.
        objectParams.addParamObject(query);
        server.enqueue(new MockResponse().setBody(ENVELOPE));
        objectParams.build().request();
        assertEquals("/items?id=5", server.takeRequest().getPath());

        server.enqueue(new MockResponse().setBody(ENVELOPE));
        // POST parameters are sent as a JSON object body.
        builder(HttpMethod.POST, "/items").addParam("name", "ring").build().request();
        assertEquals("{\"name\":\"ring\"}", server.takeRequest().getBody().readUtf8());

        Item item = new Item();
        item.id = 3;
        HttpRequest.Builder<String> objectBody = builder(HttpMethod.POST, "/items");
        // An object passed to addParam is serialized into the body, again without its null name.
        objectBody.addParam(item);
        server.enqueue(new MockResponse().setBody(ENVELOPE));
        objectBody.build().request();
        assertEquals("{\"id\":3}", server.takeRequest().getBody().readUtf8());

        File file = new File(app.getCacheDir(), "a.txt");
        Files.write(file.toPath(), new byte[]{'x'});
        HttpRequest.Builder<String> upload = builder(HttpMethod.POST, "/upload");
        // A file upload switches the body to multipart, with the file's name in its part header.
        upload.addUploadFile(new UploadFile[]{new UploadFile("file", file)});
        server.enqueue(new MockResponse().setBody(ENVELOPE));
        upload.build().request();
        assertTrue(server.takeRequest().getBody().readUtf8().contains("filename=\"a.txt\""));

        server.enqueue(new MockResponse().setBody(ENVELOPE));
        builder(HttpMethod.PUT, "/items/1").addParam("name", "new").build().request();
        assertEquals("PUT", server.takeRequest().getMethod());

        // HTTP 200 carrying envelope code 404 yields a failed result, not an exception: the
        // message is kept and the missing data becomes an empty string.
        server.enqueue(new MockResponse().setBody("{\"code\":404,\"message\":\"gone\"}"));
        HttpResult<String> deleted = builder(HttpMethod.DELETE, "/items/1").addParam("force", "1").build().request();
        RecordedRequest delete = server.takeRequest();
        assertEquals("DELETE", delete.getMethod());
        assertEquals("/items/1?force=1", delete.getPath());
        // The osType header is added to each request; here it is checked on a DELETE, whose params
        // also go into the query.
        assertEquals("android", delete.getHeader("osType"));
        assertFalse(deleted.isSucceed());
        assertEquals("gone", deleted.getMessage());
        assertEquals("", deleted.getData());
    }

    @Test
    public void typedDataIsParsedAndServerErrorsCarryTheirCode() {
        server.enqueue(new MockResponse().setBody(ENVELOPE));
        HttpResult<Item> typed = new HttpRequest.Builder<Item>().setHttpMethod(HttpMethod.GET)
                .setUrl(server.url("/items/1").toString()).setResultType(new TType<HttpResult<Item>>() {}).build().request();
        assertEquals("ring", typed.getData().name);

        // A real HTTP 503, unlike an envelope failure, throws the client's HttpException carrying
        // the status.
        server.enqueue(new MockResponse().setResponseCode(503));
        try {
            builder(HttpMethod.DELETE, "/items/1").build().request();
            fail();
        } catch (com.zaldeto.httprequest.HttpException e) {
            assertEquals(503, e.getHttpStatusCode());
        }
    }

    @Test
    public void buildRefusesAMissingUrlMethodOrResultType() {
        // Each builder lacks exactly one of method, URL and result type, and build must throw
        // IllegalArgumentException for each.
        HttpRequest.Builder<?>[] incomplete = {
                new HttpRequest.Builder<String>().setHttpMethod(HttpMethod.GET).setResultType(new TType<HttpResult<String>>() {}),
                new HttpRequest.Builder<String>().setUrl("http://localhost/").setResultType(new TType<HttpResult<String>>() {}),
                new HttpRequest.Builder<String>().setHttpMethod(HttpMethod.GET).setUrl("http://localhost/"),
        };
        for (HttpRequest.Builder<?> builder : incomplete) {
            try {
                builder.build();
                fail();
            } catch (IllegalArgumentException expected) {
                // refused before any network work
            }
        }
    }
}
