/*
 * Recipe holds one recipe's name, time, difficulty, grade, nb_person count, baking mode and lists
 * of ingredients, utensils and preparation steps, and renders that state as a JDOM element, an A4
 * PDF page, plain text or an HTML string. All three text outputs build their labels with I18n.tr
 * and list ingredients, utensils and actions in list order. The utensils block is left out of
 * every text output when that list is empty. clone copies the state into new lists, and equals and
 * hashCode compare all nine fields.
 */
package core;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.jdom2.Attribute;
import org.jdom2.Element;

public class Recipe implements Serializable,Cloneable{
	
	private String 			 		  	name;
	private int 					 	time = 0;
	private List<Ingredient>		 	ingredients;
	private Baking					 	baking = Baking.None;
	private List<String>			 	actions;
	private List<String>			 	utensils;
	/**
	 * Starts null and is only set through setDifficulty; toXmlElement calls toInt on it, so it
	 * must be set before serialising.
	 */
	private Difficulty			 		difficulty;
	private int							grade = 0;
	/**
	 * Shown between the Ingredients1 and Ingredients2 labels in the PDF, plain-text and HTML
	 * outputs.
	 */
	private int							nb_person = 0;
	
	private static final long serialVersionUID = 8267746199251258267L;
	
	/**
	 * Starts every list empty and mutable; time, grade and nb_person start at 0 and baking at
	 * Baking.None.
	 */
	public Recipe(String n)
	{
		name = n;
		ingredients = new ArrayList<Ingredient>();
		actions = new ArrayList<String>();
		utensils = new ArrayList<String>();
	}
	
	/**
	 * Builds a new Recipe rather than calling super.clone. Each ingredient is cloned and the
	 * strings are copied into the copy's own lists, so adding to or removing from the copy's lists
	 * leaves this recipe unchanged.
	 */
	public Object clone()
	{
		Recipe r = new Recipe(name);
		r.time = time;
		r.baking = baking;
		r.grade = grade;
		r.difficulty = difficulty;
		r.nb_person = nb_person;
		for(Ingredient i : ingredients)
			r.ingredients.add((Ingredient) i.clone());
		for(String s : actions)
			r.actions.add(s);
		for(String s : utensils)
			r.utensils.add(s);
		return r;
	}

	/**
	 * Children are added in a fixed order: name, time, difficulty, grade, nb_person, baking, then
	 * the three lists. Difficulty and baking are stored as their toInt numbers, not their names.
	 */
	public Element toXmlElement ()
	{
		Element re = new Element("recipe");
		re.addContent(new Element("name").setText(this.name));
		re.addContent(new Element("time").setText(Integer.toString(this.time)));
		re.addContent(new Element("difficulty").setText(Integer.toString(this.difficulty.toInt())));
		re.addContent(new Element("grade").setText(Integer.toString(this.grade)));
		re.addContent(new Element("nb_person").setText(Integer.toString(this.nb_person)));
		re.addContent(new Element("baking").setText(Integer.toString(this.baking.toInt())));
		Element ingredients_list = new Element("ingredients_list");
		re.addContent(ingredients_list);
		for(Ingredient i : this.ingredients)
			ingredients_list.addContent(i.toXmlElement());
		// The utensil elements use the "ustensil" spelling, so anything reading this XML must use
		// the same names.
		Element ustensil_list = new Element("ustensils_list");
		re.addContent(ustensil_list);
		for(String s: this.utensils)
		{
			Element ustensil = new Element("ustensil");
			ustensil.setText(s);
			ustensil_list.addContent(ustensil);
		}
		Element actions_list = new Element("actions_list");
		re.addContent(actions_list);
		// The order attribute counts from 0 in list order; the third action gets order="2".
		int i = 0;
		for(String s : this.actions)
		{
			Element action = new Element("action");
			action.setAttribute(new Attribute("order",Integer.toString(i)));
			action.setText(s);
			actions_list.addContent(action);
			i += 1;
		}

		return re;
	}
	
