/*
 * Builds a fixed vertical toolbar where the user picks the type and colour of new fish, and
 * exposes the picks through getCurrentFish and getCurrentColor. Each combo box holds choice
 * objects that carry an icon and a select action, and an action listener runs select on whichever
 * item becomes selected. The fish list is filled from the environment adapter's class names and
 * ends with an entry that asks for a further class name. The colour list offers fixed colours plus
 * Random and a custom picker. Showing or hiding the toolbar grows or shrinks the parent frame by
 * the toolbar's size.
 */
package view;

import controller.IDisplayAdapter;
import controller.IEditAdapter;
import controller.IEnvAdapter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.lang.reflect.Constructor;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;

import model.RandNumGenerator;

import sysModel.fish.AFish;

public class EditToolbar extends JToolBar implements IEditAdapter
{
    private JComboBox _colorComboBox;
    private JComboBox _fishComboBox;
    private JFrame _parentFrame;

    public EditToolbar(JFrame parentFrame, IEnvAdapter ea, IDisplayAdapter da) {
        // Vertical orientation makes setVisible change the frame's width rather than its height.
        super(VERTICAL);
        setFloatable(false);
        makeTools(ea, da);
        _parentFrame = parentFrame;
    }

    public String getCurrentFish() {
        // Returns the selected entry's class name, not a fish instance.
        return ((FishChoice)_fishComboBox.getSelectedItem()).getFishClassName();
    }

    public Color getCurrentColor() {
        // With the Random entry selected, getColor draws a fresh colour, so each call can return a
        // different colour.
        ColorChoice cc = (ColorChoice)_colorComboBox.getSelectedItem();
        return cc.getColor();
    }

