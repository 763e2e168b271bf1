/*
 * Exercises the fact base model on the small tree that build creates fresh before each test. The
 * tests cover properties, id lookup and renaming, fact listing by type and depth, path queries,
 * visitor pruning, merging and importing between fact bases, and recomputing derived values. Every
 * expected id list depends on build's ids, types and nesting and on the values a=1 and b=2, so
 * changing the tree shifts those expectations.
 */
package com.cydevia.qcentre.internal.factbase;

import static org.junit.jupiter.api.Assertions.*;

import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IDerivedValueFactElememt;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IFactElement;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentre.factbase.Property;
import com.cydevia.qcentre.factbase.impl.FactBaseVisitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Structure S holds A and B; A holds fact a and structure A1 holding fact a1; B holds fact b.
 */
class FactBaseTest {
	private FactBase fb;
	private StructureElement s;
	private ValueFactElement a, b;
	private FactElement a1;

	@BeforeEach
	void build() {
		fb = new FactBase("fb", "art", "t");
		s = new StructureElement("S", "p", "module", "t", fb.getRootElement(), fb);
		StructureElement structA = new StructureElement("A", "p", "package", "t", s, fb);
		a = new ValueFactElement("a", "p", "metric", "t", structA, fb);
		// a1 is a plain FactElement of type violation, one structure level deeper than a and b;
		// the type, class and depth filters below rely on that difference.
		a1 = new FactElement("a1", "p", "violation", "t",
				new StructureElement("A1", "p", "package", "t", structA, fb), fb);
		StructureElement structB = new StructureElement("B", "p", "package", "t", s, fb);
		b = new ValueFactElement("b", "p", "metric", "t", structB, fb);
		a.setValue(1L);
		b.setValue(2L);
	}

	/**
	 * Keeps the array order, so each assertion on the result also checks the order in which the
	 * fact base returns elements.
	 */
	private static List<String> ids(IBaseElement[] elements) {
		List<String> ids = new ArrayList<>();
		for (IBaseElement element : elements)
			ids.add(element.getId());
		return ids;
	}

	@Test
	void buildAndQuery() {
		a.setProperty("owner", "ann");
		// The second setProperty replaces the value rather than adding one, so bob is read back.
		a.setProperty("owner", "bob");
		a.addProperty(new Property("unit", "ms"));
		assertEquals("bob", a.getPropertyValue("owner"));
		assertEquals("none", a.getPropertyValue("missing", "none"));
		a.removeProperty("owner");
		assertNull(a.getProperty("owner"));
		// The unit property remains after owner is removed, so hasProperties stays true.
		assertTrue(a.hasProperties());

		// The expected link is A, the id of a's parent structure, while structure S reports no
		// links at all.
		assertArrayEquals(new String[] {"A"}, a.getLinkedElementIds());
		assertEquals(0, s.getLinkedElementIds().length);
		assertSame(a1, fb.findElement("a1"));
		assertEquals(List.of("a", "a1", "b"), ids(fb.listFacts()));
		assertEquals(List.of("a", "b"), ids(fb.listFactsOfType("metric")));
		// Depth -1 with a null type keeps every level, and the IValueFactElement class filter
		// leaves out a1.
		assertEquals(List.of("a", "b"), ids(s.listFactsOfType(-1, null, IValueFactElement.class)));
		// Each step matches an element type: module selects S, package selects A and B, and metric
		// selects a and b; a1 is a violation under A1 and is not matched.
		assertEquals(List.of("a", "b"), ids(fb.find("module/package/metric")));

		// After the rename the old id no longer resolves and the new one does.
		a.setId("a2");
		assertNull(fb.findElement("a"));
		assertSame(a, fb.findElement("a2"));
		// A disposed fact drops out of both findElement and listFacts.
		b.dispose();
		assertTrue(b.isDisposed());
		assertNull(fb.findElement("b"));
		assertEquals(List.of("a2", "a1"), ids(fb.listFacts()));
	}

	@Test
	void findPathSteps() {
		new StructureElement("x/y", "p", "module", "t", fb.getRootElement(), fb);
		// The braces let an id that contains a slash be matched as a single step instead of being
		// split at the slash.
		assertEquals(List.of("x/y"), ids(fb.find("#{x/y}")));
		assertEquals(List.of("A", "B"), ids(fb.find("module/*")));
		// The two wildcards match S and then A, and #A1 selects A1 by its id.
		assertEquals(List.of("A1"), ids(fb.find("*/*/#A1")));
		// ** spans any depth, so a1 is found although it sits three structure levels below the
		// root.
		assertEquals(List.of("a1"), ids(fb.find("**/violation")));
		assertEquals(List.of("a", "b"), ids(s.find("**/metric")));
	}

