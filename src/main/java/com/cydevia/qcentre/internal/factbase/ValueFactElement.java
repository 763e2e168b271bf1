package com.cydevia.qcentre.internal.factbase;

import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IValueFactElement;

/**
 * Fact holding a value, like a measured value or a test result.
 */
public class ValueFactElement extends FactElement implements IValueFactElement {
	private Object value;

	public ValueFactElement(String id, String provider, String type,
			String tag, IBaseElement parent, IFactBase factBase) {
		super(id, provider, type, tag, parent, factBase);
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * Clones this fact with its value under parent, in parent's fact base. A null tag keeps the
	 * tag of this.
	 */
	public IBaseElement clone(IBaseElement parent, String tag, boolean deep) {
		ValueFactElement clone = new ValueFactElement(getId(), getProvider(), getType(),
				tag == null ? getTag() : tag, parent, parent.getFactBase());
		clone.setValue(value);
		return copyTo(clone, tag, deep);
	}
}
