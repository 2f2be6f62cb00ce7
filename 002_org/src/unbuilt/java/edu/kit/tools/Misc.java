/*
 * Static helpers that share no state: sorting a LinkedHashMap by its values, turning a
 * pipe-delimited text file into an XML document through JaxenUtil, naming the calling method from
 * the stack trace, and finding the directory the code was loaded from. The main method only prints
 * that directory.
 */
package edu.kit.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URISyntaxException;
import java.nio.file.Paths;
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

public class Misc {

    private Misc() {

    }
    
    /**
     * Start-up and test method
     * @param _args 
     */
    public static void main(String[] _args) {        
        System.out.println(Misc.getPath(Misc.class));
    }
    
    /**
    * Sorts a hash-map on specific value criteria. 
    * 
    * Sample: <br>
    * LinkedHashMap<String, Number> hashMap; <br>
    * LinkedHashMap<String, Number> sortedMap = Misc.sortByComparator(hashMap, false); // DESC <br>
    * 
    * @param unsortMap
    * @param order
    * @return Sorted map 
    */
    public static <T1, T2 extends Comparable<T2>> LinkedHashMap<T1, T2> sortByComparator(LinkedHashMap<T1, T2> unsortMap, final boolean order) {
        // Copies the entries into a list so they can be reordered. The map passed in is left
        // unchanged and a new map is returned.
        List<Map.Entry<T1, T2>> bufferedList = new LinkedList<>(unsortMap.entrySet());

        // Collections.sort is stable, so entries with equal values keep their original insertion
        // order. For example, {a=3, b=1, c=2} with order false gives a, c, b, and with order true
        // gives b, c, a.
        Collections.sort(bufferedList, new Comparator<Map.Entry<T1, T2>>() {
            public int compare(Map.Entry<T1, T2> o1, Map.Entry<T1, T2> o2) {
                if (order) {
                    return o1.getValue().compareTo(o2.getValue());
                } else {
                    return o2.getValue().compareTo(o1.getValue());

                }
            }
        });

        // A LinkedHashMap keeps the sorted order when iterated. A plain HashMap would lose it.
        LinkedHashMap<T1, T2> __sortedMap = new LinkedHashMap<>();
        for (Map.Entry<T1, T2> entry : bufferedList) {
            __sortedMap.put(entry.getKey(), entry.getValue());
        }

        return __sortedMap;
    }

    public static void fromCSVtoXML() {
        // CSV for NPP
        try {
            File input = new File("/tmp/input");
            File output = new File("/tmp/output.xml");

            String splitter = "\\|";

            BufferedReader reader = new BufferedReader(new FileReader(input));
            Document document = JaxenUtil.createDocument("npps");
            Element root = document.getRootElement();

            String line;

            while ((line = reader.readLine()) != null) {
                // Each line needs at least nine fields. Index 1 becomes the label, index 3 the
                // latitude and index 2 the longitude. The description is built from indices 0, 8
                // and 6.
                String[] split = line.split(splitter);

                Element node = JaxenUtil.addNode(root, "npp");

                JaxenUtil.addNode(node, "label", split[1].trim());
                JaxenUtil.addNode(node, "lat", split[3].trim());
                JaxenUtil.addNode(node, "lon", split[2].trim());

                JaxenUtil.addNode(node, "description", split[0].trim() + ", " + split[8].trim() + " (" + split[6].trim() + ")");
            }

            // The file is written only after every line has been read. A short line throws before
            // this point, so the catch block prints the stack trace and no output file is
            // produced.
            JaxenUtil.write(document, output, Format.TextMode.NORMALIZE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Source location taken from the current thread's stack trace
     * @return 
     */
    public final static String getSourceLocation() {
        StackTraceElement[] stes = Thread.currentThread().getStackTrace();
        // In the usual frame order, index 0 is Thread.getStackTrace and index 1 is this method.
        // Index 2 is therefore the method that called getSourceLocation.
        StackTraceElement ste = stes[2];
        return ste.getClassName() + "." + ste.getMethodName() + " line " + ste.getLineNumber();
    }
    
    public static File getPath(Class _clazz) {
        File __file;
        
        try {
            __file = Paths.get(_clazz.getProtectionDomain().getCodeSource().getLocation().toURI()).toFile();
            
            // When the class was loaded from a jar, the jar's folder is returned. A class
            // directory is returned as it is.
            if(__file.getName().endsWith(".jar")) {
                __file = __file.getParentFile();
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();            
            // If the code-source location is not a valid URI, the method falls back to the working
            // directory.
            __file = new File(".");
        }

        return __file;
    }
}
