package com.cydevia.subterra.base.internal.location;

import com.cydevia.subterra.base.location.ILocation;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Basic methods required by {@link LocationCacheContext} to operate.
 *
 * @see LocationCacheContext
 * @see LocationCacheCallback
 */
public interface ILocationCacheCallback {

    /**
     * Checks if given location exists.
     *
     * @param loc {@link ILocation}
     * @return true if location exists.
     * @throws Exception
     */
    boolean exists(@NotNull ILocation loc) throws Exception;

    /**
     * Checks if given location is a file.
     *
     * @param loc {@link ILocation}
     * @return true if location is a file
     * @throws Exception
     */
    boolean isFile(@NotNull ILocation loc) throws Exception;

    /**
     * Checks if given location represents a folder.
     *
     * @param loc {@link ILocation}
     * @return true if location is a folder
     * @throws Exception
     */
    boolean isFolder(@NotNull ILocation loc) throws Exception;

    /**
     * Gets all first level sub locations.
     *
     * @param loc {@link ILocation}
     * @return List of sub locations
     * @throws Exception
     */
    @Nullable
    Collection<LocationWrapper> getSubLocations(@NotNull ILocation loc) throws Exception;

    /**
     * Gets content of location as byte array.
     *
     * @param loc {@link ILocation}
     * @return content of location, null if no content is available
     * @throws Exception
     */
    @Nullable
    byte[] getContent(@NotNull ILocation loc) throws Exception;

    /**
     * Gets latest revision number of location.
     *
     * @param loc {@link ILocation}
     * @return latest revision of location
     * @throws Exception
     */
    long getLatestRevision(@Nullable ILocation loc) throws Exception;
}
