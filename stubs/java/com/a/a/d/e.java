// Stand-in for Gson's JSON writer: hands on to com.google.gson.stream.JsonWriter, which writes
// straight through to the given Writer.
package com.a.a.d;

import java.io.IOException;
import java.io.Writer;

import com.google.gson.stream.JsonWriter;

public class e {
    private final JsonWriter writer;

    public e(Writer out) {
        this.writer = new JsonWriter(out);
    }

    public e f() throws IOException {
        writer.nullValue();
        return this;
    }

    public e a(Number value) throws IOException {
        writer.value(value);
        return this;
    }

    public void flush() throws IOException {
        writer.flush();
    }
}
