package com.cydevia.subterra.base.data.identification;

import com.cydevia.subterra.base.SubterraURI;

/**
 * Implementation of the {@link IObjectResolver} interface.
 */
public class DefaultObjectResolver implements IObjectResolver {
    
    /**
     * Default prefix for Subterra URIs for ObjectIds.
     */
    public static final String DEFAULT_OBJECTID_SPECIFIC_PREFIX = "objects:";

    /**
     * Default prefix for Subterra URIs for Cydevia prototype names.
     */
    public static final String DEFAULT_PROTOTYPE_SPECIFIC_PREFIX = "prototype:";

    private final SubterraURI objectIdBaseURI;

    private final String objectIdSpecificPrefix;

    private final SubterraURI prototypeBaseURI;

    private final String prototypeSpecificPrefix;

    /**
     * Constructor.
     * 
     * @param objectIdBaseURI
     *            Subterra URI to be used as a base URI for Cydevia object
     *            identifiers.
     * @param objectIdSpecificPrefix
     *            prefix to be used to encode object IDs in the service specific
     *            part of a Subterra URI.
     * @param prototypeBaseURI
     *            Subterra URI to be used as a base URI for Cydevia prototype
     *            names.
     * @param prototypeSpecificPrefix
     *            prefix to be used to encode Cydevia prototype names in the
     *            service specific part of a Subterra URI.
     * @throws IllegalArgumentException
     *             if any argument is {@code null}
     */
    public DefaultObjectResolver(final SubterraURI objectIdBaseURI, final String objectIdSpecificPrefix,
            final SubterraURI prototypeBaseURI, final String prototypeSpecificPrefix) {
        super();
        // All four parts are required and checked before any field is set, so the other methods
        // use them without null checks.
        if (objectIdBaseURI == null) {
            throw new IllegalArgumentException("objectIdBaseURI is null");
        }
        if (objectIdSpecificPrefix == null) {
            throw new IllegalArgumentException("objectIdSpecificPrefix is null");
        }
        if (prototypeBaseURI == null) {
            throw new IllegalArgumentException("prototypeBaseURI is null");
        }
        if (prototypeSpecificPrefix == null) {
            throw new IllegalArgumentException("prototypeSpecificPrefix is null");
        }
        this.objectIdBaseURI = objectIdBaseURI;
        this.objectIdSpecificPrefix = objectIdSpecificPrefix;
        this.prototypeBaseURI = prototypeBaseURI;
        this.prototypeSpecificPrefix = prototypeSpecificPrefix;
    }

    /**
     * Constructor, using {@link #DEFAULT_OBJECTID_SPECIFIC_PREFIX} and
     * {@link #DEFAULT_PROTOTYPE_SPECIFIC_PREFIX} for the specific prefix parts.
     * 
     * @param objectIdBaseURIStr
     *            Subterra URI (as string) to be used as a base URI for Cydevia
     *            object identifiers.
     * @param prototypeBaseURIStr
     *            Subterra URI (as string) to be used as a base URI for Cydevia
     *            prototype names.
     */
    public DefaultObjectResolver(final String objectIdBaseURIStr, final String prototypeBaseURIStr) {
        // Both URIs get the default prefixes through the two-argument constructor below.
        this(SubterraURI.getSubterraURI(objectIdBaseURIStr, null), SubterraURI.getSubterraURI(
                prototypeBaseURIStr, null));
    }

    /**
     * Constructor, using {@link #DEFAULT_OBJECTID_SPECIFIC_PREFIX} and
     * {@link #DEFAULT_PROTOTYPE_SPECIFIC_PREFIX} for the specific prefix parts.
     * 
     * @param objectIdBaseURI
     *            Subterra URI to be used as a base URI for Cydevia object
     *            identifiers.
     * @param prototypeBaseURI
     *            Subterra URI to be used as a base URI for Cydevia prototype
     *            names.
     * @throws IllegalArgumentException
     *             if any argument is {@code null}
     */
    public DefaultObjectResolver(final SubterraURI objectIdBaseURI, final SubterraURI prototypeBaseURI) {
        this(objectIdBaseURI, DEFAULT_OBJECTID_SPECIFIC_PREFIX, prototypeBaseURI,
                DEFAULT_PROTOTYPE_SPECIFIC_PREFIX);
    }

