package com.cydevia.qcentre.factbase.impl;

import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IFactBaseVisitor;
import com.cydevia.qcentre.factbase.IFactElement;
import com.cydevia.qcentre.factbase.IStructureElement;

/**
 * Visitor that descends into the children of each visited element.
 * A subclass that returns true without calling super skips the children of that element,
 * returning false stops the walk.
 */
public class FactBaseVisitor implements IFactBaseVisitor {

	public boolean visit(IFactBase factBase) {
		return factBase.traverseChildren(this);
	}

	public boolean visit(IStructureElement structureElement) {
		return structureElement.traverseChildren(this);
	}

	public boolean visit(IFactElement fact) {
		return fact.traverseChildren(this);
	}
}
