package com.cydevia.subterra.base.data.identification;

import com.cydevia.subterra.base.SubterraURI;

/**
 * Converts between object ids and Subterra URIs, and between data prototype names and Subterra
 * URIs.
 */
public interface IObjectResolver {

    /**
     * Returns the object id identified by a Subterra URI.
     * 
     * @param id
     *            Subterra URI
     * @return object id
     * @throws IllegalArgumentException
     *             if the URI does not identify an object
     */
    IObjectId getObjectIdForSubterraURI(SubterraURI id);

    /**
     * Returns the Subterra URI of the object with the given context and local id.
     * 
     * @param contextId
     *            context id
     * @param localId
     *            local id
     * @return Subterra URI
     */
    SubterraURI getSubterraURIForObjectId(IContextId contextId, ILocalId localId);

    /**
     * Returns the Subterra URI of an object id.
     * 
     * @param objectId
     *            object id
     * @return Subterra URI
     */
    SubterraURI getSubterraURIForObjectId(IObjectId objectId);

    /**
     * Returns the Subterra URI of an object id moved to another context.
     * 
     * @param objectId
     *            object id
     * @param contextId
     *            context id replacing the one of objectId
     * @return Subterra URI
     */
    SubterraURI getSubterraURIForObjectId(IObjectId objectId, IContextId contextId);

    /**
     * Returns the Subterra URI of a data prototype name.
     * 
     * @param name
     *            prototype name
     * @return Subterra URI
     */
    SubterraURI getSubterraURIForDataPrototypeName(String name);

    /**
     * Returns the data prototype name identified by a Subterra URI.
     * 
     * @param protoId
     *            Subterra URI
     * @return prototype name
     * @throws IllegalArgumentException
     *             if the URI does not identify a prototype
     */
    String getDataPrototypeNameForSubterraURI(SubterraURI protoId);
}
