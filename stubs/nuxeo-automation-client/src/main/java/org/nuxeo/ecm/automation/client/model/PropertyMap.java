/* Stand-in for the Nuxeo automation client and server (see README): a folder is the repository. */
package org.nuxeo.ecm.automation.client.model;

import java.util.HashMap;

public class PropertyMap extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	public PropertyMap getMap(String key) {
		return (PropertyMap) get(key);
	}

	public String getString(String key) {
		return (String) get(key);
	}

	public Long getLong(String key) {
		return (Long) get(key);
	}
}
