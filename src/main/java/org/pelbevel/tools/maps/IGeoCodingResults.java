package org.pelbevel.tools.maps;

/**
 * Interface of all Google GeoCoding results.
 */
public interface IGeoCodingResults {
	
	/**
	 * G_GEO_SUCCESS
	 */
	public final static int G_GEO_SUCCESS = 200;

	
	/**
	 * G_GEO_BAD_REQUEST
	 */
	public final static int G_GEO_BAD_REQUEST = 400;
	
	
	/**
	 * G_GEO_SERVER_ERROR
	 */
	public final static int G_GEO_SERVER_ERROR = 500;

	
	/**
	 * G_GEO_MISSING_QUERY
	 */
	public final static int G_GEO_MISSING_QUERY = 601;

	
	/**
	 * G_GEO_MISSING_ADDRESS
	 */
	public final static int G_GEO_MISSING_ADDRESS = 601;

	
	/**
	 * G_GEO_UNKNOWN_ADDRESS
	 */
	public final static int G_GEO_UNKNOWN_ADDRESS = 602;

	
	/**
	 * G_GEO_UNAVAILABLE_ADDRESS
	 */
	public final static int G_GEO_UNAVAILABLE_ADDRESS = 603;

	
	/**
	 * G_GEO_UNKNOWN_DIRECTIONS
	 */
	public final static int G_GEO_UNKNOWN_DIRECTIONS = 604;

	
	/**
	 * G_GEO_BAD_KEY
	 */
	public final static int G_GEO_BAD_KEY = 610;

	
	/**
	 * G_GEO_TOO_MANY_QUERIES
	 */
	public final static int G_GEO_TOO_MANY_QUERIES = 620;
	

}
