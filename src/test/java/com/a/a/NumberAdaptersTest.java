package com.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.a.a.d.a_2;
import com.a.a.d.e;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

public class NumberAdaptersTest {
    private final ak doubles = new n(new k()), floats = new o(new k());

    @Test
    public void readNullAndNumbers() throws Exception {
        assertNull(doubles.b(new a_2(new StringReader("null"))));
        assertEquals(2.5, doubles.b(new a_2(new StringReader("2.5"))));
        assertNull(floats.b(new a_2(new StringReader("null"))));
        assertEquals(2.5f, floats.b(new a_2(new StringReader("2.5"))));
    }

    @Test
    public void writeNullAndFiniteNumbersOnly() throws Exception {
        assertEquals("null", write(doubles, null));
        assertEquals("2.5", write(floats, 2.5));
        assertEquals("1.0E40", write(doubles, 1e40));
        rejects(floats, 1e40);
        rejects(doubles, Double.NaN);
        rejects(floats, Float.NaN);
    }

    private static String write(ak adapter, Number value) throws Exception {
        StringWriter out = new StringWriter();
        e writer = new e(out);
        adapter.a(writer, (Object) value);
        writer.flush();
        return out.toString();
    }

    private static void rejects(ak adapter, Number value) throws Exception {
        try {
            write(adapter, value);
            fail(value + " written");
        } catch (IllegalArgumentException expected) {
        }
    }
}
