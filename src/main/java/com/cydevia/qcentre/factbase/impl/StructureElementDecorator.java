/*
 * Wraps one structure element and forwards every interface call to it unchanged, returning its
 * results as they are, so typed views built on it share all state with the wrapped element. The
 * decorator keeps nothing besides that reference: property changes, links and dispose act on the
 * wrapped element and show through every other view of it.
 */
package com.cydevia.qcentre.factbase.impl;

import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IFactBaseVisitor;
import com.cydevia.qcentre.factbase.IFactElement;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.Property;

/**
 * Base of typed views of a structure element. Every method is forwarded to the decorated element.
 */
public class StructureElementDecorator implements IStructureElement {
	/**
	 * Set once by the constructor; it must not be null, since every method dereferences it.
	 */
	private IStructureElement decoratedInstance;

	/**Constructor
	 * @param decoratedInstance the decorated element
	 */
	public StructureElementDecorator(IStructureElement decoratedInstance) {
		super();
		this.decoratedInstance = decoratedInstance;
	}

	public String getId() {
		return decoratedInstance.getId();
	}

	public String getType() {
		return decoratedInstance.getType();
	}

	public String getTag() {
		return decoratedInstance.getTag();
	}

	public String getProvider() {
		return decoratedInstance.getProvider();
	}

	public IFactBase getFactBase() {
		return decoratedInstance.getFactBase();
	}

	public IBaseElement getParent() {
		return decoratedInstance.getParent();
	}

	public IStructureElement getStructuralParent() {
		return decoratedInstance.getStructuralParent();
	}

	/**
	 * Children come back as the wrapped element returns them, not wrapped in decorators.
	 */
	public IBaseElement[] getChildren() {
		return decoratedInstance.getChildren();
	}

	public IBaseElement[] find(String path) {
		return decoratedInstance.find(path);
	}

	public IBaseElement[] findByFPath(String pathReg) {
		return decoratedInstance.findByFPath(pathReg);
	}

	public Property[] getProperties() {
		return decoratedInstance.getProperties();
	}

	public Property getProperty(String name) {
		return decoratedInstance.getProperty(name);
	}

	public Object getPropertyValue(String name, Object defaultValue) {
		return decoratedInstance.getPropertyValue(name, defaultValue);
	}

	public Object getPropertyValue(String name) {
		return decoratedInstance.getPropertyValue(name);
	}

	public void setProperty(String name, Object value) {
		decoratedInstance.setProperty(name, value);
	}

	public void removeProperty(String name) {
		decoratedInstance.removeProperty(name);
	}

	public void addProperty(Property property) {
		decoratedInstance.addProperty(property);
	}

	public void addProperties(Property[] property) {
		decoratedInstance.addProperties(property);
	}

	public boolean hasProperties() {
		return decoratedInstance.hasProperties();
	}

	public String[] getLinkedElementIds() {
		return decoratedInstance.getLinkedElementIds();
	}

	public void addLink(String elementId) {
		decoratedInstance.addLink(elementId);
	}

	/**
	 * The wrapped element receives the visitor; a StructureElement then calls visit with itself,
	 * so the visitor sees the undecorated element rather than this view.
	 */
	public boolean accept(IFactBaseVisitor visitor) {
		return decoratedInstance.accept(visitor);
	}

	public boolean traverseChildren(IFactBaseVisitor visitor) {
		return decoratedInstance.traverseChildren(visitor);
	}

	/**
	 * In the shown implementations the first argument is the parent of the copy, and a null tag
	 * keeps the current tag; the copy is of the wrapped element and is not decorated.
	 */
	public IBaseElement clone(IBaseElement elementClone, String tag, boolean deep) {
		return decoratedInstance.clone(elementClone, tag, deep);
	}

	/**
	 * Disposes the wrapped element itself, so every other view of it is affected.
	 */
	public void dispose() {
		decoratedInstance.dispose();
	}

	public boolean isDisposed() {
		return decoratedInstance.isDisposed();
	}

	public IStructureElement[] listStrucureChildren() {
		return decoratedInstance.listStrucureChildren();
	}

	/**
	 * With a StructureElement, a null type lists structure children of any type.
	 */
	public IStructureElement[] listStrucureChildrenOfType(String type) {
		return decoratedInstance.listStrucureChildrenOfType(type);
	}

	public IFactElement[] listFacts() {
		return decoratedInstance.listFacts();
	}

	public IFactElement[] listFactsOfType(int maxLevel, String type, Class clazz) {
		return decoratedInstance.listFactsOfType(maxLevel, type, clazz);
	}
}
