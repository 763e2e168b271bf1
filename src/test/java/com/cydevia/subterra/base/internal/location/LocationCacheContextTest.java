/*
 * Exercises LocationCacheContext, which answers location queries from a cache while a context is
 * open on the thread and otherwise passes them to the callback. Tree is an in-memory callback that
 * counts every call, so the tests compare tree.calls before and after a query to tell cache hits
 * from source queries. A shared Object[] reference lets contexts opened one after another, nested
 * or on other threads reuse one LocationCache. A context built with false bypasses caching until
 * it is closed. Invalidation and hit/miss statistics are covered as well.
 */
package com.cydevia.subterra.base.internal.location;

import static org.junit.jupiter.api.Assertions.*;

import com.cydevia.subterra.base.location.ILocation;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.Test;

class LocationCacheContextTest {

    /** Location keyed by its path; "" is the root. */
    record Loc(String path) implements ILocation {
        public ILocation removeRevision() {
            return this;
        }

        public ILocation getParentLocation() {
            // The parent drops the last path segment: "a/b" gives "a", "a" gives the root "", and
            // the root has no parent.
            return path.isEmpty() ? null : new Loc(path.contains("/") ? path.substring(0, path.lastIndexOf('/')) : "");
        }
    }

    /** In-memory tree: folders map to null, files to their content; counts its calls. */
    static class Tree implements ILocationCacheCallback {
        /**
         * Entries with empty content count as folders, so a and a/b are folders and a/f.txt is the
         * only file.
         */
        final Map<String, String> entries = new HashMap<>(Map.of("a", "", "a/b", "", "a/f.txt", "one"));
        int calls;
        long revision = 7;

        private boolean isFolderPath(String path) {
            return entries.containsKey(path) && entries.get(path).isEmpty();
        }

        public boolean exists(ILocation loc) {
            calls++;
            return entries.containsKey(((Loc) loc).path());
        }

        public boolean isFile(ILocation loc) {
            calls++;
            return !isFolderPath(((Loc) loc).path()) && entries.containsKey(((Loc) loc).path());
        }

        public boolean isFolder(ILocation loc) {
            calls++;
            return isFolderPath(((Loc) loc).path());
        }

        public Collection<LocationWrapper> getSubLocations(ILocation loc) {
            calls++;
            List<LocationWrapper> children = new ArrayList<>();
            for (String path : entries.keySet()) {
                // Children are the entries whose parent equals loc, so a lists a/b and a/f.txt,
                // which is the size 2 asserted in the tests.
                if (loc.equals(new Loc(path).getParentLocation())) {
                    children.add(new LocationWrapper(new Loc(path), isFolderPath(path)));
                }
            }
            return children;
        }

        public byte[] getContent(ILocation loc) {
            calls++;
            String content = entries.get(((Loc) loc).path());
            // Folders have empty content and report null, just like paths that do not exist.
            return content == null || content.isEmpty() ? null : content.getBytes();
        }

        public long getLatestRevision(ILocation loc) {
            calls++;
            return revision;
        }
    }

    private final Tree tree = new Tree();
    private final Loc a = new Loc("a"), file = new Loc("a/f.txt"), folder = new Loc("a/b"), missing = new Loc("a/x");

