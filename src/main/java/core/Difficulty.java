/*
 * Three difficulty levels; toInt returns the declaration position, so Easy is 0.
 */
package core;

public enum Difficulty {
	Easy, Medium, Hard;

	public int toInt()
	{
		return ordinal();
	}
}
