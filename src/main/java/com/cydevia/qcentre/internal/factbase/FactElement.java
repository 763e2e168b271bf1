package com.cydevia.qcentre.internal.factbase;

import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IFactBaseVisitor;
import com.cydevia.qcentre.factbase.IFactElement;

/**
 * Fact of the fact base, a leaf held by a structure element.
 */
public class FactElement extends AbstractBaseElement implements IFactElement {

	public FactElement(String id, String provider, String type,
			String tag, IBaseElement parent, IFactBase factBase) {
		super(id, provider, type, tag, parent, factBase);
	}

	public boolean accept(IFactBaseVisitor visitor) {
		return visitor.visit(this);
	}

	/**
	 * Clones this fact under parent, in parent's fact base. A null tag keeps the tag of this.
	 */
	public IBaseElement clone(IBaseElement parent, String tag, boolean deep) {
		return copyTo(new FactElement(getId(), getProvider(), getType(),
				tag == null ? getTag() : tag, parent, parent.getFactBase()), tag, deep);
	}
}
