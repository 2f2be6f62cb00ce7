/*
 * Filters files by a FileExtension. The extension object decides for files and supplies the
 * description, and directories pass whenever the directory flag is set. Instances come only from
 * the create factories, and a set of shared constants covers common types, each created with
 * directories accepted. The regular-expression accessors inherited from AbstractFileFilter throw,
 * and this class never reads the expression set up by the base constructor.
 */
package org.pelbevel.tools.fileFilter;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.FileExtension;

public class ExtensionFileFilter extends AbstractFileFilter {

	private static final Logger LOG = LogManager.getLogger();
	
	/**
	 * These constants are built during class initialisation and shared by every caller. Calling
	 * setExtension on one of them changes it for all code holding it.
	 */
	public static final ExtensionFileFilter JAVA = ExtensionFileFilter.create(FileExtension.JAVA);
	public static final ExtensionFileFilter FORM = ExtensionFileFilter.create(FileExtension.FORM);
	public static final ExtensionFileFilter CLASS = ExtensionFileFilter.create(FileExtension.CLASS);
	public static final ExtensionFileFilter PROPERTIES = ExtensionFileFilter.create(FileExtension.PROPERTIES);
	public static final ExtensionFileFilter MAPPINGS = ExtensionFileFilter.create(FileExtension.MAPPINGS);
	public static final ExtensionFileFilter XML = ExtensionFileFilter.create(FileExtension.XML);
	public static final ExtensionFileFilter KML = ExtensionFileFilter.create(FileExtension.KML);
	public static final ExtensionFileFilter KMZ = ExtensionFileFilter.create(FileExtension.KMZ);
	public static final ExtensionFileFilter HTML = ExtensionFileFilter.create(FileExtension.HTML);
	public static final ExtensionFileFilter HTM = ExtensionFileFilter.create(FileExtension.HTM);
	public static final ExtensionFileFilter WSDL = ExtensionFileFilter.create(FileExtension.WSDL);
	
	public static final ExtensionFileFilter PNG = ExtensionFileFilter.create(FileExtension.PNG);
	public static final ExtensionFileFilter JPG = ExtensionFileFilter.create(FileExtension.JPG);
	public static final ExtensionFileFilter GIF = ExtensionFileFilter.create(FileExtension.GIF);
	public static final ExtensionFileFilter TIF = ExtensionFileFilter.create(FileExtension.TIF);
	public static final ExtensionFileFilter BMP = ExtensionFileFilter.create(FileExtension.BMP);
	
	public static final ExtensionFileFilter CSV = ExtensionFileFilter.create(FileExtension.CSV);
	
	public static final ExtensionFileFilter BAK = ExtensionFileFilter.create(FileExtension.BAK);
	public static final ExtensionFileFilter ZIP = ExtensionFileFilter.create(FileExtension.ZIP);
	public static final ExtensionFileFilter SHP = ExtensionFileFilter.create(FileExtension.SHP);
	public static final ExtensionFileFilter EXE = ExtensionFileFilter.create(FileExtension.EXE);
	
	public static final ExtensionFileFilter AVI = ExtensionFileFilter.create(FileExtension.AVI);
	public static final ExtensionFileFilter MKV = ExtensionFileFilter.create(FileExtension.MKV);
	public static final ExtensionFileFilter MPG = ExtensionFileFilter.create(FileExtension.MPG);
	public static final ExtensionFileFilter MP4 = ExtensionFileFilter.create(FileExtension.MP4);
	public static final ExtensionFileFilter MP3 = ExtensionFileFilter.create(FileExtension.MP3);
	public static final ExtensionFileFilter AC3 = ExtensionFileFilter.create(FileExtension.AC3);
	public static final ExtensionFileFilter WAV = ExtensionFileFilter.create(FileExtension.WAV);
	
	public static final ExtensionFileFilter DOC = ExtensionFileFilter.create(FileExtension.DOC);
	public static final ExtensionFileFilter DOCX = ExtensionFileFilter.create(FileExtension.DOCX);
	public static final ExtensionFileFilter DOTX = ExtensionFileFilter.create(FileExtension.DOTX);
	public static final ExtensionFileFilter XLS = ExtensionFileFilter.create(FileExtension.XLS);
	public static final ExtensionFileFilter XLSX = ExtensionFileFilter.create(FileExtension.XLSX);
	
	/**
	 * accept and getDescription call this without a null check, so it must be set before either
	 * runs.
	 */
	private FileExtension extension;
	
	//#################################################################################################
	//######################################### c'tors ################################################
	//#################################################################################################
	
	private ExtensionFileFilter(FileExtension _extension, boolean _acceptDirectories) {
		// The implicit super() has already applied AbstractFileFilter's defaults, including
		// acceptDirectories = true. The preInit, init and postInit below are this class's own
		// private methods, not the base ones, because private methods are not overridden.
		this.extension = _extension;
		//### pre-init
		this.preInit();
		
		//### init
		this.init();
		
		//### post-init
		this.postInit();
		
		// Replaces the base default of true. setAcceptDirectories is protected, so outside this
		// package only subclasses can change the flag after creation.
		super.setAcceptDirectories(_acceptDirectories);
	}
	
	//#################################################################################################
	//################################# static c'tors ################################################
	//#################################################################################################

	public static ExtensionFileFilter create(FileExtension _extension) {
		// This shortcut accepts directories, the same as the shared constants.
		return ExtensionFileFilter.create(_extension, true);
	}
	
	public static ExtensionFileFilter create(FileExtension _extension, boolean _acceptDirectories) {
		return new ExtensionFileFilter(_extension, _acceptDirectories);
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
	
	public FileExtension getExtension() {
		return extension;
	}

	public void setExtension(FileExtension _extension) {
		this.extension = _extension;
	}
	
	@Override
	public String getExpression() {
		// Throws because matching goes through the FileExtension, not a regular expression. Code
		// that treats every AbstractFileFilter alike must not call this on this type.
		throw new UnsupportedOperationException("Regular expression unsupported by ExtensionFileFilter");
	}

	@Override
	public void setExpression(String _expression) {
		throw new UnsupportedOperationException("Regular expression unsupported by ExtensionFileFilter");
	}
	
	@Override
	public boolean accept(File _file) {
		// The non-short-circuit | and & evaluate both sides, so isDirectory is queried for every
		// file. Example: with the flag true, a directory named "docs" is accepted whatever the
		// extension says. With the flag false, it passes only if the extension accepts it.
		boolean __accept = this.getExtension().accept(_file) |
				           (_file.isDirectory() & this.isAcceptDirectories());
		return __accept;
	}
	
	@Override
	public String getDescription() {
		// Overrides the base description, so the text built by the base constructor is never
		// shown.
		return this.getExtension().getDescription();
	}
	
}//end of public class ExtensionFileFilter extends AbstractFileFilter
