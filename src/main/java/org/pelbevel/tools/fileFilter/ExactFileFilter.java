/*
 * Accepts a file only when its name, without any parent path, equals a given string exactly, case
 * included. Directories can pass on the flag alone. Instances are built through create, whose
 * one-argument form accepts directories.
 */
package org.pelbevel.tools.fileFilter;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ExactFileFilter extends AbstractFileFilter {

	private static final Logger LOG = LogManager.getLogger();
	
	/**
	 * Compared with File.getName; a null value matches no name.
	 */
	private String filename;
	
	//#################################################################################################
	//######################################### c'tors ################################################
	//#################################################################################################
	
	private ExactFileFilter(String _filename, boolean _acceptDirectories) {
		// Assigned first because the description built below reads it.
		this.filename = _filename;
		//### pre-init
		this.preInit();
		
		//### init
		this.init();
		
		//### post-init
		this.postInit();
		
		super.setAcceptDirectories(_acceptDirectories);
		// The description is fixed here. A later setExtension changes the name that is matched but
		// not this text.
		super.setDescription("Exactly matching (" + this.getFilename()+ ")");
	}
	
	//#################################################################################################
	//################################# static c'tors ################################################
	//#################################################################################################

	public static ExactFileFilter create(String _filename) {
		return ExactFileFilter.create(_filename, true);
	}
	
	public static ExactFileFilter create(String _filename, boolean _acceptDirectories) {
		return new ExactFileFilter(_filename, _acceptDirectories);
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
	
	public String getFilename() {
		return filename;
	}

	/**
	 * Replaces the file name that accept compares against.
	 */
	public void setExtension(String _filename) {
		this.filename = _filename;
	}
	
	@Override
	public String getExpression() {
		throw new UnsupportedOperationException("Regular expression unsupported by ExtensionFileFilter");
	}

	@Override
	public void setExpression(String _expression) {
		throw new UnsupportedOperationException("Regular expression unsupported by ExtensionFileFilter");
	}
	
	@Override
	public boolean accept(File _file) {
		// Both sides are always evaluated. Example: with filename "pom.xml", a file "pom.xml"
		// passes and "Pom.xml" does not. A directory "src" passes only when the flag is true.
		boolean __accept = _file.getName().equals(this.filename) |
						   (_file.isDirectory() & this.isAcceptDirectories());
		return __accept;
	}
	
}//end of public class ExactFileFilter extends AbstractFileFilter
