package com.cydevia.subterra.base.internal.location;

import com.cydevia.subterra.base.location.ILocation;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Caches location info.<br>
 * This class uses ILocation objects as keys in maps, these locations must keep the hashCode() and equals() relations
 * only dependent on the location path.
 *
 * @see LocationCacheContext
 * @see ILocationCacheCallback
 * @see LocationCacheCallback
 * @see LocationWrapper
 */
public final class LocationCache {

    /**
     * Starts true. It is switched only by LocationCacheContext(boolean) and restored by its
     * close(). While false, LocationCacheContext bypasses this cache entirely.
     */
    private boolean used;
    /**
     * Read only by LocationCacheContext.isFolder. When false, folder queries skip the cache and go
     * to the source.
     */
    private boolean cacheIsFolder;
    /**
     * Maps a parent location to its complete child listing. A key here lets exists() and
     * isKnownNotExisting() answer false without a remote call.
     */
    @NotNull
    private final Map<ILocation, Set<LocationWrapper>> cache;
    @NotNull
    private final Set<ILocation> folders;
    @NotNull
    private final Set<ILocation> files;
    @NotNull
    private final Set<ILocation> existingLocations;
    /**
     * A value may be null: a location fetched without content is stored so that the fetch is not
     * repeated.
     */
    @NotNull
    private final Map<ILocation, byte[]> content;
    /**
     * The key may be null, because getLatestRevision accepts a null location.
     */
    @NotNull
    private final Map<ILocation, Long> latestRevisions;

    LocationCache() {
        this.used = true;
        this.cache = new HashMap<>();
        this.folders = new HashSet<>();
        this.files = new HashSet<>();
        this.existingLocations = new HashSet<>();
        this.content = new HashMap<>();
        this.latestRevisions = new HashMap<>();
    }

    public void setCacheIsFolder(boolean cacheIsFolder) {
        this.cacheIsFolder = cacheIsFolder;
    }

    public boolean isCacheIsFolder() {
        return cacheIsFolder;
    }

    /**
     * Indicates if this cache instance is active or not, should only be changed from within {@link LocationCacheContext}.
     *
     * @see LocationCacheContext#LocationCacheContext(boolean)
     * @see LocationCacheContext#close()
     */
    public boolean isUsed() {
        return used;
    }

    /**
     * Activate or deactivate this cache instance, this is not part of the invalidation mechanism, see {@link #invalidate(ILocation, boolean)}.
     *
     * @param used set cache used or not.
     */
    public void setUsed(boolean used) {
        this.used = used;
    }

    /**
     * Invalidate all caches regarding the given location.
     * If modifiedOnly is false all caches containing precached information in the source location's parent folder
     * are also invalidated.
     */
    public synchronized void invalidate(@Nullable ILocation loc, boolean modifiedOnly) {
        if (loc == null) {
            return;
        }
        ILocation location = loc.removeRevision();
        cache.remove(location);
        // When more than the content changed, the parent's child listing and the known type and
        // existence of the location are dropped too, so later queries refetch them.
        if (!modifiedOnly) {
            cache.remove(location.getParentLocation());
            folders.remove(location);
            files.remove(location);
            existingLocations.remove(location);
        }
        content.remove(location);
        // Ancestors' latest revisions are dropped as well, up to the location whose parent is
        // null. This keeps a folder's cached revision from staying behind a change below it.
        while (null != location) {
            latestRevisions.remove(location);
            location = location.getParentLocation();
        }
    }

    /*
    query operations
     */

    boolean exists(@NotNull ILocation loc, @NotNull LocationCacheCallback callback) throws Exception {
        // quick check in parent cache, if there value of isKnownNotExisting() is defined
        if (isKnownNotExisting(loc)) {
            callback.addHit(loc);
            return false;
        }
        // check other sources in this cache
        synchronized (this) {
            // Any cached fact about the location proves that it exists.
            if (existingLocations.contains(loc) || folders.contains(loc) || files.contains(loc) || content.containsKey(loc)) {
                callback.addHit(loc);
                return true;
            } else if (cache.containsKey(loc.getParentLocation())) {
                callback.addHit(loc);
                return false;
            }
        }
        // do remote processing
        if (callback.exists(loc)) {
            synchronized (this) {
                existingLocations.add(loc);
                addParents(loc.getParentLocation());
            }
            return true;
        }
        // A negative answer is not cached, so the source is asked again next time.
        return false;
    }

    @Nullable
    byte[] getContent(@NotNull ILocation loc, @NotNull LocationCacheCallback callback) throws Exception {
        // quick check in parent cache, if there value of isKnownNotExisting() is defined
        if (isKnownNotExisting(loc)) {
            callback.addHit(loc);
            // A known-missing location yields an empty array, not null as a remote location
            // without content does.
            return new byte[0];
        }
        // check other sources in this cache
        synchronized (this) {
            byte[] c = content.get(loc);
            // containsKey tells a cached null (no content) apart from a location that was never
            // fetched.
            if (c != null || content.containsKey(loc)) {
                callback.addHit(loc);
                return c;
            }
        }
        // do remote processing
        byte[] c = callback.getContent(loc);
        synchronized (this) {
            // Null is cached too, so missing content is not refetched.
            content.put(loc, c);
            if (c != null) {
                addParents(loc.getParentLocation());
            }
        }
        return c;
    }

