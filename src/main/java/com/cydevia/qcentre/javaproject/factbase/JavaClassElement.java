package com.cydevia.qcentre.javaproject.factbase;

import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.impl.StructureElementDecorator;

/**
 * Class element.
 */
public class JavaClassElement extends StructureElementDecorator
{
	/** Type of class element. */
	public static final String CLASS_ELEMENT_TYPE = "java-class";

	/** Name of class name property. */
	public static final String CLASS_ELEMENT_CLASSNAME_PROPERY = "java-class:className";

	/** Name of is abstract property. */
	public static final String CLASS_ELEMENT_ISABSTRACT_PROPERY = "java-class:abstract";

	/**
	 * Constructor.
	 * 
	 * @param decoratedInstance
	 */
	public JavaClassElement(final IStructureElement decoratedInstance)
	{
		super(decoratedInstance);
	}

	/**
	 * Provides the class name of element.
	 * 
	 * @return the class name.
	 */
	public String getClassName()
	{
		// Returns null when the property was never set. JavaStructureAssembler sets it right after
		// creating each class element.
		return (String) getPropertyValue(CLASS_ELEMENT_CLASSNAME_PROPERY, null);
	}

	/**
	 * Sets the class name for element.
	 * 
	 * @param className
	 *            Name to be set.
	 */
	public void setClassName(final String className)
	{
		setProperty(CLASS_ELEMENT_CLASSNAME_PROPERY, className);
	}

	/**
	 * Provide information if represented class is abstract.
	 * 
	 * @return <code>true</code> if class is abstract, <code>false</code>
	 *         otherwise.
	 */
	public boolean isAbstract()
	{
		// The flag is stored as a string, and only the exact value "true" counts. A missing
		// property, "TRUE" or any other text reads as not abstract.
		String isabstract = (String) getPropertyValue(CLASS_ELEMENT_ISABSTRACT_PROPERY);
		if (isabstract != null && isabstract.equals("true"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Set if class is abstract
	 * 
	 * @param abstractClass
	 */
	public void setAbstract(final boolean abstractClass)
	{
		// Stores "true" or "false", the two strings isAbstract distinguishes.
		setProperty(CLASS_ELEMENT_ISABSTRACT_PROPERY, String.valueOf(abstractClass));
	}
}
