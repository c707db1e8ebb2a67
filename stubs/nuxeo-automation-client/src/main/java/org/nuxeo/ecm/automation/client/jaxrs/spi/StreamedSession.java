/* Stand-in for the Nuxeo automation client and server (see README): a folder is the repository. */
package org.nuxeo.ecm.automation.client.jaxrs.spi;

import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;

import org.nuxeo.ecm.automation.client.OperationRequest;
import org.nuxeo.ecm.automation.client.Session;
import org.nuxeo.ecm.automation.client.model.StreamBlob;

public class StreamedSession implements Session {

	private final Path root;

	public StreamedSession(Path root) {
		this.root = root;
	}

	@Override
	public OperationRequest newRequest(String operationId) {
		return new OperationRequest(root, operationId);
	}

	/** Opens the file that a document's blob "data" names. */
	public StreamBlob getStreamedFile(String url) throws IOException {
		Path file = Path.of(url);
		String mimeType = URLConnection.guessContentTypeFromName(file.toString());
		return new StreamBlob(Files.newInputStream(file), file.getFileName().toString(), mimeType == null ? "application/octet-stream" : mimeType);
	}
}
