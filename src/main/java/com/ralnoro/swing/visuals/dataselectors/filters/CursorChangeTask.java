package com.ralnoro.swing.visuals.dataselectors.filters;

import com.ralnoro.swing.visuals.util.Util;

import java.awt.Container;
import java.util.TimerTask;

/**
 * A one-shot timer task that applies the owner's changeCursorCommand to the container through
 * Util.apply, sets owner.timerActive to true, then cancels itself so the Timer never runs it
 * again.
 */
class CursorChangeTask
    extends TimerTask
  {
    private final Container container;
    private final AdvancedFilterSelectorPanel owner;
    
    CursorChangeTask(AdvancedFilterSelectorPanel owner, Container container)
    {
      this.owner = owner;
      this.container = container;
    }
    
    public void run()
    {
      Util.apply(container, owner.changeCursorCommand);
      owner.timerActive = true;
      cancel();
    }
  }
