/*
 * Runs the command given as argument, then the stored next command, returning the latter's result.
 */
package sysModel.fish;

import model.ILambda;

class ChainedCommand implements ILambda {
	private final ILambda next;
	private final AFish fish;
	
	ChainedCommand(AFish fish, ILambda next) 
	{
		this.fish = fish;
		this.next = next;
	}

	public Object apply(Object o) {
		((ILambda)o).apply(null);
		return next.apply(null);
	}
}
