/*
 * Gathers static file helpers: path and package-name conversion, copying and moving files,
 * directories and text with optional token substitution, recursive delete, backup by renaming,
 * searching and rewriting text across directory trees, zipping, locating class, jar, resource and
 * application directories, and a file-name comparator. Most operations report failure by printing
 * the stack trace or logging and returning false, -1 or nothing, rather than throwing. The copy,
 * move and replace methods build on one another: move copies first and deletes only on success,
 * and the backup flag renames an existing destination before it is overwritten.
 */
package org.pelbevel.tools;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.fileFilter.AbstractFileFilter;
import org.pelbevel.tools.fileFilter.AnyFileFilter;

/**
 * Implements Comparator only so one shared instance can sort files; all other members are static
 * and the constructor is private.
 */
public class FileExtended implements Comparator<File> {
	private static final Logger LOG = LogManager.getLogger
		(FileExtended.class);

	/**
	 * Created lazily on the first getStaticInstance call and reused after that.
	 */
	private static FileExtended singleton;

	public static final String URL_PREFIX_FILE = "file:";
	public static final String URL_PREFIX_JAR = "jar:";

	/**
	 * Results of compare when one entry is a directory and the other is not, before any descending
	 * flip.
	 */
	private static final int LESS = -1;
	private static final int EQUAL = 0;
	private static final int GREATER = 1;

	public static FileExtended getStaticInstance() {
		if (singleton == null) {
			singleton = new FileExtended();
		}

		return singleton;
	}

	public static String packageToFile(String _package) {
		return replacePackageSeparator(_package,
			System.getProperty("file.separator", "/"));
	}

	public static String packageToJarEntry(String _package) {
		return replacePackageSeparator(_package, "/");
	}

	/**
	 * Doubles a backslash because replaceAll treats a backslash in the replacement as an escape;
	 * the dot is escaped so it matches only literal dots. Example: "org.pelbevel.tools" with "/"
	 * gives "org/pelbevel/tools".
	 */
	public static String replacePackageSeparator(String _package, String _replacement) {
		if (_replacement.equals("\\")) {
			_replacement = _replacement + _replacement;
		}

		return _package.replaceAll("\\.", _replacement);
	}

	/**
	 * Here the separator is the regex, so a backslash is doubled to match one literal backslash,
	 * and each match becomes a dot.
	 */
	public static String fileToPackage(String _file) {
		String replacement = System.getProperty("file.separator", "/");

		if (replacement.equals("\\")) {
			replacement = replacement + replacement;
		}

		return _file.replaceAll(replacement, "\\.");
	}

	/**
	 * Counts path segments by splitting on the separator. Example with "/": "a/b/c" splits into
	 * three parts and gives 3, while "/a/b" splits into "", "a", "b" and the empty first part is
	 * subtracted, giving 2.
	 */
	public static int getSubdirCount(String _partialDirectory) {
		String expression = File.separator;

		if (expression.equals("\\")) {
			expression = expression + expression;
		}

		int __count = _partialDirectory.split(expression).length;

		if (_partialDirectory.startsWith(expression)) {
			// A leading separator yields an empty first element
			__count--;
		}

		return __count;
	}

	/**
	 * Joins two paths, dropping the longest run of trailing prefix segments that equals the
	 * leading suffix segments. Example: prefix "/home/user/src" and suffix "src/main" split into
	 * [home, user, src] and [src, main]; an overlap of 2 fails, an overlap of 1 matches "src", so
	 * the result is "/home/user/src/main". With no overlap both paths are kept whole; the result
	 * always starts with a separator.
	 */
	public static String dropOverlappingDirs(final String _prefixPath, final String _suffixPath) {
		String prefixPath = _prefixPath;
		String suffixPath = _suffixPath;

		if (prefixPath.startsWith(File.separator)) {
			prefixPath = prefixPath.substring(1);
		}

		if (prefixPath.endsWith(File.separator)) {
			prefixPath = prefixPath.substring(0, prefixPath.length());
		}

		if (suffixPath.startsWith(File.separator)) {
			suffixPath = suffixPath.substring(1);
		}

		String expression = File.separator;

		if (expression.equals("\\")) {
			expression = expression + expression;
		}

		String[] prefixes = prefixPath.split(expression);
		String[] suffixes = suffixPath.split(expression);

		int prefixesSize = prefixes.length;
		int suffixesSize = suffixes.length;

		// Cut as many overlapping directories as possible

		int maxOverlapSize = Math.min(prefixesSize, suffixesSize);

		boolean match = false;
		int overlapSize = 0;

		// Tries the largest overlap first and shrinks it; if nothing matches the loop leaves
		// overlapSize at 0.
		for (overlapSize = maxOverlapSize; overlapSize > 0; overlapSize--) {
			match = true;

			for (int i = 0; i < overlapSize && match; i++) {
				match = prefixes[prefixesSize - overlapSize + i].equals(suffixes[i]);
			}

			if (match) {
				break;
			}
		}

		String __combinedPath = "";

		for (int i = 0; i < prefixesSize - overlapSize; i++) {
			__combinedPath += File.separator + prefixes[i];
		}

		for (int i = 0; i < suffixesSize; i++) {
			__combinedPath += File.separator + suffixes[i];
		}

		return __combinedPath;
	}

