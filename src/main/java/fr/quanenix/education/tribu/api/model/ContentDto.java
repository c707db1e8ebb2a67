/*
 * Search result entry holding a Nuxeo document's id, title and last-modified date, filled by toDto
 * and exposed through getters only.
 */
package fr.quanenix.education.tribu.api.model;

import fr.quanenix.education.tribu.api.service.ContentServiceException;

import java.util.Date;

import org.nuxeo.ecm.automation.client.model.Document;

/**
 * Contenu renvoyé aux applications.
 */
public class ContentDto {

	private String uuid;

	private String title;

	private Date lastModified;

	/**
	 * Remplit ce contenu depuis le document Nuxeo.
	 * @return ce contenu
	 */
	public ContentDto toDto(final Document document) throws ContentServiceException {
		// The document id becomes uuid, which is the value the search tests compare and the one a
		// download link is asked for.
		this.uuid = document.getId();
		this.title = document.getTitle();
		this.lastModified = document.getLastModified();
		return this;
	}

	public String getUuid() {
		return uuid;
	}

	public String getTitle() {
		return title;
	}

	public Date getLastModified() {
		return lastModified;
	}
}
