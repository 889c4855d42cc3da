package com.ralnoro.swing.visuals;

import com.ralnoro.codepolicy.SASScope;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

/**
 * Extends ComponentComboBox to add a new popup style, STEPPED_POPUP_STYLE, that the
 * popup width will be sized to fit the widest content in the list. 
 * Uses a scrolling popup as the default.
 * 
 * The <code>popupStyle</code> bound property can be one of the following constants:
 * <ul>
 * <li><code>SCROLLING_POPUP_STYLE</code>
 * <li><code>STEPPED_POPUP_STYLE</code>
 * </ul>
 */
@SASScope("ALL")
public class WideComboBox extends ComponentComboBox {
	/**
	 * The only values setPopupStyle accepts.
	 */
	public static final int STEPPED_POPUP_STYLE = 5;
	public static final int SCROLLING_POPUP_STYLE = 6;

    /**
     * combo box popup style
     */
    private int _popupStyle;

	/**
	 *  Constructor
	 */
	public WideComboBox() {
		super();
        initialize();
	}

	/**
	 *  Constructor that allows the passage of a non-defaulted
	 *  model.
	 *  @param  aModel The ComboBoxModel instance to use 
	 */
	public WideComboBox(ComboBoxModel aModel) {
		super(aModel);
        initialize();
	}

	/**
	 *  Constructor that allows the passage of an
	 *  object array for populating the list.
	 *
	 *  @param  items An object array from which the combo box will be loaded
	 */
	public WideComboBox(Object[] items) {
		super(items);
        initialize();
	}

	/**
	 *  Constructor that allows the passage of a vector
	 *  for populating the list.
	 *
	 *  @param  items A vector from which the combo box will be loaded
	 */
	public WideComboBox(Vector items) {
		super(items);
        initialize();
	}

    
    /**
     * Initialize the component, by default use the SCROLLING_POPUP_STYLE
     */
    protected void initialize() {
        // The style is set before updateUI() so the refreshed UI uses it. Any popup built during
        // the superclass constructor saw this field as 0, which the popup code treats as not
        // scrolling.
        this._popupStyle = SCROLLING_POPUP_STYLE;
        this.updateUI();
    }

