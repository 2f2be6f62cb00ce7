/*
 * Accepts names that start with a given text. It turns the prefix into a regular expression that
 * the inherited accept matches against the whole file name.
 */
package org.pelbevel.tools.fileFilter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PrefixFileFilter extends AbstractFileFilter {

	private static final Logger LOG = LogManager.getLogger();
	
	//#################################################################################################
	//######################################### c'tors ################################################
	//#################################################################################################
	
	private PrefixFileFilter(String _prefix, boolean _acceptDirectories) {
		//### pre-init
		this.preInit();
		
		//### init
		this.init();
		
		//### post-init
		this.postInit();
		
		super.setAcceptDirectories(_acceptDirectories);
		// Only '.', '(' and ')' are escaped, so other regex metacharacters in the prefix keep
		// their special meaning. Example: prefix "log.(1)" gives ^log\.\(1\).*, which matches
		// "log.(1).txt" but not "logX(1)". A null prefix throws here.
		super.setExpression("^" + _prefix.replaceAll("\\.", "\\\\.").replaceAll("\\(", "\\\\(").replaceAll("\\)", "\\\\)") + ".*");
		super.setDescription("Prefix filter (" + _prefix + ")");
	}
	
	//#################################################################################################
	//################################## static c'tors ################################################
	//#################################################################################################
	
	public static PrefixFileFilter create(String _prefix) {
		// The one-argument form sets the directory flag to false.
		return new PrefixFileFilter(_prefix, false);
	}
	
	public static PrefixFileFilter create(String _prefix, boolean _acceptDirectories) {
		return new PrefixFileFilter(_prefix, _acceptDirectories);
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

}//end of public class PrefixFileFilter extends AbstractFileFilter
