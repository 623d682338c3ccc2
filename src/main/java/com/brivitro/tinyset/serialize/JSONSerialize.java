/*
 * Converts objects to JSON text and back with the fastjson library's static JSON helpers.
 */
package com.brivitro.tinyset.serialize;

import com.alibaba.fastjson.JSON;

public class JSONSerialize implements Serialize {
    @Override
    public <T> T toObject(String text, Class<T> classType) {
        return JSON.parseObject(text, classType);
    }

    @Override
    public String toString(Object object) {
        return JSON.toJSONString(object);
    }
}
