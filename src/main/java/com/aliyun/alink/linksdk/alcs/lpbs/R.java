package com.aliyun.alink.linksdk.alcs.lpbs;

public final class R {

    public static final class raw {
        public static final int version = 0x7f0e0002;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f0f0186;

        private string() {
        }
    }

    private R() {
    }
}
