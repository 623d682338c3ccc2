/*
 * Declares conversion between objects and their string form, typed by class.
 */
package com.brivitro.tinyset.serialize;

public interface Serialize {

    <T> T toObject(String json, Class<T> classType);

    String toString(Object object);

}
