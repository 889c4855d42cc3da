package com.ralnoro.swing.login.negotiate;

import com.ralnoro.svcs.environment.Environment;

import java.net.URL;
import java.util.List;

/**
 * Reads the environments defined at a URL and chooses the ones to offer.
 */
public interface EnvironmentNegotiatorInterface {

	/**
	 * Adds the chosen environments to the list (a new one where null is given) and returns it.
	 */
	public List<Environment> getEnvironments(URL url, List<Environment> list);
}
