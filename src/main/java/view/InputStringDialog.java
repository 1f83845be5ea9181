package view;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * Modal dialog asking for one line of text.
 */
public class InputStringDialog {
    private Frame _owner;
    private String _title;

    public InputStringDialog(Frame owner, String title) {
        _owner = owner;
        _title = title;
    }

    /**
     * Returns the text typed, or null when cancelled.
     */
    public String showDialog() {
        // The title doubles as the prompt; cancelling or closing the dialog returns null.
        return JOptionPane.showInputDialog(_owner, _title + ":", _title,
                                           JOptionPane.QUESTION_MESSAGE);
    }
}
