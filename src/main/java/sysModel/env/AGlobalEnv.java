package sysModel.env;

import controller.IScrollAdapter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.io.PrintWriter;
import java.util.Map;
import java.util.Observable;

import model.ILambda;

import sysModel.fish.AFish;
import sysModel.fish.IFishFactory;
import sysModel.parser.Lexer;

/**
 * An environment of fish. Every fish observes one Observable of the environment: a command sent to
 * it is applied to each fish with its local environment (see AFish.update).
 */
public abstract class AGlobalEnv {
    protected Dimension _size;
    /**
     * The fish, by the place of their local environment.
     */
    protected Map _fishByPlace;
    /**
     * Observable notifies only after setChanged, so each notification sets it first; otherwise
     * every command would be dropped.
     */
    private Observable _fishObservable = new Observable() {
        public void notifyObservers(Object arg) {
            setChanged();
            super.notifyObservers(arg);
        }
    };

    public AGlobalEnv(Dimension size, Map fishByPlace) {
        _size = size;
        _fishByPlace = fishByPlace;
    }

    /**
     * A fish's view of the environment: its place and heading.
     */
    public abstract class ALocalEnv {
        /**
         * The key of the fish at this place in the environment's store.
         */
        public abstract Object getPlace();
        /**
         * Out of bounds or taken ahead: blocked.apply(null). Open: open.apply(cmd), where
         * cmd.apply(null) moves the fish there.
         */
        public abstract Object tryMoveFwd(AFish fish, ILambda blocked, ILambda open);
        /**
         * Like tryMoveFwd, but cmd.apply(null) puts a clone of the fish ahead, facing the same way.
         */
        public abstract Object tryBreedFwd(AFish fish, ILambda blocked, ILambda open);
        /**
         * A negative angle turns left.
         */
        public abstract void turnRight(AFish fish, double radians);
        /**
         * Moves and rotates g to the fish's place, then paints the fish there.
         */
        public abstract void drawFish(AFish fish, Graphics2D g, Component comp);

        /**
         * The fish leaves the environment and gets no more commands.
         */
        public void removeFish(AFish fish) {
            // Removing during a notification takes effect from the next command, because
            // Observable notifies a copy of its observer list.
            removeFishFromInternalData(this);
            _fishObservable.deleteObserver(fish);
        }
    }

    /**
     * Puts the fish at the local environment and lets it receive commands.
     */
    public void addFish(ALocalEnv localEnv, AFish fish) {
        // The local environment is set before the fish can get any command.
        fish.setLocalEnvironment(localEnv);
        addFishToInternalData(localEnv, fish);
        // A fish added during a notification, such as a newborn, first acts on the next command.
        _fishObservable.addObserver(fish);
    }

    /**
     * Sends the command to every fish.
     */
    public void execute(ILambda cmd) {
        // Runs synchronously: when it returns, every fish present at the start has had the
        // command.
        _fishObservable.notifyObservers(cmd);
    }

    /**
     * Every fish acts once.
     */
    public void act() {
        execute(new ILambda() {
                public Object apply(Object o) {
                    ((FishApplyParams)o).getFish().act();
                    return null;
                }
            });
    }

    public void draw(final Graphics2D g, final Component comp) {
        execute(new ILambda() {
                public Object apply(Object o) {
                    ((FishApplyParams)o).getFish().draw(g, comp);
                    return null;
                }
            });
    }

    /**
     * Writes the environment file: the class name, the header, then one line a fish.
     */
    public void save(final PrintWriter pw) {
        // This first line lets load in the controller pick the kind by name.
        pw.println(getClass().getName());
        printHeader(pw);
        execute(new ILambda() {
                public Object apply(Object o) {
                    FishApplyParams p = (FishApplyParams)o;
                    Color c = p.getFish().getColor();
                    // The local environment prints its place the way the subclass's toString gives
                    // it, such as a cell and a heading.
                    pw.println(p.getFish().getClass().getName() + " " + c.getRed() + " "
                               + c.getGreen() + " " + c.getBlue() + " " + p.getLocalEnv());
                    return null;
                }
            });
    }

    /**
     * Reads the rest of an environment file after its class name: a new environment of this
     * kind, with its fish.
     */
    public AGlobalEnv load(Lexer l) {
        // parseEnvironment returns a new environment, so this one, used as a template, keeps no
        // loaded fish.
        AGlobalEnv env = parseEnvironment(l);
        env.parseFish(l);
        return env;
    }

    public void addFishToInternalData(ALocalEnv localEnv, AFish fishInst) {
        // One fish a place: a second fish at the same place replaces the first in the map.
        _fishByPlace.put(localEnv.getPlace(), fishInst);
    }

    protected void removeFishFromInternalData(ALocalEnv localEnv) {
        _fishByPlace.remove(localEnv.getPlace());
    }

    public Dimension getDisplaySize() { return _size; }

    public void returnHome(IScrollAdapter sa) { sa.resetScrolling(); }

    /**
     * Returns the command that edits the place: adds a fish, turns it or removes it.
     */
    public abstract ILambda editFish(ALocalEnv localEnv, IFishFactory fishFactory, int button);
    /**
     * The local environment at p, or null where there is none.
     */
    public abstract ALocalEnv makeLocalEnv(Point2D.Double p);
    /**
     * Given the pan wanted, in environment units, returns the pan to make.
     */
    public abstract Point2D.Double getPanDelta(Point2D.Double delta);
    public abstract Point2D.Double getViewPosition(Point2D.Double p);
    /**
     * Reads what printHeader wrote and returns a new environment of this kind.
     */
    public abstract AGlobalEnv parseEnvironment(Lexer l);
    protected abstract void parseFish(Lexer l);
    public abstract AEnvFactory makeEnvFactory();
    protected abstract void printHeader(PrintWriter pw);
    /**
     * The command's result names what is at p, or is empty.
     */
    public abstract ILambda getToolTipText(Point2D.Double p);
}
