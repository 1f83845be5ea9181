/*
 * Runs the command given as argument, then the stored remover, returning its result.
 */
package sysModel.fish;

import model.ILambda;

class ChainedRemover implements ILambda {
	private final FishRemover remover;
	
	ChainedRemover(FishRemover remover) {
		this.remover = remover;
	}

	public Object apply(Object o) {
		((ILambda)o).apply(null);
		return remover.apply(null);
	}
}
