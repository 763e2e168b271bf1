package com.cydevia.subterra.base.data.identification;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

/**
 * This class is the actual implementation of {@link IContextId}.
 * <p>
 * This class can be serialized.
 */
public final class ContextId implements IContextId, Serializable {

    private static final long serialVersionUID = -2275243883561778058L;

    public static final String GLOBAL_ID = "global";

    private final String clusterName;

    private final String contextName;

    private final String baseline;

    /**
     * Cache for toNormalizedString. It is transient, so it is rebuilt on first use after
     * deserialization, and it takes no part in equals or hashCode.
     */
    private transient String ns;

    /**
     * Private constructor for this class. The only check performed is that a
     * global context (without context name) has no baseline.
     * 
     * @param clusterName
     *            cluster name; can be <code>null</code>
     * @param contextName
     *            context name; can be <code>null</code>
     * @param baseline
     *            baseline; can be <code>null</code>
     * @throws IllegalArgumentException
     *             if context name is <code>null</code> and baseline is not
     */
    private ContextId(final String clusterName, final String contextName, final String baseline) {
        super();
        // Invariant: a baseline requires a context name. Every factory method and parser ends up
        // here, so a global id can never carry a baseline.
        if (contextName == null && baseline != null) {
            throw new IllegalArgumentException("global context with baseline");
        }
        this.clusterName = clusterName;
        this.contextName = contextName;
        this.baseline = baseline;
    }

    @NotNull
    private static IContextId getContextIdInternal(final String clusterName, final String contextName,
            final String baseline) {
        return new ContextId(clusterName, contextName, baseline);
    }

    /**
     * Produces a {@link IContextId} from a given string. The {@link IContextId}
     * only consists of a context name, both the cluster name and the baseline
     * are {@code null}.
     * 
     * @param contextName
     *            context name
     * @return an {@link IContextId} instance
     */
    public static IContextId getContextIdFromContext(final String contextName) {
        if (contextName == null) {
            throw new IllegalArgumentException("contextName is null");
        }
        return getContextIdInternal(null, contextName, null);
    }

    /**
     * Produces a {@link IContextId} from a given cluster name and a context
     * name. The baseline is {@code null}.
     * 
     * @param clusterName
     *            name of the cluster
     * @param contextName
     *            context name
     * @return an {@link IContextId} instance
     */
    public static IContextId getContextIdFromClusterAndContext(final String clusterName, final String contextName) {
        if (clusterName == null) {
            throw new IllegalArgumentException("clusterName is null");
        }
        if (contextName == null) {
            throw new IllegalArgumentException("contextName is null");
        }
        return getContextIdInternal(clusterName, contextName, null);
    }

    /**
     * Produces a {@link IContextId} from a given string. The {@link IContextId}
     * only consists of a context name with a baseline, the cluster name is
     * {@code null}.
     * 
     * @param contextName
     *            context name
     * @param baseline
     *            baseline
     * @return an {@link IContextId} instance
     */
    public static IContextId getContextIdFromContextWithBaseline(final String contextName, final String baseline) {
        if (contextName == null) {
            throw new IllegalArgumentException("contextName is null");
        }
        if (baseline == null) {
            throw new IllegalArgumentException("baseline is null");
        }
        return getContextIdInternal(null, contextName, baseline);
    }

    /**
     * Produces a {@link IContextId} from a given string. The {@link IContextId}
     * consists of a cluster name, and context name with a baseline.
     * 
     * @param clusterName
     *            name of the cluster
     * @param contextName
     *            context name
     * @param baseline
     *            baseline
     * @return an {@link IContextId} instance
     */
    public static IContextId getContextIdFromClusterAndContextWithBaseline(final String clusterName,
            final String contextName, final String baseline) {
        if (clusterName == null) {
            throw new IllegalArgumentException("clusterName is null");
        }
        if (contextName == null) {
            throw new IllegalArgumentException("contextName is null");
        }
        if (baseline == null) {
            throw new IllegalArgumentException("baseline is null");
        }
        return getContextIdInternal(clusterName, contextName, baseline);
    }