    @Test
    void cachesQueriesInAContext() throws Exception {
        // With true, the file and folder questions below are answered without a source call after
        // a has been listed; with false, as in the next test, the same kind of questions cost one
        // call.
        try (LocationCacheContext ctx = new LocationCacheContext(null, true)) {
            assertTrue(LocationCacheContext.exists(file, tree));
            assertEquals("one", new String(LocationCacheContext.getContent(file, tree)));
            assertEquals(7, LocationCacheContext.getLatestRevision(file, tree));
            assertEquals(2, LocationCacheContext.getSubLocations(a, tree).size());
            // The four queries above have filled the cache; every repeat and derived question up
            // to the end of the block must leave this count unchanged.
            int calls = tree.calls;
            assertTrue(LocationCacheContext.exists(file, tree));
            assertEquals("one", new String(LocationCacheContext.getContent(file, tree)));
            assertEquals(7, LocationCacheContext.getLatestRevision(file, tree));
            assertEquals(2, LocationCacheContext.getSubLocations(a, tree).size());
            assertTrue(LocationCacheContext.isFile(file, tree));
            assertTrue(LocationCacheContext.isFolder(folder, tree));
            assertTrue(LocationCacheContext.isKnownFile(file));
            // a/x was never queried but is absent from a's listing, so the cache knows it does not
            // exist, and so does every path below it, such as a/x/y.
            assertTrue(LocationCacheContext.isKnownNotExisting(missing));
            assertTrue(LocationCacheContext.isKnownNotExisting(new Loc("a/x/y")));
            assertFalse(LocationCacheContext.exists(missing, tree));
            assertEquals(calls, tree.calls);
        }
        // After close, no context is in use and the next query goes straight to the callback.
        assertFalse(LocationCacheContext.isInUse());
        int calls = tree.calls;
        LocationCacheContext.exists(file, tree);
        assertEquals(calls + 1, tree.calls);
    }

    @Test
    void folderQueriesAskTheSourceUnlessCached() throws Exception {
        try (LocationCacheContext ctx = new LocationCacheContext(null, false)) {
            LocationCacheContext.getSubLocations(a, tree);
            int calls = tree.calls;
            assertTrue(LocationCacheContext.isFolder(folder, tree));
            assertFalse(LocationCacheContext.isFile(folder, tree));
            // Of the two questions about a/b after listing a, exactly one reaches the source.
            assertEquals(calls + 1, tree.calls);
        }
    }

    @Test
    void contextsShareACacheThroughItsReference() throws Exception {
        // The slot starts empty; the first context stores its new LocationCache there, and later
        // contexts given the same array reuse it.
        Object[] ref = new Object[1];
        try (LocationCacheContext ctx = new LocationCacheContext(ref, false)) {
            LocationCacheContext.getContent(file, tree);
        }
        assertInstanceOf(LocationCache.class, ref[0]);
        int calls = tree.calls;
        try (LocationCacheContext outer = new LocationCacheContext(null, false)) {
            try (LocationCacheContext nested = new LocationCacheContext(ref, false)) {
                // The nested context uses the cache in ref, which already holds the content, so no
                // call is made.
                LocationCacheContext.getContent(file, tree);
                assertEquals(calls, tree.calls);
            }
            // Back in the outer context, its own cache has not seen the file yet, which costs one
            // call.
            LocationCacheContext.getContent(file, tree);
            assertEquals(calls + 1, tree.calls);
            try (LocationCacheContext nested = new LocationCacheContext(null, false)) {
                // A nested context without a reference shares the outer context's cache, so this
                // read is a hit.
                LocationCacheContext.getContent(file, tree);
                assertEquals(calls + 1, tree.calls);
            }
        }
    }

