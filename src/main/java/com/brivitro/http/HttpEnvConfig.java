/*
 * Picks the server base addresses once, when the class first loads, from the build environment.
 * DEV and FAT builds get the DEV addresses, and UAT and PRO builds get the PROD ones. Callers read
 * the API_URL and QR_URL fields of HttpEnvConfig.env, and each subclass sets these fields in its
 * constructor.
 */
package com.brivitro.http;

import com.brivitro.env.EnvConfig;

/**
 * 接口配置URL
 */
public class HttpEnvConfig {

    public static Env env;
    static {
        switch (EnvConfig.env){
            case DEV:
            case FAT:
                env = new DEV();
                break;
            case UAT:
            case PRO:
                env = new PROD();
                break;
        }
    }

    public static class Env {
        public String API_URL = "";
        public String QR_URL = "";
    }

    /**
     * 正式地址
     */
    public static class PROD extends Env {
        PROD(){
            API_URL = "https://adplus.example";
            // The QR address is built from API_URL, so it must be assigned after API_URL.
            QR_URL = API_URL +"/#/qrcode";
        }
    }

    /**
     * 测试地址
     */
    public static class DEV extends Env {
        DEV(){
            API_URL = "http://203.0.113.54:8080";
            QR_URL = "http://203.0.113.57/#/qrcode";
        }
    }

    /**
     * 本地地址
     */
    public static class DEV_LOCAL extends DEV {
        DEV_LOCAL(){
            API_URL = "http://203.0.113.20:8080";
            QR_URL = "http://203.0.113.57/#/qrcode";
        }
    }

}
