/*
 * Gson adapter that reads a JSON number or null as a Double. It writes any Number after checking
 * its double value, so NaN and infinities are refused before output.
 */
package com.google.gson;

import java.io.IOException;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

class DoubleAdapter extends TypeAdapter<Number> {
	@Override
	public Double read(JsonReader in) throws IOException {
		// nextDouble throws on a null token, so null is consumed here and returned as null.
		if(in.peek() == JsonToken.NULL) {
			in.nextNull();
			return null;
		}
		return in.nextDouble();
	}

	@Override
	public void write(JsonWriter out, Number value) throws IOException {
		if (value == null) {
			out.nullValue();
			return;
		}

		// checkValidFloatingPoint sees the double form; out.value still gets the original Number.
		Gson.checkValidFloatingPoint(value.doubleValue());
		out.value(value);
	}
}
