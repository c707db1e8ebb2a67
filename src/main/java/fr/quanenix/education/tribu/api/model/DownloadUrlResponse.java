/*
 * Immutable reply wrapping the one-use link, which Jackson serializes through getUrl as a "url"
 * field.
 */
package fr.quanenix.education.tribu.api.model;

/**
 * URL de téléchargement à usage unique.
 */
public class DownloadUrlResponse {

	private final String url;

	public DownloadUrlResponse(final String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
