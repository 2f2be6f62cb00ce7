package edu.kit.ites.uuif.helper;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.pelbevel.tools.SectionedPropertiesExtended;

import edu.kit.ites.uuif.constants.Customization;

/**
 * The recent projects of File &gt; Recent and the plug-in folders under Plugins.
 */
class HelperTest {

	@TempDir
	Path dir;

	/**
	 * The last five projects are kept, most recent first and each once; the preferences hold them for
	 * the next start, which drops files that are gone.
	 */
	@Test
	void recentProjectsKeepLastFive() throws Exception {
		// The same preferences object is passed to the second RecentProjects below to stand in for
		// the next start.
		SectionedPropertiesExtended preferences = new SectionedPropertiesExtended();
		RecentProjects recent = new RecentProjects(preferences);
		List<URI> files = new ArrayList<>();
		for (int i = 0; i < 7; i++)
			files.add(Files.createFile(dir.resolve(i + ".mcda")).toUri());
		// After 0..6 the list is 6,5,4,3,2; opening 3 again moves it to the front instead of
		// adding it twice, and 0 and 1 have fallen off.
		for (int i : new int[] { 0, 1, 2, 3, 4, 5, 6, 3 })
			recent.updateRecentProjects(files.get(i), preferences);

		List<URI> expected = List.of(files.get(3), files.get(6), files.get(5), files.get(4), files.get(2));
		assertEquals(expected, recent.getRecentProjects());
		// The reload drops file 6 because it no longer exists; the order of the rest is kept.
		new File(files.get(6)).delete();
		assertEquals(List.of(files.get(3), files.get(5), files.get(4), files.get(2)), new RecentProjects(preferences).getRecentProjects());
	}

	/**
	 * config/plugin.properties names class, menu path per language and icon; without it the class is
	 * edu.kit.mcda.plugins.&lt;folder&gt; and the menu item its simple name. A missing icon gives the
	 * default icon.
	 */
	@ParameterizedTest
	@CsvSource(delimiter = ';', value = {
		"ShowAsText; ; edu.kit.mcda.plugins.ShowAsText; ''; ShowAsText; ''; ShowAsText",
		"Shots; class=edu.kit.ites.uuif.frames.Tools&menuPath=Edit|Capture|Shots&menuPath_de=Bearbeiten|Bilder&icon=none.png;"
			+ " edu.kit.ites.uuif.frames.Tools; Edit Capture; Shots; Bearbeiten; Bilder" })
	void pluginFolderConfig(String _folder, String _config, String _clazz, String _path, String _name, String _pathDe, String _nameDe)
			throws Exception {
		File home = dir.resolve(_folder).toFile();
		new File(home, "config").mkdirs();
		// An empty unquoted CSV field arrives as null, so the first row writes no config file.
		if (_config != null)
			Files.writeString(new File(home, "config/plugin.properties").toPath(), _config.replace('&', '\n'));

		PluginHandler handler = new PluginHandler(home);
		assertEquals(_clazz, handler.getPluginClazz().getName());
		// "" must become an empty array, because splitting it would give one empty string.
		assertArrayEquals(_path.isEmpty() ? new String[0] : _path.split(" "), handler.getMenuPath());
		assertEquals(_name, handler.getMenuName());
		// The last segment of a menuPath is the item name and the rest is the path:
		// Edit|Capture|Shots gives path Edit, Capture and name Shots.
		assertArrayEquals(_pathDe.isEmpty() ? new String[0] : _pathDe.split(" "), handler.getMenuPath("de"));
		assertEquals(_nameDe, handler.getMenuName("de"));
		// none.png does not exist, so the handler gives the very same default icon object.
		assertSame(Customization.DEFAULT_ICON, handler.getIcon());
	}
}
