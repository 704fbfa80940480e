/*
 * Describes one HTTP call, runs it and returns the parsed result to the caller. BaseBuilder
 * gathers the method, URL, parameters, an optional body object or upload files, and the expected
 * result type. Its build checks the required parts. request sends the call through a fresh client
 * from THttpRequestFactory and turns the response text into an HttpResult with Gson. GET, PUT and
 * DELETE send the parameters. Any other method posts the body object if one is set, else uploads
 * the files when the method is POST, else posts the parameters.
 */
package com.peldelia.mtcommon.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.zaldeto.httprequest.HttpMethod;
import com.zaldeto.httprequest.RequestParameter;
import com.zaldeto.httprequest.TType;
import com.zaldeto.httprequest.UploadFile;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * T is the data type inside HttpResult; request itself returns a raw HttpResult.
 */
public class BaseHttpRequest<T> {
    protected static final String TAG = "BaseHttpRequest";

    protected HttpMethod mHttpMethod;
    protected RequestParameter mParams;
    protected String mUrl;
    protected Object mObject;
    protected UploadFile[] files;
    protected TType<HttpResult<T>> mResultType;
    protected boolean mCacheEnable = true;

    protected BaseHttpRequest(BaseBuilder<T> builder) {
        this.mObject = null;
        mHttpMethod = builder.mHttpMethod;
        mParams = builder.mParams;
        mUrl = builder.mUrl;
        files = builder.files;
        // mUrl is never null here because build rejects an empty URL; since a bare & is appended,
        // a media URL is expected to already carry a query, e.g. v1/media?id=3 becomes
        // v1/media?id=3&type=IMAGE.
        if (mUrl.contains("v1/media")){
            mUrl = mUrl+"&type=IMAGE";
        }
        mResultType = builder.mResultType;
        mCacheEnable = builder.mCacheEnable;
        mObject = builder.mObject;
    }

    public HttpResult request() {
        String response;
        // Each branch asks the factory for a new client and requests the raw body text, so parse
        // can choose the data type itself.
        if (mHttpMethod == HttpMethod.GET){
            response = THttpRequestFactory.create().get(new TType<String>() {
            }, mUrl, mParams);
        }else if (mHttpMethod == HttpMethod.PUT){
            response = THttpRequestFactory.create().put(new TType<String>() {
            }, mUrl, mParams);
        }else if (mHttpMethod == HttpMethod.DELETE){
            response = THttpRequestFactory.create().delete(new TType<String>() {
            }, mUrl, mParams);
        }else {
            // For methods other than GET, PUT and DELETE, a body object set through
            // addParam(Object) wins over both files and parameters.
            if(mObject == null){
                // The upload passes null parameters, so values added with addParam are not sent
                // along with the files.
                if (mHttpMethod == HttpMethod.POST && files != null){
                    response = THttpRequestFactory.create().upload(new TType<String>() {
                    }, mUrl, null, files);
                }else {
                    response = THttpRequestFactory.create().post(new TType<String>() {
                    }, mUrl, mParams);
                }
            } else {
                // The cast ties this route to the TOkHttpRequestImpl client, whose post overload
                // takes the object itself.
                TOkHttpRequestImpl tOkHttpRequest = (TOkHttpRequestImpl) THttpRequestFactory.create();
                response = tOkHttpRequest.post(new TType<String>() {
                }, mUrl, mObject);
            }
        }
        // Parsing happens on the calling thread, so a malformed body surfaces as an exception from
        // request.
        return parse(response);
    }
    protected HttpResult<T> parse(String result) {
        // Reads the first type argument of the declared result type, e.g. HttpResult<String> gives
        // String, to decide how the data field is read.
        Type type = mResultType.getTType();
        boolean dataIsString = false;
        if (type instanceof ParameterizedType) {
            Type dataType = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (dataType != null) {
                dataIsString = dataType.equals(String.class);
            }
        }

        Gson gson = new Gson();
        HttpResult httpResult;
        // Gson's String reader rejects an object or array, so the envelope is parsed with Void
        // data and the data field is copied as raw text; for example {"data":{"a":1}} gives the
        // data string {"a":1}.
        if (dataIsString) {
            httpResult = gson.fromJson(result, new TType<HttpResult<Void>>() {
            }.getTType());
            try {
                httpResult.setData(new JSONObject(result).optString("data"));
            } catch (JSONException e) {
                // The JSONException is not kept as the cause, so only this message reaches the
                // caller.
                throw new RuntimeException("数据解析错误");
            }

        } else {
            // Any other data type goes through Gson with the full declared type.
            httpResult = gson.fromJson(result, mResultType.getTType());
        }

        return httpResult;
    }

