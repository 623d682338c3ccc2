package com.brivitro.mvp.core;

public final class R {
    private R() {
    }

}