	public static void copy(String _source, String _destination) {
		copy(new File(_source), new File(_destination));
	}

	public static boolean copy(File _source, File _destination) {
		return copy(_source, _destination, false);
	}

	/**
	 * The result tells whether the copy worked; a failure is also printed.
	 */
	public static boolean copy(File _source, File _destination, boolean _backup) {
		// Copying a file onto itself would truncate it when the output stream opens, so equal
		// paths return at once as success.
		if (_destination.equals(_source)) {
			return true;
		}

		// Only copy different files

		try {
			if (_backup) {
				backup(_destination);
			}

			// A directory source only gets its destination directory created; its contents are not
			// copied here, copyDir does that.
			if (_source.isDirectory()) {
				_destination.mkdirs();
			} else {
				// The absolute form is used, because getParentFile returns null for a bare
				// relative name.
				_destination.getAbsoluteFile().getParentFile().mkdirs();

				// Both streams are closed also when the copy fails.
				try (FileInputStream fis = new FileInputStream(_source);
					FileOutputStream fos = new FileOutputStream(_destination)) {
					copy(fis, fos);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * A read or write error is handed on to the caller.
	 */
	public static void copy(InputStream _fis, OutputStream _fos) throws IOException {
		byte[] buffer = new byte[65535];
		int nbytes;

		while ((nbytes = _fis.read(buffer)) != -1) {
			_fos.write(buffer, 0, nbytes);
		}
	}

	public static void copy(Reader _reader, Writer _writer) {
		copy(new BufferedReader(_reader), new BufferedWriter(_writer));
	}

	/**
	 * Copies line by line, so every line, including the last, ends with the platform line
	 * separator whatever the input used. Neither side is closed.
	 */
	public static void copy(BufferedReader _reader, BufferedWriter _writer) {
		try {
			String line;

			while ((line = _reader.readLine()) != null) {
				_writer.write(line);
				_writer.newLine();
			}

			_writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean copyDir(File _source, File _destination) {
		return copyDir(_source, _destination, false);
	}

	/**
	 * The result tells whether every file was copied.
	 */
	public static boolean copyDir(File _source, File _destination, boolean _backup) {
		if (_destination.equals(_source)) {
			return true;
		}

		// Only copy different dirs

		if (_backup) {
			backup(_destination);
		}

		Vector copyList = new Vector();
		boolean copied = true;

		File[] files = _source.listFiles();
		copyList.addAll(Arrays.asList(files));

		while (!copyList.isEmpty()) {
			File inFile = (File) copyList.remove(copyList.size() - 1);

			if (inFile.isDirectory()) {
				files = inFile.listFiles();
				copyList.addAll(Arrays.asList(files));
			} else {
				File outFile = new File(_destination.getAbsolutePath()
					+ inFile.getAbsolutePath().substring(_source.getAbsolutePath().length()));
				copied &= copy(inFile, outFile);
			}
		}
		return copied;
	}

	public static boolean copyToDir(File _source, File _destination) {
		return copyToDir(_source, _destination, false);
	}

	/**
	 * Places the source inside the destination under its own name, creating the destination
	 * directory first if needed.
	 */
	public static boolean copyToDir(File _source, File _destination, boolean _backup) {
		if (!_destination.exists()) {
			_destination.mkdirs();
		}

		if (_source.isDirectory()) {
			return copyDir(_source, new File(_destination, _source.getName()), _backup);
		} else {
			return copy(_source, new File(_destination, _source.getName()), _backup);
		}
	}

	public static void copy(String _source, String _destination, Hashtable<String, String> _mappings) {
		copy(new File(_source), new File(_destination), _mappings);
	}

	public static void copy(File _source, File _destination, Hashtable<String, String> _mappings) {
		copy(_source, _destination, false, _mappings);
	}

	/**
	 * Reads the source as text and writes it through the mapping copy, so tokens are replaced on
	 * the way. Errors are only printed and nothing is returned.
	 */
	public static void copy(File _source, File _destination, boolean _backup,
		Hashtable<String, String> _mappings) {
		if (_destination.equals(_source)) {
			return;
		}

		// Only copy different files

		try {
			BufferedReader reader = new BufferedReader(new FileReader(_source));

			copy(reader, _destination, _backup, _mappings);
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void copy(BufferedReader _reader, File _destination, Hashtable<String, String> _mappings) {
		copy(_reader, _destination, false, _mappings);
	}

	public static void copy(BufferedReader _reader, File _destination, boolean _backup,
		Hashtable<String, String> _mappings) {
		try {
			if (_backup) {
				backup(_destination);
			}

			// The absolute form gives a parent even for a bare relative file name, so missing
			// parent directories can be created.
			_destination.getAbsoluteFile().getParentFile().mkdirs();

			BufferedWriter writer = new BufferedWriter(new FileWriter(_destination));

			copy(_reader, writer, _mappings);

			// Closing the writer flushes it; the three-argument mapping copy does not flush on its
			// own.
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies every mapping to each line in Hashtable enumeration order, so a later key also sees
	 * text produced by an earlier replacement.
	 */
	public static void copy(BufferedReader _reader, BufferedWriter _writer,
		Hashtable<String, String> _mappings) {
		try {
			String line;

			while ((line = _reader.readLine()) != null) {
				Enumeration<String> enumeration = _mappings.keys();

				while (enumeration.hasMoreElements()) {
					String token = enumeration.nextElement();
					String replacement = _mappings.get(token);

					// Keys are used as regular expressions; only dollar signs and braces are
					// escaped so keys like "${name}" match literally, while other regex characters
					// in a key keep their meaning.
					token = token.replaceAll("\\$", "\\\\\\$");
					token = token.replaceAll("\\{", "\\\\{");
					token = token.replaceAll("\\}", "\\\\}");

					// quoteReplacement makes dollar signs and backslashes in the replacement text
					// literal.
					line = line.replaceAll(token, Matcher.quoteReplacement(replacement));
				}

				_writer.write(line);
				_writer.newLine();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void move(File _source, File _destination) {
		move(_source, _destination, false);
	}

	/**
	 * The source is deleted only when the copy worked.
	 */
	public static void move(File _source, File _destination, boolean _backup) {
		if (copy(_source, _destination, _backup)) {
			delete(_source);
		}
	}

	public static void moveDir(File _source, File _destination) {
		moveDir(_source, _destination, false);
	}

	/**
	 * Deletes the whole source tree only if every file was copied.
	 */
	public static void moveDir(File _source, File _destination, boolean _backup) {
		if (copyDir(_source, _destination, _backup)) {
			delete(_source);
		}
	}

	public static void moveToDir(File _source, File _destination) {
		moveToDir(_source, _destination, false);
	}

	public static void moveToDir(File _source, File _destination, boolean _backup) {
		if (copyToDir(_source, _destination, _backup)) {
			delete(_source);
		}
	}

	/**
	 * Deletes children before their parent, since File.delete does not remove a directory that
	 * still has entries. Return values of delete are not checked.
	 */
	public static void delete(File _file) {
		if (_file.isDirectory()) {
			File[] files = _file.listFiles();

			for (int i = 0; i < files.length; i++) {
				delete(files[i]);
			}
		}

		_file.delete();
	}

	public static void touch(File _file) {
		if (!_file.exists()) {
			if (_file.isDirectory()) {
				_file.mkdirs();
			} else {
				try {
					_file.createNewFile();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		} else {
			// An existing file or directory only gets its modification time set to now.
			_file.setLastModified(Calendar.getInstance().getTime().getTime());
		}
	}

	/**
	 * Renames an existing file to a backup name built by FileExtension from BAK and the current
	 * extension, or with BAK appended when there is none. A previous backup of that name is
	 * deleted first so the rename does not collide with it. A missing file is left alone.
	 */
	public static void backup(File _file) {
		if (_file.exists()) {
			File backup;

			if (FileExtension.hasExtension(_file)) {
				FileExtension extension = FileExtension.create(FileExtension.getExtension(_file));
				backup = FileExtension.replace(_file, FileExtension.concatenate(FileExtension.BAK,
					extension));
			} else {
				backup = FileExtension.append(_file, FileExtension.BAK);
			}

			if (backup.exists()) {
				delete(backup);
			}

			_file.renameTo(backup);
		}
	}

	/**
	 * Recursively scans files accepted by the filter and counts, for each line, every key that
	 * occurs in it: a key appearing twice in one line counts once, two different keys in one line
	 * count twice. An unreadable file sets the result to -1.
	 */
	public static int find(File[] _list, AbstractFileFilter _filter, ArrayList<String> _keys) {
		int changes = 0;

		for (int index = 0; index < _list.length; index++) {
			if (_list[index].isDirectory()) {
				// Subdirectories are listed through the same filter, so it decides which entries
				// are descended into as well as which files are read.
				int buffer = find(_list[index].listFiles(_filter), _filter, _keys);

				if (buffer == -1) {
					changes = -1;
				} else {
					changes += buffer;
				}
			} else {
				try {
					BufferedReader reader = new BufferedReader(new FileReader(_list[index]));

					String lineIn;
					int lineCounter = 1;

					while ((lineIn = reader.readLine()) != null) {
						// Look up keys in the line

						for (String key : _keys) {
							if (lineIn.indexOf(key) != -1) {
								LOG.debug("Found key in line " + lineCounter + " of file "
									+ _list[index].getAbsolutePath());
								changes++;
							}
						}

						lineCounter++;
					}

					reader.close();
				} catch (IOException ioe) {
					LOG.error("Error replacing tokens in file", ioe);
					changes = -1;
				}
			}
		}

		return changes;
	}

	public static void replace(File[] _list, Hashtable<String, String> _mappings) {
		replace(_list, AnyFileFilter.create(true, true), _mappings);
	}

	/**
	 * Rewrites files in place: each file is streamed through the mappings into one shared
	 * temporary file, which is copied back over the original only when that file had at least one
	 * change. The result counts changed lines per mapping key across all files, or -1 after an
	 * error.
	 */
	public static int replace(File[] _list, AbstractFileFilter _filter,
		Hashtable<String, String> _mappings) {
		int changes = 0;

		try {
			// One temporary file serves every file in the tree; FileWriter truncates it before
			// each new file is written.
			File tmpFile = File.createTempFile("FileExtendedTmp", ".buffer");

			for (int index = 0; index < _list.length; index++) {
				if (_list[index].isDirectory()) {
					int buffer = replace(_list[index].listFiles(_filter), _filter, _mappings);

					if (buffer == -1) {
						changes = -1;
					} else {
						changes += buffer;
					}
				} else {
					try {
						BufferedReader reader = new BufferedReader(new FileReader(_list[index]));
						BufferedWriter writer = new BufferedWriter(new FileWriter(tmpFile));

						String lineIn;
						String lineOut;
						int lineCounter = 1;
						int fileChanges = 0;

						while ((lineIn = reader.readLine()) != null) {
							lineOut = lineIn;

							// A newline goes before every line except the first, so a rewritten
							// file ends without a trailing line separator.
							if (lineCounter > 1) {
								writer.newLine();
							}

							// Lookup tokens to substitute

							Enumeration<String> enumeration = _mappings.keys();

							while (enumeration.hasMoreElements()) {
								String token = enumeration.nextElement();
								String replacement = _mappings.get(token);

								token = token.replaceAll("\\$", "\\\\\\$");
								token = token.replaceAll("\\{", "\\\\{");
								token = token.replaceAll("\\}", "\\\\}");

								// The replacement runs on lineIn, which is advanced only when a
								// key changed the line, so keys apply one after another to the
								// accumulated result.
								lineOut = lineIn.replaceAll(token, Matcher.quoteReplacement(replacement));

								if (!lineOut.equals(lineIn)) {
									LOG.debug("Changed line " + lineCounter + " of file "
										+ _list[index].getAbsolutePath());
									lineIn = lineOut;
									changes++;
									fileChanges++;
								}
							}

							// Write line

							writer.write(lineOut);

							lineCounter++;
						}

						reader.close();
						writer.close();

						// Only a file with changes of its own is written back.
						if (fileChanges > 0) {
							// Copy tmp into original file

							if (!copy(tmpFile, _list[index])) {
								changes = -1;
							}
						}
					} catch (IOException ioe) {
						LOG.error("Error replacing tokens in file", ioe);
						changes = -1;
					}
				}
			}

			// Removed only once the whole loop has run; the temporary file is not deleted when
			// createTempFile itself failed.
			tmpFile.delete();
		} catch (IOException ioe2) {
			LOG.error("Error creating temporary file", ioe2);
			changes = -1;
		}

		return changes;
	}

	public static String getPathToClass(Object _object) {
		return getPathToClass(_object.getClass());
	}

	/**
	 * Returns the directory holding the jar when the class comes from a jar, otherwise the class
	 * path root: for a class file at /build/classes/org/x/Y.class the relative name
	 * "org/x/Y.class" is cut from the end, leaving "/build/classes/". Returns null when neither
	 * works.
	 */
	public static String getPathToClass(Class _class) {
		// Try if the class is located in a jar first

		String __path = getPathToJar(_class);

		// The class is not contained in a jar
		// Try to get the directory where its located

		if (__path == null) {
			try {
				String classFilename = _class.getName().replaceAll("\\.", "/") + ".class";
				String url = _class.getResource("/" + classFilename).toString();
				File file = new File(new java.net.URL(url).toURI());

				__path = file.getAbsolutePath();
				// Strip class filename

				__path = __path.substring(0, __path.length() - classFilename.length());
			} catch (MalformedURLException mue) {
				// Class is not in a directory?
				__path = null;
			} catch (URISyntaxException ue) {
				// Can not convert URL into URI
				__path = null;
			}
		}

		return __path;
	}

	public static String getPathToJar(Object _object) {
		return getPathToJar(_object.getClass());
	}

	/**
	 * For a jar URL such as "jar:file:/opt/app/lib/x.jar!/org/A.class", dropping the first four
	 * characters and the "/x.jar!..." tail leaves "file:/opt/app/lib/", which becomes the
	 * directory /opt/app/lib. getPathToClass treats a null result as the class not being in a jar.
	 */
	public static String getPathToJar(Class _class) {
		// get an url

		String __url = _class.getResource("/" + _class.getName().replaceAll("\\.", "/") + ".class")
			.toString();
		// Strip the "jar:" prefix and the jar entry part
		__url = __url.substring(4).replaceFirst(
			"/[^/]+\\.jar!.*$", "/");

		try {
			File dir = new File(new java.net.URL(__url).toURI());

			__url = dir.getAbsolutePath();
		} catch (MalformedURLException mue) {
			__url = null;
		} catch (URISyntaxException ue) {
			__url = null;
		}

		return __url;
	}

	public static void zip(File _directory) {
		zip(FileExtension.append(_directory, FileExtension.ZIP), _directory);
	}

	/**
	 * Zips a directory tree into the destination; entry names are relative to the directory's
	 * parent, so every entry starts with the directory's own name. Any error is printed and the
	 * stream is still closed.
	 */
	public static void zip(File _destination, File _directory) {
		ZipOutputStream zos = null;
		String prefix = _directory.getAbsoluteFile().getParent();

		try {
			zos = new ZipOutputStream(new FileOutputStream(_destination));

			addToZip(zos, _directory, prefix);
		} catch (Throwable _throwable) {
			_throwable.printStackTrace();
		} finally {
			if (zos != null) {
				try {
					zos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Adds regular files recursively; with prefix /data, the file /data/logs/a.txt becomes entry
	 * "logs/a.txt" (the +1 drops the separator). The entry name is printed to standard output. A
	 * failing file is printed and skipped, and closeEntry in finally lets the next entry start.
	 */
	private static void addToZip(ZipOutputStream _zos, File _file, String _prefix) {
		FileInputStream fis = null;

		if (_file.isDirectory()) {
			for (File file : _file.listFiles()) {
				addToZip(_zos, file, _prefix);
			}
		} else {
			try {
				String entryName = _file.getAbsolutePath().substring(_prefix.length() + 1);

				System.out.println(entryName);

				fis = new FileInputStream(_file);
				_zos.putNextEntry(new ZipEntry(entryName));

				copy(fis, _zos);

				fis.close();
			} catch (Throwable _throwable) {
				_throwable.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
					}
				}

				try {
					_zos.closeEntry();
				} catch (IOException e) {
				}
			}
		}
	}

	@Override
	public int compare(File file1, File file2) {
		return compare(file1, file2, true, true, true);
	}

	/**
	 * Returns 0 for equal files; with _separateFolders, directories sort before files and each
	 * group is ordered by name, otherwise only names count. Example: directory "b" against file
	 * "a" gives LESS, so the directory comes first; with _ascending false the sign is flipped,
	 * putting it last.
	 */
	public static int compare(File _file1, File _file2, boolean _separateFolders,
		boolean _ignoreCase, boolean _ascending) {
		int __result;

		if (_separateFolders) {
			if (_file1.equals(_file2)) {
				__result = 0;
			} else if (_file1.isDirectory() && _file2.isDirectory()) {
				if (_ignoreCase) {
					__result = _file1.getName().compareToIgnoreCase(_file2.getName());
				} else {
					__result = _file1.getName().compareTo(_file2.getName());
				}
			} else if (_file1.isDirectory() && !_file2.isDirectory()) {
				__result = LESS;
			} else if (!_file1.isDirectory() && _file2.isDirectory()) {
				__result = GREATER;
			} else {
				if (_ignoreCase) {
					__result = _file1.getName().compareToIgnoreCase(_file2.getName());
				} else {
					__result = _file1.getName().compareTo(_file2.getName());
				}
			}
		} else {
			if (_ignoreCase) {
				__result = _file1.getName().compareToIgnoreCase(_file2.getName());
			} else {
				__result = _file1.getName().compareTo(_file2.getName());
			}
		}

		if (!_ascending) {
			__result = -__result;
		}

		return __result;
	}

	public static File getResourceFile(String _resourcePath) {
		return getResourceFile(FileExtended.class, _resourcePath);
	}

	/**
	 * Looks the resource up from the class path root, adding a leading "/" if needed, and decodes
	 * the URL path as UTF-8 so escapes like "%20" become spaces. When getResource finds nothing it
	 * returns null, the resulting exception is caught and the path itself is used as a plain file
	 * name.
	 */
	public static File getResourceFile(Class _application, String _resourcePath) {
		File __file;

		try {
			if (!_resourcePath.startsWith("/")) {
				_resourcePath = "/" + _resourcePath;
			}

			URL url = _application.getResource(_resourcePath);

			if (!url.getFile().isEmpty()) {
				__file = new File(URLDecoder.decode(url.getFile(), "UTF-8"));
			} else {
				__file = new File(_resourcePath);
			}
		} catch (Exception e) {
			// Unable to get resource from package path - maybe unpacked dir on
			// file system

			e.printStackTrace(System.out);
			__file = new File(_resourcePath);
		}

		return __file;
	}

	public static File getApplicationHome() {
		return getApplicationHome(FileExtended.class);
	}

	/**
	 * Takes the code source location of the class, which is either a jar file or a class path
	 * directory; for a jar its parent directory is returned. If decoding fails, the current
	 * directory "." is used.
	 */
	public static File getApplicationHome(Class _application) {
		String __homePath;

		try {
			__homePath = URLDecoder.decode(_application.getProtectionDomain().getCodeSource()
				.getLocation().getPath(), "UTF-8");

			File home = new File(__homePath); // Jar file or class path dir

			// Cut last dir or jar name if not already a directory

			if (!home.isDirectory()) {
				__homePath = home.getParent();
			}
		} catch (UnsupportedEncodingException ue) {
			ue.printStackTrace();
			__homePath = ".";
		}

		return new File(__homePath);
	}

	private FileExtended() {
	}

	/**
	 * Runs a backup of one fixed file path.
	 */
	public static void main(String[] _args) {
		backup(new File("/tmp/abc.txt"));
	}
}
