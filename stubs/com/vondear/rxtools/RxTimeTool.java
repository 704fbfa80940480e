/*
 * Stand-in for RxTools (com.vondear.rxtools), which no registry serves: the current time as text.
 */
package com.vondear.rxtools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RxTimeTool {
    /** Now, as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurTimeString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
