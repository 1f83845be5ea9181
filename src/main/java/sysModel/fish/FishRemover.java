/*
 * Kills its fish, then unsubscribes it from the observable so it receives no further updates; it
 * always returns null.
 */
package sysModel.fish;

import java.util.Observable;

import model.ILambda;

class FishRemover implements ILambda {
	final Observable observable;
	final AFish fish;
	
	FishRemover(AFish fish, Observable observable) 
	{
		this.fish = fish;
		this.observable = observable;
	}

	public Object apply(Object o) {
		// removes the fish from its local environment
		fish.die();
		observable.deleteObserver(fish);
		return null;
	}
}
