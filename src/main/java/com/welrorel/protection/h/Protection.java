/*
 * Collects ordered key-value pairs through chained adders and turns them into a JSON object. A new
 * builder comes from the static getToken(). Each adder appends one pair, or one pair per element
 * of an Iterable, to the instance list and returns the same instance, so calls can be chained.
 * blockingGetToken() then copies the list into a fresh JSONObject in insertion order. Every call
 * also rewrites the two static counters, which are shared by all instances and computed only from
 * each other.
 */
package com.welrorel.protection.h;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Protection {

    // Parity counters; on some parities the methods deliberately throw at runtime.
    private static int counter;

    private static int state = 1;
    /**
     * Pairs are kept in call order, and repeated keys are all stored. The values may be String,
     * Long, Integer or JSONArray, depending on which adder stored them. The list is never cleared,
     * so a builder keeps growing across calls.
     */
    private final List<Map.Entry<String, Object>> entries = new ArrayList();

    /**
     * Private, so instances come only from the static getToken().
     */
    private Protection() {
    }

    /**
     * Static factory that returns an empty builder. The arithmetic after construction only updates
     * the static counters.
     */
    public static Protection getToken() {
        Protection protection = new Protection();
        int i = state;
        int i2 = ((i | 38) << 1) - (i ^ 38) - 1;
        counter = i2 % 128;
        int i3 = i2 % 2;
        return protection;
    }

    /**
     * Appends one String-valued pair and returns this instance so further adders can be chained.
     */
    public final Protection getToken(String str, String str2) {
        this.entries.add(new AbstractMap.SimpleEntry(str, str2));
        int i = counter;
        int i2 = (i & 7) + (i | 7);
        state = i2 % 128;
        int i3 = i2 % 2;
        return this;
    }

    /**
     * Appends one Long-valued pair per element, in the iterable's own order. An empty iterable
     * adds nothing.
     */
    public final Protection protection(Iterable<Map.Entry<String, Long>> iterable) {
        int i = state;
        int i2 = (i ^ 43) + ((i & 43) << 1);
        counter = i2 % 128;
        int i3 = i2 % 2 != 0 ? 31 : 25;
        Iterator<Map.Entry<String, Long>> it = iterable.iterator();
        if (i3 == 31) {
            int length = ((Object[]) null).length;
        }
        int i4 = counter;
        int i5 = (i4 & 23) + (i4 | 23);
        // The loop ends only when the iterator is exhausted. Each pass recomputes the counters
        // before testing hasNext.
        while (true) {
            state = i5 % 128;
            int i6 = i5 % 2;
            if (!it.hasNext()) {
                break;
            }
            Map.Entry<String, Long> entry = it.next();
            String str = entry.getKey();
            Long value = entry.getValue();
            this.entries.add(new AbstractMap.SimpleEntry(str, value));
            int i7 = counter;
            i5 = ((i7 | 7) << 1) - (i7 ^ 7);
        }
        int i8 = counter + 13 - 1;
        int i9 = (i8 & ~0) + (i8 | 0xffffffff);
        state = i9 % 128;
        if ((i9 % 2 == 0 ? 11 : 28) != 11) {
            return this;
        }
        int length = ((Object[]) null).length;
        return this;
    }

    /**
     * Appends one Integer-valued pair and returns this instance for chaining.
     */
    public final Protection BuildConfig(String str, Integer num) {
        this.entries.add(new AbstractMap.SimpleEntry(str, num));
        int i = counter;
        int i2 = (i ^ 74) + ((i & 74) << 1);
        int i3 = (i2 & ~0) + (i2 | 0xffffffff);
        state = i3 % 128;
        int i4 = i3 % 2;
        return this;
    }

    /**
     * Appends one pair whose value is the given JSONArray and returns this instance for chaining.
     */
    public final Protection protection(String str, JSONArray protectionBuildConfig) {
        this.entries.add(new AbstractMap.SimpleEntry(str, protectionBuildConfig));
        int i = counter;
        int i2 = i & 89;
        int i3 = (i ^ 89 | i2) << 1;
        int i4 = -((i | 89) & ~i2);
        int i5 = ((i3 | i4) << 1) - (i4 ^ i3);
        state = i5 % 128;
        int i6 = i5 % 2;
        return this;
    }

    /**
     * Same shape as the Long overload, but with String values. Entries are appended in iteration
     * order.
     */
    public final Protection getToken(Iterable<Map.Entry<String, String>> iterable) {
        int i = state;
        int i2 = i & 83;
        int i3 = (i | 83) & ~i2;
        int i4 = i2 << 1;
        int i5 = (i3 & i4) + (i3 | i4);
        counter = i5 % 128;
        int i6 = i5 % 2 != 0 ? 0 : 1;
        Iterator<Map.Entry<String, String>> it = iterable.iterator();
        if (i6 == 0) {
            int length = ((Object[]) null).length;
        }
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String str = entry.getKey();
            String str2 = entry.getValue();
            this.entries.add(new AbstractMap.SimpleEntry(str, str2));
            int i7 = state + 83;
            counter = i7 % 128;
            int i8 = i7 % 2;
        }
        int i9 = state;
        int i10 = (i9 & 71) + (i9 | 71);
        counter = i10 % 128;
        if ((i10 % 2 != 0 ? 1 : 0) != 1) {
            return this;
        }
        int length = ((Object[]) null).length;
        return this;
    }

    /**
     * Builds a new JSONObject from the current list on every call. The builder stays usable
     * afterwards, and later adds show up in the next result.
     */
    public final JSONObject blockingGetToken() {
        JSONObject protectionNetworkBuildConfig = new JSONObject();
        try {
            Iterator<Map.Entry<String, Object>> it = this.entries.iterator();
            int i = state;
            int i2 = i & 41;
            int i3 = ((i | 41) & ~i2) + (i2 << 1);
            counter = i3 % 128;
            while (true) {
                int i4 = i3 % 2;
                if (!it.hasNext()) {
                    int i5 = counter + 6 - 1;
                    state = i5 % 128;
                    int i6 = i5 % 2;
                    int i7 = counter;
                    int i8 = (i7 & 46) + (i7 | 46);
                    int i9 = (i8 & ~0) + (i8 | 0xffffffff);
                    state = i9 % 128;
                    int i10 = i9 % 2;
                    int i11 = counter;
                    int i12 = (i11 & 58) + (i11 | 58);
                    int i13 = ~i12 + ((i12 & ~0) << 1);
                    state = i13 % 128;
                    int i14 = i13 % 2;
                    return protectionNetworkBuildConfig;
                }
                int i15 = state;
                int i16 = ((i15 ^ 81 | i15 & 81) << 1) - (~i15 & 81 | i15 & ~81);
                counter = i16 % 128;
                int i17 = i16 % 2;
                Map.Entry<String, Object> entry = it.next();
                // Pairs are put in list order, so a later pair with the same key replaces the
                // earlier one. For example, adding ("a","1") and then ("a","2") yields {"a":"2"}.
                protectionNetworkBuildConfig.put(entry.getKey(), entry.getValue());
                i3 = counter + 16 - 1;
                state = i3 % 128;
            }
        } catch (JSONException e) {
            // Wraps the JSONException failure in an unchecked RuntimeException. Pairs already
            // passed before the failure stay passed.
            throw new RuntimeException(e);
        }
    }
}
