/* Stand-in for the Nuxeo automation client and server (see README): a folder is the repository. */
package org.nuxeo.ecm.automation.client.model;

import java.io.InputStream;

public class StreamBlob {

	private final InputStream stream;

	private final String fileName;

	private final String mimeType;

	public StreamBlob(InputStream stream, String fileName, String mimeType) {
		this.stream = stream;
		this.fileName = fileName;
		this.mimeType = mimeType;
	}

	public InputStream getStream() {
		return stream;
	}

	public String getFileName() {
		return fileName;
	}

	public String getMimeType() {
		return mimeType;
	}
}
