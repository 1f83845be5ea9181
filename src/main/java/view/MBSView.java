/*
 * Builds the main window and turns its events into calls on the two controller adapters. The
 * display panel paints the environment at SCALE pixels per unit, and converts mouse positions back
 * to environment units for editing and tool tips. The toolbar's commands go through the
 * environment adapter. After a new or loaded environment, environmentChanged resizes, repaints and
 * scrolls to the origin. Run drives the Step action from a timer and disables the other commands
 * meanwhile. pan moves the scroll bars by half a view, as far as the environment allows.
 */
package view;

import controller.IDisplayAdapter;
import controller.IEditAdapter;
import controller.IEnvAdapter;
import controller.IScrollAdapter;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.Timer;
import javax.swing.ToolTipManager;

import model.ILambda;

import sysModel.env.AEnvFactory;

/**
 * The main window: the environment's display in a scroll pane, the edit toolbar and the buttons.
 */
public class MBSView extends JFrame {
    /**
     * Pixels per environment unit: one cell of a grid is this wide.
     */
    private static final int SCALE = 32;
    /**
     * Scrolls the viewport back to (0, 0); environmentChanged uses it after each new environment.
     */
    IScrollAdapter _scrollAdapter;
    IDisplayAdapter _displayAdapter;
    private IEnvAdapter _envAdapter;
    private EditToolbar _editToolbar;
    private JPanel _display;
    private JScrollPane _scrollPane;

