package sysModel.fish;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;

/**
 * Draws a fish in the unit square around the origin, facing +x.
 */
public interface IFishDisplay {
    /**
     * The caller has already moved and turned g to the fish's place.
     */
    void draw(Graphics2D g, Component comp, Color fishColor);
}
