package org.pelbevel.tools.maps;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base class for all map services.
 * <p>
 * <code>MapAccess</code> uses {@link ImageIO} to load the map image from the given map server.<br>
 * The result will be a {@link BufferedImage} object.
 * </p>
 */
public abstract class MapAccess {

	/**
	 * Class {@link org.apache.logging.log4j.Logger Logger}.
	 */
	private static final Logger LOG = LogManager.getLogger();
	
	
	/**
	 * Maximum 10 second.
	 */
	public static final int MAXIMUM_CONNECT_TIMEOUT = 10 * 1000;
	
	
	/**
	 * Maximum 2 minutes.
	 */
	public static final int MAXIMUM_READ_TIMEOUT = 120 * 1000;
	
	
	/**
	 * Default 3 second.
	 */
	public static final int DEFAULT_CONNECT_TIMEOUT = 3 * 1000;
	
	
	/**
	 * Default 15 seconds.
	 */
	public static final int DEFAULT_READ_TIMEOUT = 15 * 1000;
	
	
	/**
	 * The used connect timeout.
	 */
	private int connectTimeout = DEFAULT_CONNECT_TIMEOUT;
	
	
	/**
	 * The used read timeout.
	 */
	private int readTimeout = DEFAULT_READ_TIMEOUT;

	
	/**
	 * The HTTP response status.
	 */
	private int status = HttpURLConnection.HTTP_OK;
	
	
	/**
	 * Returns the URL to access the map service.
	 * 
	 * @param _parameters The parameter set.
	 * @return the map URL.
	 */
	public abstract String getMapURL(MapAccessParameters _parameters);
	

	/**
	 * For a given distance in meter the equivalent pixel distance.
	 * <p>
	 * <strong>Note:</strong> The result is equal for a x and a y distance. No check is done!
	 * </p>
	 * 
	 * @param _distanceInMeter The distance in meter.
	 * @param _parameters The parameter set (see {@link MapAccessParameters}).
	 * @return the distance in pixels.
	 */
	public abstract double getDistanceInPixels(double _distanceInMeter, MapAccessParameters _parameters);


	/**
	 * Get the map for the given URL.
	 * 
	 * @param _parameters The parameter set (see {@link MapAccessParameters}).
	 * @return the map or <code>null</code> (e.g. bad URL or timeout error).
	 */
	public BufferedImage getMap(MapAccessParameters _parameters) {
		BufferedImage map;
		
		// Create the map
		try {
			// getMapURL is called again in the error path, so a failure in it repeats there.
			map = this.getMap(new URL(this.getMapURL(_parameters)));
		} catch (Exception e) {
			map = null;
			LOG.error("Error in map access URL: " + this.getMapURL(_parameters));
		}
				
		// Done!
		return map;
	}
	
	
	/**
	 * Get Map.
	 * 
	 * @param _url The URL.
	 * @return the map or <code>null</code> (e.g. bad URL or timeout error).
	 */
	protected final BufferedImage getMap(URL _url) {
		BufferedImage map; 		
		InputStream inputStream = null;
		HttpURLConnection connection = null;
		
		try {
			LOG.debug("Connecting to map server: " + _url);
			connection = (HttpURLConnection) _url.openConnection();
			// Timeouts are in milliseconds and are read on every call, so setter changes apply to
			// the next request.
			connection.setConnectTimeout(this.connectTimeout);
			connection.setReadTimeout(this.readTimeout);
			connection.setRequestProperty(
					"User-Agent", "Mozilla/5.0 (X11; U; Linux x86_64; en-US; rv:1.9.1.3) Gecko/20090910 Ubuntu/9.04 (jaunty) Shiretoko/3.5.3"			
				);
			// Send the host as referer
			connection.setRequestProperty("Referer", _url.getHost());
			
			connection.connect();
			inputStream = connection.getInputStream();
			map = ImageIO.read(inputStream);
			// The status is only read after the body has been decoded.
			this.status = connection.getResponseCode();
			
			// Check if connection was successful and a valid response
			// received.
			if ((this.status != HttpURLConnection.HTTP_OK) || (map.getWidth() <= 0) || (map.getHeight() <= 0)) {
				map = null;
			}
		} catch (Exception e) {
			LOG.error("Failed to load map image", e);
			map = null;
		} finally {	
			if (connection != null) {
				try {
					// Runs even on failure, so getStatus reports the server's code, or 500 when
					// none can be read.
					this.status = connection.getResponseCode();
				} catch (IOException ioe) {
					this.status = HttpURLConnection.HTTP_INTERNAL_ERROR;
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ioe) {
					// Do nothing!
				}
			}
		}		

		// Done!
		return map;
	}
	
	
	/**
	 * Set the connection timeout in seconds.
	 * 
	 * @param _timeInSeconds The time in seconds (<10 and >0).
	 */
	public void setConnectTimeout(int _timeInSeconds) {
		// Seconds are turned into milliseconds and capped at 10 seconds; zero or negative values
		// are not checked.
		this.connectTimeout = _timeInSeconds * 1000;
		if (this.connectTimeout>MAXIMUM_CONNECT_TIMEOUT) {
			this.connectTimeout = MAXIMUM_CONNECT_TIMEOUT;
		}
	}
	
	
	/**
	 * Set the read timeout in seconds.
	 * 
	 * @param _timeInSeconds The time in seconds (<120 and >0).
	 */
	public void setReadTimeout(int _timeInSeconds) {
		// Capped at 120 seconds; zero means no read timeout for URLConnection.
		this.readTimeout = _timeInSeconds * 1000;
		if (this.readTimeout>MAXIMUM_READ_TIMEOUT) {
			this.readTimeout = MAXIMUM_READ_TIMEOUT;
		}
	}
	
	
	/**
	 * @return the status the HTTP connection returned.
	 */
	public int getStatus() {
		// Reflects only the last request made through this instance.
		return this.status;
	}
}
