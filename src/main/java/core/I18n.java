package core;

import java.util.ResourceBundle;

/**
 * Gives the labels that Recipe prints, from the bundle core/messages.properties.
 */
public class I18n {

	private static final ResourceBundle bundle = ResourceBundle.getBundle("core.messages");

	public static String tr(String key)
	{
		return bundle.getString(key);
	}
}
