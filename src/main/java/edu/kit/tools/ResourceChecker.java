/*
 * Reports keys from a properties file that no Java source line mentions. main builds a checker for
 * a fixed properties file and source folder, counts the files first, then runs check. check loads
 * the properties and walks the folder tree, counting for each key the lines of each file that
 * contain it as a substring. Per-file maps are summed upward through add, and main prints the keys
 * whose total stayed zero, sorted by key. Both walks use the same extension filter, so they visit
 * the same entries.
 */
package edu.kit.tools;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;

import org.pelbevel.tools.FileExtension;
import org.pelbevel.tools.fileFilter.ExtensionFileFilter;

/**
 * This tool is able to find unused resources, first.
 */
public class ResourceChecker {
  private static final String RESOURCE_FILE = "/home/devuser/projects/MCDA/MCDA-GUI/src/edu/kit/mcda/resources/i18n/GUI.properties";
  private static final String SOURCE_FOLDER = "/home/devuser/projects/MCDA/MCDA-GUI/src";

  public static void main(String[] _args) {
    ResourceChecker rc = new ResourceChecker(RESOURCE_FILE, SOURCE_FOLDER);
    LinkedHashMap<String, Long> results;
    long unused;

    System.out.println("Parsing subfolders...");
    System.out.print("\nParsing " + rc.countFiles() + " files");
    results = rc.check();
    // A key counts as unused only when its summed line count is zero. With an empty result map,
    // for example when loading failed, this is 0 and the "No unused keys" message is printed.
    unused = results.entrySet().stream().filter(entry -> entry.getValue() == 0).count();
    if (unused == 0) {
      System.out.println("\nNo unused keys found");
    } else {
      System.out.println("\nFound " + unused + " unused keys:");
    }
    results.entrySet().stream().sorted(Map.Entry.comparingByKey()).filter(entry -> entry.getValue() == 0)
        .forEach(entry -> System.out.println(entry.getKey() + ": " + entry.getValue()));
  }

  private File resource;
  private File root;

  private ResourceChecker(String resourceFile, String _sourceFolder) {
    this.resource = new File(resourceFile);
    this.root = new File(_sourceFolder);
  }

  /**
   * Any failure while loading the properties or walking the tree is printed and turns into an
   * empty map, so nothing gets reported as unused.
   */
  private LinkedHashMap<String, Long> check() {
    Properties properties = new Properties();
    LinkedHashMap<String, Long> __results;

    try {
      properties.load(new FileReader(this.resource));
      __results = this.check(properties, this.root.listFiles(ExtensionFileFilter.create(FileExtension.JAVA)));
    } catch (Exception e) {
      __results = new LinkedHashMap<String, Long>();
      e.printStackTrace();
    }
    return __results;
  }

  /**
   * Recurses into directories and merges each child's map into the running total. For a plain file
   * every key gets one entry; an IOException while reading skips that key for that file only.
   */
  private LinkedHashMap<String, Long> check(Properties _properties, File[] _files) {
    LinkedHashMap<String, Long> subResults;
    LinkedHashMap<String, Long> __results;

    __results = new LinkedHashMap<String, Long>();
    for (File tmpFile : _files) {
      if (tmpFile.isDirectory()) {
        System.out.print("\n*");
        subResults = this.check(_properties, tmpFile.listFiles(ExtensionFileFilter.create(FileExtension.JAVA)));
      } else {
        System.out.print(".");
        subResults = new LinkedHashMap<String, Long>();
        for (String tmpKey : _properties.stringPropertyNames()) {
          try (Stream<String> stream = Files.lines(Paths.get(tmpFile.getAbsolutePath()))) {
            // Substring match per line: a line holding "menu.file.open" also counts for the key
            // "menu.file", and a line with two occurrences of a key still counts once.
            long count = stream.filter(lines -> lines.contains(tmpKey)).count();
            subResults.put(tmpKey, count);
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
      __results = this.add(__results, subResults);
    }
    return __results;
  }

  /**
   * Returns a new map, e.g. {a=1} plus {a=2, b=0} gives {a=3, b=0}; neither argument is changed.
   */
  private LinkedHashMap<String, Long> add(LinkedHashMap<String, Long> _first, LinkedHashMap<String, Long> _second) {
    LinkedHashMap<String, Long> __sum = new LinkedHashMap<String, Long>(_first);

    for (String tmpKey : _second.keySet()) {
      if (__sum.containsKey(tmpKey)) {
        __sum.put(tmpKey, __sum.get(tmpKey) + _second.get(tmpKey));
      } else {
        __sum.put(tmpKey, _second.get(tmpKey));
      }
    }
    return __sum;
  }

  private long countFiles() {
    return this.countFiles(this.root.listFiles(ExtensionFileFilter.create(FileExtension.JAVA)));
  }

  /**
   * Prints one "*" per visited directory level and counts only entries that are not directories.
   */
  private long countFiles(File[] _files) {
    long __count = 0;

    System.out.print("*");
    for (File tmpFile : _files) {
      if (tmpFile.isDirectory()) {
        __count += this.countFiles(tmpFile.listFiles(ExtensionFileFilter.create(FileExtension.JAVA)));
      } else {
        __count++;
      }
    }
    return __count;
  }

}