    @Test
    void threadsSharingACacheKeepEveryAnswer() throws Exception {
        Object[] ref = new Object[1];
        // Opening and closing one context just fills ref with a cache for the threads to share.
        new LocationCacheContext(ref, false).close();
        // The overriding exists answers true for any path without counting, so the threads fill
        // the cache without touching tree.calls.
        Tree everything = new Tree() {
            public boolean exists(ILocation loc) {
                return true;
            }
        };
        List<Thread> threads = new ArrayList<>();
        for (int t = 0; t < 4; t++) {
            String folderPath = "d" + t;
            threads.add(new Thread(() -> {
                try (LocationCacheContext ctx = new LocationCacheContext(ref, false)) {
                    // Four threads each add 50000 distinct paths, 200000 in all, to the one shared
                    // cache at the same time.
                    for (int i = 0; i < 50000; i++) {
                        LocationCacheContext.exists(new Loc(folderPath + "/f" + i), everything);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }));
        }
        for (Thread thread : threads) {
            thread.start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        try (LocationCacheContext ctx = new LocationCacheContext(ref, false)) {
            for (int t = 0; t < 4; t++) {
                for (int i = 0; i < 50000; i++) {
                    // The check uses the counting tree, which does not know these paths; each
                    // answer must come from the cache, and the count must stay 0.
                    assertTrue(LocationCacheContext.exists(new Loc("d" + t + "/f" + i), tree));
                }
            }
        }
        assertEquals(0, tree.calls);
    }

    @Test
    void deactivatedCacheIsBypassedUntilClosed() throws Exception {
        try (LocationCacheContext ctx = new LocationCacheContext(null, false)) {
            LocationCacheContext.getContent(file, tree);
            int calls = tree.calls;
            // The single-argument constructor with false turns caching off: both reads reach the
            // source, nothing is known not to exist, and a context still counts as in use.
            try (LocationCacheContext off = new LocationCacheContext(false)) {
                LocationCacheContext.getContent(file, tree);
                LocationCacheContext.getContent(file, tree);
                assertFalse(LocationCacheContext.isKnownNotExisting(missing));
                assertTrue(LocationCacheContext.isInUse());
            }
            LocationCacheContext.getContent(file, tree);
            // Both reads in the bypassing context reach the source, while the read after it is a
            // hit, giving calls + 2.
            assertEquals(calls + 2, tree.calls);
        }
    }

    @Test
    void invalidationMakesTheNextCallAskAgain() throws Exception {
        Object[] ref = new Object[1];
        // The listener forwards each invalidation to the cache held in ref[0].
        LocationCacheContext.registerInvalidationListener((loc, modifiedOnly) -> ((LocationCache) ref[0]).invalidate(loc, modifiedOnly));
        try (LocationCacheContext ctx = new LocationCacheContext(ref, false)) {
            LocationCacheContext.getContent(file, tree);
            LocationCacheContext.getLatestRevision(a, tree);
            LocationCacheContext.getSubLocations(a, tree);
            tree.entries.put("a/f.txt", "two");
            tree.entries.put("a/g.txt", "new");
            tree.revision = 8;
            // Invalidating a/f.txt as modified makes its content and the revision of a be read
            // again, while a's listing is kept, so a/g.txt still counts as not existing.
            LocationCacheContext.requestInvalidation(file, true);
            assertEquals("two", new String(LocationCacheContext.getContent(file, tree)));
            assertEquals(8, LocationCacheContext.getLatestRevision(a, tree));
            assertTrue(LocationCacheContext.isKnownNotExisting(new Loc("a/g.txt")));
            // Invalidating with modifiedOnly false drops the knowledge that a/g.txt is missing, so
            // exists asks the source and finds it.
            LocationCacheContext.requestInvalidation(new Loc("a/g.txt"), false);
            assertTrue(LocationCacheContext.exists(new Loc("a/g.txt"), tree));
        }
    }

    @Test
    void statisticsCountHitsAndMisses() throws Exception {
        StringWriter log = new StringWriter();
        Logger.getLogger(LocationCacheContext.class).addAppender(new WriterAppender(new SimpleLayout(), log));
        LocationCacheContext.printStatistics();
        try (LocationCacheContext ctx = new LocationCacheContext(null, false)) {
            // The first read misses, and the second read and the exists check on the same file are
            // hits, which matches the expected "Hits: 2, Misses: 1".
            LocationCacheContext.getContent(file, tree);
            LocationCacheContext.getContent(file, tree);
            LocationCacheContext.exists(file, tree);
        }
        // Clearing the log leaves only the output of the second printStatistics for the check.
        log.getBuffer().setLength(0);
        LocationCacheContext.printStatistics();
        assertTrue(log.toString().contains("Hits: 2, Misses: 1"), log.toString());
    }
}
