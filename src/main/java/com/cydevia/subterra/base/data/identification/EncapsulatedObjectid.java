package com.cydevia.subterra.base.data.identification;

import java.io.Serializable;

/**
 * This class is the actual implementation of {@link IEncapsulatedObjectId}.
 * <p>
 * This class can be serialized.
 * <p>
 * Instances of this class are immutable value objects.
 */
public class EncapsulatedObjectid implements IEncapsulatedObjectId, Serializable {

    private static final long serialVersionUID = 6460621154323592206L;

    private final String objectIdSpecificPrefix;

    private final IObjectId objectId;

    private final String asString;

    /**
     * Construct real instance.
     * <p>
     * The string representation consists of the given objectIdSpecificPrefix
     * and the normalized string representation of the objectId.
     * 
     * @param objectIdSpecificPrefix
     * @param objectId
     * @throws IllegalArgumentException
     *             if any argument is {@code null}
     */
    public EncapsulatedObjectid(final String objectIdSpecificPrefix, final IObjectId objectId) {
        super();
        if (objectIdSpecificPrefix == null) {
            throw new IllegalArgumentException("objectIdSpecificPrefix is null");
        }
        if (objectId == null) {
            throw new IllegalArgumentException("objectId is null");
        }
        this.objectIdSpecificPrefix = objectIdSpecificPrefix;
        this.objectId = objectId;
        // The string form is fixed at construction as the prefix followed by the normalized object
        // id, e.g. "objects:" plus that string.
        this.asString = objectIdSpecificPrefix + objectId.toNormalizedString();
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof EncapsulatedObjectid) {
            EncapsulatedObjectid other = (EncapsulatedObjectid) obj;
            // Equality and hashCode use the object id only. Two instances with different prefixes
            // but the same id are equal even though their toString differs.
            return this.objectId.equals(other.objectId);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.objectId.hashCode();
    }

    @Override
    public String toString() {
        return this.asString;
    }

    @Override
    public IEncapsulatedObjectId setObjectId(final IObjectId id) {
        if (id == null) {
            throw new IllegalArgumentException("id is null");
        }
        // Keeps this prefix and returns a new instance; this one is unchanged.
        return new EncapsulatedObjectid(this.objectIdSpecificPrefix, id);
    }

    @Override
    public IObjectId getObjectId() {
        return this.objectId;
    }
}
