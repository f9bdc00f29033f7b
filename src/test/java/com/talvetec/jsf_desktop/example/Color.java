package com.talvetec.jsf_desktop.example;

/**
 * The example's enum: it overrides toString and one constant has a body of its own.
 */
public enum Color {
	/**
	 * Its body makes GREEN.getClass() an anonymous subclass. getDeclaringClass() still gives
	 * Color.
	 */
	RED, GREEN {
		@Override
		public String toString() {
			return "green light";
		}
	}, BLUE, BLACK;

	@Override
	public String toString() {
		// E.g. BLUE gives "blue".
		return name().toLowerCase();
	}
}
