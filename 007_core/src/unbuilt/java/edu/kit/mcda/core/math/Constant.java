/*
 * Wraps one double as a Computable whose arithmetic never changes its operands: each overload
 * builds a new Constant, and the varargs forms copy their starting value before folding into it.
 * Evaluation ignores its parameters. The domain collapses to the single value, so minimum and
 * maximum both equal it and bounds cannot be set.
 */
package edu.kit.mcda.core.math;

import java.util.LinkedHashMap;

public class Constant implements Computable<Constant> {
	/**
	 * Only state of the object; the arithmetic methods read it straight from operands and write it
	 * only on freshly built results.
	 */
	private double value;
	
	public Constant(double _value) {
		this.value = _value;
	}
	
	/**
	 * Computes 1 / (1 + 1) and prints 0.5; c1 still holds 1 afterwards because add returns a new
	 * object.
	 */
	public static void main(String[] _args) {
		Constant c1 = new Constant(1);
		Constant c2 = new Constant(1);
		System.out.println(c1.divide(c1.add(c2)).verbose());
	}
	
	public double getValue() {
		return this.value;
	}
	
	public void setValue(double _value) {
		this.value = _value;
	}

	@Override
	public String verbose() {
		return Double.toString(this.value);
	}

	@Override
	public Constant add(Constant _c) {
		return new Constant(this.value + _c.value);
	}

	/**
	 * The receiver takes no part here: the result comes from _c1 and _c2 alone.
	 */
	@Override
	public Constant add(Constant _c1, Constant _c2) {
		return new Constant(_c1.value + _c2.value);
	}

	/**
	 * Folds left to right starting from a copy of the receiver, so an empty argument list returns
	 * a new Constant equal to the receiver.
	 */
	@Override
	public Constant add(Constant... _cs) {
		Constant __result = new Constant(this.value);
		for (Constant _c : _cs) {
			__result.value = __result.value + _c.value;
		}
		return __result;
	}

	/**
	 * Same fold as above, but it starts from _c1 and the receiver is ignored.
	 */
	@Override
	public Constant add(Constant _c1, Constant... _cs) {
		Constant __result = new Constant(_c1.value);
		for (Constant _c : _cs) {
			__result.value = __result.value + _c.value;
		}
		return __result;
	}

	@Override
	public Constant subtract(Constant _c) {
		return new Constant(this.value - _c.value);
	}

	@Override
	public Constant subtract(Constant _c1, Constant _c2) {
		return new Constant(_c1.value - _c2.value);
	}

	/**
	 * Left fold: receiver 10 with arguments 3 and 2 gives (10 - 3) - 2 = 5.
	 */
	@Override
	public Constant subtract(Constant... _cs) {
		Constant __result = new Constant(this.value);
		for (Constant _c : _cs) {
			__result.value = __result.value - _c.value;
		}
		return __result;
	}

	@Override
	public Constant subtract(Constant _c1, Constant... _cs) {
		Constant __result = new Constant(_c1.value);
		for (Constant _c : _cs) {
			__result.value = __result.value - _c.value;
		}
		return __result;
	}

	@Override
	public Constant multiply(Constant _c) {
		return new Constant(this.value * _c.value);
	}

	@Override
	public Constant multiply(Constant _c1, Constant _c2) {
		return new Constant(_c1.value * _c2.value);
	}

	@Override
	public Constant multiply(Constant... _cs) {
		Constant __result = new Constant(this.value);
		for (Constant _c : _cs) {
			__result.value = __result.value * _c.value;
		}
		return __result;
	}

	@Override
	public Constant multiply(Constant _c1, Constant... _cs) {
		Constant __result = new Constant(_c1.value);
		for (Constant _c : _cs) {
			__result.value = __result.value * _c.value;
		}
		return __result;
	}

	/**
	 * Division by zero follows double arithmetic: 1 / 0 gives Infinity and 0 / 0 gives NaN, with
	 * no exception.
	 */
	@Override
	public Constant divide(Constant _c) {
		return new Constant(this.value / _c.value);
	}

	@Override
	public Constant divide(Constant _c1, Constant _c2) {
		return new Constant(_c1.value / _c2.value);
	}

	@Override
	public Constant divide(Constant... _cs) {
		Constant __result = new Constant(this.value);
		for (Constant _c : _cs) {
			__result.value = __result.value / _c.value;
		}
		return __result;
	}

	@Override
	public Constant divide(Constant _c1, Constant... _cs) {
		Constant __result = new Constant(_c1.value);
		for (Constant _c : _cs) {
			__result.value = __result.value / _c.value;
		}
		return __result;
	}

	@Override
	public double evaluate(LinkedHashMap<String, String> _parameters) {
		return this.value;
	}

	@Override
	public double getMinimum() {
		return this.value;
	}

	@Override
	public double getMaximum() {
		return this.value;
	}

	/**
	 * Always refuses, returning false and leaving the value unchanged.
	 */
	@Override
	public boolean setBounds(double _minimum, double _maximum) {
		return false;
	}
}
