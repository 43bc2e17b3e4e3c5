import java.util.Arrays;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

import core.Baking;
import core.Difficulty;
import core.Ingredient;
import core.Recipe;

/**
 * Builds one recipe, prints it as text, HTML and XML, and writes it as a PDF to the file named
 * by the first argument.
 */
public class RecipeExample {

	public static void main(String[] args) throws Exception
	{
		Recipe r = new Recipe("Pancakes");
		r.setTime(20);
		r.setNb_person(4);
		r.setGrade(4);
		r.setDifficulty(Difficulty.Easy);
		r.setBaking(Baking.Stove);
		r.getIngredients().add(new Ingredient("flour", "250 g"));
		r.getIngredients().add(new Ingredient("eggs", "3"));
		r.getUtensils().add("frying pan");
		r.setActions(Arrays.asList("Whisk the flour, the eggs and half a litre of milk.", "Cook each pancake for a minute a side."));

		System.out.println(r);
		System.out.println(r.toHTMLString());
		System.out.println(new XMLOutputter(Format.getPrettyFormat()).outputString(r.toXmlElement()));

		try (PDDocument doc = new PDDocument())
		{
			doc.addPage(r.toPdfPage(doc));
			doc.save(args[0]);
		}
		System.out.println("PDF written to " + args[0]);
	}
}
