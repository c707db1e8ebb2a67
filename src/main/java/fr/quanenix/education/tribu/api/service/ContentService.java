package fr.quanenix.education.tribu.api.service;

import fr.quanenix.education.tribu.api.model.BinaryContent;
import fr.quanenix.education.tribu.api.model.DownloadForm;
import fr.quanenix.education.tribu.api.model.DownloadUrlResponse;
import fr.quanenix.education.tribu.api.model.SearchForm;
import fr.quanenix.education.tribu.api.model.TribuApiResponse;
import fr.quanenix.education.tribu.api.repo.RepositoryException;
import fr.quanenix.education.tribu.api.service.token.DownloadToken;

/**
 * Download happens in steps. download() issues a token for a form. checkToken() verifies it
 * against the uuid and deletes it, so a token works once. startDownload() checks rights and opens
 * the content.
 */
public interface ContentService {
	
	/**
	 * Recherche de contenus
	 * @param form
	 * @return a list of contents
	 * @throws RepositoryException
	 */
	TribuApiResponse search(SearchForm form) throws RepositoryException, ContentServiceException;
	
	/**
	 * Attribue un token à la requete provenant d'une table applicative
	 * @param dlForm
	 * @return
	 * @throws RepositoryException
	 * @throws ContentServiceException
	 */
	public DownloadUrlResponse download(DownloadForm dlForm) throws
	RepositoryException, ContentServiceException;

	/**
	 * Verifie le token et retourne s'il est valide le stream et le nom du fichier
	 * Et supprime le token
	 * @param token
	 * @param uuid
	 * @return
	 */
	DownloadToken checkToken(String token, String uuid);

	/**
	 * Verification de droit, appel de lecture
	 * @param uuid
	 * @param user
	 * @return
	 */
	BinaryContent startDownload(String uuid, String user) throws RepositoryException;
}
