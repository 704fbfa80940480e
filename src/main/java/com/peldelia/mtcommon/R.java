package com.peldelia.mtcommon;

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

    public static final class color {
        public static int black = 0x7f060034;
        public static int purple_200 = 0x7f0602df;
        public static int purple_500 = 0x7f0602e0;
        public static int purple_700 = 0x7f0602e1;
        public static int teal_200 = 0x7f060310;
        public static int teal_700 = 0x7f060311;
        public static int white = 0x7f060320;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 0x7f080076;

        private drawable() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f11001d;
        public static int data_deal_error = 0x7f11002e;
        public static int net_error = 0x7f11009d;
        public static int xhr_cacheMaxSize = 0x7f1100bf;
        public static int xhr_enableCache = 0x7f1100c0;
        public static int xhr_sslVerification = 0x7f1100c1;

        private string() {
        }
    }
}
