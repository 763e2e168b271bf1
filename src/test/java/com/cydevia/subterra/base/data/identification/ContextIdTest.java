/*
 * Checks ContextId's normalized form "/cluster/context/baseline": round trips through
 * getContextIdFromString with equal hash codes, backslash escaping inside parts, short forms for
 * global and context-only ids, setters that return new ids, and refusal of a baseline on a global
 * id.
 */
package com.cydevia.subterra.base.data.identification;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ContextIdTest {

    @Test
    void normalizedStringsReadBack() {
        IContextId id = ContextId.getContextIdFromClusterAndContextWithBaseline("c1", "proj", "bl");
        assertEquals("/c1/proj/bl", id.toNormalizedString());
        assertEquals(id, ContextId.getContextIdFromString("/c1/proj/bl"));
        assertEquals(id.hashCode(), ContextId.getContextIdFromString("/c1/proj/bl").hashCode());

        IContextId escaped = ContextId.getContextIdFromClusterAndContextWithBaseline("c/1", "p/q", "b$1");
        // Each '/' and '$' inside a part gets a backslash before it, so it is not read as a
        // separator when parsed back.
        assertEquals("/c\\/1/p\\/q/b\\$1", escaped.toNormalizedString());
        assertEquals(escaped, ContextId.getContextIdFromString(escaped.toNormalizedString()));
        IContextId global = ContextId.getGlobalContextId("c/1");
        assertEquals(global, ContextId.getContextIdFromString(global.toNormalizedString()));

        // "/c1/" is cluster c1 with an empty context, giving the global id; a string without a
        // leading slash is a bare context, and "" is the global id with no cluster.
        assertEquals(ContextId.getGlobalContextId("c1"), ContextId.getContextIdFromString("/c1/"));
        assertEquals(ContextId.getContextIdFromContext("proj"), ContextId.getContextIdFromString("proj"));
        assertEquals(ContextId.getGlobalContextId(), ContextId.getContextIdFromString(""));
        // The escaped slash leaves no real separator after the cluster, unlike "/c1/", so the
        // string is refused.
        assertThrows(IllegalArgumentException.class, () -> ContextId.getContextIdFromString("/c\\/1"));
    }

    @Test
    void settersReturnNewIds() {
        IContextId id = ContextId.getContextIdFromContext("proj");
        // Each setter returns a new id: id itself keeps no cluster and no baseline, as the last
        // two assertions show.
        IContextId full = id.setClusterName("c1").setBaseline("bl");
        assertEquals(ContextId.getContextIdFromClusterAndContextWithBaseline("c1", "proj", "bl"), full);
        assertEquals(ContextId.getContextIdFromContextWithBaseline("proj", "bl"), full.removeClusterName());
        assertEquals(ContextId.getContextIdFromClusterAndContext("c1", "proj"), full.removeBaseline());
        assertNotEquals(id, full);
        assertNull(id.getBaseline());
    }

    @Test
    void globalIdWithBaselineIsRefused() {
        assertThrows(IllegalArgumentException.class, () -> ContextId.getGlobalContextId("c1").setBaseline("bl"));
        // An empty context with a baseline is the string form of the same forbidden case.
        assertThrows(IllegalArgumentException.class, () -> ContextId.getContextIdFromString("/c1//bl"));
    }
}
