/* Stand-in for the Nuxeo automation client and server (see README): a folder is the repository. */
package org.nuxeo.ecm.automation.client.model;

import java.util.ArrayList;

/** What Document.Query returns. */
public class Documents extends ArrayList<Document> {

	private static final long serialVersionUID = 1L;
}
