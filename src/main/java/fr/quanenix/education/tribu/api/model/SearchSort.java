/*
 * Search sort options named in JSON; each holds the Nuxeo property to order by, null for
 * relevance.
 */
package fr.quanenix.education.tribu.api.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum SearchSort {
	@JsonProperty("relevance")
	RELEVANCE(null), @JsonProperty("last-modification")LAST_MODIFICATION("dc:modified");
	
	private final String orderBy;
	
	private SearchSort(String orderBy)	{
		this.orderBy = orderBy;
	}
	
	public String getOrderBy() {
		return this.orderBy;
	}

}
