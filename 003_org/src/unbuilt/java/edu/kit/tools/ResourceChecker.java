/*
 * Finds keys of a properties file that no Java source line under a root folder mentions. main
 * first counts the files and then calls check. check loads the properties, walks the folder tree
 * recursively and, for each file, counts for every key the lines that contain it. add merges the
 * per-file maps by summing the counts, and keys whose total stays 0 are printed, sorted, as
 * unused. Progress goes to standard out: '*' for each folder and '.' for each file.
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

public class ResourceChecker
{
  private static final String RESOURCE_FILE = "/home/user/projects/MCDA/MCDA-GUI/src/edu/kit/mcda/resources/i18n/GUI.properties";
  private static final String SOURCE_FOLDER = "/home/user/projects/MCDA/MCDA-GUI/src";

  private File resource;
  private File root;

  private ResourceChecker(String resourceFile, String _sourceFolder)
  {
    this.resource = new File(resourceFile);
    this.root = new File(_sourceFolder);
  }

  public static void main(String[] _args)
  {
    ResourceChecker rc = new ResourceChecker(ResourceChecker.RESOURCE_FILE, ResourceChecker.SOURCE_FOLDER);

    System.out.println("Parsing subfolders...");
    // countFiles walks the tree a second time only to print this number; check does not use it.
    System.out.print("\nParsing " + rc.countFiles() + " files");

    LinkedHashMap<String, Long> results = rc.check();

    // A key gets an entry only after at least one file has been scanned, so with no files the map
    // is empty and "No unused keys found" is printed.
    long unused = results.entrySet().stream()
        .filter((pair) -> pair.getValue() == 0)
        .count();
    if (unused == 0)
      System.out.println("\nNo unused keys found");
    else
      System.out.println("\nFound " + unused + " unused keys:");

    results.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByKey())
        .filter((pair) -> pair.getValue() == 0)
        .forEach((pair) -> System.out.println(pair.getKey() + ": " + pair.getValue()));
  }

  /**
   * Any exception, such as an unreadable properties file, is printed and yields an empty map,
   * which main then reports as having no unused keys.
   */
  private LinkedHashMap<String, Long> check()
  {
    Properties properties = new Properties();

    LinkedHashMap<String, Long> __results;

    try
    {
      properties.load(new FileReader(this.resource));
      __results = check(properties, this.root.listFiles(ExtensionFileFilter.create(FileExtension.JAVA)));
    } catch (Exception e)
    {
      __results = new LinkedHashMap<>();
      e.printStackTrace();
    }

    return __results;
  }

  private LinkedHashMap<String, Long> check(Properties _properties, File[] _files)
  {
    LinkedHashMap<String, Long> __results = new LinkedHashMap<>();

    for (File tmpFile : _files)
    {
      LinkedHashMap<String, Long> subResults;

      if (tmpFile.isDirectory())
      {
        System.out.print("\n*");
        subResults = check(_properties, tmpFile.listFiles(ExtensionFileFilter.create(FileExtension.JAVA)));
      } else
      {
        System.out.print(".");
        subResults = new LinkedHashMap<>();
        // Each file is reread once per key. A line counts once however often the key appears, and
        // it matches as a substring, so the key "title" is also counted on a line containing
        // "subtitle".
        for (String tmpKey : _properties.stringPropertyNames())
        {
          try (Stream<String> stream = Files.lines(Paths.get(tmpFile.getAbsolutePath())))
          {
            long count = stream
                .filter(lines -> lines.contains(tmpKey))
                .count();
            subResults.put(tmpKey, count);
          } catch (IOException e)
          {
            e.printStackTrace();
          }
        }
      }
      __results = add(__results, subResults);
    }

    return __results;
  }

  private LinkedHashMap<String, Long> add(LinkedHashMap<String, Long> _first,
      LinkedHashMap<String, Long> _second)
  {
    // Works on a copy, so neither input changes. Keys from the first map keep their order and new
    // keys follow: {a=1,b=0} plus {b=2,c=0} gives {a=1,b=2,c=0}.
    LinkedHashMap<String, Long> __sum = new LinkedHashMap<>(_first);

    for (String tmpKey : _second.keySet())
    {
      if (__sum.containsKey(tmpKey))
        __sum.put(tmpKey, __sum.get(tmpKey) + _second.get(tmpKey));
      else
        __sum.put(tmpKey, _second.get(tmpKey));
    }

    return __sum;
  }

  private long countFiles()
  {
    return countFiles(this.root.listFiles(ExtensionFileFilter.create(FileExtension.JAVA)));
  }

  private long countFiles(File[] _files)
  {
    // Prints once per call, including the root, so the '*' count equals the number of folders
    // visited.
    System.out.print("*");

    long __count = 0;

    for (File tmpFile : _files)
    {
      if (tmpFile.isDirectory())
        __count += countFiles(tmpFile.listFiles(ExtensionFileFilter.create(FileExtension.JAVA)));
      else
        __count += 1;
    }

    return __count;
  }
}
