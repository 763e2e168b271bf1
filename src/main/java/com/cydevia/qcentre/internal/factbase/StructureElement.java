package com.cydevia.qcentre.internal.factbase;

import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IFactBaseVisitor;
import com.cydevia.qcentre.factbase.IStructureElement;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Node of the fact base tree. Holds other structure elements and facts.
 */
public class StructureElement extends AbstractBaseElement implements IStructureElement {

	public StructureElement(String id, String provider, String type,
			String tag, IBaseElement parent, IFactBase factBase) {
		super(id, provider, type, tag, parent, factBase);
	}

	public boolean accept(IFactBaseVisitor visitor) {
		return visitor.visit(this);
	}

	/** Return array of structure children of this */
	public IStructureElement[] listStrucureChildren() {
		return listStrucureChildrenOfType(null);
	}

	/** Return array of structure children of this having given type, any type when null */
	public IStructureElement[] listStrucureChildrenOfType(String type) {
		Collection found = new ArrayList();
		for (IBaseElement element : getChildren()) {
			if (element instanceof IStructureElement && (type == null || element.getType().equals(type)))
				found.add(element);
		}
		return (IStructureElement[]) found.toArray(new IStructureElement[found.size()]);
	}

	/**
	 * Clones this element under parent, in parent's fact base. A null tag keeps the tag of this.
	 */
	public IBaseElement clone(IBaseElement parent, String tag, boolean deep) {
		return copyTo(new StructureElement(getId(), getProvider(), getType(),
				tag == null ? getTag() : tag, parent, parent.getFactBase()), tag, deep);
	}
}
