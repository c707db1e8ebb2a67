/*
 * Search request body: the user whose Nuxeo session runs the query, the application id, and the
 * title and full-text criteria, each left out of the query when null, plus an optional sort.
 */
package fr.quanenix.education.tribu.api.model;

/**
 * Formulaire de recherche : titre et/ou texte intégral, tri optionnel.
 */
public class SearchForm {

	private String user;

	private String appId;

	/**
	 * search wraps this value in % for ILIKE, so it matches anywhere in the title regardless of
	 * case; an empty string becomes "%%" and matches every title.
	 */
	private String title;

	private String fulltext;

	private SearchSort sort;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	public String getFulltext() {
		return fulltext;
	}

	public void setFulltext(final String fulltext) {
		this.fulltext = fulltext;
	}

	public SearchSort getSort() {
		return sort;
	}

	public void setSort(final SearchSort sort) {
		this.sort = sort;
	}
}
