package org.pelbevel.tools;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Random;

import javax.imageio.ImageIO;

public abstract class ColorUtilities {

	private ColorUtilities() {

	}

	private float applyRatio(float _value1, float _value2, float _ratio) {
		return (_value1 + _value2) / _ratio;
	}

	private int applyRatio(int _value1, int _value2, float _ratio) {
		return Math.round((_value1 + _value2) / _ratio);
	}

	private static Random RANDOM = new Random();

	/**
	 * Blend two colors using a ratio of 0.5
	 * @param _startColor Color 1
	 * @param _endColor Color 2
	 * @return Color
	 */
	public static Color blend(Color _startColor, Color _endColor) {
		return blend(_startColor, _endColor, 0.5f);
	}

	/**
	 * Blend two colors using an arbitrary ratio
	 * @param _startColor Color 1
	 * @param _endColor Color 2
	 * @param _ratio ratio
	 * @return Color
	 */
	public static Color blend(Color _startColor, Color _endColor, float _ratio) {
		// Interpolates the RGBA float components linearly. A ratio of 0 returns the start colour
		// and 1 returns the end colour. A ratio outside 0 to 1 pushes a component past 1 or below
		// 0, which makes the Color constructor throw.
		float rgbaStartColor[] = _startColor.getRGBComponents(null);
		float rgbaEndColor[] = _endColor.getRGBComponents(null);
		float r = rgbaStartColor[0] + (rgbaEndColor[0] - rgbaStartColor[0]) * _ratio;
		float g = rgbaStartColor[1] + (rgbaEndColor[1] - rgbaStartColor[1]) * _ratio;
		float b = rgbaStartColor[2] + (rgbaEndColor[2] - rgbaStartColor[2]) * _ratio;
		float a = rgbaStartColor[3] + (rgbaEndColor[3] - rgbaStartColor[3]) * _ratio;
		return new Color(r, g, b, a);
	}

	/**
	 * Linear interpolation in HSB. Hue is not wrapped, so blending 0.9 and 0.1 at 0.5 gives 0.5
	 * rather than passing through 0.
	 */
	public static Color blend(float _hue1, float _saturation1, float _brightness1, float _hue2, float _saturation2,
			float _brightness2, float _ratio) {
		float hue = _hue1 + (_hue2 - _hue1) * _ratio;
		float saturation = _saturation1 + (_saturation2 - _saturation1) * _ratio;
		float brightness = _brightness1 + (_brightness2 - _brightness1) * _ratio;
		// no alpha hsb yet :(
		return Color.getHSBColor(hue, saturation, brightness);
	}

	// hue step
	public static Color hue(Color _startColor, Color _endColor) {
		return hue(_startColor, _endColor, 0.5f);
	}

	// hue step
	public static Color hue(Color _startColor, Color _endColor, float _ratio) {
		// Only RGB is read, so alpha is dropped and the result is opaque. Hue is interpolated
		// straight, without taking the short way round the circle.
		float hsbStart[] = Color.RGBtoHSB(_startColor.getRed(), _startColor.getGreen(), _startColor.getBlue(), null);
		float hsbEnd[] = Color.RGBtoHSB(_endColor.getRed(), _endColor.getGreen(), _endColor.getBlue(), null);
		float distanceSaturation = hsbEnd[1] - hsbStart[1];
		float distanceBrightness = hsbEnd[2] - hsbStart[2];
		float distanceHue = hsbEnd[0] - hsbStart[0];
		Color __hue = Color.getHSBColor(hsbStart[0] + distanceHue * _ratio, hsbStart[1] + distanceSaturation * _ratio,
				hsbStart[2] + distanceBrightness * _ratio);
		return __hue;
	}

	/**
	 * The count is clamped to at least 2 so the step divisor is non-zero. The first entry is the
	 * start colour and the last is the end colour.
	 */
	public static Color[] blendedMap(Color _startColor, Color _endColor, int _entriesCount) {
		if (_entriesCount < 2) {
			_entriesCount = 2;
		}

		Color[] __blendedMap = new Color[_entriesCount];
		for (int index = 0; index < _entriesCount; index++) {
			__blendedMap[index] = blend(_startColor, _endColor, (float) index / (float) (_entriesCount - 1));
		}

		return __blendedMap;
	}

