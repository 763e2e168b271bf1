package com.cydevia.qcentre.javaproject.factbase;

import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.impl.StructureElementDecorator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Application element.
 */
public class JavaApllicationElement extends StructureElementDecorator
{

	/**
	 * Constructor.
	 * 
	 * @param decoratedInstance
	 */
	public JavaApllicationElement(final IStructureElement decoratedInstance)
	{
		super(decoratedInstance);
	}

	/**
	 * Provide the list of subsystems for the application. The returned elements
	 * are fully functional.
	 * 
	 * @return the list of subsystems.
	 */
	public JavaSubsystemElement[] getSubsystems()
	{
		Collection<JavaSubsystemElement> found = new ArrayList<JavaSubsystemElement>();

		// Only direct children whose type equals SUBSYSTEM_ELEMENT_TYPE are listed. Each is
		// wrapped in a new decorator on every call, so nothing is cached, and the array is empty
		// when there are none.
		IStructureElement[] subsystems = listStrucureChildrenOfType(JavaSubsystemElement.SUBSYSTEM_ELEMENT_TYPE);

		for (IStructureElement subsystem : subsystems)
		{
			JavaSubsystemElement subsystemElement = new JavaSubsystemElement(subsystem);
			found.add(subsystemElement);
		}

		return found.toArray(new JavaSubsystemElement[found.size()]);
	}

	/**
	 * Provide the list of uncategorized packages for the application. The
	 * returned elements are fully functional.
	 * 
	 * @return the list of uncategorized packages.
	 */
	public JavaPackageElement[] getUncategorizedPackages()
	{
		Collection<JavaPackageElement> found = new ArrayList<JavaPackageElement>();

		// Direct children of the package type: packages sitting directly under the application,
		// not inside a subsystem.
		IStructureElement[] packages = listStrucureChildrenOfType(JavaPackageElement.PACKAGE_ELEMENT_TYPE);

		for (IStructureElement pkg : packages)
		{
			JavaPackageElement javaPackageElement = new JavaPackageElement(pkg);
			found.add(javaPackageElement);
		}

		return found.toArray(new JavaPackageElement[found.size()]);
	}

}
