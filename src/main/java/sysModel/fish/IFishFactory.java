/*
 * Supplies fish on demand; each implementation decides their class and colour.
 */
package sysModel.fish;

public interface IFishFactory {
	AFish createFish();
}
