/*
 * Checks that HttpWithUiTask runs its run method away from the main thread and reports to a
 * GeneralHttpUiHandler on the main thread. The run helper queues one response, starts a Task,
 * polls until the task is FINISHED and returns the Recorder's log joined by bars. Expected
 * statuses are 2 on success, 4 for an envelope failure, 5 with which -1 for an HTTP error, and 3
 * for an unparseable body. A 401 brings no callback at all, and the other failures also show a
 * toast. A finished task cannot be started again, but doAgain runs it once more.
 */
package com.peldelia.mtcommon.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldeto.httprequest.HttpMethod;
import com.zaldeto.httprequest.TType;
import com.zaldeto.httprequest.Upload;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A request with UI callbacks, run off the main thread and answered on it. */
@RunWith(RobolectricTestRunner.class)
public class UiTaskTest {
    private final MockWebServer server = new MockWebServer();
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        Upload.permission(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Logs each callback as which,status,errMsg,data so a whole sequence compares as one string.
     */
    static class Recorder extends GeneralHttpUiHandler<String> {
        final List<String> responses = new ArrayList<>();

        @Override
        public void onResponse(int which, int status, String errMsg, String data) {
            // A callback off the main thread gets an OFF MAIN suffix, which makes the string
            // assertions fail.
            boolean onMain = Looper.myLooper() == Looper.getMainLooper();
            responses.add(which + "," + status + "," + errMsg + "," + data + (onMain ? "" : " OFF MAIN"));
        }
    }

    /**
     * An inner, not static, class so run can reach the test's server.
     */
    class Task extends HttpWithUiTask<String> {
        Thread ranOn;

        Task(Context context, Recorder recorder) {
            super(context, recorder);
        }

        @Override
        protected HttpResult<String> run() {
            // Recorded so the helper can assert that the request left the main thread.
            ranOn = Thread.currentThread();
            return new HttpRequest.Builder<String>().setHttpMethod(HttpMethod.GET).setUrl(server.url("/task").toString())
                    .setResultType(new TType<HttpResult<String>>() {}).build().request();
        }
    }

    private String run(MockResponse response) throws InterruptedException {
        server.enqueue(response);
        Recorder recorder = new Recorder();
        Task task = new Task(activity, recorder);
        task.start();
        finish(task);
        assertNotSame(Looper.getMainLooper().getThread(), task.ranOn);
        return String.join("|", recorder.responses);
    }

    /**
     * Sleeps and idles the main looper in turn, so results posted to the main thread get
     * delivered; after 10 seconds the final assertion fails.
     */
    private static void finish(ProgressTask<?> task) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (task.getStatus() != ProgressTask.Status.FINISHED && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(ProgressTask.Status.FINISHED, task.getStatus());
    }

    @Test
    public void successComesBackOnTheMainThread() throws Exception {
        // Success gives which 0, status 2, a null message and the data as raw JSON text.
        assertEquals("0,2,null,{\"id\":1}", run(new MockResponse().setBody("{\"code\":200,\"data\":{\"id\":1}}")));
    }

    @Test
    public void failuresMapToTheirStatusAndToast() throws Exception {
        assertEquals("0,4,busy,null", run(new MockResponse().setBody("{\"code\":500,\"message\":\"busy\"}")));
        assertEquals("busy", ShadowToast.getTextOfLatestToast());

        assertEquals("-1,5,Network error,null", run(new MockResponse().setResponseCode(502)));
        assertEquals(activity.getString(com.peldelia.mtcommon.R.string.net_error), ShadowToast.getTextOfLatestToast());

        // A 401 produces no callback, so the joined log is empty.
        assertEquals("", run(new MockResponse().setResponseCode(401)));

        assertEquals("0,3,Data error,null", run(new MockResponse().setBody("not json")));
        assertEquals(activity.getString(com.peldelia.mtcommon.R.string.data_deal_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doAgainRerunsAndASecondStartThrows() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":{\"n\":1}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":{\"n\":2}}"));
        Recorder recorder = new Recorder();
        Task task = new Task(activity, recorder);
        task.start();
        finish(task);
        try {
            // Starting a finished task again throws IllegalStateException.
            task.start();
            fail();
        } catch (IllegalStateException expected) {
            // restart goes through doAgain
        }
        // doAgain reruns the task; the main looper is drained once before polling resumes.
        task.doAgain();
        shadowOf(Looper.getMainLooper()).idle();
        finish(task);
        // Both responses arrive in order and on the main thread, from exactly two requests.
        assertEquals("[0,2,null,{\"n\":1}, 0,2,null,{\"n\":2}]", recorder.responses.toString());
        assertEquals(2, server.getRequestCount());
    }
}
