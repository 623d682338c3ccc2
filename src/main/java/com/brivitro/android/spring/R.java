package com.brivitro.android.spring;

public final class R {
    private R(){}

    public static final class string {
        public static final int app_name = 2131558442;
        private string() {
        }
    }
}
