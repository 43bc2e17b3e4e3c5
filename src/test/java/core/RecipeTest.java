/*
 * Checks Recipe through one fixture recipe, covering copying, equality and hashing, the XML
 * element, the PDF page, the text and HTML renderings, and Java serialization. Each test calls
 * sample() afresh, so a change made in one test never reaches another. copyIsEqualAndIndependent
 * relies on this by comparing the original against a new sample. The PDF test saves a page to
 * memory, reloads it and extracts its text with PDFBox while tracking the rightmost glyph edge.
 */
package core;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.jdom2.Element;
import org.junit.Test;

public class RecipeTest {

	/**
	 * Every expected string in the tests below derives from these values: two ingredients, one
	 * utensil and two actions.
	 */
	private static Recipe sample()
	{
		Recipe r = new Recipe("Pancakes");
		r.setTime(45);
		r.setNb_person(4);
		r.setGrade(3);
		r.setDifficulty(Difficulty.Hard);
		r.setBaking(Baking.Oven);
		r.getIngredients().add(new Ingredient("flour", "200 g"));
		r.getIngredients().add(new Ingredient("eggs", "3"));
		r.getUtensils().add("bowl");
		r.getActions().add("Mix");
		r.getActions().add("Bake");
		return r;
	}

	@Test
	public void copyIsEqualAndIndependent()
	{
		Recipe r = sample();
		Recipe c = (Recipe) r.clone();
		assertEquals(r, c);
		// The original must still equal a fresh sample after the copy's lists grow, which shows
		// the two recipes share no list.
		c.getIngredients().add(new Ingredient("milk", "1 l"));
		c.getActions().add("Serve");
		assertEquals(sample(), r);
	}

	@Test
	public void equalsAndHashCodeFollowTheFields()
	{
		Recipe r = sample();
		Recipe c = (Recipe) r.clone();
		assertEquals(r.hashCode(), c.hashCode());
		// A changed scalar field and, separately, a changed quantity inside one ingredient must
		// each alter both equality and the hash code.
		c.setNb_person(2);
		assertNotEquals(r, c);
		assertNotEquals(r.hashCode(), c.hashCode());
		c = (Recipe) r.clone();
		c.getIngredients().set(1, new Ingredient("eggs", "4"));
		assertNotEquals(r, c);
		assertNotEquals(r.hashCode(), c.hashCode());
	}

	@Test
	public void xmlElementHoldsEachField()
	{
		Element e = sample().toXmlElement();
		assertEquals("Pancakes", e.getChildText("name"));
		assertEquals("45", e.getChildText("time"));
		// Enum fields are written as ordinals, so Hard gives 2 and Oven gives 1.
		assertEquals("2", e.getChildText("difficulty"));
		assertEquals("3", e.getChildText("grade"));
		assertEquals("4", e.getChildText("nb_person"));
		assertEquals("1", e.getChildText("baking"));
		Element eggs = e.getChild("ingredients_list").getChildren("ingredient").get(1);
		assertEquals("eggs", eggs.getChildText("name"));
		assertEquals("3", eggs.getChildText("quantity"));
		assertEquals("bowl", e.getChild("ustensils_list").getChildText("ustensil"));
		List<Element> actions = e.getChild("actions_list").getChildren("action");
		assertEquals("Mix", actions.get(0).getText());
		// The order attribute is zero-based and matches the action's list position.
		assertEquals("0", actions.get(0).getAttributeValue("order"));
		assertEquals("Bake", actions.get(1).getText());
		assertEquals("1", actions.get(1).getAttributeValue("order"));
	}

	@Test
	public void pdfPageShowsEachPartAndWrapsLongActionsInsideTheMargin() throws IOException
	{
		Recipe r = sample();
		// The sentence repeated 70 times must wrap onto several lines, and all 60 letters of the
		// long word must survive wrapping.
		r.getActions().add("Stir it well. ".repeat(70));
		r.getActions().add("Knead " + "W".repeat(60) + " twice");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (PDDocument doc = new PDDocument())
		{
			doc.addPage(r.toPdfPage(doc));
			doc.save(bytes);
		}
		// A one-element array lets the anonymous subclass keep a running maximum of x plus width
		// over every glyph it writes.
		float[] right = {0};
		PDFTextStripper stripper = new PDFTextStripper() {
			@Override
			protected void writeString(String text, List<TextPosition> positions) throws IOException
			{
				for (TextPosition p : positions)
					right[0] = Math.max(right[0], p.getXDirAdj() + p.getWidthDirAdj());
				super.writeString(text, positions);
			}
		};
		String text;
		try (PDDocument doc = PDDocument.load(bytes.toByteArray()))
		{
			text = stripper.getText(doc);
		}
		// Each check only needs the substring, so the order of the header lines on the page is not
		// tested.
		for (String s : new String[] {"Pancakes", "Preparation time: 45 minutes", "Difficulty: Hard", "Baking: Oven", "Grade: 3",
				"Ingredients for 4 persons:", "• 200 g flour", "• 3 eggs", "Utensils:", "• bowl", "Preparation:", "• Mix", "• Bake"})
			assertTrue(s, text.contains(s));
		// More than one matching line proves the long action wrapped; exactly one bullet means
		// only its first line is marked.
		int lines = 0, bullets = 0;
		for (String line : text.split("\n"))
			if (line.contains("Stir it well."))
			{
				lines++;
				if (line.contains("•"))
					bullets++;
			}
		assertTrue(lines > 1);
		assertEquals(60, text.chars().filter(c -> c == 'W').count());
		assertEquals(1, bullets);
		// The limit is the A4 width minus a 40-point margin plus 2 points of tolerance, about 595
		// - 40 + 2 = 557 points.
		assertTrue("right edge " + right[0], right[0] <= PDRectangle.A4.getWidth() - 40 + 2);
	}

	@Test
	public void textAndHtmlListEachPartAndLeaveOutNoUtensils()
	{
		Recipe r = sample();
		// Every text line, the last included, ends with a newline, and list items start with " -
		// ".
		assertEquals("Pancakes\nPreparation time: 45 minutes\nDifficulty: Hard\nGrade: 3\nBaking: Oven\n"
				+ "Ingredients for 4 persons:\n - 200 g flour\n - 3 eggs\nUtensils:\n - bowl\nPreparation:\n - Mix\n - Bake\n", r.toString());
		assertEquals("<html><b><font size=\"6\"><center>Pancakes</center></font></b><p>Preparation time: 45 minutes<br>"
				+ "Difficulty: Hard<br>Grade: 3<br>Baking: Oven</p><p>Ingredients for 4 persons:<br><ul><li>200 g flour</li>"
				+ "<li>3 eggs</li></ul></p><p>Utensils:<br><ul><li>bowl</li></ul></p><p>Preparation:<br><ul><li>Mix</li>"
				+ "<li>Bake</li></ul></p></html>", r.toHTMLString());
		// Once the utensil list is empty, both renderings must drop the Utensils heading entirely.
		r.getUtensils().clear();
		assertFalse(r.toString().contains("Utensils"));
		assertFalse(r.toHTMLString().contains("Utensils"));
	}

	@Test
	public void serializedRecipeRestoresEqual() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes))
		{
			// The object read back must equal a fresh sample, so every field has to survive
			// serialization.
			out.writeObject(sample());
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())))
		{
			assertEquals(sample(), in.readObject());
		}
	}
}
