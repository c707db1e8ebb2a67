/*
 * Pairs each reply code with its HTTP status and its message text. AbstractWsController picks the
 * log level from the name's prefix (INFO, WARN or anything else), so a new code's name decides how
 * it is logged.
 */
package fr.quanenix.education.tribu.api.controller;

import org.springframework.http.HttpStatus;

/**
 * Codes retour des services ; le préfixe donne le niveau de log.
 */
public enum ContentErrorCode {
	INFO_OK(HttpStatus.OK, "OK"),
	/**
	 * Ends with ": " because respond appends the comma-joined parameter names to this text.
	 */
	WARN_WRONG_PARAMETER(HttpStatus.BAD_REQUEST, "Paramètre absent ou incorrect : "),
	ERROR_BACKEND(HttpStatus.INTERNAL_SERVER_ERROR, "Erreur du référentiel documentaire"),
	ERROR_TECH(HttpStatus.INTERNAL_SERVER_ERROR, "Erreur technique");

	private final HttpStatus status;

	private final String message;

	private ContentErrorCode(final HttpStatus status, final String message) {
		this.status = status;
		this.message = message;
	}

	public HttpStatus getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
