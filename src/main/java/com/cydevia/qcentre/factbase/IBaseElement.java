package com.cydevia.qcentre.factbase;

/**
 * Represents element in the Fact Base. The element could be either structural or fact element.
 * All element except the structural root element has a parent element/
 * The element has string id unique within the fact base containing the element.
 * The element can have String id of provider object that provide data from which the element is created.
 * 
 * The element has type and tag
 * Near all manipulation with element are calling implementation on root property of the element. 
 */
public interface IBaseElement {

	/**
	 * Identity of the object unique within fact base. The id must be provided during creation
	 * of the element.
	 */
	String getId();

	/**
	 * Type of the object. The type is defined during creation and should represent
	 * the class, interface etc to which this object belongs.
	 */
	String getType();
	/** Gets tag of this element */
	String getTag();

	/**
	 * Some object may wrap or transform some data, parameters to create this object.
	 * These providers can be identified using this method.
	 */
	String getProvider();

	/** Gets fact base to which this Element belongs */
	IFactBase getFactBase();
	/** Parent of the element. Return null for root structural element of fact base. */
	IBaseElement getParent();
	/** Return direct structural parent of this element */
	IStructureElement getStructuralParent();
	/** Returns a children of the element */
	IBaseElement[] getChildren();
	/**
	 * List of elements in this fact base found by the path from this element.<br>
	 * Path is string with special syntax with slashes representing the element parent-child relationship.<br>
	 * Each path step is [#]type_regex or *, where * represents any type
	 * and # represents identification by id; by default identification is by type <br>
	 * / separator of parent-child relationship <br>
	 * {xxx} - a path step enclosed in braces, slashes inside are not treated as separators <br>
	 * ** - all facts of the type given by the rest of the path, at any depth below a structure element
	 */
	IBaseElement[] find(String path);
	
	
	/** Finds elements by the given file path expression. */
	IBaseElement[] findByFPath(String pathReg);

	/* Properties methods */
	/** Array of properties of this element
	 */
	Property[] getProperties();
	/** Property with given name. */
	Property getProperty(String name);
	/**
	 *@return Value of the property with name name or defaultValue if such property does not exists.
	 */
	Object getPropertyValue(String name, Object defaultValue);
	/**
	 *@return Value of the property with name name or null if such property does not exists.
	 */
	Object getPropertyValue(String name);
	/** Sets value of the proprty or adds new if it is no t already added */
	void setProperty(String name, Object value);
	/** Removes property with given name. If the property is not set there is no effect */
	void removeProperty(String name);
	/** Adds property.
	 * @param property
	 */ 
	void addProperty(Property property);
	/** Add an array of proeprties */
	void addProperties(Property[] property);
	/** Returns true if the element has properties, false otherwise */
	boolean hasProperties();

	/** List of linked element */
	String[] getLinkedElementIds();
	/**
	 * Add internal link to the element from this element.
	 * The internal link informs a user of the fact base that the element has a link to another element
	 * in the fact base.
	 */
	void addLink(String elementId);
	
	/**
	 * Accepts visitor
	 * @param visitor
	 * @return return value returned by visitor ( controls further visiting)
	 */
	boolean accept(IFactBaseVisitor visitor);

	/**
	 * Traverse the children possibly using visitor
	 * @param visitor
	 * @return result of traversing controlled by visitor
	 */
	boolean traverseChildren(IFactBaseVisitor visitor);
	/**
	 * Clones this element under the supplied parent element.
	 * @param elementClone parent of the created clone
	 * @param tag tag used for the clone
	 * @param deep deeply clone whole tree. If false only this element is cloned
	 */
	IBaseElement clone(IBaseElement elementClone, String tag, boolean deep);
	/**
	 * Dispose element.
	 * Free memory
	 */
	void dispose();
	/**
	 * Check if element is disposed.
	 * @return true if element is disposed. 
	 */
	boolean isDisposed();
	
}
