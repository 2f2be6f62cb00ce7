/*
 * Renders value cells of the outline table, where each cell value must be an
 * OutlineValueContainer. One reused label is configured per call in a fixed order: default
 * rendering and padding, an optional best/worst border, optional font and icon marking by kind of
 * value function, then a tooltip chosen from qualitative value, function description, plain value
 * or nothing, with qualitative cells also getting localized text. The two highlight flags are set
 * from outside through their setters and apply to every later cell.
 */
package edu.kit.mcda.frames.outline;

import edu.kit.ites.uuif.Utils;
import edu.kit.mcda.constants.Constants;
import edu.kit.mcda.core.functions.ConstantFunction;
import edu.kit.mcda.core.functions.DiscreteFunction;
import edu.kit.mcda.core.functions.DistributionFunction;
import edu.kit.mcda.core.functions.ValueFunction;
import edu.kit.mcda.core.values.QualitativeSet;
import edu.kit.mcda.frames.MCDA_Template;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;

import org.pelbevel.swing.ColorIcon;

/**
 * Cell renderer for value cells.
 */
public class OutlineValueRenderer
  extends AbstractOutlineCellRenderer {

  // ******************************************************************************
  // TYPES
  // ******************************************************************************

  // ******************************************************************************
  // VARIABLES
  // ******************************************************************************

  /** Icons for different type of value functions ********************************** */
  protected ColorIcon fIcon;
  protected ColorIcon pIcon;
  protected ColorIcon aIcon;
  protected ColorIcon sIcon;
  /**
   * Both flags start false, so neither borders nor function marking appear until the setters are
   * called.
   */
  private boolean highlightBounds;
  private boolean highlightFunctions;

  // ******************************************************************************
  // METHODS
  // ******************************************************************************

  // ******************************************************************************
  // GETTER & SETTER
  // ******************************************************************************

  // ******************************************************************************
  // INTERFACE METHODS
  // ******************************************************************************
  public OutlineValueRenderer(MCDA_Template _template) {
    super(_template);

  }

  @Override
  public Component getTableCellRendererComponent(JTable _table,
    Object _value,
    boolean _isSelected,
    boolean _hasFocus,
    int _row,
    int _column) {

    OutlineValueContainer container;
    JLabel __renderer;

    container = (OutlineValueContainer) _value;

    // The container itself is passed, so the label text is the superclass rendering of that
    // object; only qualitative cells replace it below.
    __renderer = (JLabel) super.getTableCellRendererComponent(_table, _value, _isSelected, _hasFocus, _row, _column);
    __renderer.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    // icons are created lazily, sized after the renderer font
    if (fIcon == null) {

      // Square icons whose side equals the font size at the first render; later font changes do
      // not resize them, and pIcon is built together with fIcon, so checking fIcon alone is
      // enough.
      fIcon = new ColorIcon(__renderer.getFont().getSize(),
              __renderer.getFont().getSize(),
              Constants.COLOR_FUNCTIONAL_FUNCTION
      );
      fIcon.setSymbol("F");

      pIcon = new ColorIcon(__renderer.getFont().getSize(),
              __renderer.getFont().getSize(),
              Constants.COLOR_FUNCTIONAL_PROBABILISTIC
      );
      pIcon.setSymbol("P");

    }
    if (highlightBounds) {

      if (hasValue(container)) {

        // Compares the criterion's value for this alternative with its best and worst. The 1-pixel
        // line plus 3 pixels of padding keeps the same 4-pixel inset as the plain border, so text
        // does not shift; when a value matches both, the worst check runs second and its border is
        // the one left.
        if (container.getCriterion().getValue(container.getAlternative().getIdentifier()) == container.getCriterion().getBest()) {

          __renderer.setBorder(new CompoundBorder(BorderFactory.createLineBorder(Constants.COLOR_HIGHLIGHT_MAXIMUM, 1),
                  BorderFactory.createEmptyBorder(3, 3, 3, 3)));
        }
        if (container.getCriterion().getValue(container.getAlternative().getIdentifier()) == container.getCriterion().getWorst()) {

          __renderer.setBorder(new CompoundBorder(BorderFactory.createLineBorder(Constants.COLOR_HIGHLIGHT_MINIMUM, 1),
                  BorderFactory.createEmptyBorder(3, 3, 3, 3)));
        }
      }
    }

    // The component is shared by every cell, so each branch sets both font and icon; leaving one
    // out would carry a previous cell's bold font or icon into this one.
    if (highlightFunctions) {

      if (hasValueFunction(container)) {

        Font oldfont = __renderer.getFont();
        // Distribution and discrete functions get the P icon, constant functions look like plain
        // values, and any other function gets the F icon; every marked case is bold at the current
        // font size.
        if ((getValueFunction(container) instanceof DistributionFunction)
          || (getValueFunction(container) instanceof DiscreteFunction)) {

          __renderer.setFont(new Font(oldfont.getFontName(), Font.BOLD, oldfont.getSize()));
          __renderer.setIcon(pIcon);
        } else if (getValueFunction(container) instanceof ConstantFunction) {
          // complete default
          __renderer.setFont(UIManager.getDefaults().getFont("JLabel.font"));
          __renderer.setIcon(null);
        } else {

          __renderer.setFont(new Font(oldfont.getFontName(), Font.BOLD, oldfont.getSize()));
          __renderer.setIcon(fIcon);
        }
      } else {

        __renderer.setFont(UIManager.getDefaults().getFont("JLabel.font"));
        __renderer.setIcon(null);

      }
    } else {
      // complete default
      __renderer.setFont(UIManager.getDefaults().getFont("JLabel.font"));
      __renderer.setIcon(null);
    }

    // Qualitative cells take precedence over function and value tooltips; a cell lacking a
    // criterion or an alternative ends with a null tooltip, clearing one left by an earlier cell.
    if (isQualitative(container)) {
      String qualitative = container.getValue();
      QualitativeSet qualitativeSet = getQualitativeSet(container);

      // localized label of the qualitative value
      __renderer.setText(qualitativeSet.getValueLabel(getTemplate().getTranslator().getLocale(), qualitative));
      // The tooltip fills the values_qualitative_tt text with the value's number from the
      // qualitative set and the set's label in the translator's locale, then passes the result
      // through String.format.
      __renderer.setToolTipText(
              String.format(getTemplate().getTranslation("values_qualitative_tt", new Object[]{
              Utils.format_floating(qualitativeSet.getValue(qualitative), 1),
              qualitativeSet.getLabel(getTemplate().getTranslator().getLocale())})
      ));
    } else if (hasValueFunction(container)) {

      __renderer.setToolTipText(
              getFunctionInfo(container.getCriterion().getValueFunction(container.getAlternative().getIdentifier())));
    } else if (hasValue(container)) {

      // Any cell with both a criterion and an alternative but no value function lands here.
      __renderer.setToolTipText(getTemplate().getTranslation("prob_label_single"));
    } else {

      __renderer.setToolTipText(null);
    }

    return (__renderer);
  }

  /**
   * True only with both references present and a qualitative criterion, matching the container's
   * own check.
   */
  private boolean isQualitative(OutlineValueContainer _container) {

    boolean __isQualitative;

    if (_container.hasCriterion() && _container.hasAlternative()) {

      if (_container.getCriterion().isQualitative()) {

        __isQualitative = true;
      } else {

        __isQualitative = false;
      }
    } else {

      __isQualitative = false;
    }

    return __isQualitative;
  }

  public void setHighlightBounds(boolean _highlightBounds) {

    highlightBounds = _highlightBounds;
  }

  public void setHighlightFunctions(boolean _highlightFunctions) {

    highlightFunctions = _highlightFunctions;
  }

  private QualitativeSet getQualitativeSet(OutlineValueContainer _container) {

    return _container.getCriterion().getQualitativeSet();
  }

  /**
   * Needs both references, then asks the criterion whether this alternative's identifier has a
   * value function.
   */
  private boolean hasValueFunction(OutlineValueContainer _container) {

    boolean __hasValueFunction;

    if (_container.hasCriterion() && _container.hasAlternative()) {

      if (_container.getCriterion().hasValueFunction(_container.getAlternative().getIdentifier())) {

        __hasValueFunction = true;
        return __hasValueFunction;
      } else {

        __hasValueFunction = false;
      }
    } else {

      __hasValueFunction = false;
    }

    return __hasValueFunction;
  }

  /**
   * Precondition: hasValueFunction returned true, otherwise getCriterion or getAlternative may be
   * null.
   */
  private ValueFunction getValueFunction(OutlineValueContainer _container) {

    return _container.getCriterion().getValueFunction(_container.getAlternative().getIdentifier());

  }

  /**
   * Checks only that both references exist, not that a value is stored for the alternative.
   */
  private boolean hasValue(OutlineValueContainer _container) {

    return _container.hasCriterion() & _container.hasAlternative();
  }
}
