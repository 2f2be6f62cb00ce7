/*
 * Renders one outline table cell for a weight entry as a label that shows how the weight was set,
 * using a lettered colour icon, a bold font and a tooltip. The cell value is cast to
 * OutlineWeightContainer. The container's group and optional weight-set ID choose the weight
 * function through the two private helpers. When that option is enabled, rows of the active weight
 * set get a striped background. The icons are built on the first render, sized from the label font
 * in use at that moment.
 */
package edu.kit.mcda.frames.outline;

import edu.kit.mcda.constants.Constants;
import edu.kit.mcda.core.functions.ConstantFunction;
import edu.kit.mcda.core.functions.DiscreteFunction;
import edu.kit.mcda.core.functions.DistributionFunction;
import edu.kit.mcda.core.functions.ValueFunction;
import edu.kit.mcda.frames.MCDA_Template;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.pelbevel.swing.ColorIcon;
import org.pelbevel.tools.MathExtended;

/**
 * Renderer to Render {@link OutlineWeightContainer}
 */
public class OutlineWeightRenderer extends AbstractOutlineCellRenderer
{

    /**
     * All five icons are created together on the first render call. Only fIcon is checked for
     * null, so the other four are assumed to exist once it does.
     */
    protected ColorIcon   fIcon, pIcon, aIcon, sIcon, iIcon;

    private boolean       highlightFunctions          = true;

    /**
     * Off by default. When it is off, the background and opacity are left as the superclass set
     * them.
     */
    private boolean       hightlightActiveWeightSet = false;

    public OutlineWeightRenderer(MCDA_Template _template)
    {
        super(_template);
    }

