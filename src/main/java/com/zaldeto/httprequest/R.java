package com.zaldeto.httprequest;

/** @noinspection all*/
public final class R {
    private R() {
    }

    public static final class array {
        public static int xhr_download_timeoutMs = 0x7f030001;
        public static int xhr_normal_timeoutMs = 0x7f030002;
        public static int xhr_upload_timeoutMs = 0x7f030003;

        private array() {
        }
    }

    public static final class string {
        public static int xhr_cacheMaxSize = 0x7f1100bf;
        public static int xhr_enableCache = 0x7f1100c0;
        public static int xhr_sslVerification = 0x7f1100c1;

        private string() {
        }
    }
}
