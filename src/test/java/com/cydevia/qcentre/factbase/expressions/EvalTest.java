/*
 * Checks that Eval.eval evaluates expressions against a fact base from factBase, where each
 * argument becomes a metric value fact named v0, v1 and so on under the root, and that a malformed
 * expression fails with its text in the message.
 */
package com.cydevia.qcentre.factbase.expressions;

import static org.junit.jupiter.api.Assertions.*;

import com.cydevia.qcentre.internal.factbase.FactBase;
import com.cydevia.qcentre.internal.factbase.ValueFactElement;

import org.junit.jupiter.api.Test;

class EvalTest {

	private static FactBase factBase(Object... values) {
		FactBase fb = new FactBase("fb", "art", "t");
		for (int i = 0; i < values.length; i++) {
			new ValueFactElement("v" + i, "p", "metric", "t", fb.getRootElement(), fb).setValue(values[i]);
		}
		return fb;
	}

	@Test
	void evaluatesValuesAndSum() throws Exception {
		FactBase fb = factBase(2L, 3L);
		assertEquals(5L, Eval.eval(fb, "${v0} + ${v1}"));
		assertEquals(5L, Eval.eval(fb, "@Math@sum(listFactsOfType('metric').{value})"));
		// One value is the string "2.5", and the expected 3.5 shows the sum reads it as a number
		// alongside 1L.
		assertEquals(3.5, Eval.eval(factBase(1L, "2.5"), "@Math@sum(listFacts().{value})"));
		assertEquals(4.0, Eval.eval(fb, "@Math@sqrt(16)"));
	}

	@Test
	void badExpressionNamesIt() {
		Exception e = assertThrows(Exception.class, () -> Eval.eval(factBase(1L), "${v0 + 1"));
		assertTrue(e.getMessage().contains("${v0 + 1"));
	}
}
