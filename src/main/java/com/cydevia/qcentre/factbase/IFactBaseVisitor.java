package com.cydevia.qcentre.factbase;

public interface IFactBaseVisitor {
	/**
	 * @return true if the traversing should continue
	 */
	boolean visit(IFactBase factBase);

	/**
	 * Same contract as above: returning false stops the traversal.
	 */
	boolean visit(IStructureElement structureElement);

	boolean visit(IFactElement fact);

}
