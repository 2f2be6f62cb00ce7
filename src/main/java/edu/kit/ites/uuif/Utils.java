/*
 * Keeps one lazily created instance that holds locale-specific number formatters and a parser, and
 * exposes them through static methods. updateLanguage builds all of them for a given locale, and
 * getInstance runs it once with the JVM default locale on first use, so the format and parse
 * methods work without setup. The floating and scientific lists are indexed by the wanted number
 * of decimals, and format_dynamic chooses between them by the magnitude of the value.
 */
package edu.kit.ites.uuif;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.pelbevel.tools.MathExtended;

/**
 * Basic utility functions covering:
 * <ol>
 *   <li>formatting numbers.</li>
 * </ol>
 */
public class Utils
{

   ///////////////////////////////////////////////////////////////////////////
   // SINGLETON METHODS
   ///////////////////////////////////////////////////////////////////////////
   
   private static Utils className;
   
   private Utils ()
   {
   }
   
   private static Utils getInstance ()
   {
      // The instance is stored before updateLanguage runs because updateLanguage calls getInstance
      // again; in the other order those nested calls would still find null and recurse without
      // end.
      if (className == null) {
         className = new Utils();
         Utils.updateLanguage(Locale.getDefault());
      }
      return className;
   }
   
   ///////////////////////////////////////////////////////////////////////////
   // DATA
   ///////////////////////////////////////////////////////////////////////////
   
   private DecimalFormat format_0D000;
   /**
    * Formats with at least one integer digit and exactly one decimal, e.g. 12.34 gives "12.3"
    * under an English locale.
    */
   private DecimalFormat format_XX0D0;
   /**
    * Locale-matched parser used by parse, so input must use the separators of the locale last
    * given to updateLanguage.
    */
   private NumberFormat parser;
   /**
    * Index 0 prints no decimals, index 1 always one, and each higher index adds an optional digit,
    * so index 3 ("0.0##") turns 3.14159 into "3.142" and 2.0 into "2.0".
    */
   private ArrayList<DecimalFormat> floating;
   /**
    * Index n allows up to n mantissa decimals; indices 0 and 1 hold the same pattern.
    */
   private ArrayList<DecimalFormat> scientific;
   
   ///////////////////////////////////////////////////////////////////////////
   // UTILITIES METHODS
   ///////////////////////////////////////////////////////////////////////////
   
   public static boolean isApprovedLanguage (String _language)
   {
      // Case-sensitive check that accepts only "en" and "de"; a null argument throws
      // NullPointerException.
      boolean __isApproved;
      if (_language.equals("en") || _language.equals("de")) 
         __isApproved = true; else __isApproved = false;
      return __isApproved;
   }
   
