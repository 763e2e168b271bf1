package com.cydevia.qcentre.factbase;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named value of an element. A property holds child properties in the order they were added;
 * the root property of an element holds the element's properties.
 */
public class Property {
	private String name;
	private Object value;
	private Map properties = new LinkedHashMap();

	/**Constructor
	 * @param name name of the property
	 * @param value value of the property, may be null
	 */
	public Property(String name, Object value) {
		super();
		this.name = name;
		this.value = value;
	}

	/** Name of the property */
	public String getName() {
		return name;
	}

	/** Value of the property */
	public Object getValue() {
		return value;
	}

	/** Child properties in insertion order */
	public Property[] getProperties() {
		return (Property[]) properties.values().toArray(new Property[properties.size()]);
	}

	/** Child property with given name, or null if it does not exist */
	public Property getProperty(String name) {
		return (Property) properties.get(name);
	}

	/**
	 *@return Value of the child property with name name or defaultValue if such property does not exists.
	 */
	public Object getPropertyValue(String name, Object defaultValue) {
		Property property = getProperty(name);
		return property == null ? defaultValue : property.getValue();
	}

	/** Sets value of the child property or adds new if it is not already added */
	public void setProperty(String name, Object value) {
		Property property = getProperty(name);
		if (property == null)
			addProperty(new Property(name, value));
		else
			property.value = value;
	}

	/** Removes child property with given name. If the property is not set there is no effect */
	public void removeProperty(String name) {
		properties.remove(name);
	}

	/** Adds child property, replacing a child of the same name */
	public void addProperty(Property property) {
		properties.put(property.getName(), property);
	}

	/** Adds an array of child properties */
	public void addProperties(Property[] properties) {
		for (Property property : properties) {
			addProperty(property);
		}
	}

	/** Returns true if the property has child properties, false otherwise */
	public boolean hasProperties() {
		return !properties.isEmpty();
	}
}
