/*
 * Evaluates OGNL expressions against a factbase or any other root object. Before parsing,
 * preprocessExpression rewrites each ${id} into a findElement lookup on that root. A static block
 * registers a method accessor on Math, so a static Math call named "sum" is handled by Sum. Any
 * failure, including one in preprocessing, is rethrown with the expression text attached.
 */
package com.cydevia.qcentre.factbase.expressions;

import com.cydevia.qcentre.factbase.IFactBase;

import java.util.Collection;
import java.util.Map;

import ognl.MethodFailedException;
import ognl.ObjectMethodAccessor;
import ognl.Ognl;
import ognl.OgnlRuntime;

/**
 * Evaluates expressions on FactBase using OGNL
 * Provides additional static function sum on Math recognizable in the expression.
 * ${id} in the expression is replaced by the value of the element with given id.
 */
public class Eval {
	static {
		// The static block runs once, when the class loads. From then on, every OGNL static call
		// on Math in the process goes through Sum.
		OgnlRuntime.setMethodAccessor(Math.class, new Sum());
	}

	public static Object eval(IFactBase factBase, String expression)
			throws Exception {
		try {

			Object expressionTree = Ognl.parseExpression(preprocessExpression(expression));
			// The factbase is the OGNL root, so the rewritten findElement('id') calls resolve
			// against it.
			return Ognl.getValue(expressionTree, factBase);
		} catch (Exception e) {
			throw new Exception("exception thrown when evaluating expression:"
					+ expression + " cause:" + e.getLocalizedMessage(), e);
		}
	}

	public static Object eval(Object element, String expression)
			throws Exception {
		try {

			Object expressionTree = Ognl.parseExpression(preprocessExpression(expression));
			return Ognl.getValue(expressionTree, element);
		} catch (Exception e) {
			throw new Exception("exception thrown when evaluating expression:"
					+ expression + " cause:" + e.getLocalizedMessage(), e);
		}
	}

	private static String preprocessExpression(String expression) {
		// Each pass rewrites the first remaining placeholder and searches again from that spot.
		// For example, "${a}+${b}" becomes "findElement('a').value +${b}" after one pass. An
		// unclosed "${" makes substring throw, and eval wraps that exception.
		for (int i = expression.indexOf("${");; i = expression
				.indexOf("${", i)) {
			if (i == -1)
				break;
			int j = expression.indexOf("}", i + 2);
			String beg = expression.substring(0, i);
			String mid = expression.substring(i + 2, j);
			String end = expression.substring(j + 1);
			expression = beg + "findElement('" + mid + "').value " + end;

		}
		return expression;
	}

	private static class Sum extends ObjectMethodAccessor {

		@Override
		public Object callMethod(Map context, Object target, String methodName,
				Object[] args) throws MethodFailedException {
			return super.callMethod(context, target, methodName, args);
		}

		@Override
		public Object callStaticMethod(Map context, Class targetClass,
				String methodName, Object[] args) throws MethodFailedException {
			// Only args[0] is summed; other arguments are ignored. Every other Math method falls
			// through to normal OGNL dispatch.
			if ("sum".equals(methodName)) {
				return sum(args[0]);
			}
			return super.callStaticMethod(context, targetClass, methodName, args);
		}

		private static Object sum(Object value) {
			if (value instanceof Object[]) {
				Object[] array = (Object[]) value;
				// The total stays a Long until an element's text contains a dot. For example, [1,
				// 2.5] gives Double 3.5. Any other input returns null.
				Number sum = new Long(0L);
				for (Object element : array) {
					sum = sum(sum, getNumber(element));
				}
				return sum;
			} else if (value instanceof Collection) {
				return sum(((Collection) value).toArray());
			}
			return null;
		}

		private static Number getNumber(Object object) {
			String s = object.toString();
			if (s.indexOf(".") < 0)
				return Long.parseLong(s);
			else
				return Double.parseDouble(s);
		}

		private static Number sum(Number numA, Number numB) {
			if (numA instanceof Long && numB instanceof Long)
				return new Long(numA.longValue() + numB.longValue());
			else
				return new Double(numA.doubleValue() + numB.doubleValue());
		}
	}
}
