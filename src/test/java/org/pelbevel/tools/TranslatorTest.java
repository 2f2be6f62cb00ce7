/*
 * Checks how Translator finds a key across a main bundle and a supporting bundle, both built in
 * memory as ListResourceBundle classes, and how it fills replacements into a translated text.
 */
package org.pelbevel.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class TranslatorTest {

	/**
	 * Shares the key "both" with SupportingBundle, so the cases can show which bundle wins; "best"
	 * holds the placeholder for the replacement test.
	 */
	public static class MainBundle extends ListResourceBundle {
		protected Object[][] getContents() {
			return new Object[][] { { "open", "Open" }, { "both", "main" }, { "best", "The best is $(BEST)." } };
		}
	}

	public static class SupportingBundle extends ListResourceBundle {
		protected Object[][] getContents() {
			return new Object[][] { { "about", "About" }, { "both", "supporting" } };
		}
	}

	/**
	 * With main preferred, "both" comes from MainBundle, otherwise from SupportingBundle; keys
	 * held by one bundle are found either way, and an unknown key yields the marker text.
	 */
	@ParameterizedTest
	@CsvSource({
		"true,  open,    Open",
		"true,  about,   About",
		"true,  both,    main",
		"false, both,    supporting",
		"false, open,    Open",
		"true,  missing, ### Resource missing: missing ###",
	})
	void lookupSearchesMainThenSupportingBundles(boolean _preferMain, String _key, String _expected) {
		Translator translator = new Translator(MainBundle.class.getName(), Locale.ENGLISH);
		translator.addSupportingBundle(SupportingBundle.class.getName());
		translator.setPreferMainBundle(_preferMain);
		assertEquals(_expected, translator.getTranslation(_key));
	}

	/** A replacement is inserted as it is, even with a dollar sign or a backslash, as a label may hold. */
	@Test
	void replacementKeepsItsText() {
		Translator translator = new Translator(MainBundle.class.getName(), Locale.ENGLISH);
		HashMap<String, String> replacements = new HashMap<>();
		// The key is a regular expression, so $ and the parentheses are escaped; the value's $1
		// and backslash would be a group reference and an escape in a regex replacement.
		replacements.put("\\$\\(BEST\\)", "\"Cost $1 \\ unit\"");
		assertEquals("The best is \"Cost $1 \\ unit\".", translator.getTranslation("best", replacements));
	}

}
