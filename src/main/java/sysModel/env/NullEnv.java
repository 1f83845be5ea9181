/*
 * Stands in for an environment that holds nothing. One shared instance answers each method it
 * overrides with no effect or an empty value: a zero Dimension, origin points, a no-op edit
 * command, a null local environment and an empty tooltip. Parsing and the factory both hand back
 * that same instance instead of building a new one.
 */
package sysModel.env;

import controller.IScrollAdapter;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.io.PrintWriter;

import model.ILambda;

import sysModel.NoOpLambda;
import sysModel.fish.AFish;
import sysModel.fish.IFishFactory;
import sysModel.parser.Lexer;

public class NullEnv extends AGlobalEnv {
    private static NullEnv _instance;

    /**
     * The instance is created on the first call; synchronized so that two threads making that
     * first call together cannot create two instances.
     */
    public static synchronized NullEnv instance() {
        if(_instance == null)
            _instance = new NullEnv();
        return _instance;
    }

    private NullEnv() { super(null, null); }

    ////////////////////
    // AGlobalEnv interface /////////////////////
    ////////////////////

    public void addFishToInternalData(ALocalEnv localEnv, AFish fishInst) { }
    protected void removeFishFromInternalData(ALocalEnv localEnv) {}
    public Dimension getDisplaySize() { return new Dimension(); }
    public void returnHome(IScrollAdapter sa) {}
    ////////////////////////
    // AGlobalEnv abstract functions //////////////
    ////////////////////////
    public ILambda editFish(ALocalEnv localEnv,
                            IFishFactory fishFactory, int button)
    {
        return NoOpLambda.instance();
    }

    /**
     * No local environment exists here, so callers receive null.
     */
    public ALocalEnv makeLocalEnv(Point2D.Double p) { return null; }
    public Point2D.Double getPanDelta(Point2D.Double delta) {
           return new Point2D.Double(); }
    public AGlobalEnv parseEnvironment(Lexer l) { return instance(); }
    protected void parseFish(Lexer l) {}
	public AEnvFactory makeEnvFactory() {
		return new AEnvFactory() {
                public AGlobalEnv create() { return instance(); }
                // The factory is listed under the fully qualified class name of this environment.
                public String toString() { return NullEnv.class.getName(); }
            };
	}
	protected void printHeader(PrintWriter pw) {}
    public Point2D.Double getViewPosition(Point2D.Double p) {
            return new Point2D.Double(); }
    public ILambda getToolTipText(Point2D.Double p) {
            return new ILambda() {
                public Object apply(Object o) {
                    return "";
                }
            };
        }
}
