package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button handler that asks the view to scroll back.
 */
class ScrollBackActionListener implements ActionListener 
{
	private final MBSView mbsView;

	ScrollBackActionListener(MBSView mbsView) 
	{
		this.mbsView = mbsView;
	}

	public void actionPerformed(ActionEvent e) {
		mbsView.scrollBack();
    }
}
