package com.cydevia.subterra.base.data.identification;

/**
 * Identifies an object: a context id and a local id.
 */
public interface IObjectId {

    /**
     * Returns the normalized string representation, which
     * {@link ObjectId#getObjectIdFromString(String)} reads back.
     * 
     * @return normalized string
     */
    String toNormalizedString();

    /**
     * Returns an object id with the given context and the local id of this.
     * 
     * @param contextId
     *            context id
     * @return an {@link IObjectId} instance
     */
    IObjectId setContextId(IContextId contextId);
}
