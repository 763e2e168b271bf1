package com.cydevia.qcentre.factbase;

import java.util.Date;

/**
 * Fact base is list of facts and universal way to communication between the provider and consumers.
 * The fact base is composed from elements in the tree structure, nodes in this tree are StructuralElements
 * while leaves are facts.
 * The Fact base itself has root StructuralElement.
 * 
 * All elements have type String representing the class of the element. 
 * Every element could have properties, the typle of [Property,property's value].
 *
 * Fact has id, description. Could also have property describing ownership.
 * The fact base itself
 * has artifact id and tag 
 */
public interface IFactBase {
	
	/**
	 * FactBase uses this value as id, provider and type of its root element. Element code
	 * recognises the root by comparing its id with this value.
	 */
	String ROOT_ELEMENT_TYPE = "root";
	/**
	 * Identity of artifact that contains this fact base.
	 */
	String getArtifactId();
	/**
	 * Tag is identification of Factbase within its providing artifact.
	 * For example, a resource could provide more than one factbase in which case
	 * the artifact id would be the same for all.
	 * 
	 * The tag could be user definable, in such case the factbase provider must take care of uniqueness of the tag.
	 */
	String getTag();

	void setTag ( String tag);
	
	/**
	 * Id of the factbase. 
	 */
	String getId();
	
	/**
	 * Set the ID of the factbase
	 */
	void setFactbaseId( String factbaseId);
	
	/**
	 * In FactBase this defaults to the time the object was created.
	 */
	Date getLastModificationTime();
	
	void setLastModificationTime(Date lastModTime);
	/** Returns root StrutureElement */
	IStructureElement getRootElement();
	/**
	 * Returns all facts in factbase
	 */
	IFactElement[] listFacts();
	
	/**
	 * Returns all facts in factbase of supplied type
	 */
	IFactElement[] listFactsOfType(String type);

	/** Return element having id */
	IBaseElement findElement(String id);
	
	/** 
	 * List elements identified by the path.
	 */
	IBaseElement[] find(String path);
	
	/**
	 * Returns true only if the fact was cloned under at least one linked structure element present
	 * in this factbase.
	 */
	boolean merge(IFactElement fact);
	/**
	 * When no linked element exists here, the fact's parent chain is imported first and the fact
	 * is cloned under it.
	 */
	void mergeWithStructure(IFactElement fact);
	void merge(IFactBase factBase, boolean mergeStructure);
	/** Import structure element from other factbase and put it to correct position in the fact base structure */
	IBaseElement importElement(IBaseElement structureElement, boolean deep);

	/**
	 * Calls the visitor's visit for this factbase; descent into elements goes through
	 * traverseChildren.
	 */
	boolean accept(IFactBaseVisitor visitor);

	boolean traverseChildren(IFactBaseVisitor visitor);
	/** 
	 * Forces update of all derived fact elements in the factbase
	 */
	void updateDerivedValues();
}
