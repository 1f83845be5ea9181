package sysModel.fish;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.util.Observable;
import java.util.Observer;

import model.ILambda;
import model.RandNumGenerator;

import sysModel.env.AGlobalEnv;
import sysModel.env.FishApplyParams;

/**
 * Base fish. Moving, turning, drawing and removal all go through the local environment, so
 * setLocalEnvironment must be called before any of them, or they throw NullPointerException.
 */
public abstract class AFish implements Cloneable, Observer
{
    private AGlobalEnv.ALocalEnv _localEnv;
    protected double _probOfBreeding = 0, _probOfDying = 0;
    protected Color _fishColor;
    protected IFishDisplay _fishDisplay;
    
    public AFish(Color fishColor, IFishDisplay fishDisplay) {
    	_fishColor = fishColor;
        _fishDisplay = fishDisplay;
    }
    
    public final void setLocalEnvironment(AGlobalEnv.ALocalEnv localEnv) {
    	_localEnv = localEnv;
    }
 
    public final Object tryMoveFwd(ILambda blockedCmd, ILambda openCmd) {
        return _localEnv.tryMoveFwd(this, blockedCmd, openCmd);
    }
    
	public final Object tryBreedFwd(ILambda blockedCmd, ILambda openCmd) {
		return _localEnv.tryBreedFwd(this, blockedCmd, openCmd);
	}
	
	public final void draw(Graphics2D g, Component comp) {
		_localEnv.drawFish(this, g, comp);
	}
    
    /**
     * Changes the direction the fish is facing by the specified
     * number of radians.
     */
    public final void turnRight(double radians) {
	_localEnv.turnRight(this, radians);
    }
    
    /**
     * Changes the direction the fish is facing by the specified
     * number of radians, to the left.
     */
    public final void turnLeft(double radians) {
	// A left turn is a right turn by the negated angle.
	_localEnv.turnRight(this, -radians);
    }
    
    /**
     * Changes the direction the fish is facing by a right angle.
     */
    public final void turnRight() {
	turnRight(Math.PI/2);
    }
    
	/**
	 * Changes the direction the fish is facing by a right angle, to the left.
	 */
    public final void turnLeft() {
	turnLeft(Math.PI/2);
    }

    public final void die() {
	_localEnv.removeFish(this);
    }

    /**
     * Maybe breeds, then moves, then ages (and maybe dies).
     */
    public final void act() {
        breed();
    	move();
    	age();
    }
    
    /**
     * Each of the four right-angle headings is tried once. Blocked or open, the chain turns right
     * and tries the next, so the fish may breed into every open neighbour and ends facing its
     * starting way after four turns.
     */
    protected void breed() {
    	// nextDouble is in [0, 1), so a chance of 0 (the default) never breeds and 1 or more
    	// always tries.
    	if(RandNumGenerator.instance().nextDouble() < _probOfBreeding) {
    		final ILambda blocked1 = new ILambda() {
				public Object apply(Object o) {
					turnRight();
					return null;
				} };
				
    		final ILambda blocked2 = new ILambda() {
    			public Object apply(Object o) {
    				turnRight();
					return tryBreedFwd(blocked1, new ILambda() 
						{ public Object apply(Object o) {
							((ILambda)o).apply(null);                         
							return blocked1.apply(null); }});
				}};
				
			final ILambda blocked3 = new ILambda() {
				public Object apply(Object o) {
					turnRight();
					return tryBreedFwd(blocked2, new ILambda()
						{ public Object apply(Object o) {
							((ILambda)o).apply(null);                         
							return blocked2.apply(null); }});
				}};
					
			final ILambda blocked4 = new ILambda() {
				public Object apply(Object o) {
					turnRight();
					return tryBreedFwd(blocked3, new ILambda()
						{ public Object apply(Object o) {
							((ILambda)o).apply(null);                         
							return blocked3.apply(null); }});
				}};


			tryBreedFwd(blocked4, new ILambda()
			{ public Object apply(Object o) {
				((ILambda)o).apply(null);                         
				return blocked4.apply(null); }});
    	}
    }
    
    /**
     * Ages the fish: it dies with probability _probOfDying.
     */
    protected void age() {
		if(RandNumGenerator.instance().nextDouble() < _probOfDying)
			die();
    }

    /**
     * Shallow copy: the clone shares the local environment, color and display with the original.
     */
    public Object clone() {
    	try {
            return super.clone();
    	}
    	catch(CloneNotSupportedException e) {
            throw new FishException("AFish.clone failed", e);
    	}
    }

    public String toString() {
    	String className = getClass().getName();
    	// Simple class name, e.g. "sysModel.fish.Foo" gives "Foo". With no dot, lastIndexOf is -1
    	// and the whole name is kept.
    	return className.substring(className.lastIndexOf('.') + 1);
    }

    /**
     * Moves the fish.
     *
     * Derived classes should call tryMoveFwd when a fish moves.
     */
    protected abstract void move();

    public void paint(Graphics2D g, Component comp) {
    	_fishDisplay.draw(g, comp, getColor());
    }

    public Color getColor() {
    	return _fishColor;
    }

    /**
     * The argument must be an ILambda and receives the fish with its local environment. Any
     * throwable, a wrong argument type included, removes the fish instead of propagating out of
     * the notification.
     */
    public final void update(Observable o, Object arg) {
        try {
            ((ILambda)arg).apply(new FishApplyParams(this, _localEnv));
        } catch (Throwable t) {
            // die if something goes wrong
            die();
            
            // print stack trace for debugging
            System.err.println("Fish throws " + t);
            t.printStackTrace();
            System.gc();
        }
    }

    /**
     * No range check: values at or below 0 act as never, and values of 1 or more as always.
     */
    public void setProbOfDying(double p) { _probOfDying = p; }
    public void setProbOfBreeding(double p) { _probOfBreeding = p; }

}
