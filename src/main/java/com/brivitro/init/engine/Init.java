/*
 * Pairs a registered init handler with the order value used to sort it.
 */
package com.brivitro.init.engine;

public class Init {

    public int order;
    public InitHandler handler;

    public Init(InitHandler initHandler, int order) {
        this.handler = initHandler;
        this.order = order;
    }
}
