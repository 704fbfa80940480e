/*
 * Shared int codes 0 to 4 for page display states, one distinct value per constant.
 */
package com.obvelor.ring.util;

public class AppConstants {
    public static final int LIST = 0;
    public static final int EMPTY = 1;
    public static final int ERROR = 2;
    public static final int LOADING = 3;
    public static final int ALLOW_PULL_IN_EMPTY_PAGE = 4;
}
