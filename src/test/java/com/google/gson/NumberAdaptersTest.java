package com.google.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

public class NumberAdaptersTest {
    private final TypeAdapter<Number> doubles = new DoubleAdapter(),
            floats = new FloatAdapter();

    @Test
    public void readNullAndNumbers() throws Exception {
        assertNull(doubles.fromJson("null"));
        assertEquals(2.5, doubles.fromJson("2.5"));
        assertNull(floats.fromJson("null"));
        assertEquals(2.5f, floats.fromJson("2.5"));
    }

    @Test
    public void writeNullAndFiniteNumbersOnly() throws Exception {
        assertEquals("null", doubles.toJson(null));
        assertEquals("2.5", floats.toJson(2.5));
        assertEquals("1.0E40", doubles.toJson(1e40));
        rejects(floats, 1e40);
        rejects(doubles, Double.NaN);
        rejects(floats, Float.NaN);
    }

    private static void rejects(TypeAdapter<Number> adapter, Number value) {
        try {
            adapter.toJson(value);
            fail(value + " written");
        } catch (IllegalArgumentException expected) {
        }
    }
}
