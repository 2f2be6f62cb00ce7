/*
 * Writes typed preferences into two sections, saves them to a temporary file, then loads the file
 * into a new instance and reads each value back, including a removed key and defaults for missing
 * keys and sections.
 */
package org.pelbevel.tools;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The program's preferences: typed values kept per section (one section per frame class) in one file.
 */
class SectionedPropertiesExtendedTest {

	@Test
	void typedValuesSurviveSaveAndLoadInTheirOwnSection(@TempDir File _dir) {
		File file = new File(_dir, "preferences.properties");
		SectionedPropertiesExtended preferences = new SectionedPropertiesExtended();
		preferences.setFontProperty("frame.A", "font", new Font("Serif", Font.BOLD, 17));
		preferences.setColorProperty("frame.A", "color", new Color(10, 20, 30));
		// The second element holds a comma, so the array must round-trip without being split
		// there.
		preferences.setStringArrayProperty("frame.A", "recent", new String[] { "a.mcda", "b,c.mcda" });
		preferences.setIntegerProperty("frame.A", "size", 3);
		// The same key in frame.A and frame.B keeps separate values, 3 and 5.
		preferences.setIntegerProperty("frame.B", "size", 5);
		preferences.setIntegerProperty("frame.B", "gone", 1);
		// Setting null deletes the key, which then reads back as null after the round trip.
		preferences.setIntegerProperty("frame.B", "gone", null);
		assertTrue(preferences.saveProperties(file));

		SectionedPropertiesExtended loaded = new SectionedPropertiesExtended();
		assertTrue(loaded.loadProperties(file));
		assertEquals(new Font("Serif", Font.BOLD, 17), loaded.getFontProperty("frame.A", "font"));
		assertEquals(new Color(10, 20, 30), loaded.getColorProperty("frame.A", "color"));
		assertArrayEquals(new String[] { "a.mcda", "b,c.mcda" }, loaded.getStringArrayProperty("frame.A", "recent"));
		assertEquals(3, loaded.getIntegerProperty("frame.A", "size"));
		assertEquals(5, loaded.getIntegerProperty("frame.B", "size"));
		// getSection reads a single section straight from the file and takes the default as its
		// second argument.
		assertEquals(5, SectionedPropertiesExtended.getSection(file, "frame.B").getIntegerProperty("size", 0));
		// a deleted key, a missing key and a missing section give the default
		assertNull(loaded.getIntegerProperty("frame.B", "gone"));
		assertEquals(7, loaded.getIntegerProperty("frame.B", "missing", 7));
		assertEquals(7, loaded.getIntegerProperty("frame.C", "size", 7));
	}

}
