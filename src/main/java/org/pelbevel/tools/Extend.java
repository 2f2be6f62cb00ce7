/*
 * Holds a mutable width and height as doubles behind the Dimension2D interface. The default is
 * zero by zero, and values can be copied from any other Dimension2D.
 */
package org.pelbevel.tools;

import java.awt.geom.Dimension2D;

public class Extend extends Dimension2D{

    private double width;
    private double height;
    public Extend() {
        this(0, 0);
    }

    /**
     * Copies the two values at construction, so later changes to _size are not seen here.
     */
    public Extend(Dimension2D _size){
        this(_size.getWidth(), _size.getHeight());
    }

    public Extend(double _width, double _height) {
        width = _width;
        height = _height;
    }

    @Override
    public double getWidth() {
        return width;
    }

    @Override
    public double getHeight() {
        return height;
    }

    @Override
    public void setSize(double _width, double _height) {
       width = _width;
       height = _height;
    }

    @Override
    public void setSize(Dimension2D _size){
        setSize(_size.getWidth(), _size.getHeight());
    }
}
