package com.cydevia.subterra.base.location;

import org.jetbrains.annotations.Nullable;

/**
 * Location of a file or folder in a source, possibly at a revision.<br>
 * Locations are used as keys in maps, so hashCode() and equals() must depend only on the
 * location path.
 */
public interface ILocation {

    /**
     * Returns the same location without a revision.
     * 
     * @return location without revision
     */
    ILocation removeRevision();

    /**
     * Returns the parent location.
     * 
     * @return parent location, <code>null</code> for the root
     */
    @Nullable
    ILocation getParentLocation();
}
