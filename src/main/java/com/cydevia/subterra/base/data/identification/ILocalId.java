package com.cydevia.subterra.base.data.identification;

/**
 * Identifies an object inside its context.
 */
public interface ILocalId {

    /**
     * Returns the normalized string representation.
     * 
     * @return normalized string
     */
    String toNormalizedString();
}
