package com.cydevia.qcentre.internal.factbase;

import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IFactBaseVisitor;
import com.cydevia.qcentre.factbase.IFactElement;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.Property;
import com.cydevia.qcentre.factbase.delta.compare.ElementComparatorsManager;
import com.cydevia.qcentre.factbase.impl.FactBaseVisitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;

/**
 * Represents base class for all in the Fact Base. The element could be either structural or fact element.
 * All element except the structural root element has a parent element/
 * The element has string id unique within the fact base containing the element.
 * The element can have String id of provider object that provide data from which the element is created.
 * 
 * The element has type and tag
 * Near all manipulation with element are calling implementation on root property of the element. 
 */
public abstract class AbstractBaseElement implements IBaseElement {
	private String id;
	private String provider;
	private String type;
	private String tag;
	private IBaseElement parent;
	private Collection children = new LinkedList();
	private Collection links = new ArrayList();
	private IFactBase factBase;
	private Property rootProperty;
	private boolean disposed = false;
	
	public AbstractBaseElement(String id, String provider, String type,
			String tag, IBaseElement parent, IFactBase factBase) {
		super();
		// All four identifiers are required; parent and factBase may be null, as for the root.
		if (id == null || provider == null || type == null || tag == null)
			throw new IllegalArgumentException(
					"id , provider, type and tag arguments are required");

		this.rootProperty = new Property("root",null);
		this.id = id;
		this.provider = provider;
		this.type = type;
		this.tag = tag;
		this.parent = parent;
		this.factBase = factBase;
		// The root (null parent) is not registered here; FactBase registers it itself. Other
		// elements need factBase to be a FactBase.
		if (parent != null) {
			((AbstractBaseElement) parent).addChild(this);
			// Links to the nearest structural ancestor unless that ancestor is the root, whose id
			// equals ROOT_ELEMENT_TYPE.
			if (!this.getStructuralParent().getId().equals(
					IFactBase.ROOT_ELEMENT_TYPE))
				this.links.add(this.getStructuralParent().getId());
			((FactBase) factBase).addElement(this);
		}
	}

	public Property getRootProperty() {
		return rootProperty;
	}
	public String getId() {
		return id;
	}

	public String getProvider() {
		return provider;
	}

	public String getTag() {
		return tag;
	}

	public String getType() {
		return type;
	}

	public IBaseElement getParent() {
		return parent;
	}

	/**
	 * Returns a snapshot, so removing children during traverseChildren does not affect the loop.
	 */
	public IBaseElement[] getChildren() {
		return (IBaseElement[]) children.toArray(new IBaseElement[children
				.size()]);
	}

	public void addChild(IBaseElement element) {
		children.add(element);
	}
	
	public void removeChild(IBaseElement element) {
		children.remove(element);
	}
	
	public IStructureElement getStructuralParent() {
		IBaseElement parent = getParent();
		if (parent == null)
			return null;
		// Every parent chain must reach a structure element; a null reached during the walk throws
		// NullPointerException.
		while (!(parent instanceof IStructureElement)) {
			parent = parent.getParent();
		}
		return (IStructureElement) parent;
	}

	public IFactBase getFactBase() {
		return factBase;
	}

	/* Properties methods */
	public Property[] getProperties(){
		return rootProperty.getProperties(); 
	}
	public Object getPropertyValue(String key, Object defaultValue){
		return rootProperty.getPropertyValue(key,defaultValue); 
	}

	public void setProperty(String key, Object value){
		rootProperty.setProperty(key,value);
	}
	public void removeProperty(String key){
		rootProperty.removeProperty(key);
	}
	
	
	public void addProperties(Property[] properties) {
		rootProperty.addProperties(properties);
		
	}
	public void addProperty(Property property) {
		rootProperty.addProperty(property);
		
	}
	public Property getProperty(String name) {
		return rootProperty.getProperty(name);
	}
	public Object getPropertyValue(String key){
		return rootProperty.getPropertyValue(key, null);
	}

	public boolean hasProperties() {
		return rootProperty.hasProperties();
	}

	public String toString() {
		return '[' + getType() + "] " + getId();
	}

	/**
	 * Equality and hashCode both delegate to ElementComparatorsManager and must stay consistent;
	 * children.remove and links.contains rely on them.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof IBaseElement)
			return ElementComparatorsManager.compareInstance(this,
					(IBaseElement) obj);
		else
			return false;
	}
	public int hashCode(){
		return ElementComparatorsManager.hashCode(this);
	}
	public boolean traverseChildren(IFactBaseVisitor visitor) {
		IBaseElement[] children = getChildren();
		for (int i = 0; i < children.length; i++) {
			if (!children[i].accept(visitor))
				return false;
		}
		return true;
	}

	

	/** List of linked element */
	public String[] getLinkedElementIds() {
		return (String[]) links.toArray(new String[links.size()]);
	}

	public void addLinks(String[] links) {
		for (String link : links) {
			addLink(link);
		}
	}

	/**
	 * Links keep insertion order without duplicates.
	 */
	public void addLink(String id) {
		if (!links.contains(id))
			links.add(id);
	}
	
	/**
	 * Only this element is detached and unregistered by its current id; its children stay attached
	 * to it and registered.
	 */
	public void dispose(){
		if(parent!=null)
			((AbstractBaseElement)parent).removeChild(this);
		((FactBase)factBase).removeElement(id);
		disposed = true;
	}
	
	public boolean isDisposed(){
		return disposed;
	}

	/**
	 * Returns null, not an empty array, so callers must check.
	 */
	public IBaseElement[] findByFPath(String fpath) {
		return null;
	}
	
