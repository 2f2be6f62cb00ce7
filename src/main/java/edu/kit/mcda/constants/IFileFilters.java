package edu.kit.mcda.constants;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Defines all file filters that can be used by the program.
 */
public interface IFileFilters {
	
	/** The extension of hypertext markup language files. */
	public static final String EXTENSION_HTML = ".html";
	/** A filter for hypertext markup language files. */
	public static final FileFilter FILTER_HTML = new FileFilter() {

		// Directories are accepted as well, so the user can still navigate folders in the file
		// chooser.
		@Override
		public boolean accept(File pFile) {

			// The match is case-sensitive on the full path, so "page.HTML" is rejected while
			// "page.html" is accepted.
			if (pFile.getAbsolutePath().endsWith(EXTENSION_HTML) || pFile.isDirectory())
				return true;
			else
				return false;
		}

		@Override
		public String getDescription() {

			// The description shows the extension with a wildcard, e.g. "(*.html)".
			return "Hypertext markup language files (*" + EXTENSION_HTML + ")";
		}
	};
	/** The extension of extensible markup language files. */
	public static final String EXTENSION_XML = ".xml";
	/** A filter for extensible markup language files. */
	public static final FileFilter FILTER_XML = new FileFilter() {

		@Override
		public boolean accept(File pFile) {

			// Same rule as FILTER_HTML: a case-sensitive ending on ".xml", plus any directory.
			if (pFile.getAbsolutePath().endsWith(EXTENSION_XML) || pFile.isDirectory())
				return true;
			else
				return false;
		}

		@Override
		public String getDescription() {

			return "Extensible markup language files (*" + EXTENSION_XML + ")";
		}
	};
}