    /**
     * Produces a {@link IContextId} representing a global context with a given
     * cluster name. The {@link IContextId} consists only of a cluster name, the
     * context name and the baseline are {@code null}.
     * 
     * @param clusterName
     *            name of the cluster
     * @return an {@link IContextId} instance
     */
    @NotNull
    public static IContextId getGlobalContextId(final String clusterName) {
        if (clusterName == null) {
            throw new IllegalArgumentException("clusterName is null");
        }
        return getContextIdInternal(clusterName, null, null);
    }

    /**
     * Produces a {@link IContextId} representing the global context. The
     * cluster name, the context name and the baseline are all {@code null}.
     * 
     * @return an {@link IContextId} instance
     */
    public static IContextId getGlobalContextId() {
        // All three parts are null; the normalized string of this id is empty.
        return getContextIdInternal(null, null, null);
    }

    /**
     * Creates an IContextId instance using a context ID in normalized string
     * representation 'context ID' (may be cluster name). Cluster name and
     * context name are separated by a slash, context name and baseline are
     * separated by a slash too.
     * <p>
     * If ObjectId.ESCAPE_IDS is activated and the string contains a backslash,
     * the parts are read with escaping, so that escaped slashes belong to the
     * names. Otherwise the string is split at unescaped slashes as in
     * {@link #getContextIdFromStringOld(String)}.
     * 
     * @param normId
     *            the normalized string representation of this {@link IContextId}
     * @return an {@link IContextId} instance
     */
    public static IContextId getContextIdFromString(final String normId) {
        if (normId == null) {
            throw new IllegalArgumentException("normId is null");
        }
        // The escaping reader is used only when escaping is on and the string holds a backslash.
        // All other strings go through the plain slash split.
        if (ObjectId.ESCAPE_IDS && normId.indexOf('\\') >= 0) {
            String clusterName = null;
            String contextName = null;
            String baseline = null;
            StringBuilder id = new StringBuilder(normId);
            // A leading slash marks a cluster name, which must be closed by another unescaped
            // slash. When the reader returns null, the string is rejected as invalid.
            if (id.length() > 0 && id.charAt(0) == '/') {
                id.deleteCharAt(0);
                clusterName = ObjectId.ESCAPER.readUpToChar(id, '/', true);
                if (clusterName == null) {
                    throw new IllegalArgumentException("normId is invalid: " + normId);
                }
            }
            // The context name runs up to the next unescaped slash or the end, and the unescaped
            // remainder is the baseline.
            contextName = ObjectId.ESCAPER.readUpToCharOrEnd(id, '/', true);
            baseline = ObjectId.ESCAPER.unescape(id.toString());
            // Empty parts mean absent, the same rule the plain parser applies to the context name.
            if (clusterName != null && clusterName.length() == 0) {
                clusterName = null;
            }
            if (contextName.length() == 0) {
                contextName = null;
            }
            if (baseline.length() == 0) {
                baseline = null;
            }
            return getContextIdInternal(clusterName, contextName, baseline);
        } else {
            return getContextIdFromStringOld(normId);
        }
    }

    /**
     * Creates an IContextId instance using a context ID in normalized string
     * representation 'context ID' (may be cluster name). Cluster name and
     * context name are separated by a slash, context name and baseline are
     * separated by a slash too.
     * 
     * @param normId
     *            the normalized string representation of this {@link IContextId}
     * @return an {@link IContextId} instance
     */
    private static IContextId getContextIdFromStringOld(final String normId) {
        if (normId == null) {
            throw new IllegalArgumentException("normId is null");
        }
        String clusterName = null;
        String contextName = normId;
        String baseline = null;
        // Examples: "/c1/proj/bl" gives cluster c1, context proj and baseline bl. "proj" gives
        // only a context. "/c1/" gives the global context of cluster c1, and "" gives the global
        // context.
        if (normId.length() > 0 && normId.charAt(0) == '/') {
            int i = normId.indexOf('/', 1);
            if (i > -1) {
                clusterName = normId.substring(1, i);
                contextName = normId.substring(i + 1);
            }
        }
        // The baseline is whatever follows the last slash, so in this path a context name cannot
        // contain a slash.
        int j = contextName.lastIndexOf('/');
        if (j > -1) {
            baseline = contextName.substring(j + 1);
            contextName = contextName.substring(0, j);
        }
        if (contextName.length() == 0) {
            contextName = null;
        }
        return getContextIdInternal(clusterName, contextName, baseline);
    }

