package com.cydevia.qcentre.factbase;

/**
 * Represent fact element that has value that depends on values of other element in the same factbase 
 * The element dependencies are maintained by lifecycle methods of inherited classes.
 */
public interface IDerivedValueFactElememt extends IValueFactElement {
	/**
	 * Calculate new Value of the fact element useing other elements in fact base.
	 */
	void updateValue();
}
