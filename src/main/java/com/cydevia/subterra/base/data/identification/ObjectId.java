package com.cydevia.subterra.base.data.identification;

import java.io.Serializable;

/**
 * This class is the actual implementation of {@link IObjectId}: a context id and a local id.
 * <p>
 * This class can be serialized.
 * <p>
 * Instances of this class are immutable value objects.
 */
public final class ObjectId implements IObjectId, Serializable {

    private static final long serialVersionUID = -7356190487364927301L;

    /**
     * Whether the parts of normalized ids are escaped with {@link #ESCAPER}.
     */
    public static final boolean ESCAPE_IDS = true;

    /**
     * Escaper of the parts of normalized ids.
     */
    public static final IdEscaper ESCAPER = new IdEscaper();

    private final IContextId contextId;

    private final ILocalId localId;

    private ObjectId(final IContextId contextId, final ILocalId localId) {
        super();
        this.contextId = contextId;
        this.localId = localId;
    }

    /**
     * Produces a {@link IObjectId} from a context id and a local id.
     * 
     * @param contextId
     *            context id
     * @param localId
     *            local id
     * @return an {@link IObjectId} instance
     * @throws IllegalArgumentException
     *             if any argument is <code>null</code>
     */
    public static IObjectId getCrossContextObjectId(final IContextId contextId, final ILocalId localId) {
        if (contextId == null) {
            throw new IllegalArgumentException("contextId is null");
        }
        if (localId == null) {
            throw new IllegalArgumentException("localId is null");
        }
        return new ObjectId(contextId, localId);
    }

    /**
     * Creates an IObjectId instance from its normalized string representation: the normalized
     * context id, a dollar, then the escaped local id.
     * 
     * @param normId
     *            the normalized string representation of this {@link IObjectId}
     * @return an {@link IObjectId} instance
     * @throws IllegalArgumentException
     *             if normId is <code>null</code> or holds no unescaped dollar
     */
    public static IObjectId getObjectIdFromString(final String normId) {
        if (normId == null) {
            throw new IllegalArgumentException("normId is null");
        }
        StringBuilder id = new StringBuilder(normId);
        String context = ESCAPER.readUpToChar(id, '$', false);
        if (context == null) {
            throw new IllegalArgumentException("normId is invalid: " + normId);
        }
        return getCrossContextObjectId(ContextId.getContextIdFromString(context),
                LocalId.getLocalIdFromString(ESCAPER.unescape(id.toString())));
    }

    @Override
    public String toNormalizedString() {
        return contextId.toNormalizedString() + '$' + ESCAPER.escape(localId.toNormalizedString());
    }

    @Override
    public IObjectId setContextId(final IContextId contextId) {
        return getCrossContextObjectId(contextId, localId);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof ObjectId) {
            ObjectId other = (ObjectId) obj;
            return contextId.equals(other.contextId) && localId.equals(other.localId);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return contextId.hashCode() * 31 + localId.hashCode();
    }
}
