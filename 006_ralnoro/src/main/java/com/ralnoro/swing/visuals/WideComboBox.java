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
 * The WideComboBox class provides a ComboBox that can support a pop-up that
 * is wider than the box itself.
 * 
 */
@SASScope("ALL")
public class WideComboBox extends ComponentComboBox {

	/**
	 * An option for the popupStyle property indicating that the pop-up should
	 * be as wide as its data, and at least as wide as the box.
	 */
	public static final int STEPPED_POPUP_STYLE	= 5;

	/**
	 * An option for the popupStyle property indicating that the pop-up
	 * should be as wide as the box and scroll horizontally when its data
	 * is wider.
	 */
	public static final int SCROLLING_POPUP_STYLE	= 6;

	private int _popupStyle;

	/**
	 * Creates a wide combo box with a default data model.
	 *
	 */
	public WideComboBox() {
		super();
		initialize();
	}

	/**
	 * Creates a wide combo box that takes its items from an existing ComboBoxModel. 
	 * @param aModel The ComboBoxModel that provides the displayed list of items.
	 *
	 */
	public WideComboBox(ComboBoxModel aModel) {
		super(aModel);
		initialize();
	}

	/**
	 * Creates a wide combo box that contains the elements in the specified array. By default the first item
	 * in the array (and therefore the data model) becomes the selected item.
	 */
	public WideComboBox(final Object items[]) {
		super(items);
		initialize();
	}

	/**
	 * Creates a wide combo box that contains the elements in the specified Vector. By default the first item
	 * in the Vector  (and therefore the data model) becomes the selected item.
	 */
	public WideComboBox(Vector items) {
		super(items);
		initialize();
	}

	/**
	 * The superclass constructor builds a popup while _popupStyle is still 0. The UI is therefore
	 * reinstalled after the style is set, so createPopup and createScroller see the real style.
	 */
	protected void initialize() {
		_popupStyle = SCROLLING_POPUP_STYLE;

        // reinstall the UI so the popup is created for the current style
        this.updateUI();

	}

	/**
	 * ComboBox implementation
	 */
	protected ComboPopup createPopup() {
		BasicComboPopup popup = new BasicComboPopup( this ) {  
			public void show() {
                // A combo box that is not a WideComboBox is treated as scrolling.
                int style = SCROLLING_POPUP_STYLE;
                if (comboBox instanceof WideComboBox) {
                    style = ((WideComboBox)comboBox).getPopupStyle();
                }

				Dimension popupSize = new Dimension(getPreferredSize());
				boolean horizontalScrollBarPresent = false;
				// Only the scrolling style narrows the popup. For example, 300 pixel content in a
				// 120 pixel box gives a 120 pixel popup with a horizontal scroll bar in scrolling
				// style, and a 300 pixel popup in stepped style.
				if (popupSize.width > comboBox.getSize().width && style == SCROLLING_POPUP_STYLE) {
					horizontalScrollBarPresent = true;
				}

				if (horizontalScrollBarPresent) {
					// The scroll bar height is 0 before its first layout. In that case the extra
					// height is added below, after the popup has been made visible.
					if (scroller.getHorizontalScrollBar().getHeight() != 0) {
						popupSize.setSize(comboBox.getSize().width, getPopupHeightForRowCount( comboBox.getMaximumRowCount() ) + 
																	scroller.getHorizontalScrollBar().getHeight());
					} else {
						popupSize.setSize(comboBox.getSize().width, getPopupHeightForRowCount( comboBox.getMaximumRowCount() ));
					}
				}
				else
					// by default the popup should be at least as wide as the comboBox
					popupSize.setSize(Math.max( popupSize.width, comboBox.getSize().width ), getPopupHeightForRowCount( comboBox.getMaximumRowCount() ));

				// The popup is placed just below the box, at y equal to the box height.
				Rectangle popupBounds = computePopupBounds(0, comboBox.getBounds().height, 
						popupSize.width, popupSize.height);                

				// Minimum, preferred and maximum size are set to the same value so layout cannot
				// change the popup size.
				scroller.setMaximumSize( popupBounds.getSize() );
				scroller.setPreferredSize( popupBounds.getSize() );
				scroller.setMinimumSize( popupBounds.getSize() );

				list.revalidate();

				int selectedIndex = comboBox.getSelectedIndex();

				if ( selectedIndex == -1 ) {
					list.clearSelection();
				} else {
					list.setSelectedIndex( selectedIndex );
					list.ensureIndexIsVisible( selectedIndex );
				}

				//Update the popup bounds again for setting the maximumSize and preferredSize to see the scrollbar
				if ( horizontalScrollBarPresent && scroller.getHorizontalScrollBar().getHeight() == 0) {
					//Force windows to redraw the area
					this.setVisible( true );

					Dimension dims = new Dimension(popupBounds.getSize());            
					dims.height += scroller.getHorizontalScrollBar().getHeight();
					scroller.setMaximumSize( dims.getSize() );
					scroller.setPreferredSize( dims.getSize() );
					scroller.setMinimumSize( dims.getSize() );

					list.revalidate();
				}


				// Showing is deferred until pending layout has run, and is skipped if the box has
				// been hidden in the meantime.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (comboBox.isShowing()) {
						show(comboBox, popupBounds.x, popupBounds.y);
					}
					}
				});
			}

			protected JScrollPane createScroller() {
                int style = SCROLLING_POPUP_STYLE;
                if (comboBox instanceof WideComboBox) {
                    style = ((WideComboBox)comboBox).getPopupStyle();
                }

                if (style == SCROLLING_POPUP_STYLE) {
                    JScrollPane scrollPane = new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                    return scrollPane;
                } else {
				    return super.createScroller();
                }
			}

			protected void configureScroller() {
                int style = SCROLLING_POPUP_STYLE;
                if (comboBox instanceof WideComboBox) {
                    style = ((WideComboBox)comboBox).getPopupStyle();
                }

				// The scroller and both scroll bars are not focusable, so keyboard focus stays in
				// the combo box. The border is removed.
				if ( style == SCROLLING_POPUP_STYLE) {
					scroller.setFocusable( false );
					scroller.getHorizontalScrollBar().setFocusable( false );
					scroller.getVerticalScrollBar().setFocusable( false );
					scroller.setBorder( null );
				} else {
					super.configureScroller();
				}
			}
		
			
		};

		return popup;
	}

	/**
	 * Returns a constant that indicates the style of pop-up associated with
	 * this combo box.
	 */
	@SASScope
	public int getPopupStyle() {
		return _popupStyle;
	}

	/**
	 * Sets the popup style used by this combo box. 
	 * @param popupStyle A constant indicating what kind of pop-up to use.
	 * @see #getPopupStyle
	 */
	@SASScope
	public void setPopupStyle(int popupStyle) {
		// Values other than the two style constants are ignored without an error.
		if (popupStyle != STEPPED_POPUP_STYLE && popupStyle != SCROLLING_POPUP_STYLE)
			return;
		if (_popupStyle != popupStyle) {
			int oldValue = _popupStyle;
			_popupStyle = popupStyle;
			firePropertyChange("popupStyle", oldValue, popupStyle);
			// Reinstalling the UI rebuilds the popup and its scroller for the new style.
			updateUI();
		}
	}

}
