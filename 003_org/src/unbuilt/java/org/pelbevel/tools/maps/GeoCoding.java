/*
 * Geocodes a free-text address by building a query URL for the Google Geocoding XML service,
 * fetching the reply into a JDOM document, and reading latitude and longitude from it. getLatLong
 * calls getGeoCoding, which opens a connection to the URL from getURL. Any failure while
 * connecting or parsing is logged, and a document from JaxenUtil.createDocument() is returned in
 * place of an exception, so callers always get a document. The main method runs one address lookup
 * and one lookup with a nonsense string.
 */
package org.pelbevel.tools.maps;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Document;

public class GeoCoding
{
	private static final Logger LOG                                = LogManager.getLogger();

	private static final String GOOGLE_GEOCODING_BASE_URL          = "http://maps.googleapis.com/maps/api/geocode/xml";

	private static final int    CONNECT_TIMEOUT                    = 3000;
	private static final int    READ_TIMEOUT                       = 10000;

	private GeoCoding()
	{
		//
		// Utility class, not to be instantiated.
		//
	}

	/**
	 * Main method for testing.
	 *
	 * @param _args Shall be empty.
	 */
	public static void main(String[] _args)
	{
		try
		{
			JaxenUtil.write(getGeoCoding("Germany, Sampletown, Examplestr. 1"), System.out);
			System.out.println(getLatLong("Germany, Sampletown, Examplestr. 1"));
			JaxenUtil.write(getGeoCoding("iertdfsghsdifghisdfhgihghrihiuewrtiuerutie"), System.out);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	private static String getURL(String __location)
	{
		//
		// Initialisation
		//
		StringBuilder buffer = new StringBuilder();

		//
		// Construction
		//
		buffer.append(GOOGLE_GEOCODING_BASE_URL);
		buffer.append("?");
		try
		{
			// If encoding throws, the error is logged and the address parameter is left out, so
			// the URL still ends with &sensor=false.
			buffer.append("address=" + URLEncoder.encode(__location, "utf8"));
		}
		catch (UnsupportedEncodingException uee)
		{
			LOG.error("URL encoding failed", uee);
		}
		buffer.append("&");
		buffer.append("sensor=false");

		//
		// Conversion
		//
		String _fullURL = buffer.toString();

		//
		// Documentation and return
		//
		LOG.debug("Full Google Geocoding URL: " + _fullURL);
		return _fullURL;
    }

	public static Document getGeoCoding(String _location)
	{
		InputStream            inputStream          = null;
		Document               __document           = null;

		try
		{
			URL           url        = new URL(getURL(_location));
			URLConnection connection = url.openConnection();

			// Both timeouts are in milliseconds: 3 seconds to connect and 10 seconds per read.
			// Exceeding either throws, which the catch below handles.
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.connect();
			inputStream = connection.getInputStream();

			__document = JaxenUtil.getDocument(inputStream);
		}
		catch (Exception e)
		{
			__document = JaxenUtil.createDocument();

			LOG.error("Failed to retrieve geocoding", e);
		}
		finally
		{
			// The stream stays null when the request fails before getInputStream, so close is
			// attempted only for an opened stream.
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				}
				catch (IOException e)
				{
					// Do not care in this case
				}
			}
		}

		return __document;
	}

	public static Point2D getLatLong(String _location)
	{
		Point2D __latLong    = null;
		Document document  = getGeoCoding(_location);

		// Only the lat node decides the result. When the document lacks it, for example after a
		// failed request, null is returned.
		if (JaxenUtil.isExistingNode(document, "/GeocodeResponse/result/geometry/location/lat"))
		{
			double latitude  = JaxenUtil.getNodeValueDouble(document, "/GeocodeResponse/result/geometry/location/lat");
			double longitude = JaxenUtil.getNodeValueDouble(document, "/GeocodeResponse/result/geometry/location/lng");

			// The point's x holds the latitude and y holds the longitude.
			__latLong = new Point2D.Double(latitude, longitude);
		}

		return __latLong;
	}
}