	/**
	 * Create a color array containing various hues using the hue value of the provided base color
	 * @param _baseColor Base color whose hue is used for the color array creation
	 * @param _entriesCount number of different colors to be created
	 * @return array of colors with various hues
	 */
	public static Color[] hueMap(Color _baseColor, int _entriesCount) {
		return hueMap(_baseColor, _entriesCount, false);
	}

	public static Color[] hueMap(Color _baseColor, int _entriesCount, boolean _reverseHue) {
		// Asks for one entry more than requested and drops the last. A same-colour full-circle map
		// ends on the start hue again, so this removes that duplicate. Example: 4 entries come
		// from a 5-entry map with steps of 0.25.
		return Arrays.copyOf(hueMap(_baseColor, _baseColor, _entriesCount + 1, _reverseHue), _entriesCount);
	}

	/**
	 * Creates a hue map from a start and end value while interpolating the saturation and brightness between both
	 * colors
	 * @param _startColor Start color whose hue is used for map creation
	 * @param _endColor End color whose hue is used for map creation
	 * @param _entriesCount number of colors in the returned map
	 * @return array of colors where the first value belongs to the start color and the final element is the end color
	 */
	public static Color[] hueMap(Color _startColor, Color _endColor, int _entriesCount) {
		return hueMap(_startColor, _endColor, _entriesCount, false);
	}

	public static Color[] hueMap(Color _startColor, Color _endColor, float _alpha, int _entriesCount) {
		return hueMap(_startColor, _endColor, _alpha, _entriesCount, false);
	}

	public static Color[] hueMap(Color _startColor, Color _endColor, int _entriesCount, boolean _reverseHue) {
		return hueMap(_startColor, _endColor, 1, _entriesCount, _reverseHue);
	}

	/**
	 * Only hue, saturation and brightness are taken from the colours; their alpha is replaced by
	 * _alpha.
	 */
	public static Color[] hueMap(Color _startColor, Color _endColor, float _alpha, int _entriesCount,
			boolean _reverseHue) {
		float hsbStart[] = Color.RGBtoHSB(_startColor.getRed(), _startColor.getGreen(), _startColor.getBlue(), null);
		float hsbEnd[] = Color.RGBtoHSB(_endColor.getRed(), _endColor.getGreen(), _endColor.getBlue(), null);
		Color __hueMap[] = hueMap(hsbStart[1], hsbEnd[1], hsbStart[2], hsbEnd[2], hsbStart[0], hsbEnd[0], _alpha,
				_entriesCount, _reverseHue);
		return __hueMap;
	}

	/**
	 * Piecewise hue map through several supporting colours. There must be exactly one sample count
	 * per segment, so supporting colours = counts + 1 and there must be at least 2 of them.
	 * Otherwise an empty list is returned. The first supporting colour is added once, then each
	 * segment contributes its inner samples plus its end colour.
	 */
	public static ArrayList<Color> hueMap(ArrayList<Color> _supportingColors, ArrayList<Integer> _sampleCounts) {
		ArrayList<Color> __map = new ArrayList<>();
		if (_supportingColors.size() < 2 || _supportingColors.size() != _sampleCounts.size() + 1) {
			return __map;
		}
		__map.add(_supportingColors.get(0));
		for (int index = 0; index < _sampleCounts.size(); index++) {
			Color start = _supportingColors.get(index);
			Color end = _supportingColors.get(index + 1);
			float hsbStart[] = Color.RGBtoHSB(start.getRed(), start.getGreen(), start.getBlue(), null);
			float hsbEnd[] = Color.RGBtoHSB(end.getRed(), end.getGreen(), end.getBlue(), null);
			// RGBtoHSB yields hue 0 for pure white and black. Borrowing the other end's hue keeps
			// the segment from sweeping through unrelated hues while only brightness or saturation
			// changes. Other greys are not matched here.
			if (Color.WHITE.equals(start) || Color.BLACK.equals(start)) {
				hsbStart[0] = hsbEnd[0];
			}
			if (Color.WHITE.equals(end) || Color.BLACK.equals(end)) {
				hsbEnd[0] = hsbStart[0];
			}
			// Requests count + 2 entries so both segment ends are included. Each segment is always
			// walked in the reverse hue direction.
			Color tmpMap[] = hueMap(hsbStart[1], hsbEnd[1], hsbStart[2], hsbEnd[2], hsbStart[0], hsbEnd[0], 1,
					_sampleCounts.get(index) + 2, true);
			// Skips index 0 because that colour equals the previous segment's end, which is
			// already in the list. Example: counts [3] over two colours yields 1 + 4 = 5 colours.
			for (int mapIndex = 1; mapIndex < tmpMap.length; mapIndex++) {
				__map.add(tmpMap[mapIndex]);
			}
		}
		return __map;
	}

