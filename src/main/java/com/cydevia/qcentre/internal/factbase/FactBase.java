package com.cydevia.qcentre.internal.factbase;

import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IDerivedValueFactElememt;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IFactBaseVisitor;
import com.cydevia.qcentre.factbase.IFactElement;
import com.cydevia.qcentre.factbase.IStructureElement;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The Fact base is composed from elements in the tree structure, nodes in this tree are StructuralElements
 * while leaves are facts.
 * The Fact base itself has root StructuralElement.
 * 
 * All elements have type String representing the class of the element. Model, requirements, source file are examples of structural elements.
 * API models, exported classes can be examples of facts. Every element could have properties, the tuple of [Property,property's value]. 
 *
 * Fact has id, description. Could also have property describing ownership.
 * The fact base itself
 * has artifact id and tag.
 */
public class FactBase implements IFactBase {
	
	public FactBase(String id, String artifactId, String tag) {
		super();
		this.id = id;
		// A blank artifact id is stored as null; the tag is kept as given.
		if (artifactId != null && artifactId.trim().length() == 0)
			artifactId = null;
		this.artifactId = artifactId;
		this.tag = tag;
		// The root has no parent, so its constructor does not register it; addElement below does.
		this.root = new StructureElement(ROOT_ELEMENT_TYPE, ROOT_ELEMENT_TYPE,
				ROOT_ELEMENT_TYPE, tag, null, this);
		addElement(root);
	}

	private String id;
	private String artifactId;
	private String tag;
	private IStructureElement root;
	
	public String getId(){
		return id;
	}
	public String getArtifactId() {
		return artifactId;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag){
		this.tag = tag;
	}
	
	public void setFactbaseId(String factbaseId){
		id=factbaseId;
	}

	public IStructureElement getRootElement() {
		return this.root;
	}
	/**
	 * Returns all facts in factbase
	 */
	public IFactElement[] listFacts(){
		return getRootElement().listFacts();
	}
	/**
	 * Returns all facts in factbase of supplied type
	 */
	public IFactElement[] listFactsOfType(String type){
		return getRootElement().listFactsOfType(-1,type, null);
	}
	
	private Map elementsById = new HashMap();
	private Map derivedElementsById = new HashMap();
	
	/** Add element to fact base */
	public void addElement(IBaseElement baseElement){
		// A later element with the same id replaces the earlier one in both maps.
		elementsById.put(baseElement.getId(), baseElement);
		if(baseElement instanceof IDerivedValueFactElememt)
			derivedElementsById.put(baseElement.getId(), baseElement);
		
	}
	
	/** Remove element from fact base */
	public void removeElement(String id){
		elementsById.remove(id);
		derivedElementsById.remove(id);
	}
	/** Return element having id */
	public IBaseElement findElement(String id){
		return (IBaseElement)elementsById.get(id);
	}

	/** Clones the fact under each structure element it links to.
	 * @param fact
	 * @return true if the fact was cloned under at least one element
	 *  */
	public boolean merge(IFactElement fact) {
		String[] links = fact.getLinkedElementIds();
		boolean merged = false;
		for (String link : links) {
			IBaseElement element = findElement(link);
			if (element != null && element instanceof IStructureElement) {
				IStructureElement parent = (IStructureElement) element;
				// Clones the fact once for each linked structure element found here, with a null
				// tag.
				fact.clone(parent, null, true);
				merged = true;
			}
		}
		return merged;
	}

	public void mergeWithStructure(IFactElement fact){
		boolean merged =merge(fact);
		if(!merged){
			// The fact's parent must be a structure element; it is imported without its other
			// children.
			IStructureElement importedElement = (IStructureElement) importElement(fact.getParent(),false);
			fact.clone(importedElement,null, true);
			
				
		}
	}
	
	public IBaseElement importElement(IBaseElement structureElement,boolean deep){
		// Recursion stops at the first ancestor already present. Roots share the id "root", so an
		// imported chain ends at this root.
		IBaseElement element = findElement(structureElement.getId());
		if(element !=null)
			return element;
		return structureElement.clone(importElement(structureElement.getParent(),false),null,deep);
	}

	public void merge(IFactBase factBase,  boolean mergeStructure) {
		if(mergeStructure){
			for( IFactElement fact: factBase.listFacts()){
				mergeWithStructure(fact);
			}
		}else{
			for( IFactElement fact: factBase.listFacts()){
				merge(fact);
			}
		}
		
	}
	
	public boolean traverseChildren(IFactBaseVisitor visitor){
		// Starts at the root element, not at this factbase, so visit(IFactBase) is not called.
		return getRootElement().accept(visitor);
	}
	public boolean accept(IFactBaseVisitor visitor){
		return visitor.visit(this);
	}

	public void updateDerivedValues() {
		// Runs in HashMap order, not dependency order. An updateValue that adds or removes derived
		// elements throws ConcurrentModificationException.
		for(Iterator iter = derivedElementsById.values().iterator(); iter.hasNext();){
			IDerivedValueFactElememt derivedValueFactElememt = (IDerivedValueFactElememt)iter.next();
			try {
				derivedValueFactElememt.updateValue();
			}catch(RuntimeException e){
				// A runtime failure in one element is printed and the remaining elements are still
				// updated.
				e.printStackTrace();
			}
		}
		
	}
	
	private Date lastModTime = new Date();
    public Date getLastModificationTime(){
    	return lastModTime;
    }

	public void setLastModificationTime(Date lastModTime) {
		this.lastModTime = lastModTime;
	}
	
	public  IBaseElement[] find(String path) {
		return getRootElement().find(path);
	}

}