    @Override
    public IObjectId getObjectIdForSubterraURI(final SubterraURI id) {
        if (id == null) {
            throw new IllegalArgumentException("id is null");
        }
        // if the URI provides an encapsulated object ID, then return its
        // object ID
        Object objSpec = id.getServiceSpecificPartAsObject();
        // Fast path: a URI built by this class carries an EncapsulatedObjectid. Its object id is
        // returned directly, without looking at its prefix.
        if (objSpec instanceof IEncapsulatedObjectId) {
            IEncapsulatedObjectId objIdSpec = (IEncapsulatedObjectId) objSpec;
            return objIdSpec.getObjectId();
        }

        // the service specific part of the URI must start with the prefix
        // for object IDs used by this resolver
        String spec = id.getServiceSpecificPart();
        if (!spec.startsWith(objectIdSpecificPrefix)) {
            throw new IllegalArgumentException("id " + id + " can not be converted to object id");
        }
        // Only the service specific part is inspected; the service locator is never compared with
        // objectIdBaseURI. With the default prefix, "objects:X" is parsed as "X".
        spec = spec.substring(objectIdSpecificPrefix.length());

        return ObjectId.getObjectIdFromString(spec);
    }

    @Override
    public SubterraURI getSubterraURIForObjectId(final IContextId contextId, final ILocalId localId) {
        // Builds one object id from both parts and encodes it like the single-argument overload.
        IObjectId objectId = ObjectId.getCrossContextObjectId(contextId, localId);
        return getSubterraURIForObjectId(objectId);
    }

    @Override
    public SubterraURI getSubterraURIForObjectId(final IObjectId objectId) {
        // Only the service locator of the base URI is reused. The specific part is an
        // EncapsulatedObjectid made of this resolver's prefix and the id.
        SubterraURI uri = SubterraURI.getSubterraURI(objectIdBaseURI.getServiceLocator(),
                new EncapsulatedObjectid(objectIdSpecificPrefix, objectId));
        getObjectIdForSubterraURI(uri); // check consistency
        // The parsed result is discarded; the call above only makes an unreadable URI throw
        // IllegalArgumentException before it is returned.
        return uri;
    }

    @Override
    public SubterraURI getSubterraURIForObjectId(final IObjectId objectId, final IContextId contextId) {
        // The URI is built for objectId with its context replaced by contextId.
        return getSubterraURIForObjectId(objectId.setContextId(contextId));
    }

    @Override
    public SubterraURI getSubterraURIForDataPrototypeName(final String name) {
        if (name == null) {
            throw new IllegalArgumentException("name is null");
        }
        // The name is appended to the prefix unchanged. With the default prefix, "WorkItem" gives
        // "prototype:WorkItem", which getDataPrototypeNameForSubterraURI turns back into
        // "WorkItem".
        return SubterraURI.getSubterraURI(prototypeBaseURI.getServiceLocator(), prototypeSpecificPrefix
                + name);
    }

    @Override
    public String toString() {
        return "DefaultObjectResolver[objectIdBaseURI=" + objectIdBaseURI + ", objectIdSpecificPrefix="
                + objectIdSpecificPrefix + ", prototypeBaseURI=" + prototypeBaseURI
                + ", prototypeSpecificPrefix=" + prototypeSpecificPrefix + "]";
    }

    @Override
    public String getDataPrototypeNameForSubterraURI(final SubterraURI protoId) {
        if (protoId == null) {
            throw new IllegalArgumentException("protoId is null");
        }
        // the service specific part of the URI must start with the prefix
        //  for prototype names used by this resolver
        String spec = protoId.getServiceSpecificPart();
        if (!spec.startsWith(prototypeSpecificPrefix)) {
            throw new IllegalArgumentException("id " + protoId + " is not of prototype");
        }
        // Only the prefix is stripped. The locator is not checked, and a bare prefix yields an
        // empty name.
        spec = spec.substring(prototypeSpecificPrefix.length());

        return spec;
    }

    /**
     * Return object ID Subterra URI base URI.
     * 
     * @return base URI
     */
    protected SubterraURI getObjectIdBaseURI() {
        return objectIdBaseURI;
    }

    /**
     * Return prefix for encoding object IDs in a Subterra URI.
     * 
     * @return prefix
     */
    protected String getObjectIdSpecificPrefix() {
        return objectIdSpecificPrefix;
    }

    /**
     * Return prototype Subterra URI base URI.
     * 
     * @return base URI
     */
    protected SubterraURI getPrototypeBaseURI() {
        return prototypeBaseURI;
    }

    /**
     * Return prefix for encoding prototype names in a Subterra URI.
     * 
     * @return prefix
     */
    protected String getPrototypeSpecificPrefix() {
        return prototypeSpecificPrefix;
    }

}
