/*
 * Exposes two JSON POST endpoints under /contents: one searches documents and one requests a
 * download for a document uuid. Each endpoint checks the required fields of the posted form in a
 * fixed order, passes the form to the injected ContentService, and maps its two checked exceptions
 * to different error codes. Every exit, whether a rejected form, a service failure or a success,
 * goes through the inherited logAndReturn or logStackAndReturn with the endpoint URI, a user label
 * and the start time.
 */
package fr.quanenix.education.tribu.api.controller;

import fr.quanenix.education.tribu.api.model.DownloadForm;
import fr.quanenix.education.tribu.api.model.DownloadUrlResponse;
import fr.quanenix.education.tribu.api.model.SearchForm;
import fr.quanenix.education.tribu.api.model.TribuApiResponse;
import fr.quanenix.education.tribu.api.repo.RepositoryException;
import fr.quanenix.education.tribu.api.service.ContentService;
import fr.quanenix.education.tribu.api.service.ContentServiceException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(SearchController.CONTEXTE)
@Api(value = "Contents")
public class SearchController extends AbstractWsController {

	/** Interface de consultation - contexte d'appel */
	protected static final String CONTEXTE = "/contents";

	/**
	 *  uri de recherche
	 */
	private static final String SEARCH = CONTEXTE + "/search";
	/** uri de téléchargement */
	private static final String DOWNLOAD = CONTEXTE + "/download";

	@Autowired
	private ContentService contentService;

	@ApiOperation(value = "Recherche de documents", response = TribuApiResponse.class)
	@ApiResponses(value = {
			@ApiResponse(code = HttpServletResponse.SC_OK, message = "Recherche ok"),
			@ApiResponse(code = HttpServletResponse.SC_NO_CONTENT, message = "Aucun résultat"),
			@ApiResponse(code = HttpServletResponse.SC_BAD_REQUEST, message = "Erreur"),
			@ApiResponse(code = HttpServletResponse.SC_FORBIDDEN, message = "Non autorisé"),
			@ApiResponse(code = HttpServletResponse.SC_INTERNAL_SERVER_ERROR, message = "Erreur interne") })

	@PostMapping(value = SearchController.SEARCH + "/", consumes = "application/json", produces = "application/json")
	public ResponseEntity<String> search(@RequestBody final SearchForm search) {
		// Taken before any check, so early rejections hand the logging helpers the same kind of
		// start time as successful calls.
		final long startTime = System.currentTimeMillis();
		// Stays null on every early return, so a rejected form passes no result to logAndReturn.
		TribuApiResponse liste = null;
		String logUser = null;
		if (search == null) {
			// No form exists, so "?" stands for the user; the last argument names what is missing.
			return logAndReturn(liste, SearchController.SEARCH, "?", startTime, ContentErrorCode.WARN_WRONG_PARAMETER, "search");
		}
		if (search.getUser() == null) {
			return logAndReturn(liste, SearchController.SEARCH, "?", startTime, ContentErrorCode.WARN_WRONG_PARAMETER, "user");
		}
		// From here the user is known and logged as is, without the appId prefix added once all
		// checks pass.
		if (search.getAppId() == null) {
			return logAndReturn(liste, SearchController.SEARCH, search.getUser(), startTime, ContentErrorCode.WARN_WRONG_PARAMETER,
					"appId");
		}
		// Either criterion is enough: title "x" with fulltext null passes, and only both null is
		// refused.
		if ((search.getTitle() == null) && (search.getFulltext() == null)) {
			return logAndReturn(liste, SearchController.SEARCH, search.getUser(), startTime, ContentErrorCode.WARN_WRONG_PARAMETER,
					"query by title or fulltext");
		}
		// Built only after validation, so appId "app1" and user "jdoe" give "app1/jdoe".
		logUser = search.getAppId() + "/" + search.getUser();
		// RepositoryException is reported as ERROR_BACKEND and ContentServiceException as
		// ERROR_TECH; unchecked exceptions are not caught here.
		try {
			liste = contentService.search(search);
		} catch (final RepositoryException e) {
			return logStackAndReturn(e, SearchController.SEARCH, logUser, startTime, ContentErrorCode.ERROR_BACKEND);
		} catch (final ContentServiceException e) {
			return logStackAndReturn(e, SearchController.SEARCH, logUser, startTime, ContentErrorCode.ERROR_TECH);
		}

		return logAndReturn(liste, SearchController.SEARCH, logUser, startTime, ContentErrorCode.INFO_OK);
	}

	@ApiOperation(value = "Demande téléchargement de documents", response = DownloadUrlResponse.class)
	@ApiResponses(value = {
			@ApiResponse(code = HttpServletResponse.SC_OK, message = "Recherche ok"),
			@ApiResponse(code = HttpServletResponse.SC_FORBIDDEN, message = "Non autorisé"),
			@ApiResponse(code = HttpServletResponse.SC_NOT_FOUND, message = "Document non trouvé"),
			@ApiResponse(code = HttpServletResponse.SC_BAD_REQUEST, message = "Erreur"),
			@ApiResponse(code = HttpServletResponse.SC_INTERNAL_SERVER_ERROR, message = "Erreur interne") })
	@PostMapping(value = SearchController.DOWNLOAD + "/", consumes = "application/json", produces = "application/json")
	public ResponseEntity<String> download(@RequestBody final DownloadForm dlForm) {
		final long startTime = System.currentTimeMillis();
		DownloadUrlResponse url = null;
		String logUser = null;
		// Same check order as search: form, user, appId, then the document uuid instead of the
		// query criteria.
		if (dlForm == null) {
			return logAndReturn(url, SearchController.DOWNLOAD, "?", startTime, ContentErrorCode.WARN_WRONG_PARAMETER, "search");
		}
		if (dlForm.getUser() == null) {
			return logAndReturn(url, SearchController.DOWNLOAD, "?", startTime, ContentErrorCode.WARN_WRONG_PARAMETER, "user");
		}
		if (dlForm.getAppId() == null) {
			return logAndReturn(url, SearchController.DOWNLOAD, dlForm.getUser(), startTime, ContentErrorCode.WARN_WRONG_PARAMETER,
					"appId");
		}
		if (dlForm.getUuid() == null) {
			return logAndReturn(url, SearchController.DOWNLOAD, dlForm.getUser(), startTime, ContentErrorCode.WARN_WRONG_PARAMETER,
					"uuid");
		}
		// Same "appId/user" label as search, built only once every required field is present.
		logUser = dlForm.getAppId() + "/" + dlForm.getUser();
		try {
			url = contentService.download(dlForm);
		} catch (final RepositoryException e) {
			return logStackAndReturn(e, SearchController.DOWNLOAD, logUser, startTime, ContentErrorCode.ERROR_BACKEND);
		} catch (final ContentServiceException e) {
			return logStackAndReturn(e, SearchController.DOWNLOAD, logUser, startTime, ContentErrorCode.ERROR_TECH);
		}

		return logAndReturn(url, SearchController.DOWNLOAD, logUser, startTime, ContentErrorCode.INFO_OK);
	}

}
