/*
 * Gson adapter for float values. It reads a number or null, narrowing the double from JsonReader,
 * and writes any Number after checking its float value.
 */
package com.google.gson;

import java.io.IOException;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

class FloatAdapter extends TypeAdapter<Number> {
	@Override
	public Float read(JsonReader in) throws IOException {
		if(in.peek() == JsonToken.NULL) {
			in.nextNull();
			return null;
		}
		// The cast rounds to the nearest float: 0.1 reads as 0.1f, and 1e40 reads as Infinity.
		return (float) in.nextDouble();
	}

	@Override
	public void write(JsonWriter out, Number value) throws IOException {
		if (value == null) {
			out.nullValue();
			return;
		}

		// checkValidFloatingPoint sees the float form, where 1e40 becomes Infinity; out.value gets
		// the original Number.
		Gson.checkValidFloatingPoint(value.floatValue());
		out.value(value);
	}
}
