/*
 * Tests GenericFactory through a subclass bound to StringBuilder, where generate builds through
 * the constructor that matches its arguments.
 */
package com.talvetec.jsf_desktop.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GenericFactoryTest {

	static class BuilderFactory extends GenericFactory<StringBuilder> {
	}

	@Test
	public void generatesThroughTheMatchingConstructor() {
		assertEquals("abc", new BuilderFactory().generate("abc").toString());
		assertEquals(0, new BuilderFactory().generate().length());
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesArgumentsNoConstructorTakes() {
		// No StringBuilder constructor takes a Long, so generate throws IllegalArgumentException.
		new BuilderFactory().generate(1L);
	}

}
