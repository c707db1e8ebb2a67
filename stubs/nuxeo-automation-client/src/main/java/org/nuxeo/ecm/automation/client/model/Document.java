/* Stand-in for the Nuxeo automation client and server (see README): a folder is the repository. */
package org.nuxeo.ecm.automation.client.model;

import java.util.Date;

public class Document {

	private final String id;

	private final PropertyMap properties;

	public Document(String id, PropertyMap properties) {
		this.id = id;
		this.properties = properties;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return properties.getString("dc:title");
	}

	public Date getLastModified() {
		return (Date) properties.get("dc:modified");
	}

	public PropertyMap getProperties() {
		return properties;
	}
}