    long getLatestRevision(@Nullable ILocation loc, @NotNull LocationCacheCallback callback) throws Exception {
        // check other sources in this cache
        synchronized (this) {
            // There is no isKnownNotExisting check here, and a null loc is a valid key.
            Long rev = latestRevisions.get(loc);
            if (rev != null) {
                if (loc != null) {
                    callback.addHit(loc);
                }
                return rev;
            }
        }
        // do remote processing
        Long rev = callback.getLatestRevision(loc);
        synchronized (this) {
            latestRevisions.put(loc, rev);
        }
        return rev;
    }

    @NotNull
    Collection<LocationWrapper> getSubLocations(@NotNull ILocation parent, @NotNull LocationCacheCallback callback) throws Exception {
        // quick check in parent cache, if there value of isKnownNotExisting() is defined
        if (isKnownNotExisting(parent)) {
            callback.addHit(parent);
            return Collections.<LocationWrapper>emptyList();
        }
        // check other sources in this cache
        synchronized (this) {
            Set<LocationWrapper> children = cache.get(parent);
            if (children != null) { // add all locations into statistics
                for (LocationWrapper lw : children) {
                    callback.addHit(lw.loc);
                }
                // This is the cached set itself, shared with other callers, so it must not be
                // modified.
                return children;
            }
        }
        // do remote processing
        Collection<LocationWrapper> ch = callback.getSubLocations(parent);
        // A null listing is not cached: this call returns an empty list, and the next call asks
        // the source again.
        if (ch != null) {
            synchronized (this) {
                // Copying into a set collapses wrappers of the same location, since
                // LocationWrapper equality uses only the location.
                Set<LocationWrapper> children = new HashSet<>(ch);
                for (LocationWrapper lw : children) {
                    // Recording every child in files or folders is what lets isFile, isFolder and
                    // isKnownNotExisting answer from this listing later.
                    addLocation(lw);
                }
                cache.put(parent, children);
                return children;
            }
        }
        return Collections.<LocationWrapper>emptyList();
    }

    boolean isFile(@NotNull ILocation loc, @NotNull ILocation parent, @NotNull LocationCacheCallback callback) throws Exception {
        if (isKnownNotExisting(loc)) {
            callback.addHit(loc);
            return false;
        }
        // Filling the parent's listing records the type of every sibling. A location missing from
        // it is reported as not a file.
        getSubLocations(parent, callback);
        synchronized (this) {
            return files.contains(loc);
        }
    }

    boolean isFolder(@NotNull ILocation loc, @NotNull ILocation parent, @NotNull LocationCacheCallback callback) throws Exception {
        if (isKnownNotExisting(loc)) {
            callback.addHit(loc);
            return false;
        }
        // Same as isFile: a location missing from the parent's listing is reported as not a
        // folder.
        getSubLocations(parent, callback);
        synchronized (this) {
            return folders.contains(loc);
        }
    }

    /*
     * internal operations
     */

    /**
     * Returns true only if the location is known to be a file; false is returned if information is unknown.
     */
    boolean isKnownFile(@NotNull ILocation loc) {
        synchronized (this) {
            return files.contains(loc);
        }
    }

    boolean isKnownNotExisting(@NotNull ILocation loc) {
        synchronized (this) {
            // True only when the parent's listing is cached and loc is in neither files nor
            // folders, or when an ancestor is known not to exist that way. Reaching the root
            // without a cached listing gives false, meaning unknown.
            final ILocation parent = loc.getParentLocation();
            if (parent != null && cache.containsKey(parent)) {
                return !files.contains(loc) && !folders.contains(loc);
            } else {
                return (parent != null && isKnownNotExisting(parent));
            }
        }
    }

    private synchronized void addLocation(@NotNull LocationWrapper lw) {
        // A location is kept in exactly one of folders and files, and the latest listing decides
        // which.
        if (lw.isFolder) {
            folders.add(lw.loc);
            files.remove(lw.loc);
        } else {
            folders.remove(lw.loc);
            files.add(lw.loc);
        }
        // A negative lastRev means the revision is unknown (LocationWrapper defaults to -1), so
        // nothing is cached.
        if (lw.lastRev >= 0) {
            latestRevisions.put(lw.loc, lw.lastRev);
        }
        addParents(lw.loc.getParentLocation());
    }

    private synchronized void addParents(@Nullable ILocation loc) {
        // Marks loc and its ancestors as folders and drops any file flag or content cached for
        // them. Recursion stops at the root or at the first location already in folders.
        files.remove(loc);
        content.remove(loc);
        if (loc != null && folders.add(loc)) {
            addParents(loc.getParentLocation());
        }
    }
}
