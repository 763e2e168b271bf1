package com.cydevia.subterra.base.data.identification;

/**
 * An object id carried as the service specific part of a Subterra URI.
 */
public interface IEncapsulatedObjectId {

    /**
     * Returns the encapsulated object id.
     * 
     * @return object id
     */
    IObjectId getObjectId();

    /**
     * Returns an instance encapsulating the given object id.
     * 
     * @param id
     *            object id
     * @return an {@link IEncapsulatedObjectId} instance
     */
    IEncapsulatedObjectId setObjectId(IObjectId id);
}