   /**
    * Replaces every formatter, both lists and the parser with new objects for _locale. Each
    * pattern gets its own DecimalFormat from getNumberInstance, so the locale's decimal and
    * grouping symbols are kept while only the pattern changes.
    */
   public static void updateLanguage (Locale _locale)
   {
      getInstance().format_0D000 = (DecimalFormat) DecimalFormat.getNumberInstance(_locale);
      getInstance().format_0D000.applyPattern("0.000");
      getInstance().format_XX0D0 = (DecimalFormat) DecimalFormat.getNumberInstance(_locale);
      getInstance().format_XX0D0.applyPattern("##0.0");
      
      StringBuilder __pattern;
      DecimalFormat tmpFormatter;
      
      __pattern = new StringBuilder();
      getInstance().floating = new ArrayList<>();
      __pattern.append("0");
      tmpFormatter = (DecimalFormat) DecimalFormat.getNumberInstance(_locale);
      tmpFormatter.applyPattern(__pattern.toString());
      getInstance().floating.add(tmpFormatter);
      __pattern.append(".0");
      tmpFormatter = (DecimalFormat) DecimalFormat.getNumberInstance(_locale);
      tmpFormatter.applyPattern(__pattern.toString());
      getInstance().floating.add(tmpFormatter);
      // Indices 2 to 10 each append one optional digit, from "0.0#" up to "0.0#########", giving
      // eleven entries in all.
      for (int i = 2; i <= 10; i++) {
         __pattern.append("#");
         tmpFormatter = (DecimalFormat) DecimalFormat.getNumberInstance(_locale);
         tmpFormatter.applyPattern(__pattern.toString());
         getInstance().floating.add(tmpFormatter);
      }

      __pattern = new StringBuilder();
      getInstance().scientific = new ArrayList<>();
      __pattern.append("0.0E0##");
      tmpFormatter = (DecimalFormat) DecimalFormat.getNumberInstance(_locale);
      tmpFormatter.applyPattern(__pattern.toString());
      getInstance().scientific.add(tmpFormatter);
      tmpFormatter = (DecimalFormat) DecimalFormat.getNumberInstance(_locale);
      tmpFormatter.applyPattern(__pattern.toString());
      getInstance().scientific.add(tmpFormatter);
      for (int i = 2; i <= 10; i++) {
         // Position 3 is right after "0.0", so each optional digit lands before the exponent
         // marker: "0.0#E0##", then "0.0##E0##".
         __pattern.insert(3, "#");
         tmpFormatter = (DecimalFormat) DecimalFormat.getNumberInstance(_locale);
         tmpFormatter.applyPattern(__pattern.toString());
         getInstance().scientific.add(tmpFormatter);
      }

      getInstance().parser =  NumberFormat.getInstance(_locale);
   }
   
   /**
    * Always three decimals, e.g. 2.5 gives "2.500" in English and "2,500" in German.
    */
   public static String format_0D000 (double _value)
   {
      return getInstance().format_0D000.format(_value);
   }
   
   public static String format_XX0D0 (double _value)
   {
      return getInstance().format_XX0D0.format(_value);
   }
   
   public static String format_floating (double _value)
   {
      return format_floating(_value, 5);
   }
   
   public static String format_floating (double _value, int _decimals)
   {
      String __formatted;
      // Bounds 0 and 10 match the eleven formatters built in updateLanguage, the valid index range
      // of the list.
      _decimals = MathExtended.constrain(0, 10, _decimals);
      __formatted = getInstance().floating.get(_decimals).format(_value);
      return __formatted;
   }
   
   public static String format_scientific (double _value)
   {
      return format_scientific(_value, 5);
   }
   
   public static String format_scientific (double _value, int _decimals)
   {
      String __formatted;
      _decimals = MathExtended.constrain(0, 10, _decimals);
      __formatted = getInstance().scientific.get(_decimals).format(_value);
      return __formatted;
   }
   
   public static String format_dynamic (double _value, int _exponent)
   {
      return format_dynamic(_value, _exponent, 5);
   }
   
   public static String format_dynamic (double _value, int _exponent, int _decimals)
   {
      String __formatted;
      _exponent = MathExtended.constrain(0, 10, _exponent);
      _decimals = MathExtended.constrain(0, 10, _decimals);
      // Plain form is used when the magnitude lies strictly between 10^-e and 10^e, or for zero;
      // anything else, including exactly 10^e and NaN, goes scientific. With e = 3, 0.5 and 999
      // print plainly while 1000 and 0.0005 do not; with e = 0 the range is empty, so only zero
      // prints plainly.
      if (Math.abs(_value) > Math.pow(10, -_exponent) && Math.abs(_value) < Math.pow(10, _exponent))
         __formatted = getInstance().floating.get(_decimals).format(_value); else if (_value == 0)
         __formatted = getInstance().floating.get(_decimals).format(_value); else
         __formatted = getInstance().scientific.get(_decimals).format(_value);
      return __formatted;
   }

   public static double parse (String _text)
      throws Exception
   {
      Number ___bufferString;
      double __value;
      
      // Lowercase "e" becomes "E" so text like "1.5e3" matches the exponent symbol the parser
      // reads. Parsing starts at the beginning, ignores trailing text and throws ParseException
      // when no number starts there.
      ___bufferString = getInstance().parser.parse(_text.replace("e", "E"));
      __value = ___bufferString.doubleValue();
      return __value;
   }
}
