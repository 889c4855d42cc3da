/*
 * Declares one way to connect a variable to a data filter, using an identifier passed as a plain
 * object.
 */
package com.ralnoro.graphics.data;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;

public abstract interface GTKDataFilterVariableInterface {
	public abstract void connectFrom(DataFilterReadInterface paramDataFilterReadInterface, Object paramObject);
}