	@Test
	void listFactsOfTypeLimitsTheDepth() {
		// From S, depth 1 yields a and b, depth 2 adds a1 one level further down, and depth 0
		// yields nothing.
		assertEquals(List.of("a", "b"), ids(s.listFactsOfType(1, null, null)));
		assertEquals(List.of("a", "a1", "b"), ids(s.listFactsOfType(2, null, null)));
		assertEquals(List.of(), ids(s.listFactsOfType(0, null, null)));
	}

	@Test
	void visitorStopsAndSkips() {
		List<String> visited = new ArrayList<>();
		fb.accept(new FactBaseVisitor() {
			public boolean visit(IStructureElement element) {
				visited.add(element.getId());
				// The expected list shows that returning true for A skips its subtree (a, A1 and
				// a1) while the walk goes on to the sibling B.
				return element.getId().equals("A") || super.visit(element);
			}

			public boolean visit(IFactElement fact) {
				visited.add(fact.getId());
				return !fact.getId().equals("b") && super.visit(fact);
			}
		});
		assertEquals(List.of("root", "S", "A", "B", "b"), visited);
	}

	@Test
	void mergeAndImport() {
		FactBase other = new FactBase("other", "art", "t2");
		// other has a structure with id A but none with id B, and that decides which of the merges
		// below succeed.
		new StructureElement("A", "p", "package", "t2", other.getRootElement(), other);
		// The new link B joins the existing link A, and the merged copy in other carries both.
		a.addLink("B");
		assertTrue(other.merge(a));
		assertArrayEquals(new String[] {"A", "B"}, other.findElement("a").getLinkedElementIds());
		// The merge of a succeeds and the merge of b returns false, yet the copy of a keeps its
		// source value 1 and its source tag t rather than other's t2.
		assertFalse(other.merge(b));
		assertEquals(1L, ((IValueFactElement) other.findElement("a")).getValue());
		assertEquals("t", other.findElement("a").getTag());

		// mergeWithStructure also creates the missing A1 under other's existing A, which
		// assertSame confirms is reused and not copied.
		other.mergeWithStructure(a1);
		IBaseElement imported = other.findElement("a1");
		assertEquals("A1", imported.getParent().getId());
		assertEquals("A", other.findElement("A1").getParent().getId());
		assertSame(other.findElement("A"), other.findElement("A1").getParent());

		FactBase all = new FactBase("all", "art", "t3");
		// The flag decides whether facts are copied: true copies all three, false copies none.
		all.merge(fb, true);
		assertEquals(List.of("a", "a1", "b"), ids(all.listFacts()));
		FactBase none = new FactBase("none", "art", "t3");
		none.merge(fb, false);
		assertEquals(0, none.listFacts().length);

		s.setProperty("owner", "ann");
		FactBase deep = new FactBase("deep", "art", "t4");
		// The deep import copies S with its subtree, so the clone's property can change while the
		// source keeps ann; the clone still equals s after that change.
		IBaseElement clone = deep.importElement(s, true);
		assertEquals(List.of("a", "a1", "b"), ids(deep.listFacts()));
		clone.setProperty("owner", "bob");
		assertEquals("ann", s.getPropertyValue("owner"));
		assertEquals(s, clone);
		// With false, the clone gets no children and takes its tag from the argument.
		IBaseElement shallow = s.clone(new FactBase("x", "art", "t").getRootElement(), "t5", false);
		assertEquals("t5", shallow.getTag());
		assertEquals(0, shallow.getChildren().length);
	}

	/**
	 * A derived value that sums the Long values of the facts whose ids it was given, looking each
	 * one up by id when updateValue runs.
	 */
	static class Total extends ValueFactElement implements IDerivedValueFactElememt {
		private final String[] ids;

		Total(String id, IStructureElement parent, String... ids) {
			super(id, "p", "total", "t", parent, parent.getFactBase());
			this.ids = ids;
		}

		public void updateValue() {
			long total = 0;
			for (String id : ids)
				total += (Long) ((IValueFactElement) getFactBase().findElement(id)).getValue();
			setValue(total);
		}
	}

	@Test
	void updateDerivedValues() {
		Total total = new Total("total", s, "a", "b");
		Total broken = new Total("broken", s, "missing");
		fb.updateDerivedValues();
		// 1 + 2 gives 3, and after b becomes 5 the next update gives 1 + 5 = 6.
		assertEquals(3L, total.getValue());
		assertNull(broken.getValue());
		b.setValue(5L);
		fb.updateDerivedValues();
		assertEquals(6L, total.getValue());
	}
}
