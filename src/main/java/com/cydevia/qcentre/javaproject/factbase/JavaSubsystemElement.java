package com.cydevia.qcentre.javaproject.factbase;

import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.impl.StructureElementDecorator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Subsystem element.
 */
public class JavaSubsystemElement extends StructureElementDecorator
{
    /** Type of subsystem element. */
    public static final String SUBSYSTEM_ELEMENT_TYPE = "java-subsystem";

    /**
     * Constructor.
     *
     * @param decoratedInstance
     */
    public JavaSubsystemElement(final IStructureElement decoratedInstance)
    {
        super(decoratedInstance);
    }

    /**
     * Provides the subsystem name.
     *
     * @return subsystem name.
     */
    public String getSubsystemName()
    {
        // The subsystem name is simply the element id.
        return getId();
    }

    /**
     * Provides the list of package children that represents packages. The
     * returned elements are fully functional.
     *
     * @return list of elements.
     */
    public JavaPackageElement[] getPackages()
    {
        Collection<JavaPackageElement> found = new ArrayList<JavaPackageElement>();

        // Only direct package children are returned, each in a new wrapper per call. Packages
        // nested deeper are not included, and no package children gives an empty array.
        IStructureElement[] packages = listStrucureChildrenOfType(JavaPackageElement.PACKAGE_ELEMENT_TYPE);

        for (IStructureElement pkg : packages)
        {
            JavaPackageElement javaPackageElement = new JavaPackageElement(pkg);
            found.add(javaPackageElement);
        }

        return found.toArray(new JavaPackageElement[found.size()]);
    }

}
