package com.cydevia.subterra.base.data.identification;

import java.io.Serializable;

/**
 * This class is the actual implementation of {@link ILocalId}.
 * <p>
 * This class can be serialized.
 * <p>
 * Instances of this class are immutable value objects.
 */
public final class LocalId implements ILocalId, Serializable {

    private static final long serialVersionUID = 4209731862415563187L;

    private final String id;

    private LocalId(final String id) {
        super();
        this.id = id;
    }

    /**
     * Produces a {@link ILocalId} from a given string.
     * 
     * @param id
     *            the local id
     * @return an {@link ILocalId} instance
     * @throws IllegalArgumentException
     *             if id is <code>null</code>
     */
    public static ILocalId getLocalIdFromString(final String id) {
        if (id == null) {
            throw new IllegalArgumentException("id is null");
        }
        return new LocalId(id);
    }

    @Override
    public String toNormalizedString() {
        return id;
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof LocalId && id.equals(((LocalId) obj).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