    /**
     * Creates the default popup.
     * Sub-classes can simply override this method to supply their own
     * popups.
     */
    @Override
    protected ComboPopup  createPopup() {
        BasicComboPopup popup = new BasicComboPopup(this) {
            @Override
            public void show() {
                int style = WideComboBox.SCROLLING_POPUP_STYLE;
                if (comboBox instanceof WideComboBox)
                    style = ((WideComboBox)comboBox).getPopupStyle();
               
                // For example, with content 300 wide in a 200-wide combo box, the scrolling style
                // gives 200 plus a horizontal scroll bar, and the stepped style gives 300. The
                // popup is never narrower than the combo box.
                Dimension popupSize =  new Dimension(this.getPreferredSize());

                // in the scrolling style, if content preferred width exceeds
                // comboBox's width then set popup width to be comboBox width
                boolean horizontalScrollBarPresent = false;

                if (popupSize.width > comboBox.getSize().width &&
                    style == WideComboBox.SCROLLING_POPUP_STYLE)
                    horizontalScrollBarPresent = true;
                
                if (horizontalScrollBarPresent) {
                    // if the horizontal scroll bar is present
                    if(this.scroller.getHorizontalScrollBar().getHeight() != 0)
                        popupSize.setSize(comboBox.getSize().width,  getPopupHeightForRowCount(comboBox.getMaximumRowCount()) + this.scroller.getHorizontalScrollBar().getHeight());
                    else  // if not present, don't reserve height for it  
                        popupSize.setSize(comboBox.getSize().width,  getPopupHeightForRowCount(comboBox.getMaximumRowCount()));
                } else       
                    popupSize.setSize(Math.max(popupSize.width , comboBox.getSize().width), getPopupHeightForRowCount(comboBox.getMaximumRowCount()));

                // The bounds start just below the combo box. Minimum, preferred and maximum are
                // all set so the scroller is held at exactly this size.
                Rectangle popupBounds =  computePopupBounds(0,comboBox.getBounds().height,popupSize.width, popupSize.height);
                this.scroller.setMaximumSize(popupBounds.getSize());
                this.scroller.setPreferredSize(popupBounds.getSize());
                this.scroller.setMinimumSize(popupBounds.getSize());
                this.list.revalidate();
                
                // The list mirrors the combo box selection and scrolls it into view. A value of -1
                // means nothing is selected.
                int selectedIndex = comboBox.getSelectedIndex();
                if ( selectedIndex  == -1 )
                {
                    list.clearSelection();
                } else {
                    list.setSelectedIndex(selectedIndex);
                    list.ensureIndexIsVisible(selectedIndex);
                }

                            
                // when the horizontal scroll bar is present but hasn't been
                // laid out yet, its height is 0; show the popup so it gets a
                // height, then enlarge the scrollable area so it won't cover
                // the horizontal scroll bar
                if(horizontalScrollBarPresent && this.scroller.getHorizontalScrollBar().getHeight() == 0) {
                    this.setVisible(true);
                    Dimension dims = new Dimension(popupBounds.getSize());
                    dims.height += this.scroller.getHorizontalScrollBar().getHeight();
                    this.scroller.setMaximumSize(dims.getSize());
                    this.scroller.setPreferredSize(dims.getSize());
                    this.scroller.setMinimumSize(dims.getSize());
                    this.list.revalidate();
                }
                
                // Showing waits until the size changes above are laid out, and is skipped if the
                // combo box has stopped showing in the meantime.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if ( comboBox.isShowing() ) {
                            show(comboBox,popupBounds.x,popupBounds.y);
                        }
                    }
                });

            }
            /**
             * Handles the popup's use of a scroll pane object. Default is
             * BasicComboPopup.createScroller().  In the scrolling style this
             * returns a scroll pane with both scrollbars shown as needed.
             */
            @Override
            protected JScrollPane createScroller() {
                // comboBox is typed as JComboBox, so any other combo box is treated as the
                // scrolling style.
                int style = WideComboBox.SCROLLING_POPUP_STYLE;
                if (comboBox instanceof WideComboBox)
                    style = ((WideComboBox)comboBox).getPopupStyle();
                // Unlike the default scroller, which never shows a horizontal bar, this one adds
                // one when items are wider than the popup.
                if (style == WideComboBox.SCROLLING_POPUP_STYLE) {
                    JScrollPane scrollPane =
                        new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

                    return scrollPane;
                }
                // The style is read only when the scroller is built, so a later style change needs
                // a new popup.
                return super.createScroller();
            }

            /**
             * Handles the behavior of the Scroller
             */
            @Override
            protected void configureScroller() {
                int style = WideComboBox.SCROLLING_POPUP_STYLE;
                if (comboBox instanceof WideComboBox)
                    style = ((WideComboBox)comboBox).getPopupStyle();
                if (style == WideComboBox.SCROLLING_POPUP_STYLE) {
                    // Neither the pane nor its scroll bars take focus, so keyboard focus stays
                    // with the combo box while the popup is open.
                    scroller.setFocusable(false);
                    scroller.getHorizontalScrollBar().setFocusable(false);
                    scroller.getVerticalScrollBar().setFocusable(false);
                    scroller.setBorder(null);
                } else
                    super.configureScroller();
            }

        };
        return popup;

    }

    /**
     * get the combo box popup style
     * @return style, SCROLLING_POPUP_STYLE or STEPPED_POPUP_STYLE
     */
    @SASScope
    public int getPopupStyle() {
        return _popupStyle;
    }

    /**
     * set the combo box popup style, by default is the SCROLLING_POPUP_STYLE
     * @param popupStyle, SCROLLING_POPUP_STYLE or STEPPED_POPUP_STYLE
     */
    @SASScope
    public void setPopupStyle(int popupStyle) {
        // Any other value is ignored without notice.
        if (popupStyle != STEPPED_POPUP_STYLE &&
            popupStyle != SCROLLING_POPUP_STYLE)
            return;
        
        if (this._popupStyle != popupStyle) {
            int oldValue = this._popupStyle;
            this._popupStyle = popupStyle;
            firePropertyChange("popupStyle", oldValue, popupStyle);
            // The UI is refreshed after the change because the scroller type is fixed when a popup
            // is built.
            updateUI();
        }

    }
}
