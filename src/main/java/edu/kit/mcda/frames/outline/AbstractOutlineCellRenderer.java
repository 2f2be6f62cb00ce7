/*
 * Base for the outline table's cell renderers: it extends Swing's default table cell renderer,
 * keeps the template passed to its constructor, and turns a value function into a localized
 * one-line description. Subclasses reach the template through getTemplate, and the value renderer
 * uses getFunctionInfo to build its tooltip text. The template is assigned only in the constructor
 * and has no setter, so every description a renderer builds uses the same translations.
 */
package edu.kit.mcda.frames.outline;

import edu.kit.ites.uuif.Utils;
import edu.kit.mcda.core.functions.BetaFunction;
import edu.kit.mcda.core.functions.ConstantFunction;
import edu.kit.mcda.core.functions.EnumeratedIntegerFunction;
import edu.kit.mcda.core.functions.GammaFunction;
import edu.kit.mcda.core.functions.LaplaceFunction;
import edu.kit.mcda.core.functions.LevyFunction;
import edu.kit.mcda.core.functions.LogNormalFunction;
import edu.kit.mcda.core.functions.NormalFunction;
import edu.kit.mcda.core.functions.TFunction;
import edu.kit.mcda.core.functions.TriangularFunction;
import edu.kit.mcda.core.functions.UniformFunction;
import edu.kit.mcda.core.functions.ValueFunction;
import edu.kit.mcda.frames.MCDA_Template;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Abstract base class providing general cell rendering functionality
 */
public abstract class AbstractOutlineCellRenderer
  extends DefaultTableCellRenderer {

  // ******************************************************************************
  // TYPES
  // ******************************************************************************


  // ******************************************************************************
  // VARIABLES
  // ******************************************************************************

  private MCDA_Template template;

  // ******************************************************************************
  // CONSTRUCTORS
  // ******************************************************************************

  public AbstractOutlineCellRenderer(MCDA_Template _template) {
    super();
    // Stored once, so a renderer stays tied to the template it was built with; a null template
    // would only fail later, when a translation is requested.
    template = _template;
  }

  // ******************************************************************************
  // METHODS
  // ******************************************************************************

  protected MCDA_Template getTemplate() {
    // Gives subclasses access to translations and to the translator's locale, as the value
    // renderer needs for qualitative labels.
    return template;
  }

  /**
   * Builds the description by switching on the function's exact runtime class name, casting to
   * that class, and passing a translation key plus its parameters, each run through
   * Utils.format_dynamic(…, 5, 5), to the template. Because names must match exactly, a subclass
   * of any listed function, or any other function type, takes the default branch; a null function
   * throws NullPointerException at getClass().
   */
  public String getFunctionInfo(ValueFunction _function) {
    String __info;

    // For example a TriangularFunction arrives here as
    // "edu.kit.mcda.core.functions.TriangularFunction" and is passed to the function_triangular
    // text with min, mode and max in that order.
    switch (_function.getClass().getName()) {
      case "edu.kit.mcda.core.functions.BetaFunction":
        BetaFunction bf = (BetaFunction) _function;
        __info = template.getTranslation("function_beta", new Object[]{
          Utils.format_dynamic(bf.getAlpha(), 5, 5),
          Utils.format_dynamic(bf.getBeta(), 5, 5)});
        break;
      case "edu.kit.mcda.core.functions.EnumeratedIntegerFunction":
        EnumeratedIntegerFunction eif = (EnumeratedIntegerFunction) _function;
        // Only the number of supports is reported, not their values; a function with three
        // supports passes 3.
        __info = template.getTranslation("function_enumeratedInteger", new Object[]{Utils.format_dynamic(eif.getSupports().size(), 5, 5)});
        break;
      case "edu.kit.mcda.core.functions.GammaFunction":
        GammaFunction gf = (GammaFunction) _function;
        // The parameter order is what the translated text's placeholders receive: gamma passes
        // scale before shape, and log-normal passes standard deviation before mean whereas normal
        // passes mean first, so reordering any array changes which number appears where.
        __info = template.getTranslation("function_gamma", new Object[]{Utils.format_dynamic(gf.getScale(), 5, 5), Utils.format_dynamic(gf.getShape(), 5, 5)});
        break;
      case "edu.kit.mcda.core.functions.LaplaceFunction":
        LaplaceFunction lpf = (LaplaceFunction) _function;
        __info = template.getTranslation("function_laplace", new Object[]{Utils.format_dynamic(lpf.getBeta(), 5, 5), Utils.format_dynamic(lpf.getMu(), 5, 5)});
        break;
      case "edu.kit.mcda.core.functions.LevyFunction":
        LevyFunction lf = (LevyFunction) _function;
        __info = template.getTranslation("function_levy", new Object[]{Utils.format_dynamic(lf.getScale(), 5, 5), Utils.format_dynamic(lf.getMu(), 5, 5)});
        break;
      case "edu.kit.mcda.core.functions.LogNormalFunction":
        LogNormalFunction lnf = (LogNormalFunction) _function;
        __info = template.getTranslation("function_logNormal", new Object[]{Utils.format_dynamic(lnf.getStandardDeviation(), 5, 5), Utils.format_dynamic(lnf.getMean(), 5, 5)});
        break;
      case "edu.kit.mcda.core.functions.NormalFunction":
        NormalFunction nf = (NormalFunction) _function;
        __info = template.getTranslation("function_normal", new Object[]{Utils.format_dynamic(nf.getMean(), 5, 5), Utils.format_dynamic(nf.getStandardDeviation(), 5, 5)});
        break;
      case "edu.kit.mcda.core.functions.TFunction":
        TFunction stf = (TFunction) _function;
        // Only the degree is passed.
        __info = template.getTranslation("function_studentT", new Object[]{Utils.format_dynamic(stf.getDegree(), 5, 5)});
        break;
      case "edu.kit.mcda.core.functions.TriangularFunction":
        TriangularFunction tf = (TriangularFunction) _function;
        __info = template.getTranslation("function_triangular", new Object[]{Utils.format_dynamic(tf.getMin(), 5, 5), Utils.format_dynamic(tf.getMode(), 5, 5), Utils.format_dynamic(tf.getMax(), 5, 5)});
        break;
      case "edu.kit.mcda.core.functions.UniformFunction":
        UniformFunction uf = (UniformFunction) _function;
        __info = template.getTranslation("function_uniform", new Object[]{Utils.format_dynamic(uf.getMin(), 5, 5), Utils.format_dynamic(uf.getMax(), 5, 5)});
        break;
      case "edu.kit.mcda.core.functions.ConstantFunction":
        ConstantFunction cf = (ConstantFunction) _function;
        __info = template.getTranslation("function_constant", new Object[]{Utils.format_dynamic(cf.getDefaultValue(), 5, 5)});
        break;
      default:
        // Empty rather than null, so callers can use the result directly as text without a null
        // check.
        __info = "";
        break;
    }
    return __info;
  }

  // ******************************************************************************
  // GETTER & SETTER
  // ******************************************************************************

}
