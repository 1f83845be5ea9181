/*
 * Makes links in the help pane work: when a link is activated, the pane loads its target page.
 * Other hyperlink events are ignored, and so are load errors.
 */
package view;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class HelpHyperlinkListener implements HyperlinkListener 
{
	private final JEditorPane helpText;
	private final MBSView mbsView;

	HelpHyperlinkListener(MBSView mbsView, JEditorPane helpText) 
	{
		this.mbsView = mbsView;
		this.helpText = helpText;
	}

	public void hyperlinkUpdate(HyperlinkEvent ev) {
        if(ev.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            try {
                helpText.setPage(ev.getURL());
            }
            catch(Exception ex) {}
        }
    }

}
