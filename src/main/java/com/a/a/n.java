package com.a.a;

import java.io.IOException;

import com.a.a.d.a_2;
import com.a.a.d.d_2;
import com.a.a.d.e;

class n extends ak {
	final k a;

	n(k outer) {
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

	public Double a(a_2 in) throws IOException {
		if(in.f() == d_2.NULL) {
			in.j();
			return null;
		}
		return in.k();
	}

	public void a(e out, Number value) throws IOException {
		if (value == null) {
			out.f();
			return;
		}

		double doubleValue = value.doubleValue();
		// access$100 sees the double form; out.a still gets the original Number.
		k.access$100(a, doubleValue);
		out.a(value);
	}
}
