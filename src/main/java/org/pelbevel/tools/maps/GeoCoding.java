package org.pelbevel.tools.maps;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import javax.measure.unit.NonSI;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Document;
import org.jscience.geography.coordinates.LatLong;

/**
 * Class to use Google Geocoding services.
 */
public class GeoCoding {

	/**
	 * Class {@link org.apache.logging.log4j.Logger Logger}.
	 */
	private static final Logger LOG = LogManager.getLogger();
	
	
	/**
	 * Base URL.
	 */
	private static final String GOOGLE_GEOCODING_BASE_URL = "http://maps.googleapis.com/maps/api/geocode/xml";
	
	
	/**
	 * Connect timeout in milliseconds.
	 */
	private static final int CONNECT_TIMEOUT = 3000;
	
	
	/**
	 * Read timeout in milliseconds.
	 */
	private static final int READ_TIMEOUT = 10000;
		
	
	/**
	 * Constructor.
	 */
	private GeoCoding() {
		// Nothing to do here!
	}
	
	
	/**
	 * Test me.
	 *
	 * @param _args Commando arguments.
	 */
	public static void main(String[] _args) {
		try {
			// Association test
			JaxenUtil.write(getGeoCoding("Sampleland, Exampletown, Sample Road 1"), System.out);
			// Prints null when the service returns no result.
			System.out.println(getLatLong("Sampleland, Exampletown, Sample Road 1"));
			JaxenUtil.write(getGeoCoding("iertdfsghsdifghisdfhgihghrihiuewrtiuerutie"), System.out);			
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * @param _location The location.
	 * @return the URL.
	 */
	private static String getURL(String _location) {
		StringBuilder buffer = new StringBuilder();
		
		// Google APIs
		buffer.append(GOOGLE_GEOCODING_BASE_URL);
		
		// Parameter
		buffer.append("?");
		try {
			// Location
			buffer.append("address=" + URLEncoder.encode(_location, "utf8"));
		} catch (UnsupportedEncodingException uee) {
			// Failed - only log the error
			LOG.error("URL encoding failed", uee); 
			uee = null;
		}
		
		// No GPS sensor
		buffer.append("&");
		buffer.append("sensor=false");						

		// Full URL
		String fullURL = buffer.toString();
		LOG.debug("Full Google Geocoding URL: " + fullURL);
		return fullURL;
	}

	
	/**
	 * Get the coding.
	 * 
	 * @param _location The location.
	 * @return the coding as document.
	 */
	public static Document getGeoCoding(String _location) {
		Document document;
		InputStream inputStream = null;
		
		try {
			URL url = new URL(GeoCoding.getURL(_location));
			URLConnection connection = url.openConnection();
			// Without these the call could block indefinitely on an unreachable host.
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			// Connect
			connection.connect();
			// Get input stream
			inputStream = connection.getInputStream();
			// Parse data
			document = JaxenUtil.getDocument(inputStream);
		} catch (Exception e) {
			// Any failure gives an empty document so callers never get null from this method.
			document = JaxenUtil.createDocument();
			LOG.error("Failed to retrieve geocoding", e);
		} finally {	
			// The stream is closed on both success and failure; close errors are ignored.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ioe) {
					// Do nothing!
				}
			}
		}		
		
		// Done!
		return document;
	}
	
	
	/**
	 * Get effective coding.
	 * 
	 * @param _location The location.
	 * @return the location.
	 */
	public static LatLong getLatLong(String _location) {
		LatLong latLong;
		Document document = getGeoCoding(_location);
		
		// Get first result state
		if (!JaxenUtil.isExistingNode(document, "/GeocodeResponse/result/geometry/location/lat")) {
			latLong = null;
		} else {
			// Process first entry		
			double latitude = JaxenUtil.getNodeValueDouble(document, "/GeocodeResponse/result/geometry/location/lat");
			double longitude = JaxenUtil.getNodeValueDouble(document, "/GeocodeResponse/result/geometry/location/lng");				
			latLong = LatLong.valueOf(latitude, longitude, NonSI.DEGREE_ANGLE);
		}
		
	
		// Done!
		return latLong;
	}
}