	/**
	 * Generates a hue array using the specified saturation, brightness covering the full hue circle starting at the
	 * supplied hue
	 * @param _saturation saturation used for all colors of the map
	 * @param _brightness brightness used for all colors of the map
	 * @param _hue start hue value
	 * @param _entriesCount number of hues to be generated
	 * @return hue map
	 */
	public static Color[] hueMap(float _saturation, float _brightness, float _hue, int _entriesCount) {
		return hueMap(_saturation, _saturation, _brightness, _brightness, _hue, _hue, _entriesCount, false);
	}

	/**
	 * Generates a hue array similar to hueMap(float,float,float,int) but with optional inversion of the hue direction
	 * @param _saturation saturation used for all colors of the map
	 * @param _brightness brightness used for all colors of the map
	 * @param _hue start hue value
	 * @param _entriesCount number of hues to be generated
	 * @param _reverseHue reverses the direction for hue stepping
	 * @return hue map
	 */
	public static Color[] hueMap(float _saturation, float _brightness, float _hue, int _entriesCount,
			boolean _reverseHue) {
		return hueMap(_saturation, _saturation, _brightness, _brightness, _hue, _hue, _entriesCount,
				_reverseHue);
	}

	/**
	 * Generates a hue array using the specified saturation, brightness and hue values
	 * @param _saturation saturation used for all colors of the map
	 * @param _brightness brightness used for all colors of the map
	 * @param _startHue hue map start value
	 * @param _endHue hue map end value
	 * @param _entriesCount number of hues to be generated
	 * @return hue map
	 */
	public static Color[] hueMap(float _saturation, float _brightness, float _startHue, float _endHue,
			int _entriesCount) {
		return hueMap(_saturation, _saturation, _brightness, _brightness, _startHue, _endHue, _entriesCount, false);
	}

	/**
	 * Same as hueMap(float,float,float,float,int) with optional reversal of the hue direction
	 *
	 * @param _saturation saturation used for all colors of the map
	 * @param _brightness brightness used for all colors of the map
	 * @param _startHue hue map start value
	 * @param _endHue hue map end value
	 * @param _entriesCount number of hues to be generated
	 * @param _reverseHue reverses the hue direction
	 * @return hue map
	 */
	public static Color[] hueMap(float _saturation, float _brightness, float _startHue, float _endHue, int _entriesCount,
			boolean _reverseHue) {
		return hueMap(_saturation, _saturation, _brightness, _brightness, _startHue, _endHue, _entriesCount,
				_reverseHue);
	}

	public static Color[] hueMap(float _startSaturation, float _endSaturation, float _startBrightness,
			float _endBrightness, float _startHue, float _endHue, int _entriesCount) {
		return hueMap(_startSaturation, _endSaturation, _startBrightness, _endBrightness, _startHue, _endHue,
				_entriesCount, false);
	}

	/**
	 * Generate an array of hue based colors
	 * @param _startSaturation first saturation value used for saturation interpolation
	 * @param _endSaturation last saturation value used for saturation interpolation
	 * @param _startBrightness first brightness value used for brightness interpolation
	 * @param _endBrightness last brightness value used for brightness interpolation
	 * @param _startHue start hue value, usually a value between 0.0f and 1.0f
	 * @param _endHue end hue value
	 * @param _entriesCount number of hue map entries
	 * @param _reverseHue reverse hue interpolation direction
	 * @return hue map
	 */
	public static Color[] hueMap(float _startSaturation, float _endSaturation, float _startBrightness,
			float _endBrightness, float _startHue, float _endHue, int _entriesCount, boolean _reverseHue) {
		return hueMap(_startSaturation, _endSaturation, _startBrightness, _endBrightness, _startHue, _endHue, 1,
				_entriesCount, _reverseHue);
	}

