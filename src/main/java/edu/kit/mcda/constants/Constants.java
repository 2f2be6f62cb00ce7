/*
 * Collects values shared across the application as constants on one interface: web page addresses,
 * the recent-analysis list size, table and node colors, selectable discrete weights, menu path
 * separators, the analysis file filter and the texture folder. Interface fields are implicitly
 * static and final, so any class that implements Constants can use them unqualified.
 */
package edu.kit.mcda.constants;

import java.awt.Color;

import org.pelbevel.tools.FileExtension;
import org.pelbevel.tools.fileFilter.ExtensionFileFilter;

public interface Constants {

	//WEB
	public static final String WEB_MCDA_HOME = "https://mcda-portal.example/projects/MCDA/";
	public static final String WEB_VIDEO_RUSH = "https://mcda-portal.example/MCDA/media/MCDA_in_a_rush.html"; 
	public static final String WEB_VIDEO_CRITERIA = "https://mcda-portal.example/MCDA/media/MCDA_adding_criteria_and_groups.html";
	public static final String WEB_VIDEO_ENSEMBLES = "https://mcda-portal.example/MCDA/media/MCDA_doing_ensembles.html";
	
	//RECENT FILE LIST
	public static final int MAX_NUMBER_RECENT_ANALYSES = 5;

	//COLORS OF TABLE
  public static final Color COLOR_STRIPE_BACKGROUND               = Color.WHITE;

  /**
   * Node colors use float components from 0 to 1; for example 0.80f maps to 204 of 255.
   */
  public static final Color COLOR_NODE_GOAL                       = new Color(0.80f, 0.80f, 1.00f);
  public static final Color COLOR_NODE_GROUP                      = new Color(1.00f, 0.80f, 0.80f);
  public static final Color COLOR_NODE_ALTERNATIVE                = new Color(0.80f, 1.00f, 0.80f);
  public static final Color COLOR_NODE_CRITERION                  = new Color(1.00f, 1.00f, 0.60f);
  
  /**
   * Each stripe color is a lighter shade of the matching node color, e.g. goal 0.80 becomes 0.95
   * and criteria blue 0.60 becomes 0.80.
   */
  public static final Color COLOR_STRIPE_GOAL											= new Color(0.95f, 0.95f, 1.00f);
  public static final Color COLOR_STRIPE_ALTERNATIVES							= new Color(0.95f, 1.00f, 0.95f);
  public static final Color COLOR_STRIPE_CRITERIA									= new Color(1.00f, 1.00f, 0.80f);
  public static final Color COLOR_STRIPE_LINE                     = new Color(0.60f, 0.60f, 0.60f);
  
  /**
   * The maximum is marked with a red tint and the minimum with a blue tint, so the two stay
   * distinct when shown together.
   */
  public static final Color COLOR_HIGHLIGHT_MAXIMUM 							= new Color(1.00f, 0.70f, 0.70f);
  public static final Color COLOR_HIGHLIGHT_MINIMUM 							= new Color(0.70f, 0.70f, 1.00f);
  
	/**
   * color to display a INTERN_ANALYSIS_TYPE_AHP functionality.
   */
	public static final Color COLOR_FUNCTIONAL_AHP             			= new Color(255, 220, 220);
	/**
	 * color to display a INTERN_ANALYSIS_TYPE_SWING_WEIGHTING functionality.
	 */
	public static final Color COLOR_FUNCTIONAL_SWING          			= new Color(220, 220, 255);
	/**
	 * color to display a INTERN_ANALYSIS_TYPE_SMART_WEIGHTING functionality.  
	 */
	public static final Color COLOR_FUNCTIONAL_SMART          			= new Color(255, 220, 180);
	/**
	 * color to display a INTERN_ANALYSIS_TYPE_PROBABILISTIC functionality.
	 */
	public static final Color COLOR_FUNCTIONAL_PROBABILISTIC  			= new Color(230, 230, 255);
	/**
	 * color to display a INTERN_ANALYSIS_TYPE_DISCRETE_FUNCTION functionality and CONTINUOUS
	 */
	public static final Color COLOR_FUNCTIONAL_FUNCTION						= new Color(220, 255, 220);
	/**
	 * color to display an active weightSet.
	 */
  public static final Color COLOR_ACTIVE_WEIGHTSET              	= new Color(220,255,220);
  /**
   * Red and blue fall from 220 to 180 and 190, giving a stronger green than
   * COLOR_ACTIVE_WEIGHTSET.
   */
  public static final Color COLOR_ACTIVE_WEIGHTSET_DARK         	= new Color(180,255,190);

  //GEOMETRIC WEIGHT
  public static final Integer[] DISCRETE_WEIGHTS                 	= new Integer[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
	
  public static final String MENU_PATH_SEPARATOR                  = "|";
  public static final String MENU_LANGUAGE_SEPARATOR 							= "_";
  /**
   * Regex form of MENU_PATH_SEPARATOR, needed because a bare "|" means alternation; splitting
   * "File|Open" with this gives "File" and "Open".
   */
  public static final String MENU_PATH_SEPARATOR_REG_EXP          = "\\|";
  
  //FILETYPE
  public static final ExtensionFileFilter MCDA_FILE_FILTER = ExtensionFileFilter.create(
    FileExtension.create("mcda", "MCDA in XML file format"), true
  );
  
  //TEXTURES NODE IMAGES
  public static final String TEXTURES_DIR = "textures";
  /**
   * Evaluates to "textures/BlackWhite/", and the trailing slash lets a file name be appended
   * directly.
   */
  public static final String TEXTURE_PATH = TEXTURES_DIR + "/BlackWhite/";
  
}
