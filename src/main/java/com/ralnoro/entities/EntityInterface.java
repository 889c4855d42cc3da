package com.ralnoro.entities;

import java.rmi.RemoteException;

/**
 * An object whose values are read as named attributes; the object may live on a server.
 */
public interface EntityInterface {
	Object getAttribute(String name) throws RemoteException;
}