	/**
	 * Core hue map generator; every hueMap overload ends here. The count is clamped to at least 2
	 * so the divisor (_entriesCount - 1) is never zero. Saturation, brightness and hue advance by
	 * fixed steps from the start values, so the last entry lands on the end values except where
	 * hue wraps.
	 */
	public static Color[] hueMap(float _startSaturation, float _endSaturation, float _startBrightness,
			float _endBrightness, float _startHue, float _endHue, float _alpha, int _entriesCount, boolean _reverseHue) {
		if (_entriesCount < 2) {
			_entriesCount = 2;
		}
		Color __hueMap[] = new Color[_entriesCount];
		float iteratedSaturation = _startSaturation;
		float distanceSaturation = _endSaturation - _startSaturation;
		float stepSaturation = distanceSaturation / (_entriesCount - 1);
		float iteratedBrightness = _startBrightness;
		float distanceBrightness = _endBrightness - _startBrightness;
		float stepBrightness = distanceBrightness / (_entriesCount - 1);
		float iteratedHue = _startHue;
		// Hue is a circle in the range 0 to 1. Forward direction goes up, reverse goes down, and
		// the distance is chosen so the walk stays in the requested direction. Example: start 0.8,
		// end 0.2, forward gives 0.2 - 0.8 + 1 = 0.4, passing through 1.0/0.0.
		float distanceHue = 0;
		if (_startHue < _endHue) {
			if (_reverseHue) {
				// Reverse with start below end walks downward across 0. Example: start 0.2, end
				// 0.6 gives 0.6 - 0.2 - 1 = -0.6.
				distanceHue = _endHue - _startHue - 1;
			} else {
				distanceHue = _endHue - _startHue;
			}
		} else if (_startHue > _endHue) {
			if (_reverseHue) {
				distanceHue = _endHue - _startHue;
			} else {
				distanceHue = (float) _endHue - (float) _startHue + 1.0f;
			}
		} else {
			if (_reverseHue) {
				distanceHue = 0;
			} else {
				distanceHue = 1.0f;
			}
		}
		float stepHue = distanceHue / (_entriesCount - 1);
		for (int index = 0; index < _entriesCount; index++) {
			// The colour is built via HSB and then rebuilt with _alpha, because getHSBColor always
			// returns an opaque colour.
			float[] colorComponents = Color.getHSBColor(iteratedHue, iteratedSaturation, iteratedBrightness)
					.getComponents(null);
			__hueMap[index] = new Color(colorComponents[0], colorComponents[1], colorComponents[2], _alpha);
			iteratedSaturation += stepSaturation;
			iteratedBrightness += stepBrightness;
			iteratedHue += stepHue;
			// Wraps the iterated hue back into 0 to 1 after each step. Only one wrap per step is
			// done, which is enough while the step size stays within one full turn.
			if (iteratedHue > 1.0) {
				iteratedHue -= 1.0f;
			}
			if (iteratedHue < 0.0) {
				iteratedHue += 1.0f;
			}
		}

		return __hueMap;
	}

	/**
	 * Create brightness gradient using the supplied color and various brightness
	 * @param _entriesCount Number of entries in array
	 */
	public static ArrayList<Color> blendBrightness(Color _color, float _startBrightness, float _endBrightness,
			int _entriesCount) {
		return blendBrightness(_color, _startBrightness, _endBrightness, _entriesCount, false);
	}

	/**
	 * Generate a color list starting from a start color to an end color. The brightness is used as for interpolation
	 * @param _color hue and saturation of this color will be used as the basis for the map
	 */
	public static ArrayList<Color> blendBrightness(Color _color, float _startBrightness, float _endBrightness,
			int _entriesCount, boolean _reverseOrder) {
		return blendBrightness(getHue(_color), getSaturation(_color), _startBrightness, _endBrightness, _entriesCount,
				_reverseOrder);
	}

	/**
	 * Generate a color list starting from a start color (defined using hue and saturation parameters) to an end color.
	 * The brightness is used as for interpolation
	 * @param _hue hue used for the map
	 * @param _saturation saturation used for the map
	 * @param _startBrightness lower brightness value for the map
	 * @param _endBrightness upper brightness value for the map
	 * @param _entriesCount Number of entries in array
	 * @return Array list of colors
	 */
	public static ArrayList<Color> blendBrightness(float _hue, float _saturation, float _startBrightness,
			float _endBrightness, int _entriesCount) {
		return blendBrightness(_hue, _saturation, _startBrightness, _endBrightness, _entriesCount, false);
	}