    /**
     * return the table cell renderer
     */
    @Override
    public Component getTableCellRendererComponent(JTable _table,
            Object _value, boolean _isSelected, boolean _hasFocus, int _row,
            int _column)
    {
        String   tooltip   = "";
        // Assumes every value in this column is an OutlineWeightContainer; any other type throws a
        // ClassCastException here.
        OutlineWeightContainer container = (OutlineWeightContainer) _value;
        
        JLabel __renderer = (JLabel) super.getTableCellRendererComponent(_table, _value, _isSelected, _hasFocus, _row, _column);
        
        __renderer.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        
        // Inactive rows become transparent, so only rows of the active weight set show the
        // coloured background.
        if (hightlightActiveWeightSet) {
            if (container.isActiveWeight()) {
                // Alternates by row index, so row 0 gets COLOR_ACTIVE_WEIGHTSET and row 1 gets the
                // dark variant, giving stripes inside the active set.
                if (MathExtended.even(_row))  __renderer.setBackground(Constants.COLOR_ACTIVE_WEIGHTSET);
                else __renderer.setBackground(Constants.COLOR_ACTIVE_WEIGHTSET_DARK);
                __renderer.setOpaque(true);
            } else 
                __renderer.setOpaque(false);
        }
        
        Font defaultFont = __renderer.getFont();
        Font highlightFont = new Font(defaultFont.getFontName(), Font.BOLD, defaultFont.getSize());
        
        // The icon size is fixed by the font at the first call, and later font changes do not
        // resize the icons.
        if (fIcon == null) {
            fIcon = new ColorIcon(defaultFont.getSize(), defaultFont.getSize(), Constants.COLOR_FUNCTIONAL_FUNCTION);
            fIcon.setSymbol("F");
            pIcon = new ColorIcon(defaultFont.getSize(), defaultFont.getSize(), Constants.COLOR_FUNCTIONAL_PROBABILISTIC);
            pIcon.setSymbol("P");
            aIcon = new ColorIcon(defaultFont.getSize(), defaultFont.getSize(), Constants.COLOR_FUNCTIONAL_AHP);
            aIcon.setSymbol("A");
            sIcon = new ColorIcon(defaultFont.getSize(), defaultFont.getSize(), Constants.COLOR_FUNCTIONAL_SWING);
            sIcon.setSymbol("S");
            iIcon = new ColorIcon(defaultFont.getSize(), defaultFont.getSize(), Constants.COLOR_FUNCTIONAL_SMART);
            iIcon.setSymbol("I");
        } 
        
        // The checks run in a fixed order: AHP, then SWING, then SMART, then the kind of weight
        // function. A container that reports both AHP and SWING therefore shows only the A icon.
        // Cells with blank text get no icon and the default font.
        if ((highlightFunctions) && (!_value.toString().isBlank())) {
          if (container.hasAHP()) {
              __renderer.setFont(highlightFont);
              __renderer.setIcon(aIcon);
              tooltip = "AHP";
          } else if (container.isSWING()) {
              __renderer.setFont(highlightFont);        
              __renderer.setIcon(sIcon);
              tooltip = "SWING";
          } else if (container.isSMART()) {
              __renderer.setFont(highlightFont);        
              __renderer.setIcon(iIcon);
              tooltip = "SMART";
          } else if (hasWeightFunction(container)) {
              // Distribution and discrete functions get P, constant functions stay plain, and any
              // other function gets F. None of these branches sets tooltip, so the prefix below
              // appears only for AHP, SWING and SMART.
              if ((getWeightFunction(container) instanceof DistributionFunction) || (getWeightFunction(container) instanceof DiscreteFunction)) {
                  __renderer.setFont(highlightFont);        
                  __renderer.setIcon(pIcon);
              } else if (getWeightFunction(container) instanceof ConstantFunction) {
                  __renderer.setFont(defaultFont);
                  __renderer.setIcon(null);           
              } else {
                  __renderer.setFont(highlightFont);
                  __renderer.setIcon(fIcon);
              }                
          } else {
              __renderer.setFont(defaultFont);
              __renderer.setIcon(null);           
          }
        } else {
            __renderer.setFont(defaultFont);
            __renderer.setIcon(null);           
        }

        // The tooltip is set whether or not highlighting is on. With highlighting off, tooltip
        // stays empty, so only the function info is shown.
        if (hasWeightFunction(container)) {
            if (tooltip.isEmpty()) { 
                __renderer.setToolTipText(getFunctionInfo(getWeightFunction(container)));
            } else {
                String __function = getTemplate().getTranslation("prob_tooltip_add", tooltip);                
                __renderer.setToolTipText(__function + getFunctionInfo(getWeightFunction(container)));
            }
        } else {
            __renderer.setToolTipText(getTemplate().getTranslation("prob_label_single"));
        }
        return __renderer;    
    }

    
    /**
     * highlight functions
     * 
     * @param _highlightFunctions
     */
    public void setHighlightFunctions(boolean _highlightFunctions)
    {
        // The flag is read on every render call, so the change applies the next time cells are
        // painted.
        highlightFunctions = _highlightFunctions;
    }

    
    /**
     * return true if a weightfunction exist
     * @param _container
     * @return
     */
    private boolean hasWeightFunction(OutlineWeightContainer _container)
    {
        boolean __hasWeightFunction;
        // A container without a group counts as having no function. getWeightFunction does not
        // check hasGroup, so it is only called after this returns true.
        if (_container.hasGroup()) {
            if (_container.hasWeightSetID())                 
                __hasWeightFunction = _container.getGroup().hasWeightFunction(_container.getInfo().getIdentifier(), _container.getWeightSetID());
            else
                __hasWeightFunction = _container.getGroup().hasWeightFunction(_container.getInfo().getIdentifier());
        } else {
            __hasWeightFunction = false;
        }
        return __hasWeightFunction;
    }

    
    /**
     * return the weight function
     * 
     * @param _container
     * @return
     */
    private ValueFunction getWeightFunction(OutlineWeightContainer _container)
    {
        ValueFunction function;
        // Uses the same weight-set choice as hasWeightFunction, so the function checked and the
        // function returned come from the same lookup.
        if (_container.hasWeightSetID())
            function = _container.getGroup().getWeightFunction(_container.getInfo().getIdentifier(), _container.getWeightSetID());
        else
            function = _container.getGroup().getWeightFunction(_container.getInfo().getIdentifier());
        return function;
    }



    /**
     * enable/disable the hightlight of the active weight set
     * 
     * @param _hightlightActiveWeightSet
     */
    public void setHightlightActiveWeightSet(boolean _hightlightActiveWeightSet) {
        // The flag is read on every render call, so the next repaint applies the change.
        hightlightActiveWeightSet = _hightlightActiveWeightSet;
    }

}
