/* Stand-in for the Nuxeo automation client and server (see README): a folder is the repository. */
package org.nuxeo.ecm.automation.client;

public interface Session {

	OperationRequest newRequest(String operationId);
}
