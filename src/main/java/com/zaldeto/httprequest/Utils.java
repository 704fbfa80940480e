/*
 * Static helpers for quiet closing, JSON parsing and permission checks.
 */
package com.zaldeto.httprequest;

import android.content.Context;

import androidx.core.content.PermissionChecker;

import com.google.gson.Gson;

import java.io.Closeable;
import java.lang.reflect.Type;

/**
 * Utils
 */
public class Utils {
    private static Gson sGson;

    /**
     * Any exception from close is swallowed, and a null closeable is ignored.
     */
    public static void CloseQuietly(Closeable closeable) {
        try {
            if (closeable != null)
                closeable.close();
        } catch (Exception ignore) {
            // nothing to do
        }
    }

    /**
     * A null type throws, a null json returns null, and a String type returns the raw text
     * unparsed; anything else goes through Gson.
     */
    public static <T> T fromJson(String json, Type type) {
        if (type == null)
            throw new IllegalArgumentException("type cannot be null");
        if (json == null)
            return null;
        if (type.equals(String.class))
            return (T) json;
        return getGson().fromJson(json, type);
    }

    /**
     * Lazily creates one Gson that all fromJson calls share, checking again under the class lock
     * so that only one instance is created.
     */
    private static Gson getGson() {
        if (sGson == null) {
            synchronized (Utils.class) {
                if (sGson == null) {
                    sGson = new Gson();
                }
            }
        }
        return sGson;
    }

    public static boolean checkPermission(Context context, String permission){
        return PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
    }
}
