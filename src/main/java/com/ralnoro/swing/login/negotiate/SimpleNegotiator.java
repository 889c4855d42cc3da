/*
 * Appends every environment held by the XML definitions at a URL to the caller's list, without
 * filtering them.
 */
package com.ralnoro.swing.login.negotiate;

import com.ralnoro.svcs.environment.Environment;
import com.ralnoro.svcs.environment.xml.XmlEnvironmentManager;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Offers every environment the definitions hold, without probing them.
 */
public class SimpleNegotiator implements EnvironmentNegotiatorInterface {

	@Override
	public List<Environment> getEnvironments(URL url, List<Environment> list) {
		if (list == null) {
			list = new ArrayList<Environment>();
		}
		// The URL reaches the manager as text, and the map's values are appended after any entries
		// the list already holds.
		list.addAll(new XmlEnvironmentManager(url.toString()).getEnvironments().values());
		return list;
	}
}
