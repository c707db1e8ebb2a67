package fr.quanenix.education.tribu.api.service;

/**
 * Checked failure from the content service, built from a message and the underlying exception as
 * its cause.
 */
public class ContentServiceException extends Exception {

	private static final long serialVersionUID = -275261371229853217L;

	public ContentServiceException(final String message, final Exception e) {
		super(message, e);
	}
}
