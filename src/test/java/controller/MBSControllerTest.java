/*
 * Tests drive an MBSController through its Swing view. Each test builds a fresh controller on the
 * event thread and shows its view. Helpers then find buttons, the viewport and dialogs by walking
 * the component tree, press mouse buttons straight on the display, and read the fish back through
 * the environment's execute callback. Most tests first switch to the bounded grid from the second
 * environment factory, whose cells the assertions show to be 32 pixels square.
 */
package controller;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import model.ILambda;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sysModel.env.AGlobalEnv;
import sysModel.env.FishApplyParams;

/**
 * The jobs, through the program as MBSController joins it.
 */
public class MBSControllerTest {
    /**
     * The controller under test. The tests reach into its package-visible fields _view, _env,
     * _envAdapter and _displayAdapter.
     */
    private MBSController _controller;

    @Before
    public void start() throws Exception {
        // invokeAndWait blocks until the controller exists and its view is showing, so each test
        // starts with both ready.
        SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    _controller = new MBSController();
                    _controller._view.setVisible(true);
                }
            });
    }

    /**
     * Disposing the view keeps one test's window out of the Window.getWindows() scans that later
     * tests rely on.
     */
    @After
    public void close() { _controller._view.dispose(); }

    /**
     * Depth-first search that returns the first component of the type, or null. When text is
     * given, the match is cast to AbstractButton, so text only works with button types.
     */
    private static Component find(Container c, Class type, String text) {
        for(Component child : c.getComponents()) {
            if(type.isInstance(child)
               && (text == null || text.equals(((AbstractButton)child).getText())))
                return child;
            if(child instanceof Container) {
                Component found = find((Container)child, type, text);
                if(found != null)
                    return found;
            }
        }
        return null;
    }

    private JButton button(String text) {
        return (JButton)find(_controller._view, JButton.class, text);
    }

    /**
     * The first viewport in the view; its view component is the fish display that clicks and
     * tooltips go to.
     */
    private JViewport viewport() { return (JViewport)find(_controller._view, JViewport.class, null); }

    /** Presses a mouse button at the pixel (x, y) of the display. */
    private void click(int x, int y, int button) {
        // dispatchEvent handles the press on the calling thread, so the model has changed by the
        // time the helper returns. getMaskForButton sets the modifier that matches the button
        // number.
        Component display = viewport().getView();
        display.dispatchEvent(new MouseEvent(display, MouseEvent.MOUSE_PRESSED, 0,
            InputEvent.getMaskForButton(button), x, y, 1, false, button));
    }

    /** Each fish as its name, cell and heading. */
    private List<String> fish() {
        final List<String> found = new ArrayList<String>();
        // execute hands the lambda one FishApplyParams per fish. The fish's string and the local
        // environment's string together give entries such as "GenericFish 2 1 0.0".
        _controller._env.execute(new ILambda() {
                public Object apply(Object o) {
                    FishApplyParams p = (FishApplyParams)o;
                    found.add(p.getFish() + " " + p.getLocalEnv());
                    return null;
                }
            });
        return found;
    }

    private void useGrid() {
        // Factory index 1 is the one newEnvironmentIsShown checks to be the 20 x 15 bounded grid.
        _controller._envAdapter.createEnvironment(_controller._envAdapter.getEnvFactories()[1]);
    }

    @Test
    public void startsOnTheEmptyEnvironmentWithToolbarAndButtons() {
        // A fresh controller shows NullEnv and has GenericFish chosen in the edit toolbar.
        assertEquals("sysModel.env.NullEnv", _controller._env.getClass().getName());
        for(String text : new String[] { "New", "Open", "Save", "Step", "Run", "Scroll back", "Scroll on",
                                            "Home", "Help" })
            assertNotNull(text, button(text));
        assertEquals("sysModel.fish.GenericFish",
                     _controller._view.getEditAdapter().getCurrentFish());
    }

    @Test
    public void newEnvironmentIsShown() {
        assertEquals("sysModel.env.BoundedEnv 20 x 15",
                     _controller._envAdapter.getEnvFactories()[1].toString());
        useGrid();
        // 20 columns of 32 pixels give a display 640 pixels wide.
        assertEquals(20*32, viewport().getView().getPreferredSize().width);
    }

    @Test
    public void nullEnvIgnoresEveryCommand() {
        // On NullEnv a click adds no fish, no tooltip appears, Scroll on leaves the view at the
        // origin, and no command adds a fish.
        click(40, 40, MouseEvent.BUTTON1);
        assertNull(_controller._displayAdapter.getToolTipText(new java.awt.geom.Point2D.Double(1, 1)));
        button("Step").doClick();
        button("Scroll on").doClick();
        assertEquals(new Point(), viewport().getViewPosition());
        button("Home").doClick();
        assertEquals(0, fish().size());
    }

    @Test
    public void clicksAddTurnAndRemoveFish() {
        useGrid();
        // Pixel (80, 40) lies in column 80/32 = 2 and row 40/32 = 1, so a fish appears at 2 1 with
        // heading 0.
        click(80, 40, MouseEvent.BUTTON1);
        assertEquals("[GenericFish 2 1 0.0]", fish().toString());
        // (70, 60) is in the same cell (70/32 = 2, 60/32 = 1), so the click turns the fish there
        // to PI/2 instead of adding one.
        click(70, 60, MouseEvent.BUTTON1);
        assertEquals("[GenericFish 2 1 " + Math.PI/2 + "]", fish().toString());
        click(80, 40, MouseEvent.BUTTON3);
        assertEquals(0, fish().size());
        // x = 645 lies past the twentieth column, so the click adds nothing.
        click(20*32 + 5, 40, MouseEvent.BUTTON1);
        assertEquals(0, fish().size());
    }

    @Test
    public void addingABadFishClassFallsBackToTheFirstEntry() throws Exception {
        // Choosing the combo box's last entry opens a dialog, and the selection call does not
        // return while that dialog is open. That is why the call runs on its own thread while this
        // thread polls for the dialog.
        final JComboBox types = (JComboBox)find(_controller._view, JComboBox.class, null);
        Thread chooser = new Thread() {
                public void run() { types.setSelectedIndex(types.getItemCount() - 1); }
            };
        chooser.start();
        JDialog dialog = null;
        // Polls every 50 ms, with no time limit, until a showing JDialog appears.
        while(dialog == null) {
            Thread.sleep(50);
            for(Window w : Window.getWindows())
                if(w instanceof JDialog && w.isShowing())
                    dialog = (JDialog)w;
        }
        ((JTextField)find(dialog, JTextField.class, null)).setText("no.such.Fish");
        ((JButton)find(dialog, JButton.class, "OK")).doClick();
        // Waits for setSelectedIndex to return once OK has closed the dialog.
        chooser.join();
        // An unloadable class name sends the selection back to entry 0 and adds no entry, so the
        // list keeps two items.
        assertEquals(0, types.getSelectedIndex());
        assertEquals(2, types.getItemCount());
    }

    @Test
    public void stepMovesAndRunHidesToolbarUntilStop() {
        useGrid();
        // Pixel (10, 10) puts a fish in cell 0 0.
        click(10, 10, MouseEvent.BUTTON1);
        List<String> before = fish();
        button("Step").doClick();
        assertNotEquals(before, fish());

        // The edit adapter is the toolbar component itself, so its visibility can be checked
        // directly.
        Component toolbar = (Component)_controller._view.getEditAdapter();
        JButton run = button("Run");
        // While running, the toolbar is hidden and New is disabled. The second click stops the run
        // and restores the label, the toolbar and Step.
        run.doClick();
        assertFalse(toolbar.isVisible());
        assertFalse(button("New").isEnabled());
        run.doClick();
        assertEquals("Run", run.getText());
        assertTrue(toolbar.isVisible());
        assertTrue(button("Step").isEnabled());
    }

    @Test
    public void scrollsThroughTheGridAndHome() {
        useGrid();
        // Lays the window out first, so scrolling works on real viewport and display sizes.
        _controller._view.validate();
        button("Scroll on").doClick();
        Point on = viewport().getViewPosition();
        assertTrue(on.x > 0 && on.y > 0);
        button("Scroll back").doClick();
        assertTrue(viewport().getViewPosition().x < on.x);
        button("Scroll on").doClick();
        button("Home").doClick();
        assertEquals(new Point(), viewport().getViewPosition());
    }

    @Test
    public void savedGridOpensAgainAndABadFileIsRefused() throws Exception {
        useGrid();
        // The second click in the same cell turns the fish rather than adding one. The third, at
        // (10, 300), adds a fish in column 0, row 300/32 = 9.
        click(80, 40, MouseEvent.BUTTON1);
        click(80, 40, MouseEvent.BUTTON1);
        click(10, 300, MouseEvent.BUTTON1);
        File saved = File.createTempFile("env", ".txt"), again = File.createTempFile("env", ".txt");
        _controller._envAdapter.save(saved);
        // A second controller, never shown, loads the file and saves it again; its view is
        // disposed right after.
        MBSController other = new MBSController();
        other._envAdapter.load(saved);
        other._envAdapter.save(again);
        other._view.dispose();
        List<String> lines = Files.readAllLines(saved.toPath());
        assertEquals(4, lines.size());
        // Both files are compared as sorted sets, so only line order may differ.
        assertEquals(new TreeSet<String>(lines), new TreeSet<String>(Files.readAllLines(again.toPath())));

        AGlobalEnv shown = _controller._env;
        // The fish line's last field is not a number, so load must throw.
        Files.write(saved.toPath(), "sysModel.env.BoundedEnv 4 4\nsysModel.fish.GenericFish 1 2 3 x".getBytes());
        try {
            _controller._envAdapter.load(saved);
            fail();
        }
        catch(RuntimeException e) { }
        // A failed load leaves the shown environment in place.
        assertSame(shown, _controller._env);
        Files.write(saved.toPath(), "sysModel.env.NullEnv".getBytes());
        _controller._envAdapter.load(saved);
        // Loading a bare NullEnv works and shrinks the display to zero width.
        assertEquals(0, _controller._displayAdapter.getDisplaySize().width);
    }

    @Test
    public void toolTipNamesTheFishUnderTheMouse() {
        useGrid();
        click(80, 40, MouseEvent.BUTTON1);
        JComponent display = (JComponent)viewport().getView();
        // The fish sits in cell 2 1, which contains pixel (70, 60). Pixel (10, 60) falls in cell 0
        // 1, which is empty, so it gets no tooltip.
        assertEquals("GenericFish at 2, 1", display.getToolTipText(
            new MouseEvent(display, MouseEvent.MOUSE_MOVED, 0, 0, 70, 60, 0, false)));
        assertNull(display.getToolTipText(
            new MouseEvent(display, MouseEvent.MOUSE_MOVED, 0, 0, 10, 60, 0, false)));
    }

    /** Waits until the page shown is the named one. */
    private static void waitForPage(JEditorPane pane, String name) throws Exception {
        // Polls up to 100 times at 50 ms, about five seconds. Adding "" turns a still-null page
        // into "null" instead of throwing.
        for(int i = 0; i < 100 && !(pane.getPage() + "").endsWith(name); i++)
            Thread.sleep(50);
        assertTrue(pane.getPage() + "", pane.getPage().toString().endsWith(name));
    }

    @Test
    public void helpLinksAreFollowed() throws Exception {
        button("Help").doClick();
        JEditorPane pane = null;
        // The help window is taken as a showing window other than the main view.
        for(Window w : Window.getWindows())
            if(w.isShowing() && w != _controller._view)
                pane = (JEditorPane)find((Container)w, JEditorPane.class, null);
        assertFalse(pane.isEditable());
        waitForPage(pane, "help.html");
        // Follows a link to format.html and then back to help.html, each resolved against the page
        // currently shown.
        String[] links = { "format.html", "help.html" };
        for(String link : links) {
            // fireHyperlinkUpdate delivers an ACTIVATED event to the pane's listeners, as a click
            // on that link would.
            pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED,
                                                        new URL(pane.getPage(), link)));
            waitForPage(pane, link);
        }
        SwingUtilities.getWindowAncestor(pane).dispose();
    }
}
