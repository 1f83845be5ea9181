package sysModel.fish;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;

/**
 * Draws a fish as a body with a tail, in the fish's color with a black outline.
 */
public class GenericFishDisplay implements IFishDisplay {
    public void draw(Graphics2D g, Component comp, Color fishColor) {
        // The body spans x from -0.3 to 0.45 and the tail reaches -0.45, so the fish fits the unit
        // square with its head toward +x.
        GeneralPath fish = new GeneralPath(new Ellipse2D.Double(-0.3, -0.2, 0.75, 0.4));
        fish.moveTo(-0.2f, 0f);
        fish.lineTo(-0.45f, -0.2f);
        fish.lineTo(-0.45f, 0.2f);
        fish.closePath();
        g.setColor(fishColor);
        g.fill(fish);
        g.setColor(Color.black);
        g.draw(fish);
        g.fill(new Ellipse2D.Double(0.22, -0.08, 0.07, 0.07));
    }
}
