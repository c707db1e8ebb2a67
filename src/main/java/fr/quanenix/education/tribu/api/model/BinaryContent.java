/*
 * Carries a file opened for download: the name, size and MIME type feed the response headers, and
 * BinaryController copies the stream into the body.
 */
package fr.quanenix.education.tribu.api.model;

import java.io.InputStream;

import org.nuxeo.ecm.automation.client.Session;

/**
 * Fichier à télécharger ; la session reste ouverte tant que le flux est lu.
 */
public class BinaryContent {

	private String name;

	/**
	 * Boxed Long: BinaryController unboxes it for Content-Length and for the range bounds, so it
	 * must be set before the content is served.
	 */
	private Long fileSize;

	private String mimeType;

	private InputStream stream;

	private Session longLiveSession;

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public Long getFileSize() {
		return fileSize;
	}

	public void setFileSize(final Long fileSize) {
		this.fileSize = fileSize;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(final String mimeType) {
		this.mimeType = mimeType;
	}

	public InputStream getStream() {
		return stream;
	}

	public void setStream(final InputStream stream) {
		this.stream = stream;
	}

	public void setLongLiveSession(final Session longLiveSession) {
		this.longLiveSession = longLiveSession;
	}
}
