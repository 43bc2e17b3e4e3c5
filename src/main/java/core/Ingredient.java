/*
 * Holds one ingredient's name and quantity as plain strings and renders it either as an XML
 * element with name and quantity children or as quantity-then-name text. Equality and hashing both
 * use the two fields, and clone builds a new instance from the same two strings.
 */
package core;

import java.io.Serializable;
import java.util.Objects;

import org.jdom2.Element;

public class Ingredient implements Serializable,Cloneable{

	private String	name;
	private String	quantity;

	private static final long serialVersionUID = 1L;

	public Ingredient(String name, String quantity)
	{
		this.name = name;
		this.quantity = quantity;
	}

	public Object clone()
	{
		return new Ingredient(name, quantity);
	}

	public Element toXmlElement ()
	{
		Element ie = new Element("ingredient");
		ie.addContent(new Element("name").setText(this.name));
		ie.addContent(new Element("quantity").setText(this.quantity));
		return ie;
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, quantity);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		Ingredient other = (Ingredient) obj;
		// Objects.equals accepts null, so two ingredients with null names compare equal when their
		// quantities match.
		return Objects.equals(name, other.name) && Objects.equals(quantity, other.quantity);
	}

	@Override
	public String toString()
	{
		// Quantity comes first, so ("eggs", "3") prints as "3 eggs".
		return quantity + " " + name;
	}
}