	/**
	 * Returns the page without adding it to doc, so the caller must add it. Every call loads and
	 * embeds the body font into doc again.
	 */
	public PDPage toPdfPage (PDDocument doc) throws IOException
	{
		PDPage page = new PDPage(PDRectangle.A4);
		float width = PDRectangle.A4.getWidth();
		float height = PDRectangle.A4.getHeight();
		
		PDFont font_title = PDType1Font.TIMES_BOLD;
		int title_font_size = 28;
		int font_size = 14;
		
		// Loads the TrueType font from the PDFBox resources on the classpath and embeds it as a
		// Type0 font for the body text.
		InputStream input = getClass().getClassLoader().getResourceAsStream("org/apache/pdfbox/resources/ttf/LiberationSans-Regular.ttf");
		PDType0Font font = PDType0Font.load(doc,input);
	
		/*Trouver la taille de text (titre)*/
		float titleWidth = (font_title.getStringWidth(name) / 1000) * title_font_size;
		// Font metrics are in thousandths of the font size. A name 5000 units wide at size 28 is
		// 140 points wide, so it is centred at x = (595.3 - 140) / 2 ≈ 227.6 on the A4 width.
		float titleHeight = (font_title.getFontDescriptor().getFontBoundingBox().getHeight() / 1000) * title_font_size;
		PDPageContentStream contents = new PDPageContentStream(doc, page);
		/*titre*/
		contents.beginText();
		contents.setFont(font_title, title_font_size);
		// The title baseline sits 40 points plus the title height below the top edge.
		contents.newLineAtOffset((width-titleWidth)/2, height-titleHeight-40);
		contents.showText(name);
		contents.endText();
		/*corps*/
		contents.beginText();
		// newLine moves down by this 15-point leading, just above the 14-point body size.
		contents.setLeading(15d);
		contents.setFont(font, font_size);
		// Body text starts 40 points from the left edge and 120 points below the top, under the
		// title.
		contents.newLineAtOffset(40, height-120);
		contents.showText(I18n.tr("PreparationTime")+time+" "+I18n.tr("Minutes")); 
		contents.newLine();
		contents.showText(I18n.tr("Difficulty")+difficulty);  
		contents.newLine();
		contents.showText(I18n.tr("Baking")+baking);				
		contents.newLine();
		contents.showText(I18n.tr("Grade")+grade);	
		contents.newLine();
		// Two newLine calls in a row leave one blank line between sections.
		contents.newLine();
		contents.showText(I18n.tr("Ingredients1")+nb_person+I18n.tr("Ingredients2")); 
		for(Ingredient ing:ingredients){
			contents.newLine();
			contents.showText("    • "+ing.toString());
		}
		if(!utensils.isEmpty()){
			contents.newLine();
			contents.newLine();
			contents.showText(I18n.tr("Ustensils"));
			for(String s:utensils){
				contents.newLine();
				contents.showText("    • "+s);
			} 
		}
		contents.newLine();
		contents.newLine();
		
		contents.showText(I18n.tr("Preparation"));
		for(String a:actions){
			// size is the length of the prefix being tried. It starts at the whole remaining text
			// and shrinks by one character until the prefix fits. The first printed line of an
			// action gets the bullet, and later lines get six spaces.
			boolean first_line = true;
			int size=a.length();
			boolean cut = false;
			StringBuffer sb = new StringBuffer(a);
			contents.newLine();
			/*découpe l'action en lignes qui tiennent dans la largeur de la page, en coupant sur les espaces*/
			while(sb.length()>0){
				float text_width=((font.getStringWidth("      "+sb.substring(0,size)) / 1000) * font_size);
				// A prefix is printed only if it is narrower than the page minus two 40-point
				// margins and it ends on a space, is the whole remainder, or a forced cut is in
				// progress. A break on a space keeps that space at the end of the printed line.
				if(text_width < (width-80) && (cut || sb.charAt(size-1)==' ' || size == sb.length()) ){
					if(first_line){
						first_line = false;
						contents.showText("    • "+sb.substring(0,size));
					}else{
						contents.newLine();
						contents.showText("      "+sb.substring(0,size));
					}
					// Drop the printed prefix, then retry from the full remainder with cut
					// cleared, so the next line again prefers a break at a space.
					sb.delete(0, size);
					size=sb.length();
					cut = false;
				}else if(size > 1){
					size--;
				}else{
					// No space gives a line that fits: cut the word at the widest part that fits.
					cut = true;
					// With cut set and size back at full length, shrinking stops at the first
					// prefix that fits, whatever character it ends on.
					size=sb.length();
				}
			}

		}
		// All body lines share one text block. Closing the stream writes the page content before
		// the page is returned.
		contents.endText();
		contents.close();
		return page;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	/**
	 * Returns the live list, so changes through it change this recipe. The setters likewise store
	 * the given list itself.
	 */
	public List<Ingredient> getIngredients() {
		return ingredients;
	}

	public void setIngredients(List<Ingredient> ingredients) {
		this.ingredients = ingredients;
	}

	public Baking getBaking() {
		return baking;
	}

	public void setBaking(Baking baking) {
		this.baking = baking;
	}

	public List<String> getActions() {
		return actions;
	}

	public void setActions(List<String> actions) {
		this.actions = actions;
	}

	public List<String> getUtensils() {
		return utensils;
	}

	public void setUtensils(List<String> utensils) {
		this.utensils = utensils;
	}

	public Difficulty getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(Difficulty difficulty) {
		this.difficulty = difficulty;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public int getNb_person() {
		return nb_person;
	}

	public void setNb_person(int nb_person) {
		this.nb_person = nb_person;
	}
	
	/**
	 * Mixes the same nine fields that equals compares, so equal recipes get equal hash codes.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((actions == null) ? 0 : actions.hashCode());
		result = prime * result + ((baking == null) ? 0 : baking.hashCode());
		result = prime * result + ((difficulty == null) ? 0 : difficulty.hashCode());
		result = prime * result + grade;
		result = prime * result + ((ingredients == null) ? 0 : ingredients.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + time;
		result = prime * result + nb_person;
		result = prime * result + ((utensils == null) ? 0 : utensils.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Recipe other = (Recipe) obj;
		if (actions == null) {
			if (other.actions != null)
				return false;
		} else if (!actions.equals(other.actions))
			return false;
		// baking and difficulty are compared by reference with !=, not with equals.
		if (baking != other.baking)
			return false;
		if (difficulty != other.difficulty)
			return false;
		if (grade != other.grade)
			return false;
		if (ingredients == null) {
			if (other.ingredients != null)
				return false;
		} else if (!ingredients.equals(other.ingredients))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (time != other.time)
			return false;
		if (nb_person != other.nb_person)
			return false;
		if (utensils == null) {
			if (other.utensils != null)
				return false;
		} else if (!utensils.equals(other.utensils))
			return false;
		return true;
	}

	/**
	 * Lists grade before baking, unlike the PDF page, and prefixes each item with " - ".
	 */
	@Override
	public String toString() 
	{
		StringBuffer sf = new StringBuffer();
		sf.append(name+"\n");
		sf.append(I18n.tr("PreparationTime")+time+" "+I18n.tr("Minutes")+"\n");
		sf.append(I18n.tr("Difficulty")+difficulty+"\n");
		sf.append(I18n.tr("Grade")+grade+"\n");
		sf.append(I18n.tr("Baking")+baking+"\n");
		sf.append(I18n.tr("Ingredients1")+nb_person+I18n.tr("Ingredients2")+"\n");
		for(Ingredient i : ingredients)
			sf.append(" - " + i.toString() + "\n");
		if(!utensils.isEmpty())
		{
			sf.append(I18n.tr("Ustensils")+"\n");
			for(String s : utensils)
				sf.append(" - " + s + "\n");
		}
		sf.append(I18n.tr("Preparation")+"\n");
		for(String s : actions)
			sf.append(" - " + s + "\n");
		return sf.toString();
	}
	
	/**
	 * Builds Swing-style HTML by plain concatenation: a bold, centred, size-6 title, a paragraph
	 * of values, then each list as a ul inside its own paragraph.
	 */
	public String toHTMLString(){
		StringBuffer sf = new StringBuffer();
		sf.append("<html>");
		sf.append("<b><font size=\"6\"><center>"+name+"</center></font></b>");
		sf.append("<p>"+I18n.tr("PreparationTime")+time+" "+I18n.tr("Minutes")+"<br>");
		sf.append(I18n.tr("Difficulty")+difficulty+"<br>");
		sf.append(I18n.tr("Grade")+grade+"<br>");
		sf.append(I18n.tr("Baking")+baking+"</p>");
		sf.append("<p>"+I18n.tr("Ingredients1")+nb_person+I18n.tr("Ingredients2")+"<br><ul>");
		for(Ingredient i : ingredients)
			sf.append("<li>" + i.toString() + "</li>");
		sf.append("</ul></p>");
		if(!utensils.isEmpty())
		{
			sf.append("<p>"+I18n.tr("Ustensils")+"<br><ul>");
			for(String s : utensils)
				sf.append("<li>" + s + "</li>");
			sf.append("</ul></p>");
		}
		sf.append("<p>"+I18n.tr("Preparation")+"<br><ul>");
		for(String s : actions)
			sf.append("<li>" + s + "</li>");
		sf.append("</ul></p>");
		sf.append("</html>");
		return sf.toString();
	}

}