    public MBSView(IDisplayAdapter da, IEnvAdapter ea) {
        super("Fish simulation");
        _displayAdapter = da;
        _envAdapter = ea;
        _display = new JPanel() {
                public void paintComponent(Graphics g) {
                    super.paintComponent(g);
                    // Works on a copy so the scale and stroke do not carry over into the Graphics
                    // object Swing passed in; the copy is disposed below.
                    Graphics2D g2 = (Graphics2D)g.create();
                    // Fish draw in environment units; lines stay about one pixel wide.
                    g2.scale(SCALE, SCALE);
                    g2.setStroke(new BasicStroke(1.0f / SCALE));
                    Dimension size = _displayAdapter.getDisplaySize();
                    g2.setColor(new Color(200, 230, 255));
                    // The background covers the environment's size in units, such as 20 x 15 for a
                    // 20 x 15 grid, which is 640 x 480 pixels after scaling.
                    g2.fill(new Rectangle(size));
                    _displayAdapter.draw(g2, this);
                    g2.dispose();
                }

                public Dimension getPreferredSize() {
                    Dimension size = _displayAdapter.getDisplaySize();
                    // Sets how far the scroll pane can scroll: a 20 x 15 grid gives 640 x 480
                    // pixels, larger than the scroll pane's 480 x 400, so both directions scroll.
                    return new Dimension(size.width*SCALE, size.height*SCALE);
                }

                public String getToolTipText(MouseEvent e) {
                    // Pixel (70, 40) becomes (2.1875, 1.25), which a BoundedEnv reads as cell 2,
                    // 1.
                    return _displayAdapter.getToolTipText(toEnvUnits(e.getPoint()));
                }
            };
        // Without registration Swing never asks the panel for tool tip text.
        ToolTipManager.sharedInstance().registerComponent(_display);
        _display.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    // The pressed button is passed on, so a BoundedEnv turns a fish with the left
                    // button and removes it with any other; the repaint shows the result.
                    _displayAdapter.edit(toEnvUnits(e.getPoint()), e.getButton());
                    _display.repaint();
                }
            });
        _scrollPane = new JScrollPane(_display);
        _scrollPane.setPreferredSize(new Dimension(480, 400));
        _scrollAdapter = new IScrollAdapter() {
                public void resetScrolling() {
                    _scrollPane.getViewport().setViewPosition(new Point());
                }
            };
        _editToolbar = new EditToolbar(this, ea, da);

        JToolBar buttons = new JToolBar();
        buttons.setFloatable(false);
        JButton newButton = addButton(buttons, "New", new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Each factory's toString labels its entry in the list; the first is
                    // preselected, and cancelling returns null.
                    AEnvFactory[] factories = _envAdapter.getEnvFactories();
                    Object choice = JOptionPane.showInputDialog(MBSView.this, "Environment:",
                        "New environment", JOptionPane.QUESTION_MESSAGE, null, factories,
                        factories[0]);
                    if(choice != null) {
                        _envAdapter.createEnvironment((AEnvFactory)choice);
                        environmentChanged();
                    }
                }
            });
        // One chooser for both commands, so each dialog starts where the last one ended.
        final JFileChooser chooser = new JFileChooser();
        // Shared by Open and Save: a button's action command defaults to its text, which picks the
        // branch and titles the chooser.
        ActionListener fileCommand = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    String command = e.getActionCommand();
                    if(chooser.showDialog(MBSView.this, command) != JFileChooser.APPROVE_OPTION)
                        return;
                    try {
                        if(command.equals("Open")) {
                            _envAdapter.load(chooser.getSelectedFile());
                            environmentChanged();
                        }
                        else
                            _envAdapter.save(chooser.getSelectedFile());
                    }
                    catch(Exception ex) {
                        // Catches every exception, because a malformed file fails with
                        // RuntimeExceptions from parsing as well as IOExceptions; the environment
                        // is shown anew only after a load succeeds.
                        JOptionPane.showMessageDialog(MBSView.this, command + " failed:\n" + ex,
                                                      command, JOptionPane.ERROR_MESSAGE);
                    }
                }
            };
        JButton openButton = addButton(buttons, "Open", fileCommand);
        JButton saveButton = addButton(buttons, "Save", fileCommand);
        ActionListener step = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    _envAdapter.step();
                    _display.repaint();
                }
            };
        JButton stepButton = addButton(buttons, "Step", step);
        // Fires the same listener as Step every 200 ms on the event thread, so a run is a series
        // of steps.
        final Timer timer = new Timer(200, step);
        // What must not be used while the simulation runs.
        final JComponent[] locked = { _editToolbar, newButton, openButton, saveButton, stepButton };
        addButton(buttons, "Run", new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Read before toggling: true means this click stops the timer and the label
                    // goes back to Run; the first click starts it and shows Stop.
                    boolean running = timer.isRunning();
                    if(running)
                        timer.stop();
                    else
                        timer.start();
                    ((JButton)e.getSource()).setText(running ? "Run" : "Stop");
                    ILambda enable = new EnableComponentLambda(running);
                    for(int i = 0; i < locked.length; i++)
                        enable.apply(locked[i]);
                }
            });
        buttons.addSeparator();
        addButton(buttons, "Scroll back", new ScrollBackActionListener(this));
        addButton(buttons, "Scroll on", new ScrollForwardActionListener(this));
        addButton(buttons, "Home", new HomeActionListener(this));
        addButton(buttons, "Help", new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        JEditorPane helpText =
                            new JEditorPane(MBSView.class.getResource("/help.html"));
                        helpText.setEditable(false);
                        helpText.addHyperlinkListener(
                            new HelpHyperlinkListener(MBSView.this, helpText));
                        JFrame help = new JFrame("Help");
                        help.getContentPane().add(new JScrollPane(helpText));
                        help.setSize(480, 400);
                        help.setVisible(true);
                    }
                    catch(IOException ex) {
                        JOptionPane.showMessageDialog(MBSView.this, "No help:\n" + ex);
                    }
                }
            });

        getContentPane().add(buttons, BorderLayout.NORTH);
        getContentPane().add(_editToolbar, BorderLayout.WEST);
        getContentPane().add(_scrollPane, BorderLayout.CENTER);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        pack();
    }

    /**
     * The controller reads the chosen fish type and color from this toolbar.
     */
    public IEditAdapter getEditAdapter() { return _editToolbar; }

    private JButton addButton(JToolBar bar, String text, ActionListener l) {
        JButton button = new JButton(text);
        button.addActionListener(l);
        bar.add(button);
        return button;
    }

    private Point2D.Double toEnvUnits(Point p) {
        // Pixels to environment units: (64, 48) becomes (2.0, 1.5).
        return new Point2D.Double(p.x / (double)SCALE, p.y / (double)SCALE);
    }

    /**
     * Shows the environment that the controller now holds, from its origin.
     */
    private void environmentChanged() {
        // The new environment may have another size, so the panel's preferred size and the scroll
        // bars are recomputed.
        _display.revalidate();
        _display.repaint();
        _scrollAdapter.resetScrolling();
    }

    void scrollForward() { pan(1); }

    void scrollBack() { pan(-1); }

    /**
     * Moves the view by half its size forward (1) or back (-1), as far as the environment lets it.
     */
    private void pan(int direction) {
        Rectangle r = _scrollPane.getViewport().getViewRect();
        // Half the visible width and height in units: a 448 x 384 pixel view gives (7, 6) forward
        // or (-7, -6) back, and a BoundedEnv keeps it as is.
        Point2D.Double delta = _displayAdapter.getPanDelta(new Point2D.Double(
            direction*r.width / (2.0*SCALE), direction*r.height / (2.0*SCALE)));
        // The new top-left in units, which a BoundedEnv keeps within 0 to width and 0 to height;
        // from (0, 0) plus (7, 6) it stays (7, 6).
        Point2D.Double p = _displayAdapter.getViewPosition(new Point2D.Double(
            r.x / (double)SCALE + delta.x, r.y / (double)SCALE + delta.y));
        // Back to pixels: (7, 6) becomes scroll values 224 and 192.
        _scrollPane.getHorizontalScrollBar().setValue((int)Math.round(p.x*SCALE));
        _scrollPane.getVerticalScrollBar().setValue((int)Math.round(p.y*SCALE));
    }
}
