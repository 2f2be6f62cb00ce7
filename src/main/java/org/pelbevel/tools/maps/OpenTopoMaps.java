/*
 * Reuses the OpenStreetMaps tile logic unchanged and only points the base URL at a different tile
 * server once the parent constructor has set its default.
 */
package org.pelbevel.tools.maps;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OpenTopoMaps extends OpenStreetMaps {

	private static final Logger LOG = LogManager.getLogger();
	
	protected final String	BASE_URL = "https://tile.opentopomap.org"; 

	public OpenTopoMaps() {
		
		super();
		
		setBaseURL(BASE_URL);
	}
}
