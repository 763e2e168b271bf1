/*
 * Checks FactBaseURI against an in-memory repository: parsing a colon-separated string into
 * artifact, fact base id, tag and element id, resolving base and element, reading modification
 * times, and null results for an absent base or one that fails to load.
 */
package com.cydevia.qcentre.factbase;

import static org.junit.jupiter.api.Assertions.*;

import com.cydevia.qcentre.factbase.serialization.IFactBaseRepository;
import com.cydevia.qcentre.internal.factbase.FactBase;
import com.cydevia.qcentre.internal.factbase.FactElement;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class FactBaseURITest {

	/** In-memory repository keyed by artifact:id:tag; a null fact base fails to load. */
	static class Repository implements IFactBaseRepository {
		final Map<String, IFactBase> factBases = new HashMap<>();

		/**
		 * Keys join artifact, fact base id and tag with colons, so a null tag gives the key
		 * art:gone:null, which is never stored.
		 */
		public boolean exists(String factBaseId, String artifactId, String tag, boolean flag) {
			return factBases.containsKey(artifactId + ":" + factBaseId + ":" + tag);
		}

		public IFactBase loadFactBase(String factBaseId, String artifactId, String tag, boolean flag) throws IOException {
			IFactBase factBase = factBases.get(artifactId + ":" + factBaseId + ":" + tag);
			if (factBase == null)
				throw new IOException("cannot load");
			return factBase;
		}

		public long getLastModificationTime(String factBaseId, String artifactId, String tag, boolean flag) {
			// An absent key makes get return null and this line throw NullPointerException.
			return factBases.get(artifactId + ":" + factBaseId + ":" + tag).getLastModificationTime().getTime();
		}
	}

	@Test
	void linksAcrossFactBases() {
		FactBase fb = new FactBase("fb", "art", "t");
		new FactElement("el:x", "p", "metric", "t", fb.getRootElement(), fb);
		fb.setLastModificationTime(new java.util.Date(1000));
		Repository repository = new Repository();
		repository.factBases.put("art:fb:t", fb);

		// The element id keeps its own colon: after art, fb and t, the rest, el:x, is the element
		// id.
		FactBaseURI uri = FactBaseURI.parse("art:fb:t:el:x");
		assertEquals("el:x", uri.getElementId());
		assertEquals("art:fb:t", uri.getFactBaseURI());
		assertSame(fb, uri.getFactBase(repository));
		assertSame(fb.findElement("el:x"), uri.getElement(repository));
		assertEquals(1000, uri.getFactBaseModificationTime(repository));

		FactBaseURI missing = new FactBaseURI("gone", null, "art", "x");
		assertNull(missing.getFactBase(repository));
		assertEquals("art:gone:", missing.getFactBaseURI());
		FactBaseURI[] both = {uri, missing};
		// The missing base counts as time 0, so the newest is 1000 and the oldest 0.
		assertEquals(1000, FactBaseURI.getNewestModificationTime(both, repository));
		assertEquals(0, FactBaseURI.getOldestModificationTime(both, repository));

		// A null entry makes exists true while loadFactBase throws IOException; getElement is
		// expected to return null instead of passing the exception on.
		repository.factBases.put("art:broken:t", null);
		assertNull(FactBaseURI.parse("art:broken:t:x").getElement(repository));
	}

	@Test
	void tooFewPartsGiveEmptyValues() {
		// With only three parts, even the parts that are present come back as empty strings.
		FactBaseURI uri = FactBaseURI.parse("art:fb:t");
		assertEquals("", uri.getBuildArtifact());
		assertEquals("", uri.getFactBaseId());
		assertEquals("", uri.getElementId());
	}
}
