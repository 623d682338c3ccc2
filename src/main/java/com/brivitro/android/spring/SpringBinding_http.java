/*
 * Binding that SpringCore's class-name scan picks up; it adds HomeRequestImpl to the
 * implementation index.
 */
package com.brivitro.android.spring;

import com.brivitro.http.request.HomeRequestImpl;

import java.util.List;

public class SpringBinding_http implements ISpringGroup {
    @Override
    public void load(List<Class> groupsIndex) {
        groupsIndex.add(HomeRequestImpl.class);
    }
}
