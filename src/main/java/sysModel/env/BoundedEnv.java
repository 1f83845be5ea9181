package sysModel.env;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.PrintWriter;
import java.util.HashMap;

import model.ILambda;

import sysModel.fish.AFish;
import sysModel.fish.DynamicFishFactory;
import sysModel.fish.IFishFactory;
import sysModel.parser.Lexer;

/**
 * A width x height grid of cells, each holding at most one fish. A local environment is a cell and
 * a heading.
 */
public class BoundedEnv extends AGlobalEnv {
    public BoundedEnv(int width, int height) {
        // The map is keyed by Point, whose equals and hashCode use x and y, so any Point of the
        // same cell finds the fish.
        super(new Dimension(width, height), new HashMap());
    }

    private class LocalEnv extends ALocalEnv {
        private Point _cell;
        private double _heading;

        LocalEnv(Point cell, double heading) {
            _cell = cell;
            _heading = heading;
        }

        public Object getPlace() { return _cell; }

        /**
         * The cell ahead, or null where it is outside the grid or taken.
         */
        private Point openCellAhead() {
            // Each step of the heading is rounded: 0 gives (1, 0), π/2 gives (0, 1), and π/4 gives
            // the diagonal (1, 1).
            Point ahead = new Point(_cell.x + (int)Math.round(Math.cos(_heading)),
                                    _cell.y + (int)Math.round(Math.sin(_heading)));
            return isOpen(ahead) ? ahead : null;
        }

        public Object tryMoveFwd(final AFish fish, ILambda blocked, ILambda open) {
            final Point ahead = openCellAhead();
            if(ahead == null)
                return blocked.apply(null);
            return open.apply(new ILambda() {
                    public Object apply(Object o) {
                        // The fish is removed under the old cell before _cell changes, since the
                        // cell is the map key; afterwards it could not be found.
                        removeFishFromInternalData(LocalEnv.this);
                        _cell = ahead;
                        addFishToInternalData(LocalEnv.this, fish);
                        return null;
                    }
                });
        }

        public Object tryBreedFwd(final AFish fish, ILambda blocked, ILambda open) {
            final Point ahead = openCellAhead();
            if(ahead == null)
                return blocked.apply(null);
            return open.apply(new ILambda() {
                    public Object apply(Object o) {
                        // The clone gets its own local environment with the same heading.
                        addFish(new LocalEnv(ahead, _heading), (AFish)fish.clone());
                        return null;
                    }
                });
        }

        public void turnRight(AFish fish, double radians) {
            // Java's % keeps the sign, so the heading stays within (-2π, 2π); -π/2 stays -π/2.
            _heading = (_heading + radians) % (2*Math.PI);
        }

        public void drawFish(AFish fish, Graphics2D g, Component comp) {
            AffineTransform savedTransform = g.getTransform();
            // Cell (2, 1) puts the fish's origin at (2.5, 1.5), the center of the cell.
            g.translate(_cell.x + 0.5, _cell.y + 0.5);
            g.rotate(_heading);
            fish.paint(g, comp);
            // Restored so the next fish is not drawn relative to this one.
            g.setTransform(savedTransform);
        }

        /**
         * The cell and the heading, as the environment file holds them.
         */
        public String toString() { return _cell.x + " " + _cell.y + " " + _heading; }
    }

    private boolean isOpen(Point cell) {
        return cell.x >= 0 && cell.y >= 0 && cell.x < _size.width && cell.y < _size.height
            && !_fishByPlace.containsKey(cell);
    }

    /**
     * An empty cell gets a new fish; on a fish, the left button turns it right and other buttons
     * remove it.
     */
    public ILambda editFish(final ALocalEnv localEnv, final IFishFactory fishFactory,
                            final int button) {
        return new ILambda() {
                public Object apply(Object o) {
                    // The look-up goes by place, so the fish found keeps its own local
                    // environment, not localEnv.
                    AFish fish = (AFish)_fishByPlace.get(localEnv.getPlace());
                    if(fish == null)
                        addFish(localEnv, fishFactory.createFish());
                    else if(button == MouseEvent.BUTTON1)
                        fish.turnRight();
                    else
                        fish.die();
                    return null;
                }
            };
    }

    /**
     * The cell that holds p, facing +x, or null outside the grid.
     */
    public ALocalEnv makeLocalEnv(Point2D.Double p) {
        // floor rather than a cast: -0.3 must give cell -1, which is rejected, not cell 0.
        Point cell = new Point((int)Math.floor(p.x), (int)Math.floor(p.y));
        if(cell.x < 0 || cell.y < 0 || cell.x >= _size.width || cell.y >= _size.height)
            return null;
        return new LocalEnv(cell, 0);
    }

    public Point2D.Double getPanDelta(Point2D.Double delta) { return delta; }

    /**
     * Keeps the view's position within the grid.
     */
    public Point2D.Double getViewPosition(Point2D.Double p) {
        // With width 20, a wanted x of 25 gives 20, and -3 gives 0.
        return new Point2D.Double(Math.max(0, Math.min(p.x, _size.width)),
                                  Math.max(0, Math.min(p.y, _size.height)));
    }

    public AEnvFactory makeEnvFactory() {
        return new AEnvFactory() {
                public AGlobalEnv create() { return new BoundedEnv(_size.width, _size.height); }
                public String toString() {
                    return BoundedEnv.class.getName() + " " + _size.width + " x " + _size.height;
                }
            };
    }

    /**
     * Reads the width and height.
     */
    public AGlobalEnv parseEnvironment(Lexer l) {
        // Java evaluates arguments left to right, so the width is read before the height.
        return new BoundedEnv((int)l.nextNumber(), (int)l.nextNumber());
    }

    /**
     * Reads one fish a line: class name, red, green, blue, cell x and y, heading in radians.
     */
    protected void parseFish(Lexer l) {
        while(!l.atEnd()) {
            // Reads the name, then red, green and blue in that order; Color throws for a value
            // outside 0 to 255.
            AFish fish = new DynamicFishFactory(l.nextWord(), new Color((int)l.nextNumber(),
                (int)l.nextNumber(), (int)l.nextNumber())).createFish();
            Point cell = new Point((int)l.nextNumber(), (int)l.nextNumber());
            // A duplicate cell in the file is an error rather than a replacement.
            if(!isOpen(cell))
                throw new IllegalArgumentException("Cell " + cell.x + " " + cell.y
                                                   + " is outside or taken");
            addFish(new LocalEnv(cell, l.nextNumber()), fish);
        }
    }

    protected void printHeader(PrintWriter pw) { pw.println(_size.width + " " + _size.height); }
    /**
     * The result names the fish at p and its cell, or is empty.
     */
    public ILambda getToolTipText(final Point2D.Double p) {
        return new ILambda() {
                public Object apply(Object o) {
                    ALocalEnv localEnv = makeLocalEnv(p);
                    Object fish = localEnv == null ? null : _fishByPlace.get(localEnv.getPlace());
                    if(fish == null)
                        return "";
                    Point cell = (Point)localEnv.getPlace();
                    return fish + " at " + cell.x + ", " + cell.y;
                }
            };
    }
}
