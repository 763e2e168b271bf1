package com.cydevia.qcentre.factbase;

/**
 * Leaf element of the factbase tree held by structure elements.
 */
public interface IFactElement extends IBaseElement {
	/**
	 * Recursively list facts, starting with this.
	 */
	public abstract IFactElement[] listFacts();
	/**
	 * Recursively list facts, starting with this, in the factbase having given type.
	 */
	public abstract IFactElement[] listFactsOfType(int maxLevel, String type, Class clazz);


}
