/*
 * Stand-in for the Wilddog realtime database client (com.wilddog.client): the value of a path at
 * one moment, as the tree holds it (Map of String to node, List, String or other leaf; null when
 * there is no data). getValue(Class) maps it through fastjson (a bean from a Map, a String from
 * a number).
 */
package com.wilddog.client;

import com.alibaba.fastjson.JSON;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> valueType) {
        if (value == null || valueType.isInstance(value)) {
            return valueType.cast(value);
        }
        return JSON.parseObject(JSON.toJSONString(value), valueType);
    }
}
