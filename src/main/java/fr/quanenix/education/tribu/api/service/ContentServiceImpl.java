/*
 * Builds the search NXQL from a form and maps the returned documents to DTO beans. It issues
 * one-use download links by caching a random token tied to a document uuid and user. It later
 * consumes that token and opens the file through the repository under the stored user. download
 * must come before checkToken for a link to work. checkToken always removes the token, so each
 * link passes at most once.
 */
package fr.quanenix.education.tribu.api.service;

import fr.quanenix.education.tribu.api.controller.binaries.BinaryController;
import fr.quanenix.education.tribu.api.model.BinaryContent;
import fr.quanenix.education.tribu.api.model.DownloadForm;
import fr.quanenix.education.tribu.api.model.DownloadUrlResponse;
import fr.quanenix.education.tribu.api.model.SearchContentDto;
import fr.quanenix.education.tribu.api.model.SearchForm;
import fr.quanenix.education.tribu.api.model.TribuApiResponse;
import fr.quanenix.education.tribu.api.repo.NuxeoRepo;
import fr.quanenix.education.tribu.api.repo.RepositoryException;
import fr.quanenix.education.tribu.api.repo.commands.FileContentStreamCommand;
import fr.quanenix.education.tribu.api.repo.commands.QueryCommand;
import fr.quanenix.education.tribu.api.service.token.DownloadToken;
import fr.quanenix.education.tribu.api.service.token.DownloadTokenService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.nuxeo.ecm.automation.client.model.Document;
import org.nuxeo.ecm.automation.client.model.Documents;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

@Service
public class ContentServiceImpl implements ContentService {

	@Autowired
	private NuxeoRepo nuxeoRepo;

	@Autowired
	private DownloadTokenService downloadTokenService;

	@Autowired
	private ApplicationContext context;

	@Autowired
	private Environment environment;

	@Override
	public TribuApiResponse search(final SearchForm form) throws RepositoryException, ContentServiceException {
		final List<String> where = new ArrayList<>();
		final List<String> params = new ArrayList<>();
		// Title and full text go in params and the query keeps only "?"; title "cours" gives
		// "dc:title ILIKE ?" bound to "%cours%".
		if (form.getTitle() != null) {
			where.add("dc:title ILIKE ?");
			params.add("%" + form.getTitle() + "%");
		}
		if (form.getFulltext() != null) {
			where.add("ecm:fulltext = ?");
			params.add(form.getFulltext());
		}
		// With both criteria, the query ends "dc:title ILIKE ? AND ecm:fulltext = ?" and params
		// holds the values in the same order, which positional binding depends on.
		String query = "SELECT * FROM Document WHERE " + String.join(" AND ", where);
		if (form.getSort() != null && form.getSort().getOrderBy() != null) {
			// The sort is always descending, and the orderBy value is written into the query text
			// as it is.
			query += " ORDER BY " + form.getSort().getOrderBy() + " DESC";
		}
		final TribuApiResponse response = new TribuApiResponse();
		// The repository returns Object, cast here to Documents; each document fills a
		// SearchContentDto bean fetched from the context by name.
		for (final Document document : (Documents) nuxeoRepo.executeCommand(form.getUser(), new QueryCommand(query, params))) {
			response.getContents().add(context.getBean(SearchContentDto.COMPONENT_NAME, SearchContentDto.class).toDto(document));
		}
		return response;
	}

	@Override
	public DownloadUrlResponse download(final DownloadForm dlForm) {
		// The token is a random UUID, and the document uuid and user stored with it let checkToken
		// and the controller recover them from the link alone.
		final DownloadToken token = downloadTokenService
				.putInCache(new DownloadToken(UUID.randomUUID().toString(), dlForm.getUuid(), dlForm.getUser()));
		// For document cours-physique.txt this gives tribu.api.url +
		// "/contents/binaries/cours-physique.txt?token=" + the random UUID.
		return new DownloadUrlResponse(environment.getProperty("tribu.api.url") + BinaryController.BINARIES + "/"
				+ token.getUuid() + "?token=" + token.getToken());
	}

	@Override
	public DownloadToken checkToken(final String token, final String uuid) {
		final DownloadToken dlToken = downloadTokenService.getInCache(token);
		// Removed before the uuid is compared, so a link tried with the wrong uuid is spent as
		// well.
		downloadTokenService.removeFromCache(token);
		return dlToken != null && dlToken.getUuid().equals(uuid) ? dlToken : null;
	}

	@Override
	public BinaryContent startDownload(final String uuid, final String user) throws RepositoryException {
		// The command bean is obtained from the context with the uuid as its argument, and runs
		// under the user stored in the token.
		return (BinaryContent) nuxeoRepo.executeCommand(user, context.getBean(FileContentStreamCommand.class, uuid));
	}
}
