// Stand-in for the class of the same name in the maker's core library, which no registry serves:
// only what LocationCacheContext uses of it.
package com.cydevia.core.util.threads;

/**
 * Context bound to the current thread, opened by its constructor and closed by {@link #close()},
 * typically in a try-with-resources statement.
 */
public abstract class ThreadContext implements AutoCloseable {

    /**
     * Closes this context.
     */
    @Override
    public void close() {
    }
}
