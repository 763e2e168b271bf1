/*
 * Pairs a location with whether it is a folder and an optional last revision; equality and hashing
 * use the location alone.
 */
package com.cydevia.subterra.base.internal.location;

import com.cydevia.subterra.base.location.ILocation;

public class LocationWrapper {

    public final ILocation loc;
    public final boolean isFolder;
    public final long lastRev;

    public LocationWrapper(ILocation loc, boolean isFolder) {
        // -1 marks an unknown revision, which LocationCache does not record.
        this(loc, isFolder, -1);
    }

    public LocationWrapper(ILocation loc, boolean isFolder, long lastRev) {
        this.loc = loc;
        this.isFolder = isFolder;
        this.lastRev = lastRev;
    }

    @Override
    public boolean equals(Object o) {
        // Ignores isFolder and lastRev, so a set keeps one wrapper per location.
        if (o instanceof LocationWrapper && ((LocationWrapper) o).loc.equals(loc)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return loc.hashCode();
    }

    @Override
    public String toString() {
        return new StringBuilder().append(isFolder ? "D" : "F").append(loc).toString();
    }
}