    @Override
    public String getClusterName() {
        return clusterName;
    }

    @Override
    public String getContextName() {
        return contextName;
    }

    @Override
    public String toNormalizedString() {
        // Built once and then cached, in the format getContextIdFromString reads. For example,
        // cluster c1, context proj and baseline bl give "/c1/proj/bl". Concurrent first calls may
        // each build it, with an equal result.
        if (ns == null) {
            StringBuffer buf = new StringBuffer();
            if (clusterName != null) {
                buf.append('/');
                buf.append(ObjectId.ESCAPER.escape(clusterName));
                buf.append('/');
            }
            if (contextName != null) {
                buf.append(ObjectId.ESCAPER.escape(contextName));
            }
            if (baseline != null) {
                buf.append('/');
                buf.append(ObjectId.ESCAPER.escape(baseline));
            }
            ns = buf.toString();
        }
        return ns;
    }

    @Override
    public IContextId removeClusterName() {
        // Instances are immutable; this and the other modifying methods return new ids and leave
        // this one unchanged.
        return getContextIdInternal(null, contextName, baseline);
    }

    @Override
    public IContextId setClusterName(final String clusterName) {
        // Null is rejected; removeClusterName is the way to drop the cluster.
        if (clusterName == null) {
            throw new IllegalArgumentException("clusterName is null");
        }
        return getContextIdInternal(clusterName, contextName, baseline);
    }

    @Override
    public boolean equals(final Object obj) {
        // Fields are compared one by one, and two nulls count as equal. Only ContextId instances
        // can be equal, never other IContextId implementations.
        if (obj instanceof ContextId) {
            ContextId other = (ContextId) obj;
            if (clusterName == null && other.clusterName != null) {
                return false;
            }
            if (clusterName != null && !clusterName.equals(other.clusterName)) {
                return false;
            }
            if (contextName == null && other.contextName != null) {
                return false;
            }
            if (contextName != null && !contextName.equals(other.contextName)) {
                return false;
            }
            if (baseline == null && other.baseline != null) {
                return false;
            }
            if (baseline != null && !baseline.equals(other.baseline)) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Sum of the component hashes, with null counting as 0, which keeps it consistent with
        // equals.
        int hash = 0;
        if (clusterName != null) {
            hash += clusterName.hashCode();
        }
        if (contextName != null) {
            hash += contextName.hashCode();
        }
        if (baseline != null) {
            hash += baseline.hashCode();
        }
        return hash;
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("ContextId[");
        if (clusterName != null) {
            buf.append("cluster ");
            buf.append(clusterName);
            buf.append(", ");
        }
        buf.append("context ");
        if (contextName == null) {
            buf.append("[global]");
        } else {
            buf.append(contextName);
        }
        if (baseline != null) {
            buf.append(", baseline ");
            buf.append(baseline);
        }
        buf.append("]");
        return buf.toString();
    }

    @Override
    public String getBaseline() {
        return baseline;
    }

    @Override
    public IContextId removeBaseline() {
        // Always passes the constructor check, since a null baseline is allowed with any context.
        return getContextIdInternal(clusterName, contextName, null);
    }

    @Override
    public IContextId setBaseline(final String baseline) {
        if (baseline == null) {
            throw new IllegalArgumentException("baseline is null");
        }
        // Setting a baseline on a global context throws IllegalArgumentException from the
        // constructor.
        return getContextIdInternal(clusterName, contextName, baseline);
    }
}
