/*
 * Accepts names that end with a given text. It builds a regular expression that the inherited
 * accept matches against the whole file name.
 */
package org.pelbevel.tools.fileFilter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SuffixFileFilter extends AbstractFileFilter {

	private static final Logger LOG = LogManager.getLogger();
	
	//#################################################################################################
	//######################################### c'tors ################################################
	//#################################################################################################
	
	private SuffixFileFilter(String _suffix, boolean _acceptDirectories) {
		//### pre-init
		this.preInit();
		
		//### init
		this.init();
		
		//### post-init
		this.postInit();
		
		super.setAcceptDirectories(_acceptDirectories);
		// Only '.', '(' and ')' are escaped, as in the prefix filter. Example: suffix ".txt" gives
		// .*\.txt$, which matches "a.txt" and also ".txt" itself because .* may be empty, but not
		// "atxt".
		super.setExpression(".*" + _suffix.replaceAll("\\.", "\\\\.").replaceAll("\\(", "\\\\(").replaceAll("\\)", "\\\\)") + "$");
		super.setDescription("Suffix filter (" + _suffix + ")");
	}
	
	//#################################################################################################
	//################################## static c'tors ################################################
	//#################################################################################################
	
	public static SuffixFileFilter create(String _suffix) {
		// The one-argument form sets the directory flag to false.
		return new SuffixFileFilter(_suffix, false);
	}
	
	public static SuffixFileFilter create(String _suffix, boolean _acceptDirectories) {
		return new SuffixFileFilter(_suffix, _acceptDirectories);
	}
	
	//#################################################################################################
	//######################################### (de)init ##############################################
	//#################################################################################################
	
	private void preInit() {
		
	}
	
	private void init() {
		
	}
	
	private void postInit() {
		
	}

}//end of public class SuffixFileFilter extends AbstractFileFilter
