package com.cydevia.subterra.base.internal.location;

import com.cydevia.subterra.base.location.ILocation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Wrapper to collect logging information (hits and misses) in a consistent way.
 * In other words, a performance monitoring support layer.
 *
 * @see LocationCacheContext
 * @see ILocationCacheCallback
 * @see LocationCache
 * @see LocationWrapper
 */
public class LocationCacheCallback implements ILocationCacheCallback {

    /**
     * "debug" property value is translated to boolean.
     */
    static final boolean debug = Boolean.getBoolean("debug");
    /**
     * These lists are shared by all instances and threads, and guarded by the class lock. Only the
     * first constructor call made while debug is on creates them, so they stay null otherwise.
     */
    static List<ILocation> misses;
    static List<ILocation> hits;
    @NotNull
    private final ILocationCacheCallback callback;

    public LocationCacheCallback(@NotNull ILocationCacheCallback callback) {
        this.callback = callback;
        if (debug) {
            synchronized (LocationCacheCallback.class) {
                if (hits == null && misses == null) {
                    hits = new ArrayList<ILocation>();
                    misses = new ArrayList<ILocation>();
                }
            }
        }
    }

    /*
     * debug related methods
     */

    void addHit(@NotNull ILocation loc) {
        if (debug) {
            synchronized (LocationCacheCallback.class) {
                hits.add(loc);
            }
        }
    }

    /**
     * Null is accepted because getLatestRevision may pass a null location.
     */
    void addMiss(@Nullable ILocation loc) {
        if (debug) {
            synchronized (LocationCacheCallback.class) {
                misses.add(loc);
            }
        }
    }

    /*
     * forwarding methods
     */

    @Override
    public boolean exists(@NotNull ILocation loc) throws Exception {
        // Every forwarded call counts as a miss, because it reaches the source. With no active
        // cache, every query is a miss.
        addMiss(loc);
        return callback.exists(loc);
    }

    @Override
    public boolean isFile(@NotNull ILocation loc) throws Exception {
        addMiss(loc);
        return callback.isFile(loc);
    }

    @Override
    public boolean isFolder(@NotNull ILocation loc) throws Exception {
        addMiss(loc);
        return callback.isFolder(loc);
    }

    @Override
    @Nullable
    public Collection<LocationWrapper> getSubLocations(@NotNull ILocation loc) throws Exception {
        addMiss(loc);
        return callback.getSubLocations(loc);
    }

    @Override
    @Nullable
    public byte[] getContent(@NotNull ILocation loc) throws Exception {
        addMiss(loc);
        return callback.getContent(loc);
    }

    @Override
    public long getLatestRevision(@Nullable ILocation loc) throws Exception {
        addMiss(loc);
        return callback.getLatestRevision(loc);
    }

    /**
     * Prints out statistics to log (INFO level) about found hits and misses.
     */
    public static synchronized void printStatistics() {
        if (debug && hits != null && misses != null) {
            Logger log = Logger.getLogger(LocationCacheContext.class);
            log.info(String.format("[Statistics]: Hits: %d, Misses: %d", hits.size(), misses.size()));
            // Counts are cleared after logging, so each call reports only what happened since the
            // previous one.
            hits.clear();
            misses.clear();
        }
    }
}
