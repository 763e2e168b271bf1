package com.cydevia.subterra.base.internal.location;

import com.cydevia.core.util.threads.ThreadContext;
import com.cydevia.subterra.base.location.ILocation;

import java.util.Collection;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Transparent caching of location info, information can be shared between threads, executed in a context, does not create threads of its own.
 * Information is invalidated by external input, see {@link #requestInvalidation(ILocation, boolean)}.<br>
 * Information can only be added to the cache if a call of the following methods is made:
 * <ul>
 *     <li>{@link #exists(ILocation, ILocationCacheCallback)}
 *     <li>{@link #getContent(ILocation, ILocationCacheCallback)}
 *     <li>{@link #getLatestRevision(ILocation, ILocationCacheCallback)}
 *     <li>{@link #getSubLocations(ILocation, ILocationCacheCallback)}
 *     <li>{@link #isFile(ILocation, ILocationCacheCallback)}
 *     <li>{@link #isFolder(ILocation, ILocationCacheCallback)}
 * </ul>
 *
 * The following methods serve as hints for optimization, but should be used with care, because they IGNORE a cache miss:
 * <ul>
 *     <li>{@link #isKnownFile(ILocation)}
 *     <li>{@link #isKnownNotExisting(ILocation)}
 * </ul>
 */
public class LocationCacheContext extends ThreadContext {

    /**
     * One listener serves the whole process, and a later registration replaces the earlier one.
     */
    @Nullable
    private static IInvalidationListener invalidationListener = null;
    /**
     * Whenever not null, use cached information.
     * Restored/replaced when closed.
     */
    private static final ThreadLocal<LocationCache> locationCacheTL = new ThreadLocal<>();

    /**
     * Storing old cache information.
     */
    private final LocationCache backupLocationCache = locationCacheTL.get();

    /**
     * Null unless the used flag was changed by LocationCacheContext(boolean); close() restores the
     * flag only then.
     */
    private Boolean backupUsed;

    /**
     * Start caching context, nested invocations reuse parent cache unless a cache is passed.<br>
     * <br>
     * Example:
     * <pre>
     * Object[] cache = new Object[1];
     * try (LocationCacheContext ctx = new LocationCacheContext(cache, <isFolder>)) {
     * ...
     * }
     * cache = null;
     * </pre>
     *
     * @param cacheRef The cache reference.
     *                 If cacheRef[0] holds a cache object, that cache is used by this context;
     *                 otherwise a new cache is created when no context is active yet, and stored into cacheRef[0]
     *                 if cacheRef has exactly one element.
     * @param cacheIsFolder enables folder caching; in a nested context it is combined with the parent's setting.
     */
    public LocationCacheContext(@Nullable Object[] cacheRef, boolean cacheIsFolder) {
        // backupLocationCache was captured by its field initializer, which runs before this body.
        // It therefore holds the outer context's cache, or null, before anything is replaced.
        if (backupLocationCache != null) {
            // Nested: only a cache passed in cacheRef is used, and none is created. Without one,
            // the outer cache stays active with its flag unchanged.
            LocationCache passed = getCache(cacheRef, false);
            // A passed cache keeps folder caching on if the outer context had it on. The flag is
            // set on the cache object itself, so it persists with cacheRef.
            setCacheIsFolder(passed, cacheIsFolder || backupLocationCache.isCacheIsFolder());
            if (passed != null) {
                locationCacheTL.set(passed);
            }
        } else {
            // Top level: a cache is created when none is passed, so one is always active here.
            LocationCache cache = getCache(cacheRef, true);
            setCacheIsFolder(cache, cacheIsFolder);
            locationCacheTL.set(cache);
        }
    }

    /**
     * (De-)activate the current cache until this context is closed; the previous state is restored on close.
     */
    public LocationCacheContext(boolean used) {
        // Without an active cache this does nothing, and close() has no flag to restore.
        if (backupLocationCache != null) {
            backupUsed = backupLocationCache.isUsed();
            backupLocationCache.setUsed(used);
        }
    }

    /**
     * Stop caching, restore previous {@link LocationCache} context.
     */
    @Override
    public void close() {
        // Restores the outer cache, or null at top level, even when this context did not replace
        // it.
        locationCacheTL.set(backupLocationCache);
        if (backupUsed != null) {
            // backupUsed is set only when backupLocationCache is not null, so this cannot
            // dereference null.
            backupLocationCache.setUsed(backupUsed);
        }
        super.close();
    }

    /**
     * Is a caching context active on this thread?
     */
    public static boolean isInUse() {
        // Also true while the cache is deactivated by LocationCacheContext(false).
        if (null != locationCacheTL.get()) {
            return true;
        }
        return false;
    }

    @Nullable
    private static LocationCache getCache(@Nullable Object[] cacheRef, boolean create) {
        // cacheRef is read and written only if it has exactly one element. For example, a
        // two-element array is ignored, and a top-level context gets a fresh cache that no caller
        // can reuse.
        boolean shouldBeSet = cacheRef != null && cacheRef.length == 1;
        LocationCache cache = shouldBeSet && (cacheRef[0] instanceof LocationCache) ? (LocationCache) cacheRef[0] :
                create ? new LocationCache() : null;
        if (shouldBeSet) {
            // Anything other than a LocationCache in cacheRef[0] is overwritten, with null when
            // nothing was created.
            cacheRef[0] = cache;
        }
        return cache;
    }

    private static void setCacheIsFolder(@Nullable LocationCache cache, boolean cacheIsFolder) {
        if (cache != null) {
            cache.setCacheIsFolder(cacheIsFolder);
        }
    }

    /**
     * Checks if location exists in source, using cache if location info is there.
     */
    public static boolean exists(@NotNull ILocation loc, @NotNull ILocationCacheCallback callback) throws Exception {
        LocationCacheCallback internalCallback = getCallback(callback);
        LocationCache cache = locationCacheTL.get();
        // With no cache, or a deactivated one, the source is queried directly and the call still
        // counts as a miss.
        return (cache == null || !cache.isUsed()) ? internalCallback.exists(loc) : cache.exists(loc, internalCallback);
    }

    /**
     * Gets children of a folder, identified by <i>parent</i>, using cache if location info is there.
     */
    @Nullable
    public static Collection<LocationWrapper> getSubLocations(@NotNull ILocation parent, @NotNull ILocationCacheCallback callback) throws Exception {
        LocationCacheCallback internalCallback = getCallback(callback);
        LocationCache cache = locationCacheTL.get();
        return (cache == null || !cache.isUsed()) ? internalCallback.getSubLocations(parent) : cache.getSubLocations(parent, internalCallback);
    }

    /**
     * Checks if location represents a file, using cache if location info is there.
     */
    public static boolean isFile(@NotNull ILocation loc, @NotNull ILocationCacheCallback callback) throws Exception {
        LocationCacheCallback internalCallback = getCallback(callback);
        LocationCache cache = locationCacheTL.get();
        ILocation parent;
        // A root location has no parent listing to answer from, so it always goes to the source.
        // parent is assigned inside the condition and is used only after that assignment ran.
        return (cache == null || !cache.isUsed() || null == (parent = loc.getParentLocation())) ? internalCallback.isFile(loc) : cache.isFile(loc, parent, internalCallback);
    }

    /**
     * Checks if location represents a folder, using cache if location info is there.
     */
    public static boolean isFolder(@NotNull ILocation loc, @NotNull ILocationCacheCallback callback) throws Exception {
        LocationCacheCallback internalCallback = getCallback(callback);
        LocationCache cache = locationCacheTL.get();
        ILocation parent;
        // Folder queries also bypass the cache unless folder caching is enabled on it.
        return (cache == null || !cache.isUsed() || null == (parent = loc.getParentLocation()) || !cache.isCacheIsFolder()) ? internalCallback.isFolder(loc) : cache.isFolder(loc, parent, internalCallback);
    }

    /**
     * Returns known information about location if <i>loc</i> exists.
     * If <i>loc</i> does not exist or information is unknown <b>false</b> is returned.<br>
     * <b>Checking for location existence right after this check is recommended!</b><br>
     * This method is useful if no additional information is required, since a trip to cache is saved this way.<br>
     */
    public static boolean isKnownFile(@NotNull ILocation loc) {
        LocationCache cache = locationCacheTL.get();
        // False means unknown as well as not a file; the source is never asked.
        if (cache != null && cache.isUsed() && cache.isKnownFile(loc)) {
            return true;
        }
        return false;
    }

    /**
     * Checks if location is known to be not existing.<br>
     * <b>Checking for location existence right after this check is recommended!</b><br>
     * This method is useful if no additional information is required, since a trip to cache is saved this way.<br>
     *
     * @return true if it is sure to be not existing remotely.
     */
    public static boolean isKnownNotExisting(@NotNull ILocation loc) {
        LocationCache cache = locationCacheTL.get();
        // False means unknown as well as existing; the source is never asked.
        if (cache != null && cache.isUsed() && cache.isKnownNotExisting(loc)) {
            return true;
        }
        return false;
    }

    /**
     * Gets content from location, using cache if location info is there.
     */
    @Nullable
    public static byte[] getContent(@NotNull ILocation loc, @NotNull ILocationCacheCallback callback) throws Exception {
        LocationCacheCallback internalCallback = getCallback(callback);
        LocationCache cache = locationCacheTL.get();
        return (cache == null || !cache.isUsed()) ? internalCallback.getContent(loc) : cache.getContent(loc, internalCallback);
    }

    /**
     * Gets latest revision of location, using cache if location info is there.
     */
    public static long getLatestRevision(@Nullable ILocation loc, @NotNull ILocationCacheCallback callback) throws Exception {
        LocationCacheCallback internalCallback = getCallback(callback);
        LocationCache cache = locationCacheTL.get();
        return (cache == null || !cache.isUsed()) ? internalCallback.getLatestRevision(loc) : cache.getLatestRevision(loc, internalCallback);
    }

    public static void registerInvalidationListener(@NotNull IInvalidationListener invalidationListener) {
        // A second registration is logged as a warning but still replaces the first.
        if (LocationCacheContext.invalidationListener != null) {
            Logger.getLogger(LocationCacheContext.class).warn("invalidationListener already set: " + LocationCacheContext.invalidationListener + ", new: " + invalidationListener);
        }
        if (invalidationListener == null) {
            throw new IllegalArgumentException("'invalidationListener' cannot be null");
        }
        LocationCacheContext.invalidationListener = invalidationListener;
        Logger.getLogger(LocationCacheContext.class).info("Registered invalidationListener: " + LocationCacheContext.invalidationListener);
    }

    /**
     * External processes should request cache invalidation
     *
     * @param loc          location that was modified
     * @param modifiedOnly passed on to the registered listener
     * @see IInvalidationListener#invalidate(ILocation, boolean)
     */
    public static void requestInvalidation(ILocation loc, boolean modifiedOnly) {
        // Without a registered listener the request is dropped. Caches are reached only through
        // the listener.
        if (invalidationListener != null) {
            invalidationListener.invalidate(loc, modifiedOnly);
        }
    }

    /**
     * Gets and prepares callback for service.
     */
    @NotNull
    private static LocationCacheCallback getCallback(@NotNull ILocationCacheCallback callback) {
        // A new wrapper per call is cheap, because the statistics lists it feeds are static.
        return new LocationCacheCallback(callback);
    }

    /**
     * Prints, if in debug mode (system property "debug" is set to true), cache statistics to the log.
     */
    public static void printStatistics() {
        LocationCacheCallback.printStatistics();
    }

    /**
     * Listener that processes external cache invalidation requests.
     */
    public static interface IInvalidationListener {

        /**
         * Invalidates cached information about the given location.
         *
         * @param loc          location that was modified
         * @param modifiedOnly if false, more than the modified location itself may be invalidated
         */
        public void invalidate(@Nullable ILocation loc, boolean modifiedOnly);
    }
}
