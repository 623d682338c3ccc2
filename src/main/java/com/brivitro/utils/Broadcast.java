/*
 * Holds intent action strings as constants, grouped in nested interfaces.
 */
package com.brivitro.utils;

public interface Broadcast {

    interface App {

        String ACTION_START_SERVICE = "com.brivitro.watch.pda.broadcast.start_service";
    }

}
