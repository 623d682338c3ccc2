/*
 * Contract for binding classes that append implementation classes to a shared index list.
 */
package com.brivitro.android.spring;

import java.util.List;

public interface ISpringGroup {
    void load(List<Class> groupsIndex);
}
