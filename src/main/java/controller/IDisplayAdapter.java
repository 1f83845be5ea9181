package controller;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

/**
 * What the view asks of the environment shown, in environment units.
 */
public interface IDisplayAdapter {
    void draw(Graphics2D g, Component comp);
    /**
     * Edits the place at p with the mouse button pressed there.
     */
    void edit(Point2D.Double p, int button);
    /**
     * Size in environment units; the view multiplies it by its own scale to get pixels.
     */
    Dimension getDisplaySize();
    Point2D.Double getPanDelta(Point2D.Double delta);
    /**
     * Returns the position to scroll to, which the environment may hold within its bounds.
     */
    Point2D.Double getViewPosition(Point2D.Double p);
    void returnHome(IScrollAdapter sa);
    /**
     * Null where there is nothing to tell.
     */
    String getToolTipText(Point2D.Double p);
}
