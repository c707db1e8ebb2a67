/*
 * Immutable record of one download link: the random token that keys the cache, the uuid of the
 * document it opens, and the user the file is read as.
 */
package fr.quanenix.education.tribu.api.service.token;

/**
 * Jeton de téléchargement, clé de tokenCache, pour un document et un utilisateur.
 */
public class DownloadToken {

	private final String token;

	private final String uuid;

	private final String user;

	public DownloadToken(final String token, final String uuid, final String user) {
		this.token = token;
		this.uuid = uuid;
		this.user = user;
	}

	public String getToken() {
		return token;
	}

	public String getUuid() {
		return uuid;
	}

	public String getUser() {
		return user;
	}
}