	/**
	 * Recursively list facts, starting with this, having given type and class, at most maxLevel
	 * structure levels below this; -1 has no limit, a null type or class matches every fact.
	 */
	public IFactElement[] listFactsOfType(int maxLevel, String type, Class clazz) {
		FactsVisitor visitor = new FactsVisitor(type, clazz, maxLevel);
		accept(visitor);
		return visitor.getFacts();
	}

	/** Recursively list all facts, starting with this. */
	public IFactElement[] listFacts() {
		return listFactsOfType(-1, null, null);
	}

	// helper methods
	protected void cloneChildren(IBaseElement parent, String prefix){
		for (IBaseElement element : getChildren()) {
			element.clone(parent, prefix, true);
		}
	}

	/**
	 * Gives the clone a copy of the properties and the links of this element and, when deep,
	 * clones of its children.
	 * @return the clone
	 */
	protected IBaseElement copyTo(AbstractBaseElement clone, String tag, boolean deep){
		for (Property property : getProperties()) {
			clone.addProperty(copy(property));
		}
		clone.addLinks(getLinkedElementIds());
		if (deep)
			cloneChildren(clone, tag);
		return clone;
	}

	private static Property copy(Property property){
		Property copy = new Property(property.getName(), property.getValue());
		for (Property child : property.getProperties()) {
			copy.addProperty(copy(child));
		}
		return copy;
	}
	
	// visitors
	protected static class FactsVisitor extends FactBaseVisitor {
		private int maxlevel;
		private int level = 0;
		private String type;
		private Class clazz;
		private Collection facts = new ArrayList();

		public FactsVisitor(String type, Class clazz, int maxlevel) {
			super();
			this.type = type;
			this.clazz = clazz;
			this.maxlevel = maxlevel;
		}

		public boolean visit(IStructureElement structureElement) {
			// -1 disables the limit; level is the depth below the element where the listing
			// starts, raised on entering a structure element and lowered when its children are
			// done. Past the limit this returns true without delegating to super.
			if (maxlevel != -1 && level > maxlevel)
				return true;
			level++;
			boolean result = super.visit(structureElement);
			level--;
			return result;
		}

		public boolean visit(IFactElement fact) {
			if (matchClass(fact) && matchType(fact)){
				facts.add(fact); 
			}
			return super.visit(fact);
		}

		private boolean matchClass(IFactElement factElement) {
			// A null clazz or null type matches every fact.
			if (clazz != null) {
				if (!clazz.isAssignableFrom(factElement.getClass()))
					return false;
			}
			return true;
		}

		private boolean matchType(IFactElement factElement) {
			if (type != null) {
				if (!factElement.getType().equals(type))
					return false;
			}
			return true;
		}

		public IFactElement[] getFacts() {
			return (IFactElement[]) facts.toArray(new IFactElement[facts.size()]);
		}
	}

	/**
	 * Changes ID of the element and re-registers it in the fact base.
	 * @param id new id
	 */
	public void setId(String id) {
		((FactBase)factBase).removeElement(this.id);
		// The old id must be unregistered before it changes, otherwise its map entry remains.
		this.id = id;
		((FactBase)factBase).addElement(this);
	}
	
	public IBaseElement[] find(String path) {
		return new Finder(path).find(this);
	}
	
	/**
	 * Each Finder handles one path step and keeps its results, so a new instance is made per find
	 * call.
	 */
	protected static class Finder{
		private String match;
		private String rest;
		boolean idMatch;
		private Collection elements = new ArrayList();
		public Finder(String path){
			int i = path.indexOf('/');
			int j = path.indexOf('{');
			// With no '{', j is -1 and the search restarts at 0, giving the same first '/'. For
			// example, "{a/b}/x" gives step "{a/b}" and rest "x".
			if(i>j)
				// skip SystemOption
				i = path.indexOf('/',path.indexOf('}')+1);
			String matchStr;
			if(i==-1){
				matchStr = path;
			}else{
				
				matchStr = path.substring(0, i );
				rest = path.substring(i+1);
			}
			// '#' must come before '{', as in "#{...}", because it is stripped first.
			if(matchStr.startsWith("#")){
				matchStr = matchStr.substring(1);
				idMatch = true;
			}
			if(matchStr.startsWith("{"))
				matchStr=matchStr.substring(1);
			if(matchStr.endsWith("}"))
				matchStr=matchStr.substring(0,matchStr.length()-1);
			// Steps are regexes matched against the whole id or type; "*" becomes ".*".
			if(matchStr.equals("*"))
				matchStr=".*";
			match = matchStr;
		}
		private IBaseElement[] find(IBaseElement baseElement) {
			// "**" only applies at a structure element; the rest of the path is passed as the fact
			// type instead of being parsed further.
			if(match.equals("**")&& baseElement instanceof IStructureElement){
				IStructureElement structureElement = (IStructureElement)baseElement;
				return structureElement.listFactsOfType(-1, rest, null);
			}
			for(IBaseElement element:baseElement.getChildren()){
				if(match(element)){
					// Without a remaining path, matches are collected; otherwise each match
					// searches the rest with a new Finder.
					if(rest==null)
						elements.add(element);
					else
						elements.addAll(Arrays.asList(element.find(rest)));
				}
			}
			return (IBaseElement[])elements.toArray(new IBaseElement[elements.size()]);
		}
		private boolean match(IBaseElement baseElement){
			if(idMatch)
				return baseElement.getId().matches(match);
			else 
				return baseElement.getType().matches(match);
		}
		
	}
}
