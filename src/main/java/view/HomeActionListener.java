/*
 * Handles the home button: it resets the view's scrolling, then asks the display adapter to return
 * home using that scroll adapter.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HomeActionListener implements ActionListener 
{
	private final MBSView mbsView;

	HomeActionListener(MBSView mbsView) 
	{
		this.mbsView = mbsView;
	}

	public void actionPerformed(ActionEvent e) 
	{
		mbsView._scrollAdapter.resetScrolling();
        mbsView._displayAdapter.returnHome(mbsView._scrollAdapter);
    }
}
