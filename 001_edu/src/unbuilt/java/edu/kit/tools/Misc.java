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

public class Misc {
	private Misc() {
	}
	
	public static void main(String[] _args) {
		System.out.println(getPath(Misc.class));
	}

	/**
	 * Useful to stress the CPU for measurements. Do not use it under sane circumstances!
	 * @param _amount number of iterations to stress the CPU
	 */
	public static final void stressCPU(long _amount) {
		// An int counter compared against a long bound, so amounts above Integer.MAX_VALUE never
		// end the loop.
		for (int i = 0; i < _amount; i++)
		{
		    Math.tan(Math.atan(Math.tan(Math.atan(Math.tan(Math.atan(Math.tan(Math.atan(
		    		Math.tan(Math.atan(123456789.12345678))))))))));
		}
	}
	
	/**
	 * Function to sort {@code HashMap<T1, T2>} using {@code <T1, T2 extends Comparable<T2>>} under the value.
	 * @return sorted map
	 */
	public static <T1, T2 extends Comparable<T2>> LinkedHashMap<T1, T2> sortByComparator(LinkedHashMap<T1, T2> unsortMap, final boolean order) {
		// Copies the entries into a list so they can be sorted, because a map cannot be reordered
		// in place.
		List<Map.Entry<T1, T2> > bufferedList = new LinkedList<Map.Entry<T1, T2> >(unsortMap.entrySet());

		// sort list based on comparator
		Collections.sort(bufferedList, new Comparator<Map.Entry<T1, T2> >() {
			public int compare(Map.Entry<T1, T2> o1, Map.Entry<T1, T2> o2) {
				// true sorts ascending, false sorts descending. The sort is stable, so equal
				// values keep their original map order.
				if (order) {
					return o1.getValue().compareTo(o2.getValue());
				} else {
					return o2.getValue().compareTo(o1.getValue());
				}
			}
		});

		// put sorted list into map again
        // maintain insertion order with the help of LinkedHashMap
		LinkedHashMap<T1, T2> __sortedMap = new LinkedHashMap<T1, T2>();
		for (Map.Entry<T1, T2> entry : bufferedList) {
			__sortedMap.put(entry.getKey(), entry.getValue());
		}
		return __sortedMap;
	}
	
	public static void fromCSVtoXML() {
		try {
			// Fixed file paths. Each line is split on '|', so every line needs at least nine
			// fields, otherwise an index error is caught and printed and processing stops.
			File input = new File("/tmp/input");
			File output = new File("/tmp/output.xml");
			String line;
			String splitter = "\\|";
	        
			BufferedReader reader = new BufferedReader(new FileReader(input));
			
			Document document = JaxenUtil.createDocument("npps");
			Element node;
			Element root = document.getRootElement();
			
			while ((line = reader.readLine()) != null) {
				String[] split = line.split(splitter);
				node = JaxenUtil.addNode(root, "npp");
				JaxenUtil.addNode(node, "label", split[1].trim());
				// Field 3 is written as lat and field 2 as lon.
				JaxenUtil.addNode(node, "lat", split[3].trim());
				JaxenUtil.addNode(node, "lon", split[2].trim());
				JaxenUtil.addNode(node, "description", split[0].trim() + ", " + split[8].trim() + " (" + split[6].trim() + ")");
			}
			JaxenUtil.write(document, output, Format.TextMode.NORMALIZE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static final String getSourceLocation() {
    	StackTraceElement[] stes = Thread.currentThread().getStackTrace();
    	// Index 0 is getStackTrace and index 1 is this method, so index 2 is the direct caller.
    	StackTraceElement ste = stes[2];
    	return ste.getClassName() + "." + ste.getMethodName() + " line " + ste.getLineNumber();
	}
	
	public static File getPath(Object _object) {
		return getPath(_object.getClass());
	}
	
	public static File getPath(Class _clazz) {
		File __file;
		try {
			// The code source is a directory for class folders or the jar file itself.
			__file = new File(_clazz.getProtectionDomain().getCodeSource().getLocation().toURI());
			
			// The code source location may be the full jar path.
			if (__file.getName().endsWith(".jar")) {
				// Get the path without name of the jar archive.
				__file = __file.getParentFile();
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
			// Falls back to the working directory if the location is not a valid URI.
			__file = new File(".");
		}
		return __file;
	}

	public static URL getUrl(Object _object) {
		return getUrl(_object.getClass());
	}
	
	public static URL getUrl(Class _clazz) {
		URL __url;
		try {
			__url = _clazz.getProtectionDomain().getCodeSource().getLocation().toURI().toURL();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				__url = new File(".").toURI().toURL();
			} catch (Exception e2) {
				__url = null;
			}
		}
		return __url;
	}
	
	/**
	 * Round-trips the object through Java serialization. Any failure, such as a non-Serializable
	 * object, is printed and returns null.
	 */
	public static <T> T deepCopy(T _source) {
		T __deepCopy;
		
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(_source);
			// deserialize the serialized object into a copy
			ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(bais);
			__deepCopy = (T) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			__deepCopy = null;
		}
		return __deepCopy;
	}
}
