// Stand-in for Gson's JSON reader: hands on to com.google.gson.stream.JsonReader.
package com.a.a.d;

import java.io.IOException;
import java.io.Reader;

import com.google.gson.stream.JsonReader;

public class a_2 {
    private final JsonReader reader;

    public a_2(Reader in) {
        this.reader = new JsonReader(in);
    }

    public d_2 f() throws IOException {
        return d_2.valueOf(reader.peek().name());
    }

    public void j() throws IOException {
        reader.nextNull();
    }

    public double k() throws IOException {
        return reader.nextDouble();
    }
}
