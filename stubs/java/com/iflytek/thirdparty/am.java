/*
 * Stand-in for the iFlytek SDK's parameter set: keys and values, read, written, removed, cleared,
 * copied, filled from and printed as "key=value,key=value".
 */
package com.iflytek.thirdparty;

import java.util.LinkedHashMap;
import java.util.Map;

public class am {
    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    public am b() {
        am copy = new am();
        copy.values.putAll(values);
        return copy;
    }

    public String d(String key) {
        return values.get(key);
    }

    public void a(String key, String value) {
        values.put(key, value);
    }

    public boolean c(String key) {
        return values.remove(key) != null;
    }

    public void a() {
        values.clear();
    }

    public void b(String params) {
        for (String pair : params.split(",")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                values.put(pair.substring(0, equals).trim(), pair.substring(equals + 1).trim());
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (text.length() > 0) {
                text.append(',');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return text.toString();
    }
}
