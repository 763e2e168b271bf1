package com.cydevia.qcentre.javaproject.factbase;

import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.impl.FactBaseVisitor;

/**
 * Visitor detecting java element types.
 */
public class JavaStructureVisitor extends FactBaseVisitor
{

	@Override
	public boolean visit(final IStructureElement element)
	{
		// Dispatches on the element type string and wraps the element in the matching decorator,
		// so subclasses can override the typed overloads. Unknown types go to visitOther.
		if (element.getType().equals(JavaPackageElement.PACKAGE_ELEMENT_TYPE))
		{
			return visit(new JavaPackageElement(element));
		}
		else if (element.getType().equals(JavaClassElement.CLASS_ELEMENT_TYPE))
		{
			return visit(new JavaClassElement(element));
		}
		else
		{
			return visitOther(element);
		}
	}

	/**
	 * Process class element.
	 * @param element
	 * @return needs to return <code>true</code> if children needs to be process
	 *         as well.
	 */
	protected boolean visit(final JavaClassElement element)
	{
		// Calls super rather than visit(IStructureElement) so the type dispatch above is not
		// entered again for the same element.
		return super.visit(element);
	}

	/**
	 * Process package element.
	 * @param element
	 * @return needs to return <code>true</code> if children needs to be process
	 *         as well.
	 */
	protected boolean visit(final JavaPackageElement element)
	{
		return super.visit(element);
	}

	/**
	 * Process element of different type than JavaElements
	 * @param element
	 * @return needs to return <code>true</code> if children needs to be process
	 *         as well.
	 */
	protected boolean visitOther(final IStructureElement element)
	{
		return super.visit(element);
	}

}
