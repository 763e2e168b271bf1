package com.cydevia.qcentre.factbase;

/**
 * A value fact; ${id} in Eval expressions reads this value.
 */
public interface IValueFactElement extends IFactElement {
	/** Get value of the rule like test result, measure value etc. */
	Object getValue();
	/** Set value , like measured value etc */
	void setValue(Object value);
}
