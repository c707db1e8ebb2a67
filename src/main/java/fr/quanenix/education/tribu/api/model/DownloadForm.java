/*
 * Request body for a download link: the uuid of the document to serve, the user the token is
 * issued to and the file is later read as, and the calling application's id.
 */
package fr.quanenix.education.tribu.api.model;

/**
 * Demande de téléchargement d'un document.
 */
public class DownloadForm {

	private String user;

	private String appId;

	private String uuid;

	public String getUser() {
		return user;
	}

	public void setUser(final String user) {
		this.user = user;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(final String appId) {
		this.appId = appId;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(final String uuid) {
		this.uuid = uuid;
	}
}
