package org.pelbevel.tools;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Class to dynamically load classes not in the actual classpath.
 */
public class DynamicClassLoader
extends ClassLoader {

  /**
   * Not used by the shown methods; every caught exception is dropped silently.
   */
  private static final Logger LOG = LogManager.getLogger(DynamicClassLoader.class);

  /**
   * List of locations for class loading.
   */
  private ArrayList<File> locations = new ArrayList<>();

  /**
   * Creates new a dynamic class loader.
   */
  public DynamicClassLoader() {
    // The loader that loaded this class is the parent for delegation.
    super(DynamicClassLoader.class.getClassLoader());
  }

  /**
   * Method to test the dynamic class loader.
   *
   * @param args the commandline options
   */
  public static void main(String[] args) {
    DynamicClassLoader d = new DynamicClassLoader();
    d.addLocation(new File("/home/example/projects/Tools/dist/Tools.jar"));
    System.out.println(d.findResource("META-INF/MANIFEST.MF"));
    try {
      BufferedReader br = new BufferedReader(new InputStreamReader
                                             (d.findResource("META-INF/MANIFEST.MF").openStream()));
      String line;
      while ((line = br.readLine()) != null) {
        System.out.println(line);
      }
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Adds a location to the ClassLoader.
   *
   * @param _file the location to add
   */
  public synchronized void addLocation(File _file) {
    locations.add(_file);
  }

  /**
   * Removes a location from the ClassLoader.
   *
   * @param _file the location to remove
   */
  public synchronized void removeLocation(File _file) {
    locations.remove(_file);
  }

  @Override
  public Class<?> loadClass(String _name) throws ClassNotFoundException {
    // Parent-first delegation: a class the parent chain can load is never taken from the added
    // locations, so those locations can only add classes, never replace them.
    Class<?> __clazz;
    try {
      // first try to load parents first
      __clazz = super.loadClass(_name);
      return __clazz;
    } catch (Exception e) { // NOPMD
      // ignore that case, just try to load from our locations
    }
    __clazz = null;

    // Locations are searched in the order they were added, and the first one that yields a class
    // wins. An entry that is not a regular file, including one that does not exist, is treated as
    // a directory.
    for (File tmpFile : locations) {
      if (tmpFile.isFile()) {
        __clazz = loadFromJar(tmpFile, _name);
      } else {
        __clazz = loadFromDir(tmpFile, _name);
      }
      if (__clazz != null) {
        break;
      }
    }

    // An empty location list, or a class found nowhere, ends here. Any failure inside the jar or
    // directory loaders is reported the same way, because those loaders return null instead of
    // throwing.
    if (__clazz == null) {
      throw new ClassNotFoundException("Failed to load: " + _name);
    }
    return __clazz;
  }

  /**
   * Loads a class from the given directory.
   *
   * @param _base the directory
   * @param _name the qualified name of the class
   *
   * @return the class if successful else null
   */
  private Class<?> loadFromDir(File _base, String _name) throws ClassNotFoundException {
    Class<?> __clazz = null;
    FileInputStream fis = null;
    try {
      File clazzFile = new File(_base, FileExtended.packageToFile(_name) + ".class");
      if (clazzFile.exists()) {
        fis = new FileInputStream(clazzFile);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The file is copied one byte at a time until read returns -1, so the whole class file is
        // held in memory before it is defined.
        int nextValue = fis.read();

        while (-1 != nextValue) {
          baos.write(nextValue);
          nextValue = fis.read();
        }

        byte[] clazzData = baos.toByteArray();
        URI uri = _base.toURI();
        // The URI is rebuilt from host, path and fragment only, so the code source carries a plain
        // file URL with no query, user info or port.
        uri = new URI("file", uri.getHost(), uri.getPath(), uri.getFragment());
        // The protection domain names this loader and no certificates or permissions, so classes
        // from the same location share one code source.
        ProtectionDomain pd = new ProtectionDomain(new CodeSource(uri.toURL(), (Certificate[]) null), null, this, null);
        // Defining a class name a second time through this loader throws, and the catch below
        // turns that into a null return.
        __clazz = defineClass(_name, clazzData, 0, clazzData.length, pd);
      }
    } catch (Exception e) { // NOPMD
      // nothing to do here
    } finally {
      if (fis != null) {
        try {
          fis.close();
        } catch (IOException e) { // NOPMD
          // nothing to do here
        }
      }

    }
    return __clazz;
  }

  /**
   * Loads a class from the given jar.
   *
   * @param _base the jar
   * @param _name the qualified name of the class
   *
   * @return the class if successful else null
   */
  private Class<?> loadFromJar(File _base, String _name) {
    Class<?> __clazz = null;
    JarFile jar = null;
    try {
      // get jar
      jar = new JarFile(_base);
      // search the jar entry
      JarEntry entry = jar.getJarEntry(FileExtended.packageToJarEntry(_name) + ".class");
      // get input stream for the jar entry
      InputStream is = jar.getInputStream(entry);
      // write it to the byte arry output stream
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      int nextValue = is.read();
      while (-1 != nextValue) {
        baos.write(nextValue);
        nextValue = is.read();
      }
      // convert output stream to byte array
      byte[] clazzData = baos.toByteArray();
      // convert file to uri
      URI uri = _base.toURI();
      uri = new URI("file", uri.getHost(), uri.getPath(), uri.getFragment());
      // create protection domain
      ProtectionDomain pd = new ProtectionDomain(new CodeSource(uri.toURL(), (Certificate[]) null), null, this, null);
      // define the class
      __clazz = defineClass(_name, clazzData, 0, clazzData.length, pd);
    } catch (Exception e) { // NOPMD
      // nothing to do here
    } finally {
      if (jar != null) {
        try {
          jar.close();
        } catch (IOException e) { // NOPMD
          // nothing to do here
        }
      }
    }
    return __clazz;
  }

  /**
   * Only the added locations are searched here; the parent's resources are reached through the
   * inherited resource lookup.
   */
  @Override
  protected URL findResource(String _name) {
    URL __url = null;
    for (File tmpFile : locations) {
      if (tmpFile.isFile()) {
        __url = findResourceFromJar(tmpFile, _name);
      } else {
        __url = findResourceFromDir(tmpFile, _name);
      }
      if (__url != null) {
        break;
      }
    }
    return __url;
  }

  private URL findResourceFromDir(File _base, String _name) {
    URL __url = null;
    try {
      // The resource name is resolved relative to the directory, and any name that exists there
      // yields a file URL.
      File file = new File(_base, _name);
      if (file.exists()) {
        __url = file.toURI().toURL();
      }
    } catch (Exception e) { // NOPMD
      // nothing to do here
    }
    return __url;
  }

  private URL findResourceFromJar(File _base, String _name) {
    URL __url = null;
    JarFile jar = null;
    try {
      jar = new JarFile(_base);
      // search the jar entry
      JarEntry entry = jar.getJarEntry(_name);
      if (entry != null) {
        // Builds a jar URL such as jar:file:/libs/a.jar!/META-INF/MANIFEST.MF. The jar is closed
        // before returning, so opening the URL reopens it.
        __url = new URL("jar", "", _base.toURI().toURL().toString() + "!/" + _name);
      }
    } catch (Exception e) { // NOPMD
      // nothing to do here
    } finally {
      if (jar != null) {
        try {
          jar.close();
        } catch (IOException e) { // NOPMD
          // nothing to do here
        }
      }
    }
    return __url;
  }
}
