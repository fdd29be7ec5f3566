package xlsreader;

/**
 * A control whose text follows the language: the translator calls changeText with the key the
 * control registered, and the control shows that key's text in the current language.
 */
public interface iTextChange {
	/**
	 * Called on setLanguage's thread, and a control may register again from inside it.
	 */
	void changeText(String key);
}
