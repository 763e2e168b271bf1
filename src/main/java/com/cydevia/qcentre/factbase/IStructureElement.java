package com.cydevia.qcentre.factbase;

/**
 * List facts and direct structure children in the factbase starting with this.
 */
public interface IStructureElement extends IBaseElement {

	/** Return array of structure children of this */
	IStructureElement[] listStrucureChildren();
	/** Return array of structure children of this having given type */
	public IStructureElement[] listStrucureChildrenOfType(String type);
	
	/**
	 * Recursively list all facts in structure, starting with this.
	 */
	public abstract IFactElement[] listFacts();
	
	/**
	 * Recursively list facts, starting with this, in the factbase having given type.
	 * FactBase and Finder call it with maxLevel -1 and a null class.
	 */
	public abstract IFactElement[] listFactsOfType(int maxLevel, String type, Class clazz);


}
