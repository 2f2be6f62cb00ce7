/*
 * Accepts entries by kind alone, regular file or directory, with no test on the name. Two flags
 * chosen at creation decide which kinds pass, and the no-argument factory turns both on. Paths
 * that are neither kind, such as ones that do not exist, are refused. The regular-expression
 * accessors throw.
 */
package org.pelbevel.tools.fileFilter;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AnyFileFilter extends AbstractFileFilter {

	private static final Logger LOG = LogManager.getLogger();
	
	/**
	 * Works as a pair with the inherited directory flag. When both are false, accept refuses
	 * everything.
	 */
	private boolean acceptFiles;
	
	//#################################################################################################
	//######################################### c'tors ################################################
	//#################################################################################################
	
	private AnyFileFilter(boolean _acceptDirectories, boolean _acceptFiles) {
		//### pre-init
		this.preInit();
		
		//### init
		this.init();
		
		//### post-init
		this.postInit();
		
		// Replaces the true default that the base constructor has already set.
		super.setAcceptDirectories(_acceptDirectories);
		this.acceptFiles = _acceptFiles;
	}
	
	//#################################################################################################
	//################################# static c'tors ################################################
	//#################################################################################################
	
	public static AnyFileFilter create() {
		// Both kinds are accepted, so every existing file or directory passes.
		return AnyFileFilter.create(true, true);
	}
	
	public static AnyFileFilter create(boolean _acceptDirectories, boolean _acceptFiles) {
		return new AnyFileFilter(_acceptDirectories, _acceptFiles);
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
	
	/**
	 * @return the acceptFiles
	 */
	public boolean isAcceptFiles() {
		return acceptFiles;
	}

	/**
	 * @param _acceptFiles the acceptFiles to set
	 */
	public void setAcceptFiles(boolean _acceptFiles) {
		this.acceptFiles = _acceptFiles;
	}
	
	@Override
	public String getExpression() {
		// Throws because accept never uses an expression.
		throw new UnsupportedOperationException("Regular expression unsupported by ExtensionFileFilter");
	}

	@Override
	public void setExpression(String _expression) {
		throw new UnsupportedOperationException("Regular expression unsupported by ExtensionFileFilter");
	}
	
	@Override
	public boolean accept(File _file) {
		// Each side pairs a kind test with its flag, and both sides are always evaluated. Example:
		// create(false, true) accepts "a.txt" when it is a regular file and refuses every
		// directory. A path that does not exist fails both tests and is refused.
		boolean __accept = (_file.isFile () & this.isAcceptFiles ()) |
						   (_file.isDirectory () & this.isAcceptDirectories ());
		return __accept;
	}
	
}//end of public class AnyFileFilter extends AbstractFileFilter
