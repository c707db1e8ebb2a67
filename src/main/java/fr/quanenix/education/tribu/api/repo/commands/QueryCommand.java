/*
 * Sends one Document.Query operation with the NXQL text and its positional "?" values on the given
 * session, and turns any failure into a RepositoryException.
 */
package fr.quanenix.education.tribu.api.repo.commands;

import fr.quanenix.education.tribu.api.repo.NuxeoCommand;
import fr.quanenix.education.tribu.api.repo.RepositoryException;

import java.util.List;

import org.nuxeo.ecm.automation.client.Session;

/**
 * Une requête NXQL dont les valeurs "?" sont passées en paramètres ; retourne des Documents.
 */
public class QueryCommand implements NuxeoCommand {

	private final String query;

	private final List<String> params;

	public QueryCommand(final String query, final List<String> params) {
		this.query = query;
		this.params = params;
	}

	@Override
	public Object execute(final Session session) throws RepositoryException {
		try {
			return session.newRequest("Document.Query").set("query", query).set("queryParams", params).execute();
		} catch (final Exception e) {
			throw new RepositoryException(e);
		}
	}

	@Override
	public String getId() {
		// Built from the query and the list's toString, for example "QueryCommandSELECT * FROM
		// Document WHERE dc:title ILIKE ?[%cours%]".
		return "QueryCommand" + query + params;
	}
}
