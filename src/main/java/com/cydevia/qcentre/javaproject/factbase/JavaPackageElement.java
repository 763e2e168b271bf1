package com.cydevia.qcentre.javaproject.factbase;

import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.impl.StructureElementDecorator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Java package element.
 */
public class JavaPackageElement extends StructureElementDecorator
{
	/** Type of package element. */
	public static final String PACKAGE_ELEMENT_TYPE = "java-package";

	/**
	 * Constructor.
	 * 
	 * @param decoratedInstance
	 */
	public JavaPackageElement(final IStructureElement decoratedInstance)
	{
		super(decoratedInstance);
	}

	/**
	 * Provides the package name.
	 * 
	 * @return package name.
	 */
	public String getPackageName()
	{
		// The package name is simply the element id.
		return getId();
	}

	/**
	 * Provides the list of package children that represents abstract classes.
	 * The returned elements are fully functional.
	 * 
	 * @return list of elements.
	 */
	public JavaClassElement[] getAbstractClasses()
	{
		Collection<JavaClassElement> found = new ArrayList<JavaClassElement>();

		// Each call rereads the direct children and builds new wrappers; nothing is cached. No
		// class children gives an empty array.
		IStructureElement[] classes = listStrucureChildrenOfType(JavaClassElement.CLASS_ELEMENT_TYPE);

		for (IStructureElement classe : classes)
		{
			JavaClassElement javaClassElement = new JavaClassElement(classe);
			// getAbstractClasses and getConcreteClasses split the same child list by isAbstract,
			// so every class child lands in exactly one of them. A class with no abstract flag
			// counts as concrete.
			if (javaClassElement.isAbstract())
			{
				found.add(javaClassElement);
			}
		}

		return found.toArray(new JavaClassElement[found.size()]);
	}

	/**
	 * Provides the list of package children that represents concrete classes.
	 * The returned elements are fully functional.
	 * 
	 * @return list of elements.
	 */
	public JavaClassElement[] getConcreteClasses()
	{
		Collection<JavaClassElement> found = new ArrayList<JavaClassElement>();

		IStructureElement[] classes = listStrucureChildrenOfType(JavaClassElement.CLASS_ELEMENT_TYPE);

		for (IStructureElement classe : classes)
		{
			JavaClassElement javaClassElement = new JavaClassElement(classe);
			if (!javaClassElement.isAbstract())
			{
				found.add(javaClassElement);
			}
		}

		return found.toArray(new JavaClassElement[found.size()]);
	}

	/**
	 * Provides the list of package children that represents classes.
	 * 
	 * @return list of elements.
	 */
	public JavaClassElement[] getClasses()
	{
		Collection<JavaClassElement> found = new ArrayList<JavaClassElement>();

		// This is the unfiltered union of the two lists above. Non-class children, such as
		// java-resource elements, are left out.
		IStructureElement[] classes = listStrucureChildrenOfType(JavaClassElement.CLASS_ELEMENT_TYPE);

		for (IStructureElement classe : classes)
		{
			JavaClassElement javaClassElement = new JavaClassElement(classe);
			found.add(javaClassElement);
		}

		return found.toArray(new JavaClassElement[found.size()]);
	}

}
