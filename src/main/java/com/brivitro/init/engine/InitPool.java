/*
 * Process-wide singleton that collects init handlers with their order values and runs them sorted
 * from highest to lowest order, passing each the same Application.
 */
package com.brivitro.init.engine;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InitPool {

    private List<Init> mInit = new ArrayList<>();
    private static InitPool instance;

    public static InitPool getInstance() {
        synchronized (InitPool.class){
            if (instance == null) {
                instance = new InitPool();
            }
        }
        return instance;
    }

    public void register(InitHandler handler, int order) {
        mInit.add(new Init(handler, order));
    }

    public void execute(Application application) {
        Collections.sort(mInit, new Comparator<Init>() {
            @Override
            public int compare(Init o1, Init o2) {
                // Sorts in descending order, so order 10 comes before 9, then 8, then 0.
                // Collections.sort is stable, so handlers with equal order keep their registration
                // order.
                return o2.order - o1.order;
            }
        });

        for (Init init : mInit) {
            init.handler.init(application);
        }
    }
}
