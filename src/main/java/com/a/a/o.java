package com.a.a;

import java.io.IOException;

import com.a.a.d.a_2;
import com.a.a.d.d_2;
import com.a.a.d.e;

class o extends ak {
	final k a;

	o(k outer) {
		this.a = outer;
	}
	@Override
	public void a(e out, Object value) throws IOException {
		// value must be a Number or null, else the cast throws.
		a(out, (Number) value);
	}

	@Override
	public Object b(a_2 in) throws IOException {
		return this.a(in);
	}

	public Float a(a_2 in) throws IOException {
		if(in.f() == d_2.NULL) {
			in.j();
			return null;
		}
		return (float) in.k();
	}

	public void a(e out, Number value) throws IOException {
		if (value == null) {
			out.f();
			return;
		}

		float floatValue = value.floatValue();
		// access$100 sees the float form, where 1e40 becomes Infinity; out.a gets the original
		// Number.
		k.access$100(a, floatValue);
		out.a(value);
	}
}
