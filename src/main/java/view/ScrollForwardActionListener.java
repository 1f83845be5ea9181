/*
 * Button handler that asks the view to scroll forward, matching the scroll-back handler.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScrollForwardActionListener implements ActionListener 
{
	private final MBSView mbsView;

	ScrollForwardActionListener(MBSView mbsView) 
	{
		this.mbsView = mbsView;
	}

	public void actionPerformed(ActionEvent e) {
		mbsView.scrollForward();
    }
}
