/*
 * Starts the program on the Swing event thread and joins the view to the environment shown through
 * two adapters. The display adapter forwards drawing, editing, scrolling and tool tips to _env.
 * The environment adapter makes, steps, saves and loads environments by replacing _env. Field
 * initializers run top to bottom, so both adapters exist before the view is built from them, and
 * the edit adapter is taken from the view last.
 */
package controller;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;

import javax.swing.SwingUtilities;

import sysModel.env.AEnvFactory;
import sysModel.env.AGlobalEnv;
import sysModel.env.BoundedEnv;
import sysModel.env.NullEnv;
import sysModel.fish.DynamicFishFactory;
import sysModel.parser.Lexer;

import view.MBSView;

/**
 * The program's start: builds the view and joins it to the environment shown and the new fish.
 */
public class MBSController {
    /**
     * Read anew on every adapter call, so replacing it switches everything the view does to the
     * new environment.
     */
    AGlobalEnv _env = NullEnv.instance();
    /**
     * One environment of each kind that the program offers and that a file may name.
     */
    private AGlobalEnv[] _envKinds = { NullEnv.instance(), new BoundedEnv(20, 15) };
    /**
     * Reused for every edit; its name and color are set from the toolbar just before each use.
     */
    private DynamicFishFactory _fishFactory = new DynamicFishFactory(null, null);

    IDisplayAdapter _displayAdapter = new IDisplayAdapter() {
            public void draw(Graphics2D g, Component comp) { _env.draw(g, comp); }

            public void edit(Point2D.Double p, int button) {
                // Null outside the environment, as past the edge of a BoundedEnv grid, so such
                // clicks change nothing.
                AGlobalEnv.ALocalEnv localEnv = _env.makeLocalEnv(p);
                if(localEnv != null) {
                    _fishFactory.setName(_editAdapter.getCurrentFish());
                    _fishFactory.setColor(_editAdapter.getCurrentColor());
                    _env.editFish(localEnv, _fishFactory, button).apply(null);
                }
            }

            public Dimension getDisplaySize() { return _env.getDisplaySize(); }

            public Point2D.Double getPanDelta(Point2D.Double delta) {
                return _env.getPanDelta(delta);
            }

            public Point2D.Double getViewPosition(Point2D.Double p) {
                return _env.getViewPosition(p);
            }

            public void returnHome(IScrollAdapter sa) { _env.returnHome(sa); }

            public String getToolTipText(Point2D.Double p) {
                String text = (String)_env.getToolTipText(p).apply(null);
                // Swing shows no tool tip for null, so places with nothing to tell show none.
                return text.length() == 0 ? null : text;
            }
        };

    IEnvAdapter _envAdapter = new IEnvAdapter() {
            public String[] getFishClassNames() {
                return new String[] { "sysModel.fish.GenericFish" };
            }

            public AEnvFactory[] getEnvFactories() {
                // A new factory from each kind, in _envKinds order; the view offers the first as
                // its default.
                AEnvFactory[] factories = new AEnvFactory[_envKinds.length];
                for(int i = 0; i < factories.length; i++)
                    factories[i] = _envKinds[i].makeEnvFactory();
                return factories;
            }

            public void createEnvironment(AEnvFactory factory) { _env = factory.create(); }

            public void step() { _env.act(); }

            public void save(File file) throws IOException {
                PrintWriter pw = new PrintWriter(new FileWriter(file));
                _env.save(pw);
                pw.close();
                // PrintWriter does not throw on write errors; checkError reports any that
                // happened, and they become an IOException.
                if(pw.checkError())
                    throw new IOException("Could not write " + file);
            }

            public void load(File file) throws IOException {
                Reader reader = new FileReader(file);
                try {
                    Lexer l = new Lexer(reader);
                    // The first word is the class name that save writes first;
                    // sysModel.env.BoundedEnv, for example, picks the BoundedEnv entry, whose load
                    // reads width, height and fish. _env is set only after load returns, so a
                    // parse failure leaves it unchanged.
                    String kind = l.nextWord();
                    for(int i = 0; i < _envKinds.length; i++)
                        if(_envKinds[i].getClass().getName().equals(kind)) {
                            _env = _envKinds[i].load(l);
                            return;
                        }
                    throw new IOException("Unknown environment " + kind);
                }
                finally {
                    // Closed whether loading returns or throws.
                    reader.close();
                }
            }
        };

    MBSView _view = new MBSView(_displayAdapter, _envAdapter);
    private IEditAdapter _editAdapter = _view.getEditAdapter();

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
                public void run() { new MBSController()._view.setVisible(true); }
            });
    }
}
