package com.cydevia.subterra.base.data.identification;

/**
 * Identifies a context: an optional cluster name, an optional context name (none for a global
 * context) and an optional baseline.
 * <p>
 * Instances are immutable; the modifying methods return new instances.
 */
public interface IContextId {

    /**
     * Returns the cluster name.
     * 
     * @return cluster name; can be <code>null</code>
     */
    String getClusterName();

    /**
     * Returns the context name.
     * 
     * @return context name; <code>null</code> for a global context
     */
    String getContextName();

    /**
     * Returns the baseline.
     * 
     * @return baseline; can be <code>null</code>
     */
    String getBaseline();

    /**
     * Returns the normalized string representation, which
     * {@link ContextId#getContextIdFromString(String)} reads back.
     * 
     * @return normalized string
     */
    String toNormalizedString();

    /**
     * Returns this context id without a cluster name.
     * 
     * @return an {@link IContextId} instance
     */
    IContextId removeClusterName();

    /**
     * Returns this context id with the given cluster name.
     * 
     * @param clusterName
     *            name of the cluster
     * @return an {@link IContextId} instance
     */
    IContextId setClusterName(String clusterName);

    /**
     * Returns this context id without a baseline.
     * 
     * @return an {@link IContextId} instance
     */
    IContextId removeBaseline();

    /**
     * Returns this context id with the given baseline.
     * 
     * @param baseline
     *            baseline
     * @return an {@link IContextId} instance
     */
    IContextId setBaseline(String baseline);
}
