/*
 * Sends HTTP requests through one OkHttp client that the whole process shares. The client is built
 * once, from the first Config given to a constructor: it bridges cookies to the default java.net
 * CookieHandler, times each DNS lookup and can add body logging, a disk cache and a TLS setup.
 * Each instance copies that client into its own builder. Each request method checks the shared
 * permission flag, builds a Request with fixed headers through one of the createRequest overloads,
 * and writes the normal, upload or download timeouts into the builder before building a client.
 * The request then runs either synchronously, through callSynchronize and a response converter, or
 * asynchronously, with HttpCallback or StreamCallback notified from OkHttp's callback thread.
 */
package com.zaldeto.httprequest.okhttp;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vondear.rxtools.RxLogTool;
import com.vondear.rxtools.RxTool;
import com.zaldeto.httprequest.Config;
import com.zaldeto.httprequest.HttpCallback;
import com.zaldeto.httprequest.HttpException;
import com.zaldeto.httprequest.HttpMethod;
import com.zaldeto.httprequest.HttpRequest;
import com.zaldeto.httprequest.HttpRequestFactory;
import com.zaldeto.httprequest.ProgressListener;
import com.zaldeto.httprequest.RequestParameter;
import com.zaldeto.httprequest.StreamCallback;
import com.zaldeto.httprequest.TType;
import com.zaldeto.httprequest.UploadFile;
import com.zaldeto.httprequest.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Dns;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

public class OkHttpRequestImpl implements HttpRequest {
    /**
     * Log tag used by the RxLogTool calls for failed downloads and slow DNS lookups.
     */
    private static final String TAG = "OkHttpRequestImpl";
    /**
     * Base client shared by every instance. It is set by initHttpClientSingleton the first time a
     * constructor finds it null, or directly by setHttpClientSingleton.
     */
    private static OkHttpClient sHttpClientSingleton;
    /**
     * Copy of the shared client's settings that belongs to this instance. Every request method
     * writes its timeouts into it before build(), so the values from the last call stay until the
     * next call overwrites them. SSL changes made through setSslVerification also stay on this
     * instance only.
     */
    protected final OkHttpClient.Builder mHttpClientBuilder;
    /**
     * Gives the three-slot timeout arrays and the EnvParams and User-Agent header values for every
     * request built here.
     */
    protected final Config mConfig;

    @Override
    public void setSslVerification(boolean enable) {
        // Changes only this instance's builder, so it affects clients built by later calls on this
        // instance and never the shared client or other instances.
        setSslVerification(this.mHttpClientBuilder, enable);
    }

    /**
     * Only the first instance's config shapes the shared client's cookie jar, cache, logging, DNS
     * and SSL setup. Later configs only supply timeouts and header values for their own instance.
     */
    public OkHttpRequestImpl(Config config) {
        if (config == null) {
            // A null config is rejected before the shared client could be built from it.
            throw new IllegalArgumentException("config cannot be null");
        } else {
            // Checked under the class lock, so instances made at once on several threads build one
            // client between them.
            synchronized (OkHttpRequestImpl.class) {
                if (sHttpClientSingleton == null) {
                    initHttpClientSingleton(config);
                }
            }

            // newBuilder copies the shared client's settings, so this instance shares its
            // connection pool and dispatcher but can change timeouts without touching the
            // singleton. It must run after the singleton check above, or sHttpClientSingleton
            // could still be null.
            this.mHttpClientBuilder = sHttpClientSingleton.newBuilder();
            this.mConfig = config;
        }
    }

