/*
 * Accepts only paths that are existing directories, whatever their name, and labels itself
 * "Directories" for a chooser. Instances are built only through create, and the regular-expression
 * accessors throw.
 */
package org.pelbevel.tools.fileFilter;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DirectoriesFileFilter extends AbstractFileFilter {

	private static final Logger LOG = LogManager.getLogger();
	
	//#################################################################################################
	//######################################### c'tors ################################################
	//#################################################################################################
	
	private DirectoriesFileFilter() {
		//### pre-init
		this.preInit();
		
		//### init
		this.init();
		
		//### post-init
		this.postInit();
		
		// Makes isAcceptDirectories report true and fixes the description; accept itself reads
		// neither.
		super.setAcceptDirectories(true);
		super.setDescription("Directories");
	}
	
	//#################################################################################################
	//################################# static c'tors ################################################
	//#################################################################################################
	
	public static DirectoriesFileFilter create() {
		// Each call builds a new instance. With no state beyond the inherited fields, all
		// instances behave the same.
		return new DirectoriesFileFilter();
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
	
	//#################################################################################################
	//##################################### accessor funcs ############################################
	//#################################################################################################
	
	@Override
	public String getExpression() {
		// Throws because there is no expression to report. Code handling AbstractFileFilter
		// generally must not call this on this type.
		throw new UnsupportedOperationException("Regular expression unsupported by ExtensionFileFilter");
	}

	@Override
	public void setExpression(String _expression) {
		throw new UnsupportedOperationException("Regular expression unsupported by ExtensionFileFilter");
	}
	
	@Override
	public boolean accept(File _file) {
		// File.isDirectory is false for a path that does not exist, so such names are refused.
		// Example: "src" passes only if it is a directory on disk.
		boolean __accept = _file.isDirectory();
		return __accept;
	}
	
}//end of public class DirectoriesFileFilter extends AbstractFileFilter
