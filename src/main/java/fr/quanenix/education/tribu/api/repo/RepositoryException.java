/*
 * Checked exception wrapping a failure to reach or query Nuxeo; BinaryController answers it with
 * ERROR_BACKEND.
 */
package fr.quanenix.education.tribu.api.repo;

/**
 * Erreur d'accès au référentiel Nuxeo.
 */
public class RepositoryException extends Exception {

	private static final long serialVersionUID = 4119284362436553212L;

	public RepositoryException(final Exception e) {
		super(e);
	}
}