    public HttpMethod getHttpMethod() {
        return mHttpMethod;
    }

    public TType getResultType() {
        return mResultType;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Setters return the raw BaseBuilder, so a chain loses the type argument; HttpRequest.Builder
     * overrides most of them to return its own type.
     */
    public static class BaseBuilder<T> {

        protected HttpMethod mHttpMethod;
        /**
         * Starts as an empty RequestParameter, so addParam never writes into null.
         */
        protected RequestParameter mParams = new RequestParameter();
        protected String mUrl;
        /**
         * Stays null unless addParam(Object) is called; once set, it switches request to the
         * object post for methods other than GET, PUT and DELETE.
         */
        protected Object mObject = null;
        protected TType<HttpResult<T>> mResultType;
        protected boolean mCacheEnable = true;
        protected UploadFile[] files;

        public BaseBuilder setHttpMethod(HttpMethod httpMethod) {
            mHttpMethod = httpMethod;
            return this;
        }

        public BaseBuilder addParam(String key, String value) {
            mParams.addParameter(key, value);
            return this;
        }

        /**
         * The object is turned to JSON and back into a Map. Numbers keep their JSON text, so an int
         * field 5 becomes the param "5", and a nested object becomes its Map toString(). Gson
         * leaves out null fields by default.
         */
        public BaseBuilder addParamObject(Object object) {
            Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create();
            // A null object serializes to the text null, fromJson then returns a null map, and the
            // loop below throws a NullPointerException.
            Map params = gson.fromJson(gson.toJson(object), Map.class);
            for (Object param : params.entrySet()) {
                Map.Entry entry = (Map.Entry) param;
                mParams.addParameter(entry.getKey().toString(), entry.getValue().toString());
            }
            return this;
        }

        /**
         * Despite the shared name, this sets the body object rather than adding a parameter, and a
         * later call replaces an earlier one.
         */
        public BaseBuilder addParam(Object object) {
            this.mObject = object;
            return this;
        }

        public BaseBuilder setUrl(String url) {
            mUrl = url;
            return this;
        }

        public BaseBuilder setResultType(TType<HttpResult<T>> typeToken) {
            mResultType = typeToken;
            return this;
        }

        public BaseBuilder setCacheEnable(boolean enable) {
            mCacheEnable = enable;
            return this;
        }
        /**
         * Files take effect only when the method is POST and no body object is set.
         */
        public BaseBuilder addUploadFile(UploadFile[] files) {
            this.files = files;
            return this;
        }
        /**
         * Fails fast with IllegalArgumentException; parameters, body object and files are
         * optional.
         */
        public BaseHttpRequest<T> build() {
            checkStringNotEmpty(mUrl, "url cannot be empty!");
            checkNotNull(mHttpMethod, "HttpMethod cannot be null!");
            checkNotNull(mResultType, "ResultType cannot be null!");
            return new BaseHttpRequest<>(this);
        }

        protected static void checkStringNotEmpty(String value, String msg) {
            // TextUtils.isEmpty treats both null and the empty string as empty.
            if (TextUtils.isEmpty(value)) {
                throw new IllegalArgumentException(msg);
            }
        }

        protected static void checkNotNull(Object obj, String msg) {
            if (null == obj) {
                throw new IllegalArgumentException(msg);
            }
        }


    }


}