    @Override
    public <T> void get(String urlString, RequestParameter rp, HttpCallback<T> httpCallback) {
        // Requests are dropped only when the permission value is exactly the string "false". A
        // null or any other value lets the request go ahead, and the callback is never called when
        // it is dropped.
        if ("false".equals(HttpRequestFactory.sPermission)) return;
        Request request = this.createRequest(HttpMethod.GET, urlString, rp);
        OkHttpClient.Builder builder = this.mHttpClientBuilder;
        // The array is read by index as connect, read and write timeout in milliseconds. For
        // example, {10000, 30000, 30000} gives a 10 s connect timeout and 30 s read and write
        // timeouts.
        int[] timeoutArray = this.mConfig.normalTimeoutMs();
        builder.connectTimeout(timeoutArray[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeoutArray[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeoutArray[2], TimeUnit.MILLISECONDS);
        // Builds a new client from the current builder state, so the timeouts just set apply to
        // this call. The connection pool stays shared with the singleton.
        OkHttpClient okHttpClient = builder.build();
        // The response body is decoded as JSON into httpCallback's type on OkHttp's callback
        // thread, with download progress reported as it is read.
        this.callAsynchronousWithResponseProgress(okHttpClient, request, httpCallback);
    }

    @Override
    public <T> void post(String urlString, RequestParameter rp, HttpCallback<T> httpCallback) {
        if ("false".equals(HttpRequestFactory.sPermission)) return;
        // With a RequestParameter the POST overload of createRequest is chosen by the argument's
        // type. Which overload that is depends on how RequestParameter relates to List or Map.
        Request request = this.createRequest(HttpMethod.POST, urlString, rp);
        OkHttpClient.Builder builder = this.mHttpClientBuilder;
        int[] timeoutArray = this.mConfig.normalTimeoutMs();
        builder.connectTimeout(timeoutArray[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeoutArray[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeoutArray[2], TimeUnit.MILLISECONDS);
        OkHttpClient okHttpClient = builder.build();
        this.callAsynchronousWithResponseProgress(okHttpClient, request, httpCallback);
    }

    /**
     * Synchronous POST of any object, serialized to a JSON body with Gson. It returns null when
     * permission is "false", otherwise the decoded response, or it throws HttpException on a
     * transport error, a non-2xx status or a parse failure.
     */
    public <T> T post(TType<T> tType, String urlString, Object requestObjectBody){
        if ("false".equals(HttpRequestFactory.sPermission)) return null;
        // createPostRequest is given POST here, the only method it accepts without throwing
        // UnsupportedOperationException.
        Request request = this.createPostRequest(HttpMethod.POST, urlString, requestObjectBody);
        OkHttpClient.Builder builder = this.mHttpClientBuilder;
        int[] timeoutArray = this.mConfig.normalTimeoutMs();
        builder.connectTimeout(timeoutArray[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeoutArray[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeoutArray[2], TimeUnit.MILLISECONDS);
        OkHttpClient okHttpClient = builder.build();
        // callSynchronize has already thrown for any non-2xx status, so responseToJson only sees
        // successful responses.
        return this.responseToJson(this.callSynchronize(okHttpClient, request), tType);
    }

    @Override
    public <T> T post(TType<T> tType, String urlString, RequestParameter rp) {
        if ("false".equals(HttpRequestFactory.sPermission)) return null;
        // A null url throws NullPointerException here, before createRequest's own empty-url check.
        // Any url containing "v1/media" records img_permission = true in the "permission"
        // preferences before the request is even sent.
        if (urlString.contains("v1/media")){
            // apply() writes the flag asynchronously, and the value is set whether or not the
            // request below succeeds.
            RxTool.getContext().getSharedPreferences("permission", Context.MODE_PRIVATE).edit().putBoolean("img_permission",true).apply();
        }
        Request request = this.createRequest(HttpMethod.POST, urlString, rp);
        OkHttpClient.Builder builder = this.mHttpClientBuilder;
        int[] timeoutArray = this.mConfig.normalTimeoutMs();
        builder.connectTimeout(timeoutArray[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeoutArray[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeoutArray[2], TimeUnit.MILLISECONDS);
        OkHttpClient okHttpClient = builder.build();
        // Blocks the calling thread until the whole body has been read and decoded.
        return this.responseToJson(this.callSynchronize(okHttpClient, request), tType);
    }

    @Override
    public <T> T get(TType<T> tType, String urlString, RequestParameter rp) {
        if ("false".equals(HttpRequestFactory.sPermission)) return null;
        // GET appends the parameters to the url instead of sending a body.
        Request request = this.createRequest(HttpMethod.GET, urlString, rp);
        OkHttpClient.Builder builder = this.mHttpClientBuilder;
        int[] timeoutArray = this.mConfig.normalTimeoutMs();
        builder.connectTimeout(timeoutArray[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeoutArray[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeoutArray[2], TimeUnit.MILLISECONDS);
        OkHttpClient okHttpClient = builder.build();
        return this.responseToJson(this.callSynchronize(okHttpClient, request), tType);
    }

    @Override
    public <T> T post(TType<T> tType, String urlString, byte[] data) {
        if ("false".equals(HttpRequestFactory.sPermission)) return null;
        // The byte-array overload sends data unchanged as application/octet-stream.
        Request request = this.createRequest(HttpMethod.POST, urlString, data);
        OkHttpClient.Builder builder = this.mHttpClientBuilder;
        int[] timeoutArray = this.mConfig.normalTimeoutMs();
        builder.connectTimeout(timeoutArray[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeoutArray[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeoutArray[2], TimeUnit.MILLISECONDS);
        OkHttpClient okHttpClient = builder.build();
        return this.responseToJson(this.callSynchronize(okHttpClient, request), tType);
    }

    @Override
    public <T> void post(String urlString, byte[] data, HttpCallback<T> httpCallback) {
        if ("false".equals(HttpRequestFactory.sPermission)) return;
        // Same octet-stream POST as above, but asynchronous, with the JSON result delivered to
        // httpCallback.
        Request request = this.createRequest(HttpMethod.POST, urlString, data);
        OkHttpClient.Builder builder = this.mHttpClientBuilder;
        int[] timeoutArray = this.mConfig.normalTimeoutMs();
        builder.connectTimeout(timeoutArray[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeoutArray[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeoutArray[2], TimeUnit.MILLISECONDS);
        OkHttpClient okHttpClient = builder.build();
        this.callAsynchronousWithResponseProgress(okHttpClient, request, httpCallback);
    }

    @Override
    public <T> T get(TType<T> tType, String urlString, Map<String, String> qpList) {
        if ("false".equals(HttpRequestFactory.sPermission)) return null;
        // Map entries become query parameters in the map's iteration order, skipping empty keys
        // and null values.
        Request request = this.createRequest(HttpMethod.GET, urlString, qpList);
        OkHttpClient.Builder builder = this.mHttpClientBuilder;
        int[] timeoutArray = this.mConfig.normalTimeoutMs();
        builder.connectTimeout(timeoutArray[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeoutArray[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeoutArray[2], TimeUnit.MILLISECONDS);
        OkHttpClient okHttpClient = builder.build();
        return this.responseToJson(this.callSynchronize(okHttpClient, request), tType);
    }

    @Override
    public String get(String urlString, Map<String, String> qpList) {
        if ("false".equals(HttpRequestFactory.sPermission)) return null;
        // Returns the raw response text instead of decoding it.
        Request request = this.createRequest(HttpMethod.GET, urlString, qpList);
        OkHttpClient.Builder builder = this.mHttpClientBuilder;
        int[] timeoutArray = this.mConfig.normalTimeoutMs();
        builder.connectTimeout(timeoutArray[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeoutArray[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeoutArray[2], TimeUnit.MILLISECONDS);
        OkHttpClient okHttpClient = builder.build();
        return this.responseToString(this.callSynchronize(okHttpClient, request));
    }

    @Override
    public String get(String urlString, Map<String, String> qpList, boolean isRetryConnectionFailure) {
        // Runs without the permission check the other request methods make.
        Request request = this.createRequest(HttpMethod.GET, urlString, qpList);
        OkHttpClient.Builder builder = this.mHttpClientBuilder;
        int[] timeoutArray = this.mConfig.normalTimeoutMs();
        builder.connectTimeout(timeoutArray[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeoutArray[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeoutArray[2], TimeUnit.MILLISECONDS);
        // The retry setting goes on a copy, so later calls of this instance keep retrying.
        OkHttpClient okHttpClient = builder.build().newBuilder().retryOnConnectionFailure(isRetryConnectionFailure).build();
        return this.responseToString(this.callSynchronize(okHttpClient, request));
    }
    @Override
    public String delete(String urlString, Map<String, String> qpList) {
        // Sends no request and always returns null.
        return null;
    }

    @Override
    public <T> T post(TType<T> tType, String urlString, Map<String, String> bpList) {
        if ("false".equals(HttpRequestFactory.sPermission)) return null;
        // The Map POST overload sends the entries as a JSON object. For example, {"a":"1"} is sent
        // as {"a":"1"} with type application/json; charset=utf-8.
        Request request = this.createRequest(HttpMethod.POST, urlString, bpList);
        OkHttpClient.Builder builder = this.mHttpClientBuilder;
        int[] timeoutArray = this.mConfig.normalTimeoutMs();
        builder.connectTimeout(timeoutArray[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeoutArray[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeoutArray[2], TimeUnit.MILLISECONDS);
        OkHttpClient okHttpClient = builder.build();
        return this.responseToJson(this.callSynchronize(okHttpClient, request), tType);
    }

    @Override
    public <T> T put(TType<T> tType, String urlString, RequestParameter rp) {
        if ("false".equals(HttpRequestFactory.sPermission)) return null;
        // PUT sends the parameters as a JSON body, like POST.
        Request request = this.createRequest(HttpMethod.PUT, urlString, rp);
        OkHttpClient.Builder builder = this.mHttpClientBuilder;
        int[] timeoutArray = this.mConfig.normalTimeoutMs();
        builder.connectTimeout(timeoutArray[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeoutArray[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeoutArray[2], TimeUnit.MILLISECONDS);
        OkHttpClient okHttpClient = builder.build();
        return this.responseToJson(this.callSynchronize(okHttpClient, request), tType);

    }

    @Override
    public String post(String urlString, Map<String, String> bpList) {
        if ("false".equals(HttpRequestFactory.sPermission)) return null;
        // Returns the raw body string of a successful JSON POST.
        Request request = this.createRequest(HttpMethod.POST, urlString, bpList);
        OkHttpClient.Builder builder = this.mHttpClientBuilder;
        int[] timeoutArray = this.mConfig.normalTimeoutMs();
        builder.connectTimeout(timeoutArray[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeoutArray[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeoutArray[2], TimeUnit.MILLISECONDS);
        OkHttpClient okHttpClient = builder.build();
        return this.responseToString(this.callSynchronize(okHttpClient, request));
    }

    @Override
    public <T> void get(String urlString, Map<String, String> qpList, HttpCallback<T> httpCallback) {
        if ("false".equals(HttpRequestFactory.sPermission)) return;
        // GET with query parameters. The result arrives asynchronously and is decoded to
        // httpCallback's type.
        Request request = this.createRequest(HttpMethod.GET, urlString, qpList);
        OkHttpClient.Builder builder = this.mHttpClientBuilder;
        int[] timeoutArray = this.mConfig.normalTimeoutMs();
        builder.connectTimeout(timeoutArray[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeoutArray[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeoutArray[2], TimeUnit.MILLISECONDS);
        OkHttpClient okHttpClient = builder.build();
        this.callAsynchronousWithResponseProgress(okHttpClient, request, httpCallback);
    }

    @Override
    public <T> void post(String urlString, Map<String, String> bpList, HttpCallback<T> httpCallback) {
        if ("false".equals(HttpRequestFactory.sPermission)) return ;
        // Asynchronous JSON POST. A non-2xx status reaches httpCallback.onFailure with its status
        // code.
        Request request = this.createRequest(HttpMethod.POST, urlString, bpList);
        OkHttpClient.Builder builder = this.mHttpClientBuilder;
        int[] timeoutArray = this.mConfig.normalTimeoutMs();
        builder.connectTimeout(timeoutArray[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeoutArray[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeoutArray[2], TimeUnit.MILLISECONDS);
        OkHttpClient okHttpClient = builder.build();
        this.callAsynchronousWithResponseProgress(okHttpClient, request, httpCallback);
    }

    @Override
    public <T> T upload(TType<T> tType, String urlString, Map<String, String> bpList, UploadFile[] files) {
        if ("false".equals(HttpRequestFactory.sPermission)) return null;
        // Builds a multipart form request with no progress listener, so nothing is reported while
        // uploading.
        Request request = this.createRequest(urlString, bpList, files);
        OkHttpClient.Builder builder = this.mHttpClientBuilder;
        // Uploads use their own timeout triple from the config instead of the normal one.
        int[] timeoutArray = this.mConfig.uploadTimeoutMs();
        builder.connectTimeout(timeoutArray[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeoutArray[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeoutArray[2], TimeUnit.MILLISECONDS);
        OkHttpClient okHttpClient = builder.build();
        return this.responseToJson(this.callSynchronize(okHttpClient, request), tType);

    }

    @Override
    public String upload(String urlString, Map<String, String> bpList, UploadFile[] files) {
        if ("false".equals(HttpRequestFactory.sPermission)) return null;
        // Same multipart upload, returning the response text instead of a decoded object.
        Request request = this.createRequest(urlString, bpList, files);
        OkHttpClient.Builder builder = this.mHttpClientBuilder;
        int[] timeoutArray = this.mConfig.uploadTimeoutMs();
        builder.connectTimeout(timeoutArray[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeoutArray[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeoutArray[2], TimeUnit.MILLISECONDS);
        OkHttpClient okHttpClient = builder.build();
        return this.responseToString(this.callSynchronize(okHttpClient, request));
    }

    @Override
    public <T> void upload(String urlString, Map<String, String> bpList, UploadFile[] files, final HttpCallback<T> httpCallback) {
        if ("false".equals(HttpRequestFactory.sPermission)) return ;
        // Wraps the multipart body so that each chunk written to the network is reported to
        // httpCallback.onProgress as bytes sent out of total.
        Request request = this.createRequestWithProgressListener(urlString, bpList, files, new ProgressListener() {
            @Override
            public void onProgress(long progress, long total, boolean done) {
                httpCallback.onProgress(progress, total, done);
            }
        });
        OkHttpClient.Builder builder = this.mHttpClientBuilder;
        int[] timeoutArray = this.mConfig.uploadTimeoutMs();
        builder.connectTimeout(timeoutArray[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeoutArray[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeoutArray[2], TimeUnit.MILLISECONDS);
        OkHttpClient okHttpClient = builder.build();
        // Uses callAsynchronous rather than callAsynchronousWithResponseProgress, so onProgress
        // reports only upload progress and nothing while the response is read.
        this.callAsynchronous(okHttpClient, request, httpCallback);
    }

    @Override
    public String download(String urlString, String filePathAbsolute, boolean isCover) {
        if ("false".equals(HttpRequestFactory.sPermission)) return null;
        File file = new File(filePathAbsolute);
        // An existing file with isCover false returns null without any network call, the same
        // value a failed copy returns.
        if (file.exists() && !isCover) {
            return null;
        }

        // The null list is cast only to pick the List overload. GET with a null list leaves the
        // url unchanged.
        Request request = this.createRequest(HttpMethod.GET, urlString, (List<String>) null);
        OkHttpClient.Builder builder = this.mHttpClientBuilder;
        int[] timeoutArray = this.mConfig.downloadTimeoutMs();
        builder.connectTimeout(timeoutArray[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeoutArray[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeoutArray[2], TimeUnit.MILLISECONDS);
        OkHttpClient okHttpClient = builder.build();
        // A transport error or a non-2xx status throws HttpException out of this method, not the
        // null return below.
        Response response = this.callSynchronize(okHttpClient, request);

        InputStream in = null;
        try {
            in = response.body().byteStream();
            // copy overwrites the file from the body stream on the calling thread.
            this.copy(in, filePathAbsolute, isCover);
        } catch (Exception e) {
            // Logs the status code joined directly to the message, then reports the failure to the
            // caller only as a null return.
            RxLogTool.e(TAG, response.code() + "http response failed: " + response, e);
            return null;
        } finally {
            // Closing the body stream also releases the response, and it runs whether or not the
            // copy failed.
            Utils.CloseQuietly(in);
        }

        // Returns the path of the file object built from the argument, not a path reported by
        // copy.
        return file.getAbsolutePath();
    }




    @Override
    public void download(String urlString, final String filePathAbsolute, final boolean isCover, final HttpCallback<String> httpCallback) {
        if ("false".equals(HttpRequestFactory.sPermission)) return ;
        final File file = new File(filePathAbsolute);
        if (file.exists() && !isCover) {
            // An existing file without isCover is reported as failure code -1 with no exception,
            // and no request is made.
            httpCallback.onFailure(-1, "file alreay exists", null);
            return;
        }

        Request request = this.createRequest(HttpMethod.GET, urlString, (List<String>)null);
        OkHttpClient.Builder builder = this.mHttpClientBuilder;
        int[] timeoutArray = this.mConfig.downloadTimeoutMs();
        builder.connectTimeout(timeoutArray[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeoutArray[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeoutArray[2], TimeUnit.MILLISECONDS);
        OkHttpClient okHttpClient = builder.build();
        // The wrapped client reports the bytes of the response body read so far to
        // httpCallback.onProgress while copy reads it.
        okHttpClient = ProgressHelper.addProgressResponseListener(okHttpClient, new ProgressListener() {
            @Override
            public void onProgress(long progress, long total, boolean done) {
                httpCallback.onProgress(progress, total, done);
            }
        });
        Call call = okHttpClient.newCall(request);
        // Everything below runs on OkHttp's callback thread, so httpCallback must not touch UI
        // state directly.
        call.enqueue(new Callback() {
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    InputStream in = null;
                    try {
                        in = response.body().byteStream();
                        // Reads the whole body and writes it to the file before success is
                        // reported.
                        copy(in, filePathAbsolute, isCover);
                    } catch (Exception e) {
                        // Failure is reported first. The rethrow below then skips onSuccess and
                        // hands the IOException back to OkHttp.
                        httpCallback.onFailure(response.code(), "http response failed: " + response, null);
                        throw new IOException(response.code() + "http response failed: " + response, e);
                    } finally {
                        Utils.CloseQuietly(in);
                    }

                    // Runs only after the copy finished and the stream was closed, passing the
                    // status code and the file's absolute path.
                    httpCallback.onSuccess(response.code(), file.getAbsolutePath());
                } else {
                    httpCallback.onFailure(response.code(), "http response failed: " + response, null);
                    // Closes the unread non-2xx response so its connection can be released.
                    response.close();
                }

            }

            public void onFailure(Call call, IOException e) {
                // Transport errors such as DNS failure or timeout use code -1, since there is no
                // HTTP status.
                httpCallback.onFailure(-1, "http request failed: " + call.request(), e);
            }
        });
    }

    @Override
    public InputStream getStream(String urlString, Map<String, String> qpList) {
        if ("false".equals(HttpRequestFactory.sPermission)) return null;
        // A GET with query parameters, run with the download timeouts because the body may be
        // large.
        Request request = this.createRequest(HttpMethod.GET, urlString, qpList);
        OkHttpClient.Builder builder = this.mHttpClientBuilder;
        int[] timeoutArray = this.mConfig.downloadTimeoutMs();
        builder.connectTimeout(timeoutArray[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeoutArray[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeoutArray[2], TimeUnit.MILLISECONDS);
        OkHttpClient okHttpClient = builder.build();
        // Non-2xx statuses throw from callSynchronize before the stream is taken.
        Response response = this.callSynchronize(okHttpClient, request);

        try {
            // The stream is returned open. The caller owns it and must close it to free the
            // response and its connection.
            return response.body().byteStream();
        } catch (Exception e) {
            // Unlike callSynchronize's transport errors, this exception carries the response's
            // status code.
            throw new HttpException(response.code(), "http response failed: " + response, e);
        }
    }

    @Override
    public void getStream(String urlString, Map<String, String> qpList, final StreamCallback streamCallback) {
        if ("false".equals(HttpRequestFactory.sPermission)) return ;
        Request request = this.createRequest(HttpMethod.GET, urlString, qpList);
        OkHttpClient.Builder builder = this.mHttpClientBuilder;
        int[] timeoutArray = this.mConfig.downloadTimeoutMs();
        builder.connectTimeout(timeoutArray[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeoutArray[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeoutArray[2], TimeUnit.MILLISECONDS);
        OkHttpClient okHttpClient = builder.build();
        // Reports body bytes read so far to streamCallback while the receiver consumes the stream.
        okHttpClient = ProgressHelper.addProgressResponseListener(okHttpClient, new ProgressListener() {
            @Override
            public void onProgress(long progress, long total, boolean done) {
                streamCallback.onProgress(progress, total, done);
            }
        });
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The open stream is passed to streamCallback, which must read and close it
                    // itself. Progress events fire only as it reads.
                    streamCallback.onSuccess(response.code(), response.body().byteStream());
                } else {
                    // A non-2xx status is reported with its code, and the response is closed right
                    // after.
                    streamCallback.onFailure(response.code(), "http response failed: " + response, null);
                    response.close();
                }

            }

            public void onFailure(Call call, IOException e) {
                // Failures before any response are reported with code -1 and the IOException.
                streamCallback.onFailure(-1, "http request failed: " + call.request(), e);
            }
        });
    }

    /**
     * Called only from the constructor while it holds the class lock. The null check here repeats
     * the caller's, so the client is still built at most once if it is ever called another way.
     */
    private synchronized void initHttpClientSingleton(Config config) {
        if (sHttpClientSingleton != null) {
            return;
        }else{
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Cookies are not kept in OkHttp. They are stored in and read from the process-wide
            // CookieHandler.getDefault(), which must be installed beforehand. Any IOException from
            // it is ignored, so a failed save or load leaves no trace.
            builder.cookieJar(new CookieJar() {
                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    Map<String, List<String>> cookiesMap = new HashMap<>();
                    if (cookies == null) {
                        return;
                    }
                    List<String> cookieList = new ArrayList<>();
                    for (Cookie cookie : cookies) {
                        // Cookie.toString gives the Set-Cookie header form, which the
                        // CookieHandler parses again on put.
                        cookieList.add(cookie.toString());
                    }
                    // Handed over under the "Set-Cookie" header name, as if the cookies had
                    // arrived in a real response header.
                    cookiesMap.put("Set-Cookie", cookieList);
                    try {
                        CookieHandler.getDefault().put(url.uri(), cookiesMap);
                    } catch (IOException e) {
                    }
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    List<Cookie> result = new ArrayList<>();
                    try {
                        // The handler returns the headers to add to the request for this uri, so
                        // cookies arrive under "Cookie".
                        Map<String, List<String>> cookiesMap = CookieHandler.getDefault().get(
                                url.uri(), new HashMap<String, List<String>>());
                        if (cookiesMap != null && cookiesMap.size() > 0) {
                            List<String> cookies = cookiesMap.get("Cookie");
                            if (cookies != null) {
                                for (String cookie : cookies) {
                                    if (cookie == null) {
                                        continue;
                                    }
                                    // One "Cookie" header value can hold several pairs joined by
                                    // semicolons. For example, "a=1; b=2" is split into "a=1" and
                                    // " b=2", and each is parsed against the request url.
                                    String[] cookieArray = cookie.split(";");
                                    for (String itemCookie : cookieArray) {
                                        Cookie cookieFromString = Cookie.parse(url, itemCookie);
                                        // Pieces Cookie.parse cannot read come back null and are
                                        // dropped, not treated as errors.
                                        if (cookieFromString != null) {
                                            result.add(cookieFromString);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (IOException e) {
                    }
                    return result;
                }
            });
            // These timeouts are only the starting values of the shared client, since every
            // request method sets its own timeouts on its builder copy anyway.
            int[] timeoutArray = config.normalTimeoutMs();
            builder.connectTimeout(timeoutArray[0], TimeUnit.MILLISECONDS);
            builder.readTimeout(timeoutArray[1], TimeUnit.MILLISECONDS);
            builder.writeTimeout(timeoutArray[2], TimeUnit.MILLISECONDS);
            // When verification is turned off in the config, the TLS setup from
            // setSslVerification(builder, false) goes into the shared client and therefore into
            // every instance's builder.
            if (!config.enableSSLVerification()) {
                this.setSslVerification(builder, false);
            }

            if (config.isDebug()) {
                //设置和开启log
                HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
                // BODY level logs request and response headers and full bodies, including the
                // fixed headers and cookies.
                httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                builder.interceptors().add(httpLoggingInterceptor);
            }
            builder.dns(new Dns() {
                @Override
                public List<InetAddress> lookup(String src) throws UnknownHostException {
                    List<InetAddress> result = null;
                    if (src != null) {
                        long st = System.nanoTime();
                        result = Arrays.asList(InetAddress.getAllByName(src));
                        long et = System.nanoTime();
                        long gap = TimeUnit.NANOSECONDS.toMillis(et - st);
                        if (gap > (3 * 1000)) {
                            RxLogTool.e(TAG, "Dns too long! Hostname:" + src + ", used time : " + gap + "ms");
                        }
                    } else {
                        // A null hostname is reported as UnknownHostException, the only exception
                        // type a Dns lookup may throw.
                        throw new UnknownHostException("hostname == null");
                    }
                    return result;
                }
            });
            File cacheDir = config.cacheDir();
            // The disk cache is added only when caching is enabled and a directory is given.
            // cacheMaxSize is passed as OkHttp's size limit in bytes.
            if (config.enableCache() && cacheDir != null) {
                builder.cache(new Cache(cacheDir, config.cacheMaxSize()));
            }
            // Assigned last, so other code never sees a half-configured client under this field.
            sHttpClientSingleton = builder.build();
        }
    }

    /**
     * Initialising with a null KeyStore loads the platform's default trusted certificates. The
     * first X509TrustManager found is returned.
     */
    private static X509TrustManager platformTrustManager() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        // Reached only if the factory gives no X509TrustManager, which setSslVerification turns
        // into an HttpException.
        throw new IllegalStateException("no X509TrustManager available");
    }

    /**
     * enable true leaves the builder as it is. enable false installs a TLS socket factory built on
     * the platform trust manager together with the default hostname verifier.
     */
    private void setSslVerification(OkHttpClient.Builder builder, boolean enable) {
        try {
            if (enable) {

            } else {
                X509TrustManager trustManager = platformTrustManager();
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // A null key manager means no client certificate is sent, and a null SecureRandom
                // uses the default source.
                sslContext.init(null, new TrustManager[]{trustManager}, null);
                builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
                builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            }

        } catch (Exception e) {
            // Any failure, from the algorithm lookup to context init, becomes an HttpException
            // with code -1.
            throw new HttpException(-1, "disable ssl verification failed", e);
        }
    }

    /**
     * Returns false without writing when the file exists and isCover is false. Otherwise it
     * truncates the file and copies until end of stream. The input stream is left for the caller
     * to close.
     */
    private boolean copy(InputStream in, String filePathAbsolute, boolean isCover) throws FileNotFoundException, IOException {
        if (new File(filePathAbsolute).exists() && !isCover) {
            return false;
        }

        // false opens the file for overwrite, not append, so an old file is fully replaced.
        FileOutputStream out = new FileOutputStream(filePathAbsolute, false);

        try {
            // Each read returns at most 255 bytes. For example, a 600-byte body arrives in three
            // or more reads, such as 255, 255 and 90.
            byte[] buffer = new byte[255];

            while (true) {
                int len = in.read(buffer);
                // -1 marks end of stream. A read of 0 bytes just loops again.
                if (len == -1) {
                    break;
                }

                out.write(buffer, 0, len);
            }

            return true;
        } finally {
            // Only the output stream is closed here. It is closed even when a read or write
            // throws.
            Utils.CloseQuietly(out);
        }
    }

    /**
     * The list alternates key, value, key, value. For example, ["a","1","b",null,"c"] gives count
     * 2, adds only a=1 (b's value is null) and ignores the unpaired trailing "c".
     */
    private HttpUrl concatUrlAndQueryStrings(HttpUrl httpUrl, List<String> queryParams) {
        if (queryParams != null && queryParams.size() != 0) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            int count = queryParams.size() / 2;

            for (int i = 0; i < count; ++i) {
                int index = 2 * i;
                String key = queryParams.get(index);
                String value = queryParams.get(index + 1);
                if (!TextUtils.isEmpty(key) && value != null) {
                    // addQueryParameter percent-encodes the key and value, so callers pass them
                    // unencoded.
                    urlBuilder.addQueryParameter(key, value);
                }
            }

            httpUrl = urlBuilder.build();
        }

        return httpUrl;
    }

    /**
     * Accepts only POST, which sends data as an octet-stream body. Any other method throws
     * UnsupportedOperationException after the url has been checked.
     */
    private Request createRequest(HttpMethod method, String urlString, byte[] data) {
        if (method == null) {
            throw new IllegalArgumentException("method cannot be null");
        } else if (TextUtils.isEmpty(urlString)) {
            throw new IllegalArgumentException("url cannot be null or empty");
        } else {
            // HttpUrl.parse returns null for anything that is not an absolute http or https url,
            // which is reported as invalid.
            HttpUrl httpUrl = HttpUrl.parse(urlString);
            if (httpUrl == null) {
                throw new IllegalArgumentException("url invalid: " + urlString);
            } else {
                // Every request gets the same six headers. header() replaces any value already set
                // under the same name.
                Request.Builder builder = new Request.Builder()
                        .header("EnvParams", mConfig.envParams())
                        .header("User-Agent", mConfig.userAgent())
                        .header("osType", "android")
                        .header("deviceChannel", "gclife_agent_app")
                        .header("appVersion", "1.0.0" )
                        .header("deviceId", "xxx");
                if (HttpMethod.POST.equals(method)) {
                    MediaType type = MediaType.parse("application/octet-stream");
                    // The byte array is used as the whole body with its full length.
                    RequestBody body = RequestBody.create(type, data);
                    return builder.url(httpUrl).post(body).build();
                } else {
                    throw new UnsupportedOperationException();
                }
            }
        }
    }

    /**
     * POST and PUT send the pairs as a JSON object. GET and DELETE append them as query parameters. Methods
     * other than POST, GET, PUT and DELETE throw UnsupportedOperationException.
     */
    protected Request createRequest(HttpMethod method, String urlString, List<String> queryParams) {
        if (method == null) {
            throw new IllegalArgumentException("method cannot be null");
        } else if (TextUtils.isEmpty(urlString)) {
            throw new IllegalArgumentException("url cannot be null or empty");
        } else {
            HttpUrl httpUrl = HttpUrl.parse(urlString);
            if (httpUrl == null) {
                throw new IllegalArgumentException("url invalid: " + urlString);
            } else {
                Request.Builder builder = new Request.Builder()
                        .header("EnvParams", mConfig.envParams())
                        .header("User-Agent", mConfig.userAgent())
                        .header("osType", "android")
                        .header("deviceChannel", "gclife_agent_app")
                        .header("appVersion", "1.0.0")
                        .header("deviceId", "xxx");

                if (HttpMethod.POST.equals(method)) {
                    // createJsonBody(List) calls size() without a null check, so POST and PUT need
                    // a non-null list, while GET and DELETE accept null.
                    return builder.url(httpUrl).post(createJsonBody(queryParams)).build();
                } else if (HttpMethod.GET.equals(method)) {
                    httpUrl = concatUrlAndQueryStrings(httpUrl, queryParams);
                    return builder.url(httpUrl).get().build();
                } else if (HttpMethod.PUT.equals(method)) {
                    return builder.url(httpUrl).put(createJsonBody(queryParams)).build();
                } else if (!HttpMethod.DELETE.equals(method)) {
                    throw new UnsupportedOperationException();
                }
                // DELETE is the only method left at this point, and its pairs go into the url.
                return builder.url(concatUrlAndQueryStrings(httpUrl, queryParams)).delete().build();
            }
        }
    }

    /**
     * Same dispatch as the List overload, but the pairs come from the map's entries, in the map's
     * iteration order.
     */
    private Request createRequest(HttpMethod method, String urlString, Map<String, String> queryParams) {
        if (method == null) {
            throw new IllegalArgumentException("method cannot be null");
        } else if (TextUtils.isEmpty(urlString)) {
            throw new IllegalArgumentException("url cannot be null or empty");
        } else {
            HttpUrl httpUrl = HttpUrl.parse(urlString);
            if (httpUrl == null) {
                throw new IllegalArgumentException("url invalid: " + urlString);
            } else {
                Request.Builder builder = new Request.Builder()
                        .header("EnvParams", mConfig.envParams())
                        .header("User-Agent", mConfig.userAgent())
                        .header("osType", "android")
                        .header("deviceChannel", "gclife_agent_app")
                        .header("appVersion", "1.0.0" )
                        .header("deviceId", "xxx");

                if (HttpMethod.POST.equals(method)) {
                    // An empty or null map is sent as the JSON object {}.
                    return builder.url(httpUrl).post(createJsonBody(queryParams)).build();
                } else if (HttpMethod.GET.equals(method)) {
                    httpUrl = concatUrlAndQueryStrings(httpUrl, queryParams);
                    return builder.url(httpUrl).get().build();
                } else if (HttpMethod.PUT.equals(method)) {
                    return builder.url(httpUrl).put(createJsonBody(queryParams)).build();
                } else if (!HttpMethod.DELETE.equals(method)) {
                    throw new UnsupportedOperationException();
                }
                return builder.build();
            }
        }
    }

    /**
     * Serializes any object with Gson for a POST. Any other method is rejected after the url
     * checks.
     */
    private Request createPostRequest(HttpMethod method, String urlString, Object requestBody){
        if (method == null) {
            throw new IllegalArgumentException("method cannot be null");
        } else if (TextUtils.isEmpty(urlString)) {
            throw new IllegalArgumentException("url cannot be null or empty");
        } else {
            HttpUrl httpUrl = HttpUrl.parse(urlString);
            if (httpUrl == null) {
                throw new IllegalArgumentException("url invalid: " + urlString);
            } else {
                Request.Builder builder = new Request.Builder()
                        .header("EnvParams", mConfig.envParams())
                        .header("User-Agent", mConfig.userAgent())
                        .header("osType", "android")
                        .header("deviceChannel", "gclife_agent_app")
                        .header("appVersion", "1.0.0" )
                        .header("deviceId", "xxx");
                if (HttpMethod.POST.equals(method)) {
                    return builder.url(httpUrl).post(createJsonBody(requestBody)).build();
                } else {
                    throw new UnsupportedOperationException();
                }
            }
        }
    }

    private Request createRequest(String urlString, Map<String, String> bodyParams, UploadFile[] files) {
        // Passing a null listener makes the shared builder send the multipart body unwrapped.
        return this.createRequestWithProgressListener(urlString, bodyParams, files, null);
    }

    /**
     * Builds a multipart/form-data POST with text parts first, then one part per file. files must
     * not be null, since the loop reads it directly, while an empty array gives a form with text
     * parts only.
     */
    private Request createRequestWithProgressListener(String urlString, Map<String, String> bodyParams, final UploadFile[] files, ProgressListener listener) {
        if (TextUtils.isEmpty(urlString)) {
            throw new IllegalArgumentException("url cannot be null or empty");
        } else {
            HttpUrl httpUrl = HttpUrl.parse(urlString);
            if (httpUrl == null) {
                throw new IllegalArgumentException("url invalid: " + urlString);
            } else {
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                if (bodyParams != null && bodyParams.size() != 0) {
                    for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        // Pairs with an empty key or a null value are skipped, not sent as empty
                        // fields.
                        if (!TextUtils.isEmpty(key) && value != null) {
                            builder.addFormDataPart(key, value);
                        }
                    }
                }

                for (UploadFile file : files) {
                    // The part body streams the file from disk when it is written, so the file
                    // must still exist when the request runs.
                    RequestBody tempBody = RequestBody.create(MediaType.parse("application/octet-stream"), file.getFile());
                    String fileName = file.getName();
                    if (fileName == null) {
                        // The form field name falls back to the file's own name. For example, an
                        // UploadFile with no name for /x/a.png gets the field name "a.png".
                        fileName = file.getFile().getName();
                    }

                    // The field name can come from UploadFile, but the filename sent is always the
                    // file's own name.
                    builder.addFormDataPart(fileName, file.getFile().getName(), tempBody);
                }

                Request.Builder reqBuilder = new Request.Builder()
                        .header("EnvParams", mConfig.envParams())
                        .header("User-Agent", mConfig.userAgent())
                        .header("osType", "android")
                        .header("deviceChannel", "gclife_agent_app")
                        .header("appVersion", "1.0.0" )
                        .header("deviceId", "xxx");
                if (listener == null) {
                    return reqBuilder.url(httpUrl).post(builder.build()).build();
                } else {
                    // The wrapper reports bytes written out of the whole multipart length to the
                    // listener.
                    RequestBody requestBody = ProgressHelper.addProgressRequestListener(builder.build(), listener);
                    return reqBuilder.url(httpUrl).post(requestBody).build();
                }
            }
        }
    }

    /**
     * Pairs even and odd positions into a HashMap. Duplicate keys keep the last value, and the key
     * order in the JSON is not kept. For example, ["a","1","a","2"] becomes {"a":"2"}.
     */
    private RequestBody createJsonBody(List<String> queryParams) {
        Map<String, String> bodyParams = new HashMap<>();
        int count = queryParams.size() / 2;

        for (int i = 0; i < count; ++i) {
            int index = 2 * i;
            String key = queryParams.get(index);
            String value = queryParams.get(index + 1);
            if (!TextUtils.isEmpty(key) && value != null) {
                bodyParams.put(key, value);
            }
        }
        return this.createJsonBody(bodyParams);
    }

    private RequestBody createJsonBody(Map<String, String> bodyParams) {
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        if (bodyParams != null && bodyParams.size() != 0) {
            // JSONObject escapes the values and writes each one as a JSON string.
            String bodyJson = new JSONObject(bodyParams).toString();
            return RequestBody.create(type, bodyJson);
        } else {
            // A null or empty map still sends a valid empty JSON object instead of an empty body.
            return RequestBody.create(type, "{}");
        }
    }

    private RequestBody createJsonBody(Object bodyParams) {
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        // Gson uses the runtime class's fields. A null object is written as the JSON literal null.
        String json = new Gson().toJson(bodyParams);
        return RequestBody.create(type, json);
    }

    /**
     * Builds an application/x-www-form-urlencoded body from alternating key and value entries,
     * with the same skipping rules and odd-length handling as concatUrlAndQueryStrings.
     */
    private FormBody.Builder createFormBuilder(List<String> queryParams) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (queryParams != null && queryParams.size() != 0) {
            int count = queryParams.size() / 2;

            for (int i = 0; i < count; ++i) {
                int index = 2 * i;
                String key = queryParams.get(index);
                String value = queryParams.get(index + 1);
                if (!TextUtils.isEmpty(key) && value != null) {
                    formBuilder.add(key, value);
                }
            }
        }

        return formBuilder;
    }

    /**
     * Form-encoded version of the map. Entries with empty keys or null values are left out, and a
     * null map gives an empty form.
     */
    private FormBody.Builder createFormBuilder(Map<String, String> bodyParams) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (bodyParams != null && bodyParams.size() != 0) {
            for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && value != null) {
                    formBuilder.add(key, value);
                }
            }
        }

        return formBuilder;
    }

    /**
     * Adds each usable entry as a query parameter after any already in the url, in the map's
     * iteration order.
     */
    private HttpUrl concatUrlAndQueryStrings(HttpUrl httpUrl, Map<String, String> queryParams) {
        if (queryParams != null && queryParams.size() != 0) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && value != null) {
                    urlBuilder.addQueryParameter(key, value);
                }
            }

            httpUrl = urlBuilder.build();
        }

        return httpUrl;
    }

    /**
     * Blocks until the status and headers arrive. Transport failures become an HttpException
     * without a status code, and any status outside 200 to 299 becomes one with that code. The
     * successful response is returned with its body unread, for the caller to consume.
     */
    protected Response callSynchronize(OkHttpClient okHttpClient, Request request) {
        Response response;
        try {
            Call call = okHttpClient.newCall(request);
            response = call.execute();
        } catch (Exception e) {
            throw new HttpException("http request failed: " + request, e);
        }

        if (!response.isSuccessful()) {
            throw new HttpException(response.code(), "http response failed: " + response);
        } else {
            return response;
        }
    }

    /**
     * string() reads the whole body into memory and closes it. Read and parse errors are both
     * wrapped in HttpException.
     */
    private <T> T responseToJson(Response response, Class<T> clazz) {
        try {
            String responseString = response.body().string();
            return Utils.fromJson(responseString, clazz);
        } catch (Exception e) {
            throw new HttpException("http response failed: " + response, e);
        }
    }

    /**
     * Decodes into the generic type that TType carries, so parameterized types such as lists can
     * be decoded.
     */
    protected <T> T responseToJson(Response response, TType<T> tType) {
        try {
            String responseString = response.body().string();
            return Utils.fromJson(responseString, tType.getTType());
        } catch (Exception e) {
            throw new HttpException("http response failed: " + response, e);
        }
    }

    /**
     * Reads the whole body as text and closes it. A read failure is wrapped in HttpException.
     */
    private String responseToString(Response response) {
        try {
            return response.body().string();
        } catch (Exception e) {
            throw new HttpException("http response failed: " + response, e);
        }
    }



    /**
     * Queues the call on OkHttp's dispatcher without response progress. The callback runs on a
     * background thread: non-2xx statuses and transport errors go to onFailure, and otherwise the
     * JSON body is decoded into httpCallback's type.
     */
    private <T> void callAsynchronous(OkHttpClient okHttpClient, Request request, final HttpCallback<T> httpCallback) {
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    httpCallback.onFailure(response.code(), "http response failed: " + response, null);
                    // Only the error path closes the response here, since string() below already
                    // closes the body on success.
                    response.close();
                } else {
                    String responseString = response.body().string();
                    // A parse failure here is not caught, so onSuccess is skipped and httpCallback
                    // gets no notice of it.
                    T result = Utils.fromJson(responseString, httpCallback.getTType());
                    httpCallback.onSuccess(response.code(), result);
                }

            }

            public void onFailure(Call call, IOException e) {
                httpCallback.onFailure(-1, "http request failed: " + call.request(), e);
            }
        });
    }

    /**
     * Same flow as callAsynchronous, but the client is first wrapped so that reading the response
     * body reports progress to httpCallback.
     */
    private <T> void callAsynchronousWithResponseProgress(OkHttpClient okHttpClient, Request request, final HttpCallback<T> httpCallback) {
        // Wrapping returns a new client for this call only, so the instance builder and the shared
        // client stay unwrapped.
        okHttpClient = ProgressHelper.addProgressResponseListener(okHttpClient, new ProgressListener() {
            @Override
            public void onProgress(long progress, long total, boolean done) {
                httpCallback.onProgress(progress, total, done);
            }
        });
        okHttpClient.newCall(request).enqueue(new Callback() {
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    httpCallback.onFailure(response.code(), "http response failed: " + response, null);
                    response.close();
                } else {
                    String responseString = response.body().string();
                    T result = Utils.fromJson(responseString, httpCallback.getTType());
                    httpCallback.onSuccess(response.code(), result);
                }

            }

            public void onFailure(Call call, IOException e) {
                httpCallback.onFailure(-1, "http request failed: " + call.request(), e);
            }
        });
    }

    /**
     * Returns the shared base client, or null if no instance has been constructed and none has
     * been set.
     */
    public static OkHttpClient getsHttpClientSingleton() {
        return OkHttpRequestImpl.sHttpClientSingleton;
    }

    /**
     * Setting a client before the first constructor call skips initHttpClientSingleton. Setting it
     * later affects only instances constructed afterwards, since each copies the client in its
     * constructor, and setting null makes the next constructor build a new one.
     */
    public static void setHttpClientSingleton(OkHttpClient httpClientSingleton) {
        OkHttpRequestImpl.sHttpClientSingleton = httpClientSingleton;
    }

}
