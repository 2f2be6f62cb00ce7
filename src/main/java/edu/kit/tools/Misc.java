package edu.kit.tools;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format;

/**
 * Static helpers; the class is not meant to be instantiated.
 */
public class Misc
{

  private Misc()
  {
  }

  public static void main(String[] _args)
  {
    System.out.println(getPath(Misc.class));
  }

  /**
   * Use this method to put some work load on the CPU.
   */
  public static final void stressCPU(long _amount)
  {
    // The results are discarded; the loop only burns CPU time. The counter is a long, like the
    // amount.
    for (long i = 0; i < _amount; i++)
    {
      Math.tan(Math.atan(Math.tan(Math.atan(Math.tan(Math.atan(Math.tan(Math.atan(Math
          .tan(Math.atan(123456789.1234567890))))))))));
    }
  }

  /**
   * Sorting an un-sorted {@link LinkedHashMap} by their values. In contrary to
   * {@link Collections#sort(List)} and similar, this methods does not modify the values of the input
   * map.
   */
  public static <T1, T2 extends Comparable<T2>> LinkedHashMap<T1, T2> sortByComparator(
      LinkedHashMap<T1, T2> unsortMap, final boolean order)
  {

    // Sorts a copy of the entries, so the input map stays untouched. With order true the sort is
    // ascending, with false descending. Collections.sort is stable, so entries with equal values
    // keep their input order. A null value throws.
    List<Map.Entry<T1, T2>> bufferedList = new LinkedList<Map.Entry<T1, T2>>(unsortMap.entrySet());

    // Sorting the bufffered list by its values.
    Collections.sort(bufferedList, new Comparator<Map.Entry<T1, T2>>()
    {
      public int compare(Map.Entry<T1, T2> o1,
          Map.Entry<T1, T2> o2)
      {
        if (order)
        {
          return o1.getValue().compareTo(o2.getValue());
        } else
        {
          return o2.getValue().compareTo(o1.getValue());

        }
      }
    });

    // LinkedHashMap keeps insertion order, which is what carries the sorted order out.
    LinkedHashMap<T1, T2> __sortedMap = new LinkedHashMap<T1, T2>();
    for (Map.Entry<T1, T2> entry : bufferedList)
    {
      __sortedMap.put(entry.getKey(), entry.getValue());
    }

    return __sortedMap;
  }

  /**
   * Each pipe-separated line needs at least nine fields, since index 8 is read. Field 3 becomes
   * lat and field 2 becomes lon. A short line throws, and the catch prints the error and abandons
   * the whole conversion.
   */
  public static void fromCSVtoXML()
  {
    try
    {
      File input = new File("/tmp/input");
      File output = new File("/tmp/output.xml");

      // split takes a regular expression, so the pipe has to be escaped.
      String splitter = "\\|";

      BufferedReader reader = new BufferedReader(new FileReader(input));
      String line;

      Document document = JaxenUtil.createDocument("npps");
      Element root = document.getRootElement();

      while ((line = reader.readLine()) != null)
      {
        String split[] = line.split(splitter);

        Element node = JaxenUtil.addNode(root, "npp");
        JaxenUtil.addNode(node, "label", split[1].trim());
        JaxenUtil.addNode(node, "lat", split[3].trim());
        JaxenUtil.addNode(node, "lon", split[2].trim());
        JaxenUtil.addNode(node, "description", split[0].trim() + ", " + split[8].trim() + " ("
            + split[6].trim() + ")");
      }

      JaxenUtil.write(document, output, Format.TextMode.NORMALIZE);

    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * The method provides the source location as string in the way:
   * <code>CLASS.METHOD line NUMBER</code>. The returned string can be used for {@code logging} and
   * {@code error} handling.
   * 
   * @return String representation of the source location
   */
  public static final String getSourceLocation()
  {
    StackTraceElement[] stes = Thread.currentThread().getStackTrace();
    // Takes the caller's element: index 0 is getStackTrace and index 1 is this method.
    StackTraceElement ste = stes[2];

    return ste.getClassName() + "." + ste.getMethodName() + " line "
        + ste.getLineNumber();
  }

  public static File getPath(Object _object)
  {
    return getPath(_object.getClass());
  }

  public static File getPath(Class _clazz)
  {
    File __file;
    try
    {
      __file = new File(_clazz
          .getProtectionDomain().getCodeSource().getLocation().toURI());
      // For a jar the directory that contains it is returned; for a class folder the location
      // itself is returned.
      if (__file.getName().endsWith(".jar"))
        __file = __file.getParentFile();
    } catch (URISyntaxException e)
    {
      e.printStackTrace();
      // Falls back to the working directory.
      __file = new File(".");
    }
    return __file;
  }

  public static URL getUrl(Object _object)
  {
    return getUrl(_object.getClass());
  }

  public static URL getUrl(Class _clazz)
  {
    URL __url;
    try
    {
      __url = _clazz
          .getProtectionDomain().getCodeSource().getLocation().toURI().toURL();
    } catch (Exception e)
    {
      e.printStackTrace();
      try
      {
        __url = new File(".").toURI().toURL();
      } catch (Exception e1)
      {
        // Returns null only if even the working directory cannot be turned into a URL.
        __url = null;
      }
    }
    return __url;
  }

  /**
   * Every object reachable from the source must be Serializable. On any failure the error is
   * printed and null is returned.
   */
  @SuppressWarnings("unchecked")
  public static <T> T deepCopy(T _source)
  {
    T __deepCopy;

    try
    {
      // serialize the class
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      ObjectOutputStream oos = new ObjectOutputStream(baos);
      oos.writeObject(_source);

      // unserialize the class
      ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
      ObjectInputStream ois = new ObjectInputStream(bais);
      __deepCopy = (T) ois.readObject();
    } catch (Exception e)
    {
      e.printStackTrace();
      __deepCopy = null;
    }
    return __deepCopy;
  }

}
