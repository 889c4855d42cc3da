package com.ralnoro.swing.visuals.dataselectors.filters;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A text area that can take focus only while the vertical or horizontal scroll bar of its
 * JScrollPane is showing, so focus traversal skips it when neither bar is visible.
 */
class ScrollAwareTextArea
    extends JTextArea
  {
    private final JScrollPane scroller;
    private final AdvancedFilterSelectorPanel owner;
    
    ScrollAwareTextArea(AdvancedFilterSelectorPanel owner, JScrollPane scroller)
    {
      this.owner = owner;
      this.scroller = scroller;
    }
    
    public boolean isFocusable()
    {
      if(scroller.getVerticalScrollBar().isShowing() ||
          scroller.getHorizontalScrollBar().isShowing())
        return true;
      return false;
    }
  }
