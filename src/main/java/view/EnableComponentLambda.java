/*
 * Enables or disables the JComponent passed as argument, according to the stored flag; it returns
 * null.
 */
package view;

import javax.swing.JComponent;

import model.ILambda;

class EnableComponentLambda implements ILambda 
{
	private final boolean enable;

	EnableComponentLambda(boolean enable) 
	{
		this.enable = enable;
	}

	public Object apply(Object o) {
		((JComponent)o).setEnabled(enable);
		return null;
	}
}
