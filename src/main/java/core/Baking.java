/*
 * Cooking methods for a recipe; toInt returns each value's declaration position.
 */
package core;

public enum Baking {
	None, Oven, Stove;

	public int toInt()
	{
		return ordinal();
	}
}