	/**
	 * Generate a color list starting from a start color (defined using hue and saturation parameters) to an end color.
	 * The brightness is used as for interpolation
	 * @param _hue hue used for the map
	 * @param _saturation saturation used for the map
	 * @param _startBrightness lower brightness value for the map
	 * @param _endBrightness upper brightness value for the map
	 * @param _entriesCount Number of entries in array
	 * @param _reverseOrder reverse list of colors
	 * @return Array list of colors
	 */
	public static ArrayList<Color> blendBrightness(float _hue, float _saturation, float _startBrightness,
			float _endBrightness, int _entriesCount, boolean _reverseOrder) {
		// The count is clamped to at least 2. Example: 3 entries from brightness 0.2 to 1.0 give
		// 0.2, 0.6, 1.0 before any reversal.
		if (_entriesCount < 2) {
			_entriesCount = 2;
		}
		ArrayList<Color> __list = new ArrayList<>(_entriesCount);
		for (int index = 0; index < _entriesCount; index++) {
			__list.add(
					blend(_hue, _saturation, _startBrightness, _hue, _saturation, _endBrightness, (float) index / (float) (_entriesCount - 1)));
		}
		if (_reverseOrder) {
			Collections.reverse(__list);
		}
		return __list;
	}

	/**
	 * Create saturation gradient using the supplied color and various saturation levels
	 */
	public static ArrayList<Color> blendSaturation(Color _color, float _startSaturation, float _endSaturation,
			int _entriesCount) {
		return blendSaturation(_color, _startSaturation, _endSaturation, _entriesCount, false);
	}

	public static ArrayList<Color> blendSaturation(Color _color, float _startSaturation, float _endSaturation,
			int _entriesCount, boolean _reverseOrder) {
		return blendSaturation(getHue(_color), getBrightness(_color), _startSaturation, _endSaturation, _entriesCount,
				_reverseOrder);
	}

	public static ArrayList<Color> blendSaturation(float _hue, float _brightness, float _startSaturation,
			float _endSaturation, int _entriesCount) {
		return blendSaturation(_hue, _brightness, _startSaturation, _endSaturation, _entriesCount, false);
	}

	public static ArrayList<Color> blendSaturation(float _hue, float _brightness, float _startSaturation,
			float _endSaturation, int _entriesCount, boolean _reverseOrder) {
		// The count is clamped to at least 2, for the same reason as the brightness gradient.
		if (_entriesCount < 2) {
			_entriesCount = 2;
		}
		ArrayList<Color> __list = new ArrayList<>(_entriesCount);
		for (int index = 0; index < _entriesCount; index++) {
			__list.add(blend(_hue, _startSaturation, _brightness, _hue, _endSaturation, _brightness,
					(float) index / (float) (_entriesCount - 1)));
		}
		if (_reverseOrder) {
			Collections.reverse(__list);
		}
		return __list;
	}

	public static void main(String args[]) {
		for (int i = 0; i < 2; i++) {
			System.out.println(ColorUtilities.toStringRGB(ColorUtilities.hueMap(Color.RED, 2)[i]));
		}
	}

