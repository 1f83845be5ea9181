/*
 * Creates fish by reflection from a class name and colour, both changeable between calls; the
 * class needs a public constructor taking one Color.
 */
package sysModel.fish;

import java.awt.Color;
import java.lang.reflect.Constructor;

public class DynamicFishFactory implements IFishFactory
{
	private String _curName;	
	private Color _curColor;

	public DynamicFishFactory(String name, Color color) {
		_curName = name;
		_curColor = color;
	}

	public void setName(String newName) {
		_curName = newName;
	}

	public void setColor(Color newColor) {
		_curColor = newColor;
	}

	public AFish createFish() {
		try {
			Class fishClass = Class.forName(_curName);
			Constructor fishCtor = fishClass.getConstructor(new Class[] {Color.class});

			return (AFish)fishCtor.newInstance(new Object[] {_curColor});
		}
		catch(Exception e) {
			// Any failure, such as a missing class or constructor, is rethrown as an unchecked
			// exception with the cause attached.
			throw new RuntimeException("Error loading fish class", e);
		}
	}
}
