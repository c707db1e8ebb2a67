/* Stand-in for the Nuxeo automation client and server (see README): a folder is the repository. */
package org.nuxeo.ecm.automation.client.jaxrs.impl;

import java.nio.file.Path;

import org.nuxeo.ecm.automation.client.jaxrs.spi.StreamedSession;

public class HttpAutomationClient {

	private final Path root;

	/** @param url the repository folder */
	public HttpAutomationClient(String url) {
		this.root = Path.of(url);
	}

	/** Every user reads every document: there are no access rights here. */
	public StreamedSession getSession(String user) {
		return new StreamedSession(root);
	}
}