    private void makeTools(IEnvAdapter ea, final IDisplayAdapter da) {
        setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder("Configure new fish"),
            BorderFactory.createEmptyBorder(4, 4, 4, 4)));

        // Specify fish type
        add(new JLabel(" Type: "));
        _fishComboBox = new JComboBox();
        // Each name is tried in turn; a class that fails is logged and left out, so the list holds
        // only types that could be instantiated.
        String[] fishClassNames = ea.getFishClassNames();
        for(int i = 0; i < fishClassNames.length; i++) {
            String className = fishClassNames[i];
            try {
				// Building a FishChoice instantiates the class for its icon, which is where a bad
				// name fails.
				_fishComboBox.addItem(new FishChoice(className, da));
            }
		    catch(Exception e) {
                System.out.println(className + " throws: " + e);
                e.printStackTrace();
		    }
        }

        // Last entry: asks for a fish class name and adds it to the list.
        ColorChoice addNew = new ColorChoice("Add ...", Color.white) {
	        // Prompts for a class name; on success the new entry is placed just above this one and
	        // selected.
	        public void select() {
		        String className = new InputStringDialog(
                    JOptionPane.getFrameForComponent(EditToolbar.this),
			        "Add fish class").showDialog();
		        try {
			        FishChoice choice = new FishChoice(className, da);
			        // Inserting at count minus one keeps the Add entry last.
			        _fishComboBox.insertItemAt(choice, _fishComboBox.getItemCount()-1);
			        _fishComboBox.setSelectedItem(choice);
			        choice.select();
		        }
		        catch(Throwable t) {
                    // Any failure, including a name that cannot be loaded, falls back to the first
                    // entry.
                    _fishComboBox.setSelectedIndex(0);
		        }
	        }
        };

        _fishComboBox.addItem(addNew);
        // The renderer shows each choice's icon beside its name.
        _fishComboBox.setRenderer(new ChoiceWithIconRenderer(_fishComboBox));
        _fishComboBox.setAlignmentX(0.0F);
        // Running select on each selection change is how the Add and Other entries react when
        // picked.
        _fishComboBox.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
                    ChoiceWithIcon c =
                        (ChoiceWithIcon)_fishComboBox.getSelectedItem();
                    c.select();
                }
            });
        add(_fishComboBox);

        // Specify fish color
        addSeparator();
        add(new JLabel(" Color: "));

        ColorChoice random = new ColorChoice("Random", ColorIcon.RANDOM_COLOR) {
                public Color getColor() {
                    Random rng = RandNumGenerator.instance();
                    // nextInt(256) yields 0 to 255 per channel, so any RGB colour can come out.
                    return new Color(rng.nextInt(256),
                                     rng.nextInt(256),
                                     rng.nextInt(256));
                }
            };

        ColorChoice other = new ColorChoice("Other ...", Color.white) {
                // Pop up a dialog to pick a color.
                public void select() {
                    // The drop-down is closed before the modal chooser opens.
                    _colorComboBox.hidePopup();
                    
        		    Component parentFrame = JOptionPane.getFrameForComponent(EditToolbar.this);
                    // The chooser starts from this entry's current colour, white until the user
                    // picks one.
                    Color chosen = JColorChooser.showDialog(parentFrame, "Choose AFish Color", getColor());
                    // A null result means the dialog was cancelled, so the previous colour stays.
                    if(chosen != null) {
                        setColor(chosen);
                    }
                }
            };

        ColorChoice[] standardChoices = {
            new ColorChoice("Red", Color.red),
            new ColorChoice("Orange", new Color(255, 128, 0)),
            new ColorChoice("Yellow", Color.yellow),
            new ColorChoice("Green", Color.green),
            new ColorChoice("Blue", new Color(0, 128, 255)),
            new ColorChoice("Purple", new Color(128, 0, 128)),
            random, other
        };

        _colorComboBox = new JComboBox(standardChoices);
        // Random is the initial colour choice.
        _colorComboBox.setSelectedItem(random);
        _colorComboBox.setRenderer(new ChoiceWithIconRenderer(_colorComboBox));
        _colorComboBox.setAlignmentX(0.0F);
        _colorComboBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    ColorChoice cc = (ColorChoice)_colorComboBox.getSelectedItem();
                    cc.select();
                }
            });
        add(_colorComboBox);

        // Glue takes up the remaining space so the controls stay packed at the start of the
        // toolbar.
        add(Box.createGlue());
    }

    public void setVisible(boolean visible) {
        // Acting only on a real change stops repeated calls from resizing the frame twice.
        if(isVisible() != visible) {
            super.setVisible(visible);
            
            // Change the size of the window accordingly.
            Dimension cur = _parentFrame.getSize();
            Dimension change;
            // For example, hiding a vertical toolbar whose preferred width is 150 shrinks the
            // frame by 150 pixels, and showing it again adds them back.
            if(getOrientation() == HORIZONTAL)
                change = new Dimension(0, (visible ? 1 : -1)*getPreferredSize().height);
            else
                change = new Dimension((visible ? 1 : -1)*getPreferredSize().width, 0);
            
            _parentFrame.setSize(new Dimension(cur.width + change.width,
                                               cur.height + change.height));
            // validate lays out the frame again after its size changes.
            _parentFrame.validate();
        }
    }
    
    public void setEnabled(boolean enabled) {
        if(isEnabled() != enabled) {
            super.setEnabled(enabled);
            // Visibility follows the enabled state, so disabling the toolbar also hides it and
            // shrinks the frame.
            setVisible(enabled);
        }
    }
    
    private interface ChoiceWithIcon {
        Icon getIcon();
        void select();
    }
    
    /**
     * A named colour entry with a matching swatch; select does nothing here, and the special
     * entries override it.
     */
    private class ColorChoice implements ChoiceWithIcon {
        private Color color;
        private String name;
        private ColorIcon icon;
        
        public ColorChoice(String n, Color c) {
            color = c; name = n; icon = new ColorIcon(color, 16, 16);
        }

        /**
         * Updates the swatch too, so the icon shows the newly chosen colour.
         */
        public void setColor(Color c) { color = c; icon.setColor(c); }
        public Color getColor() { return color; }
        public String toString() { return name; }
        public Icon getIcon() { return icon; }
        public void select() {}
    }

    /**
     * Draws a sample fish of the named class, which is instantiated once, through its public Color
     * constructor, when the icon is built.
     */
    static class FishIcon implements Icon {
        private AFish _fish = null;
        private String _fishClassName;

        private Color _color;
        private int _width;
        private int _height;
        IDisplayAdapter _da;

        public FishIcon(String fishClassName, Color c, int w, int h, IDisplayAdapter da) {
            _fishClassName = fishClassName;
            _color = c;
            _width = w;
            _height = h;
            _da = da;

            if(_fish == null) {
                try {
					Class fishClass = Class.forName(_fishClassName);
					Constructor fishCtor = fishClass.getConstructor(new Class[] {Color.class});

					// The sample fish is made in blue.
					_fish = (AFish)fishCtor.newInstance(new Object[] {Color.BLUE});
                }
                catch(Exception e) {
                    throw new RuntimeException("Error loading fish class", e);
                }
            }
        }

        public int getIconWidth() { return _width; }
        public int getIconHeight() { return _height; }
        
        public void paintIcon(Component comp, Graphics g, int x, int y) {
            Graphics2D g2 = (Graphics2D)g;
            AffineTransform savedTransform = g2.getTransform();

            // Moves the origin to the icon's centre and scales it so the fish draws in unit
            // coordinates: for a 16 by 16 icon, one unit becomes 16 pixels, and the 1/16 stroke
            // ends up one pixel wide.
            g2.translate(x + getIconWidth()/2, y + getIconHeight()/2);
            g2.setStroke(new BasicStroke(1.0f / getIconHeight()));
            g2.scale(_width, _height);
            _fish.paint(g2, comp);

            // Restoring the saved transform keeps the translation and scaling out of later
            // painting by the combo box.
            g2.setTransform(savedTransform);
        }
    }

    /**
     * A fish-type entry holding a class name and its icon; building it throws if the class cannot
     * be instantiated.
     */
    private class FishChoice implements ChoiceWithIcon {
        private String _fishClassName;
        private FishIcon _icon;

        public FishChoice(String fishClassName, IDisplayAdapter da) {
            _fishClassName = fishClassName;
            _icon = new FishIcon(_fishClassName, Color.gray, 16, 16, da);
        }

        public String getFishClassName() { return _fishClassName; }
        public String toString() { return _fishClassName; }
        public Icon getIcon() { return _icon; }
        public void select() {}
    }

    // Shows the name and icon of each choice in a combo box
    private static class ChoiceWithIconRenderer
    extends JLabel implements ListCellRenderer {
        private JComboBox cb;

        public ChoiceWithIconRenderer(JComboBox b) {
            setOpaque(true);
            setHorizontalAlignment(LEFT);
            setVerticalAlignment(CENTER);
            setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            cb = b;
        }

        public Component getListCellRendererComponent(
            JList list, Object value, int index, boolean selected, boolean cellHasFocus)
        {
            setBackground(selected ? list.getSelectionBackground() : list.getBackground());
            setForeground(selected ? list.getSelectionForeground() : list.getForeground());

            // A disabled combo box shows "No choice" with no icon instead of its entries.
            if(!cb.isEnabled()) {
                setText("No choice");
                setIcon(null);
            }
            else {
                setText(value.toString());
                setIcon(((ChoiceWithIcon)value).getIcon());
            }

            return this;
        }
    }

    /**
     * A solid colour swatch with a black outline, or a rainbow strip for the random marker.
     */
    private static class ColorIcon implements Icon {
        // If the color is this very instance, a multi-colored
        // rectangle is drawn instead of a solid one.
        public static final Color RANDOM_COLOR = new Color(0, 0, 0);
        private static final int MARGIN = 2;
        private Color _color;
        private int _width;
        private int _height;

        public ColorIcon(Color c, int w, int h) {
            _color = c; _width = w; _height = h;
        }

        public void setColor(Color c) { _color = c; }
        public int getIconWidth() { return _width; }
        public int getIconHeight() { return _height; }
        
        public void paintIcon(Component comp, Graphics g, int x, int y) {
            Graphics2D g2 = (Graphics2D)g;
            // With the 2-pixel margin, a 16 by 16 icon draws a 12 by 12 rectangle at (x+2, y+2).
            Rectangle r = new Rectangle(x + MARGIN, y + MARGIN,
                                        _width - 2*MARGIN, _height - 2*MARGIN);
            
            // The comparison is by reference: only the RANDOM_COLOR object gets the rainbow, while
            // any other Color(0,0,0) fills solid black.
            if(_color != RANDOM_COLOR) {
                g2.setColor(_color);
                g2.fill(r);
            }
            else {
                // Hue steps across the width: with a width of 12, column k gets hue k/12, from 0
                // up to 11/12.
                for(int k = 0; k < r.width; ++k) {
                    g2.setColor(Color.getHSBColor((float)k/r.width, .95f, 1.0f));
                    g2.drawLine(r.x + k, r.y, r.x + k, r.y + r.height);
                }
            }

            // The outline is drawn last, over either fill.
            g2.setColor(Color.black);
            g2.draw(r);
        }
    }
}
