/*
 * Typed subclass of BaseHttpRequest. Its Builder returns Builder from the overridden setters, so
 * chained calls keep the subclass type and build yields an HttpRequest. request delegates to the
 * base class and lets an HttpException pass unchanged.
 */
package com.peldelia.mtcommon.net;

import com.zaldeto.httprequest.HttpException;
import com.zaldeto.httprequest.HttpMethod;
import com.zaldeto.httprequest.TType;

/**
 * Extends the raw BaseHttpRequest, so this T is not linked to the parent's result type.
 */
public class HttpRequest<T> extends BaseHttpRequest{
    protected HttpRequest(Builder builder){
        super(builder);
    }

    @Override
    public HttpResult request(){
        try {
            return super.request();
        } catch (HttpException e) {
            throw e;
        }
    }

    /**
     * A chain that calls addParamObject, addParam(Object) or addUploadFile continues as
     * BaseBuilder, whose build returns a plain BaseHttpRequest.
     */
    public static class Builder<T> extends BaseHttpRequest.BaseBuilder<T> {
        @Override
        public Builder setHttpMethod(HttpMethod httpMethod){
            mHttpMethod = httpMethod;
            return this;
        }

        @Override
        public Builder setUrl(String url){
            mUrl = url;
            return this;
        }

        @Override
        public Builder addParam(String key,String value){
            mParams.addParameter(key, value);
            return this;
        }

        @Override
        public Builder setResultType(TType<HttpResult<T>> typeToken){
            mResultType = typeToken;
            return this;
        }

        @Override
        public Builder setCacheEnable(boolean enable){
            mCacheEnable = enable;
            return this;
        }

        @Override
        public HttpRequest<T> build(){
            checkStringNotEmpty(mUrl,"url cannot be empty!");
            checkNotNull(mHttpMethod,"HttpMethod cannot be null!");
            checkNotNull(mResultType,"ResultType cannot be null!");
            return new HttpRequest(this);
        }

    }
}
