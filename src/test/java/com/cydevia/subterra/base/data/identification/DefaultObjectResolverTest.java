/*
 * Checks DefaultObjectResolver set up with an objects service and a prototypes service. Object ids
 * map to URIs of the form "service#objects:" followed by the normalized context, '$' and the
 * escaped local id, and back again. Prototype names map to "service#prototype:" plus the name, and
 * URIs lacking these prefixes are refused.
 */
package com.cydevia.subterra.base.data.identification;

import static org.junit.jupiter.api.Assertions.*;

import com.cydevia.subterra.base.SubterraURI;

import org.junit.jupiter.api.Test;

class DefaultObjectResolverTest {

    private final DefaultObjectResolver resolver = new DefaultObjectResolver("subterra:objects", "subterra:prototypes");

    private final IContextId context = ContextId.getContextIdFromClusterAndContext("c/1", "proj");

    private final ILocalId localId = LocalId.getLocalIdFromString("item/4$2");

    @Test
    void objectIdsAndUris() {
        SubterraURI uri = resolver.getSubterraURIForObjectId(context, localId);
        IObjectId objectId = ObjectId.getCrossContextObjectId(context, localId);
        // The local id "item/4$2" is escaped the same way as context parts, so the only bare '$'
        // is the one between context and local id.
        assertEquals("subterra:objects#objects:/c\\/1/proj$item\\/4\\$2", uri.toString());
        assertEquals(objectId, resolver.getObjectIdForSubterraURI(uri));

        SubterraURI fromString = SubterraURI.getSubterraURI("subterra:objects", uri.getServiceSpecificPart());
        // A URI rebuilt from the service name and the service-specific part resolves to the same
        // object id.
        assertEquals(objectId, resolver.getObjectIdForSubterraURI(fromString));

        IContextId other = ContextId.getContextIdFromContextWithBaseline("other", "bl");
        // This overload keeps the object's local id and puts it in the given context.
        SubterraURI moved = resolver.getSubterraURIForObjectId(objectId, other);
        // The service name "x" is arbitrary, since resolving reads only the service-specific part.
        assertEquals(ObjectId.getCrossContextObjectId(other, localId), resolver.getObjectIdForSubterraURI(
                SubterraURI.getSubterraURI("x", moved.getServiceSpecificPart())));
    }

    @Test
    void prototypeNames() {
        SubterraURI uri = resolver.getSubterraURIForDataPrototypeName("WorkItem");
        assertEquals("subterra:prototypes#prototype:WorkItem", uri.toString());
        assertEquals("WorkItem", resolver.getDataPrototypeNameForSubterraURI(uri));
    }

    @Test
    void urisWithoutPrefixAreRefused() {
        SubterraURI plain = SubterraURI.getSubterraURI("subterra:objects", "item");
        assertThrows(IllegalArgumentException.class, () -> resolver.getObjectIdForSubterraURI(plain));
        assertThrows(IllegalArgumentException.class, () -> resolver.getDataPrototypeNameForSubterraURI(plain));
        assertThrows(IllegalArgumentException.class, () -> resolver.getObjectIdForSubterraURI(
                SubterraURI.getSubterraURI("subterra:objects", "objects:no-separator")));
    }
}
