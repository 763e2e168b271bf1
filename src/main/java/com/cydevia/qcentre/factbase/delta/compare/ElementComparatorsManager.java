package com.cydevia.qcentre.factbase.delta.compare;

import com.cydevia.qcentre.factbase.IBaseElement;

/**
 * Decides when two elements stand for the same element, also across fact bases,
 * for example an element and its clone.
 */
public class ElementComparatorsManager {

	/**
	 * @return true if both elements have equal ids and equal types
	 */
	public static boolean compareInstance(IBaseElement a, IBaseElement b) {
		return a.getId().equals(b.getId()) && a.getType().equals(b.getType());
	}

	/**
	 * Hash code consistent with compareInstance.
	 */
	public static int hashCode(IBaseElement element) {
		return element.getId().hashCode() * 31 + element.getType().hashCode();
	}
}
