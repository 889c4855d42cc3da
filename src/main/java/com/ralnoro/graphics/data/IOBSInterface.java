/*
 * Maps a key object to a long observation index.
 */
package com.ralnoro.graphics.data;

public interface IOBSInterface {
	public long getObservationIndex(Object key);
}
