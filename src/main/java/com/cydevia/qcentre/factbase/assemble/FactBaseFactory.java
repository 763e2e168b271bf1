package com.cydevia.qcentre.factbase.assemble;

import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.internal.factbase.FactBase;
import com.cydevia.qcentre.internal.factbase.StructureElement;

/**
 * Creates fact bases and their elements for assemblers.
 */
public class FactBaseFactory {
	private static final FactBaseFactory instance = new FactBaseFactory();

	/** Returns the shared instance */
	public static FactBaseFactory getInstance() {
		return instance;
	}

	/** Creates a new empty fact base */
	public IFactBase createFactBase(String id, String artifactId, String tag) {
		return new FactBase(id, artifactId, tag);
	}

	/** Creates a new structure element under parent, in parent's fact base */
	public IStructureElement createStructureElement(String id, String provider, String type, String tag, IBaseElement parent) {
		return new StructureElement(id, provider, type, tag, parent, parent.getFactBase());
	}
}
