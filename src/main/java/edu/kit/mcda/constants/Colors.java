package edu.kit.mcda.constants;

import java.awt.Color;

public class Colors {

  /**
   * Same RGB as COLOR_ACTIVE_WEIGHTSET in Constants.
   */
  public static final Color QUALITATIVE_SET_IN_USE = new Color(220,255,220);
	
	/**
	 * Thirteen colors, presumably picked by index. Callers must wrap or bound the index, since
	 * going past the end throws.
	 */
	public static final Color[] DEFAULT = new Color[]{
			new Color(166,206,227),   //light blue
			new Color(31,120,180),    //blue
			new Color(178,223,138),   //very light green
			new Color(51,160,44),     //green
			new Color(251,154,153),   //pink
			new Color(227,26,28),     //red
			new Color(253,191,111),   //sand
			new Color(255,127,0),     //dark orange
			new Color(202,178,214),   //violet
			new Color(106,61,154),    //dark violett
			new Color(255,255,153),   //yellow
			new Color(177,89,40),     //brownish
			new Color(0,0,0),         //black
	};
	
	/**
	 * Fifteen entries, so code that switches palettes must not assume every palette has the same
	 * length.
	 */
	public static final Color[] COLOR_BLIND = new Color[]{
			new Color(146,0,0),       //very dark red
			new Color(146, 73, 0),    //brown
			new Color(219, 209, 0),   //olive
			new Color(36,255,36),     //neon green
			new Color(255,255,109),   //light yellow
			new Color(73,0,146),      //violet
			new Color(0,109,219),     //blue
			new Color(182,109,255),   //magenta
			new Color(109,182,255),   //light blue
			new Color(182,219,255),   //very light blue
			new Color(0,73,73),       //dark turquoise
			new Color(0,146,146),     //turquoise
			new Color(255,109,182),   //pink
			new Color(255,182,119),   //sand
			new Color(0,0,0),
	};
	
	/**
	 * Fifteen grey steps from white to black, each about 18 darker than the one before.
	 */
	public static final Color[] BLACK_WHITE = new Color[]{
			new Color(255,255,255),   //white
			new Color(237,237,237),
			new Color(219,219,219),
			new Color(200,200,200),
			new Color(182,182,182),
			new Color(164,164,164),
			new Color(146,146,146),
			new Color(128,128,128),
			new Color(109,109,109),
			new Color(91,91,91),
			new Color(73,73,73),
			new Color(55,55,55),
			new Color(36,36,36),
			new Color(18,18,18),
			new Color(0,0,0)
	};
	
}
