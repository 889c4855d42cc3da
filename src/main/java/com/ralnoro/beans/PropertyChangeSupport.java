package com.ralnoro.beans;

import java.beans.PropertyChangeEvent;

/**
 * java.beans.PropertyChangeSupport that also hands on an event built by the caller.
 */
public class PropertyChangeSupport extends java.beans.PropertyChangeSupport {
	public PropertyChangeSupport(Object source) {
		super(source);
	}

	public void processPropertyChange(PropertyChangeEvent event) {
		firePropertyChange(event);
	}
}
