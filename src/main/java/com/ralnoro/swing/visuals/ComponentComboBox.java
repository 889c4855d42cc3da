package com.ralnoro.swing.visuals;

import com.ralnoro.codepolicy.SASScope;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * A component that combines a button or an editable field and a drop down list. The
 * user can select a value from the drop down list, which appears at the user's
 * request. If you make the component editable, then it not only displays the
 * selected item in the text field, but it also allows the user to edit that item.
 * Therefore, the text field content must be of type String.
 * <p>
 * As the name connotes this class is used to provide a Component/Combo box, which is
 * nothing but a combo box entry which also contains other components inside. For
 * example it could be a combo containing checkbox with a text, buttons with
 * different colors etc. From the name it is evident that a component/combo object
 * is a subclass of the <code>JComboBox</code> class.
 */
@SASScope
public abstract class ComponentComboBox extends ComboBox
{

    public static final String RB_KEY = "ComponentComboBox."; //$NON-NLS-1$

    /**
     * Create a ComponentComboBox with a default data model. The default data model is
     * an empty list of objects. You could set the model later using the <b>setModel</b>
     * method.
     * 
     * @see setModel
     */
    public ComponentComboBox()
    {
    }

    /**
     * Creates a ComponentComboBox that contains the elements in the specified model.
     * You can use a model to change the items in the ComponentComboBox at run time.
     * 
     * @see getModel
     * @param aModel the items to be contained in the component combo box
     */
    public ComponentComboBox(ComboBoxModel aModel)
    {
        super(aModel);
    }

    /**
     * Creates a ComponentComboBox that contains the elements in the specified array. By
     * default the first item in the array (and therefore the data model) becomes
     * selected.
     * 
     * @param items the array of objects to insert into the component combo box
     */
    public ComponentComboBox(final Object items[])
    {
        super(items);
    }

    /**
     * Creates a ComponentComboBox that contains the elements in the specified Vector.
     * By default the first item in the vector (and therefore the data model) becomes
     * selected.
     * 
     * @param items the vector to insert into the component combo box vector
     */
    public ComponentComboBox(Vector items)
    {
        super(items);
    }

    /**
     * Reset the ComboBoxUI property to a value from the current look and feel.
     */
    public void updateUI()
    {
        // The UI is chosen by exact look-and-feel name.
        LookAndFeel lnf = UIManager.getLookAndFeel();
        String lnfName = lnf.getName();
        ComboBoxUI uiCombo;

        // These three names get a UI that asks this combo for its popup. Windows and Motif both
        // build on BasicComboBoxUI, so they get Basic painting.
        if (lnfName.equals("Metal"))
        {
            uiCombo = new MetalComponentComboBoxUI(this);
        }
        else if (lnfName.equals("Windows"))
        {
            uiCombo = new WindowsComponentComboBoxUI(this);
        }
        else if (lnfName.equals("CDE/Motif"))
        {
            uiCombo = new MotifComponentComboBoxUI(this);
        }
        else
        {
            // Any other look and feel gets Basic painting, with the popup from createPopup.
            uiCombo = new BasicComponentComboBoxUI(this);
        }
        // Runs again on every look-and-feel change, installing a new UI instance each time.
        setUI(uiCombo);
    }

    /**
     * Creates a popup object. Subclasses of ComponentComboBox implement this method
     * to return whatever type of popup they desire which extends the
     * <b>ComboPopup</b> interface.
     * 
     * @see ComboPopup
     */
    protected abstract ComboPopup createPopup();

    /**
     * Metal look and feel
     */
    @SASScope
    class MetalComponentComboBoxUI extends MetalComboBoxUI
    {
        /**
         * The owning combo box whose createPopup supplies this UI's popup.
         */
        private ComponentComboBox combo;

        public MetalComponentComboBoxUI(ComponentComboBox combo)
        {
            this.combo = combo;
        }

        protected ComboPopup createPopup()
        {
            // Delegates so that the subclass decides what the popup contains.
            return combo.createPopup();
        }
    }

    /**
     * Basic look and feel
     */
    @SASScope
    class BasicComponentComboBoxUI extends BasicComboBoxUI
    {
        private ComponentComboBox combo;

        public BasicComponentComboBoxUI(ComponentComboBox combo)
        {
            this.combo = combo;
        }

        protected ComboPopup createPopup()
        {
            return combo.createPopup();
        }
    }

    /**
     * Windows look and feel
     */
    @SASScope
    class WindowsComponentComboBoxUI extends BasicComboBoxUI
    {
        private ComponentComboBox combo;

        public WindowsComponentComboBoxUI(ComponentComboBox combo)
        {
            this.combo = combo;
        }

        protected ComboPopup createPopup()
        {
            return combo.createPopup();
        }
    }

    /**
     * Motif look and feel
     */
    @SASScope
    class MotifComponentComboBoxUI extends BasicComboBoxUI
    {
        private ComponentComboBox combo;

        public MotifComponentComboBoxUI(ComponentComboBox combo)
        {
            this.combo = combo;
        }

        protected ComboPopup createPopup()
        {
            return combo.createPopup();
        }
    }

}