	public static void writePalette(Collection<Color> _list, File _file) {
		// Each colour becomes a 16x16 swatch in a single row. An empty collection makes the image
		// width 0, which BufferedImage rejects. A write failure is only printed, not thrown.
		BufferedImage bi = new BufferedImage(16 * _list.size(), 16, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = (Graphics2D) bi.getGraphics();
		int index = 0;
		for (Color tmpColor : _list) {
			g2.setColor(tmpColor);
			g2.fillRect(16 * index, 0, 16, 16);
			index++;
		}
		try {
			ImageIO.write(bi, "png", _file);
		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}

	public static String toStringKML(Color _color) {
		return toStringABGR(_color);
	}

	public static String toStringABGR(Color _color, boolean _leadingHash) {
		return (_leadingHash ? "#" : "") + toStringABGR(_color);
	}

	/**
	 * KML writes colours as aabbggrr, so red and blue are swapped compared with ARGB.
	 */
	public static String toStringABGR(Color _color) {
		return String.format("%02x%02x%02x%02x", _color.getAlpha(), _color.getBlue(), _color.getGreen(),
				_color.getRed());
	}

	public static String toStringRGB(Color _color, boolean _leadingHash) {
		return (_leadingHash ? "#" : "") + toStringRGB(_color);
	}

	public static String toStringRGB(Color _color) {
		return String.format("%02x%02x%02x", _color.getRed(), _color.getGreen(), _color.getBlue());
	}

	public static String toStringARGB(Color _color, boolean _leadingHash) {
		return (_leadingHash ? "#" : "") + toStringARGB(_color);
	}

	public static String toStringARGB(Color _color) {
		return String.format("%02x%02x%02x%02x", _color.getAlpha(), _color.getRed(), _color.getGreen(),
				_color.getBlue());
	}

	/**
	 * Converts a BGR color string to an opaque color
	 * @param _hexValue BGR color string
	 */
	public static Color toColorBGR(String _hexValue) {
		String trimmedHexValue = _hexValue.startsWith("#") ? _hexValue.substring(1, _hexValue.length()) : _hexValue;
		return toColorABGR("ff" + trimmedHexValue);
	}

	/**
	 * Converts an ABGR color string to a color
	 * @param _hexValue ABGR color string
	 */
	public static Color toColorABGR(String _hexValue) {
		// Expects at least 8 hex digits after an optional '#'. They are reordered from aabbggrr
		// into aarrggbb.
		String trimmedHexValue = _hexValue.startsWith("#") ? _hexValue.substring(1, _hexValue.length()) : _hexValue;
		return toColorARGB(trimmedHexValue.substring(0, 2) + // alpha
				trimmedHexValue.substring(6, 8) + // red
				trimmedHexValue.substring(4, 6) + // green
				trimmedHexValue.substring(2, 4) // blue
		);
	}

	/**
	 * Converts an RGB string <code>#rrggbb</code> to an opaque color
	 * @param _hexValue rgb color string
	 */
	public static Color toColorRGB(String _hexValue) {
		String trimmedHexValue = _hexValue.startsWith("#") ? _hexValue.substring(1, _hexValue.length()) : _hexValue;
		return toColorARGB("ff" + trimmedHexValue);
	}

	public static Color toColorARGB(String _hexValue) {
		String trimmedHexValue = _hexValue.startsWith("#") ? _hexValue.substring(1, _hexValue.length()) : _hexValue;
		// Parsed as a long so that 8 digits with a high alpha such as "ff" fit. The cast to int
		// keeps the low 32 bits, which Color reads as ARGB with alpha.
		long value = Long.valueOf(trimmedHexValue, 16).longValue();
		return new Color((int) value, true);
	}

	/**
	 * An array of length 3 is read as RGB; any other length reads four entries, so fewer than 3
	 * entries throws an index error.
	 */
	public static Color parseColorFloat(String[] _components) throws Exception {
		if (_components.length == 3) {
			return parseColorFloat(_components[0], _components[1], _components[2]);
		} else {
			return parseColorFloat(_components[0], _components[1], _components[2], _components[3]);
		}
	}

	public static Color parseColorFloat(String _red, String _green, String _blue) throws Exception {
		return parseColorFloat(_red, _green, _blue, null);
	}

	/**
	 * The float components must be in 0 to 1, or the Color constructor throws. A null alpha means
	 * opaque.
	 */
	public static Color parseColorFloat(String _red, String _green, String _blue, String _alpha) throws Exception {
		float r = Float.parseFloat(_red);
		float g = Float.parseFloat(_green);
		float b = Float.parseFloat(_blue);
		float a;
		if (_alpha != null) {
			a = Float.parseFloat(_alpha);
		} else {
			a = 1f;
		}
		Color __value = new Color(r, g, b, a);
		return __value;
	}

	public static Color parseColorInt(String[] _components) throws Exception {
		if (_components.length == 3) {
			return parseColorInt(_components[0], _components[1], _components[2]);
		} else {
			return parseColorInt(_components[0], _components[1], _components[2], _components[3]);
		}
	}

	public static Color parseColorInt(String _red, String _green, String _blue) throws Exception {
		return parseColorInt(_red, _green, _blue, null);
	}

	/**
	 * The int components must be in 0 to 255. A null alpha means 255, which is opaque.
	 */
	public static Color parseColorInt(String _red, String _green, String _blue, String _alpha) throws Exception {
		int r = Integer.parseInt(_red);
		int g = Integer.parseInt(_green);
		int b = Integer.parseInt(_blue);
		int a;
		if (_alpha != null) {
			a = Integer.parseInt(_alpha);
		} else {
			a = 255;
		}
		Color __value = new Color(r, g, b, a);
		return __value;
	}

	/**
	 * Generates a randomized color excluding the alpha channel
	 * @return Random color without alpha value
	 */
	public static Color random() {
		return random(false);
	}

	/**
	 * Create random color with optional alpha
	 * @param _withAlpha Set to true to use a random alpha value, false for full alpha
	 */
	public static Color random(boolean _withAlpha) {
		return random(_withAlpha, 0.0f, 1.0f);
	}

	public static Color random(boolean _withAlpha, float _minimumBrightness) {
		return random(_withAlpha, _minimumBrightness, 1.0f);
	}

	public static Color random(boolean _withAlpha, float _minimumBrightness, float _maximumBrightness) {
		float alpha;
		if (_withAlpha) {
			alpha = RANDOM.nextFloat();
		} else {
			alpha = 1f;
		}
		return random(alpha, _minimumBrightness, _maximumBrightness);
	}

	public static Color random(float _alpha) {
		return random(_alpha, 0.0f, 1.0f);
	}

	public static Color random(float _alpha, float _minimumBrightness) {
		return random(_alpha, _minimumBrightness, 1.0f);
	}

	public static Color random(float _alpha, float _minimumBrightness, float _maximumBrightness) {
		float h = RANDOM.nextFloat();
		float s = RANDOM.nextFloat();
		// Brightness is drawn uniformly from the minimum to the maximum. Hue and saturation are
		// drawn uniformly over the full 0 to 1 range.
		float b = RANDOM.nextFloat() * (_maximumBrightness - _minimumBrightness) + _minimumBrightness;
		float[] components = Color.getHSBColor(h, s, b).getRGBComponents(null);
		Color __color = new Color(components[0], components[1], components[2], _alpha);
		return __color;
	}

	/**
	 * Returns the hue part of the supplied color in the range of <code>0f</code> to <code>1f</code>
	 * @param _color Base color whose hue is calculated
	 * @return Hue in range 0f to 1f
	 */
	public static float getHue(Color _color) {
		float[] hsb = Color.RGBtoHSB(_color.getRed(), _color.getGreen(), _color.getBlue(), null);
		return hsb[0];
	}

	/**
	 * Returns the saturation part of the supplied color in the range of <code>0f</code> to <code>1f</code>
	 * @param _color Base color whose saturation is calculated
	 * @return Saturation in range 0f to 1f
	 */
	public static float getSaturation(Color _color) {
		float[] hsb = Color.RGBtoHSB(_color.getRed(), _color.getGreen(), _color.getBlue(), null);
		return hsb[1];
	}

	/**
	 * Returns the brightness part of the supplied color in the range of <code>0f</code> to <code>1f</code>
	 * @param _color Base color whose brightness is calculated
	 * @return Brightness in range 0f to 1f
	 */
	public static float getBrightness(Color _color) {
		float[] hsb = Color.RGBtoHSB(_color.getRed(), _color.getGreen(), _color.getBlue(), null);
		return hsb[2];
	}

	/**
	 * Returns the simple lightness part of the supplied color in the range of <code>0f</code> to <code>1f</code>
	 * Try to avoid using this method to calculate luminosity
	 * @param _color Base color whose simple lightness is calculated
	 * @return Simple lightness in range 0f to 1f
	 */
	public static float getLightnessSimple(Color _color) {
		float[] values = _color.getComponents(null); // RGBA 0f to 1f
		return (values[0] + values[1] + values[2]) / 3f;
	}

	/**
	 * Returns the perceived lightness part of the supplied color in the range of <code>0f</code> to <code>1f</code>
	 * @param _color Base color whose perceived lightness is calculated; alpha channel is ignored
	 * @return Perceived lightness in range 0f to 1f
	 */
	public static float getLightnessPerceived(Color _color) {
		float[] values = _color.getComponents(null); // RGBA 0f to 1f
		// A weighted root of squared channels using the weights 0.299, 0.587 and 0.114. Example:
		// pure red gives sqrt(0.299), about 0.547.
		return (float) Math.sqrt(0.299F * (values[0] * values[0]) + 0.587F * (values[1] * values[1])
				+ 0.114F * (values[2] * values[2]));
	}

	public static Color setRed(Color _color, float _red) {
		float[] components = _color.getRGBComponents(null);
		return new Color(_red, components[1], components[2], components[3]);
	}

	public static Color setGreen(Color _color, float _green) {
		float[] components = _color.getRGBComponents(null);
		return new Color(components[0], _green, components[2], components[3]);
	}

	public static Color setBlue(Color _color, float _blue) {
		float[] components = _color.getRGBComponents(null);
		return new Color(components[0], components[1], _blue, components[3]);
	}

	public static Color setAlpha(Color _color, float _alpha) {
		float[] components = _color.getRGBComponents(null);
		return new Color(components[0], components[1], components[2], _alpha);
	}

	/**
	 * Convert an HSL (Hue, Saturation, Lightness) array into a color value
	 * @param _hsl array whose values are in range 0 to 360 (Hue), 0 to 100 (Saturation) and 0 to 100 (Lightness)
	 * @return Color value
	 */
	public static Color fromHSL(int[] _hsl) {
		return fromHSL(_hsl[0], _hsl[1], _hsl[2]);
	}

	/**
	 * Convert HSL to a color
	 * @param _hue Hue in the range 0 to 360 (could be without upper limit)
	 * @param _saturation Saturation value in the range 0 to 100
	 * @param _lightness Lightness value in the range 0 to 100
	 * @return Color value
	 */
	public static Color fromHSL(int _hue, int _saturation, int _lightness) {
		// Scales the degrees and percentages into getHSBColor's 0 to 1 inputs. Hue values past 360
		// wrap because only the fractional part of the hue is used. Lightness and saturation are
		// converted to HSB brightness and saturation.
		float l = (float) _lightness / 100f;
		float v = l + ((float) _saturation / 100f) * Math.min(l, 1 - l);
		float sv = v == 0 ? 0 : 2 * (1 - l / v);
		return Color.getHSBColor((float) _hue / 360f, sv, v);
	}

	/**
	 * Convert color array with component values in the range 0 to 255
	 * @param _cmyk array whose length is either 4 or 5. The last value is alpha
	 * @return Color value, converted from the supplied parameters
	 */
	public static Color fromCMYK(int[] _cmyk) {
		// The array is sized 4 or 5; any other length throws during the copy loop.
		float tmpCmyk[];
		if (_cmyk.length == 4) {
			tmpCmyk = new float[4];
		} else {
			tmpCmyk = new float[5];
		}

		for (int index = 0; index < _cmyk.length; index++) {
			tmpCmyk[index] = (float) _cmyk[index] / 255f;
		}

		return fromCMYK(tmpCmyk);
	}

	/**
	 * Convert color array with component values in the range 0 to 1 to a ColorValue
	 * @param _cmyk array with either 4 or 5 elements. CMYK followed by an optional apha component
	 * @return Color value, converted from the supplied parameters
	 */
	public static Color fromCMYK(float[] _cmyk) {
		float c = _cmyk[0];
		float m = _cmyk[1];
		float y = _cmyk[2];
		float k = _cmyk[3];
		float alpha;
		if (_cmyk.length > 4) {
			alpha = _cmyk[4];
		} else {
			alpha = 1;
		}
		float red, green, blue;
		// With k equal to 1, every factor (1 - k) is zero, so the result is black.
		if (k != 1) {
			red = (1 - c) * (1 - k);
			green = (1 - m) * (1 - k);
			blue = (1 - y) * (1 - k);
		} else {
			red = 0;
			green = 0;
			blue = 0;
		}
		return new Color(red, green, blue, alpha);
	}

	/**
	 * Convert color value to CMYK.
	 * @param _color Color to get the CMYK values for
	 * @return array of cmyk values all within range 0f to 1f (alpha component is the 5th value in this array)
	 */
	public static float[] toCMYK(Color _color) {
		float red = (float) _color.getRed() / 255f;
		float green = (float) _color.getGreen() / 255f;
		float blue = (float) _color.getBlue() / 255f;
		// k is 1 minus the strongest channel. Example: RGB (255, 128, 0) gives k = 0, c = 0, m of
		// about 0.498, y = 1.
		float k = 1 - (float) MathExtended.max(new Float[]{red, green, blue});

		float c, m, y;
		// Pure black gives k = 1, which would divide by zero. That case takes the else branch,
		// which yields c = m = y = 1.
		if (k != 1) {
			c = (1 - red - k) / (1 - k);
			m = (1 - green - k) / (1 - k);
			y = (1 - blue - k) / (1 - k);
		} else {
			c = 1 - red;
			m = 1 - green;
			y = 1 - blue;
		}
		float alpha = (float) _color.getAlpha() / 255f;
		return new float[]{c, m, y, k, alpha};
	}
}
