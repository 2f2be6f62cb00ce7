/*
 * Merges two loaded Properties sets into a third, with the second set's values winning on equal
 * keys. test1 loads two fixed files, merges them with a 12-character prefix rule and stores the
 * result back to the path of the first input. The prefix overload first drops every first-set key
 * that shares its leading characters with some second-set key, so whole groups of old keys are
 * replaced rather than only exact matches. The regex overload prints capture group 1 of each
 * matching second-set key and otherwise merges like the plain overload.
 */
package edu.kit.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This tool helps to manage resources.
 */
public class ResourceManager {

  public static void main(String[] _args) {
    test1();
  }

  public static void test1() {
    try {
      Properties inProperties1 = new Properties();
      inProperties1.load(new FileInputStream(new File(
          "/home/devuser/projects/RODOS-Lite/src/rodos/light/resources/i18n/GUI_uk.properties")));
      Properties inProperties2 = new Properties();
      inProperties2.load(new FileReader(
          new File("/home/devuser/projects/RODOS-Lite/src/rodos/light/resources/i18n/fdmtGUI.properties")));
      Properties outProperties = new Properties();
      merge(inProperties1, inProperties2, outProperties, 12);
      outProperties.store(new FileOutputStream(
          new File("/home/devuser/projects/RODOS-Lite/src/rodos/light/resources/i18n/GUI_uk.properties")), "");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The putAll order matters: entries of the second set overwrite equal keys from the first.
   */
  public static void merge(Properties _inProperties1, Properties _inProperties2, Properties _outProperties) {
    _outProperties.putAll(_inProperties1);
    _outProperties.putAll(_inProperties2);
  }

  /**
   * Keys shorter than the prefix length are never removed. Example with length 3: old keys "abc.x"
   * and "abd.y" with new key "abc.z" leave "abd.y" and "abc.z" in the output.
   */
  public static void merge(Properties _inProperties1, Properties _inProperties2, Properties _outProperties,
      int _prefixLength) {
    _outProperties.putAll(_inProperties1);
    for (String tmpKeyNew : _inProperties2.stringPropertyNames()) {
      for (String tmpKeyOld : _inProperties1.stringPropertyNames()) {
        if ((tmpKeyOld.length() >= _prefixLength) && (tmpKeyNew.length() >= _prefixLength)) {
          if (tmpKeyOld.substring(0, _prefixLength).equals(tmpKeyNew.substring(0, _prefixLength))) {
            _outProperties.remove(tmpKeyOld);
          }
        }
      }
    }
    _outProperties.putAll(_inProperties2);
  }

  /**
   * The pattern needs at least one capturing group, since group(1) is read for each key it finds a
   * match in.
   */
  public static void merge(Properties _inProperties1, Properties _inProperties2, Properties _outProperties,
      String _regexpExtract) {
    _outProperties.putAll(_inProperties1);
    for (String tmpKey : _inProperties2.stringPropertyNames()) {
      Pattern pattern = Pattern.compile(_regexpExtract);
      Matcher matcher = pattern.matcher(tmpKey);
      if (matcher.find()) {
        System.out.println(matcher.group(1));
      }
    }
    _outProperties.putAll(_inProperties2);
  }
}
