/*
 * Loads classes and resources from a list of extra locations, each either a jar file or a class
 * directory, after the parent loader fails to find them. Locations can be added and removed at
 * runtime. They are searched in insertion order, and the first hit wins. Both loadClass and
 * findResource pick a handler for each location with isFile: a file is read as a jar, and anything
 * else is treated as a directory root. Class bytes are read fully into memory and passed to
 * defineClass, while resources come back as file or jar URLs. Any failure inside one location is
 * swallowed and counted as not found there.
 */
package org.pelbevel.tools;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DynamicClassLoader extends ClassLoader {

    private static final transient Logger LOG = LogManager.getLogger(DynamicClassLoader.class);
    /**
     * This list sets the search order for classes and resources. The same location may be listed
     * twice, and removeLocation drops only the first equal entry.
     */
    private ArrayList<File> loactions;

    public DynamicClassLoader() {
        // The parent is the loader of this class, so parent-first delegation in loadClass resolves
        // everything that loader can see before any added location is read.
        super(DynamicClassLoader.class.getClassLoader());
        loactions = new ArrayList<File>();
    }

    /**
     * Prints the URL found for the manifest entry, then prints its text line by line.
     */
    public static void main(String[] args){
          DynamicClassLoader d = new DynamicClassLoader();
          d.addLocation(new File("/home/user/projects/Tools/dist/Tools.jar"));
          
          System.out.println(d.findResource("META-INF/MANIFEST.MF"));
          try{
              BufferedReader br = new BufferedReader(new InputStreamReader(d.findResource("META-INF/MANIFEST.MF").openStream()));
              String line;
              while((line=br.readLine())!=null){
                  System.out.println(line);
              }
          }catch(IOException ex){
              ex.printStackTrace();
          }
    }

    public synchronized void addLocation(File _file) {
        loactions.add(_file);
    }

    public synchronized void removeLocation(File _file) {
        loactions.remove(_file);
    }

    @Override
    public Class<?> loadClass(String _name) throws ClassNotFoundException {
        Class<?> __clazz;
        try {
            // Parent first: the added locations are searched only when the parent throws.
            __clazz = super.loadClass(_name);
        } catch (Exception e) {
            __clazz = null;
            for (Iterator<File> it = loactions.iterator(); it.hasNext();) {
                File tmpFile = it.next();
                // A path that is a regular file is read as a jar. A directory, or a path that does
                // not exist, goes to loadFromDir, which then finds no class file and returns null.
                if (tmpFile.isFile()) {
                    __clazz = loadFromJar(tmpFile, _name);
                } else {
                    __clazz = loadFromDir(tmpFile, _name);
                }
                if (__clazz != null) {
                    break;
                }
            }
            // This is reached only when every location returned null, which includes an empty
            // location list.
            if (__clazz == null) {
                throw new ClassNotFoundException("Failed to load: " + _name);
            }
        }
        return __clazz;
    }

    private Class<?> loadFromDir(File _base, String _name) throws ClassNotFoundException {
        Class<?> __clazz = null;
        FileInputStream fis = null;
        try {
            // The class file path is built under the base directory from the name, as converted by
            // FileExtended.packageToFile.
            File clazzFile = new File(_base, FileExtended.packageToFile(_name) + ".class");
            if (clazzFile.exists()) {
                fis = new FileInputStream(clazzFile);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The file is copied one byte at a time until read returns -1, so the whole class
                // file is in memory before it is defined.
                int nextValue = fis.read();
                while (-1 != nextValue) {
                    baos.write(nextValue);
                    nextValue = fis.read();
                }
                byte[] clazzData = baos.toByteArray();
                // Any read or define error is caught below and leaves the result null, so the
                // caller moves on to the next location.
                __clazz = defineClass(_name, clazzData, 0, clazzData.length);
            }
        } catch (Exception e) {
            //ignore
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    //ignore
                }
            }
        }
        return __clazz;
    }

    private Class<?> loadFromJar(File _base, String _name) {
        Class<?> __clazz = null;
        JarFile jar = null;
        try {
            jar = new JarFile(_base);
            // When no entry exists, getJarEntry returns null and the following getInputStream call
            // fails, which lands in the catch with a null result.
            JarEntry entry = jar.getJarEntry(FileExtended.packageToJarEntry(_name) + ".class");
            InputStream is = jar.getInputStream(entry);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int nextValue = is.read();
            while (-1 != nextValue) {
                baos.write(nextValue);
                nextValue = is.read();
            }
            byte[] clazzData = baos.toByteArray();
            __clazz = defineClass(_name, clazzData, 0, clazzData.length);
        } catch (Exception e) {
            //ignore
        } finally {
            // The jar is closed on every path; the bytes have already been copied, so the defined
            // class does not depend on the open file.
            if (jar != null) {
                try {
                    jar.close();
                } catch (IOException e) {
                    //ignore
                }
            }
        }
        return __clazz;
    }

    @Override
    protected URL findResource(String _name) {
        URL __url = null;
        // This uses the same first-hit search as loadClass but has no parent step, since
        // ClassLoader.getResource asks the parent before calling this method. It returns null when
        // no location holds the resource.
        for (Iterator<File> it = loactions.iterator(); it.hasNext();) {
            File tmpFile = it.next();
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
            File file = new File(_base, _name);
            // Only existence is checked, so a directory with that name also yields a URL.
            if (file.exists()) {
                __url = file.toURI().toURL();
            }
        } catch (Exception e) {
            //ignore
        }
        return __url;
    }

    private URL findResourceFromJar(File _base, String _name) {
        URL __url = null;
        JarFile jar = null;
        try {
            jar = new JarFile(_base);
            JarEntry entry = jar.getJarEntry(_name);

            if (entry != null) {
                __url = new URL("jar", "", _base.toURI().toURL().toString() + "!/" + _name);
            }
        } catch (Exception e) {
            //ignore
        } finally {
            if (jar != null) {
                try {
                    jar.close();
                } catch (IOException e) {
                    //ignore
                }
            }
        }
        return __url;
    }
}
