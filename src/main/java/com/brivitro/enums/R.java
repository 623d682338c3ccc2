package com.brivitro.enums;

public final class R {

    private R() {
        // this to prevent someone from instantiating the R class
    }

    public static final class string {
        private string() {
            // this to prevent someone from instantiating the string class
        }

        public static final int app_name = 0x7f0d002a;
    }

}
