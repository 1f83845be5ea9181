package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Like ForwardingActionListener, but calls scrollLeftForward.
 */
class SecondForwardingActionListener implements ActionListener 
{
	private final MBSView mbsView;

	SecondForwardingActionListener(MBSView mbsView) 
	{
		this.mbsView = mbsView;
	}

	public void actionPerformed(ActionEvent e) {
		mbsView.scrollLeftForward();
    }
};
