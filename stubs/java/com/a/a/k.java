// Stand-in for the part of Gson that its number adapters n and o call: rejects NaN and the
// infinities.
package com.a.a;

public class k {
    public k() {}

    static void access$100(k gson, double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            throw new IllegalArgumentException(value
                    + " is not a valid double value as per JSON specification.");
        }
    }
}
