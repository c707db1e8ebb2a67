/*
 * Turns a service result or a ContentErrorCode into a JSON ResponseEntity and writes one log line
 * per reply. Both protected methods go through respond. INFO_OK serializes the given object, and
 * any other code serializes a map of the code's name and message. The HTTP status comes from the
 * code, and the log level comes from the prefix of the code's name.
 */
package fr.quanenix.education.tribu.api.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * Réponses JSON des services, chacune tracée avec l'uri, l'utilisateur, le code et la durée.
 */
public abstract class AbstractWsController {

	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractWsController.class);

	@Autowired
	private ObjectMapper objectMapper;

	/**
	 * INFO_OK renvoie la réponse, les autres codes une erreur nommant les paramètres.
	 */
	protected ResponseEntity<String> logAndReturn(final Object response, final String uri, final String user,
			final long startTime, final ContentErrorCode code, final String... params) {
		// For example, WARN_WRONG_PARAMETER with params "user" gives the message "Paramètre absent
		// ou incorrect : user", and params "a", "b" are joined as "a, b".
		return respond(null, response, uri, user, startTime, code, params);
	}

	/**
	 * Renvoie l'erreur et trace la pile de l'exception.
	 */
	protected ResponseEntity<String> logStackAndReturn(final Exception exception, final String uri, final String user,
			final long startTime, final ContentErrorCode code) {
		// No params are passed, so the message is only the code's own text; the exception is
		// logged with its stack only for codes whose name starts with neither INFO nor WARN.
		return respond(exception, null, uri, user, startTime, code);
	}

	private ResponseEntity<String> respond(final Exception exception, final Object response, final String uri,
			final String user, final long startTime, final ContentErrorCode code, final String... params) {
		final String body;
		try {
			body = objectMapper.writeValueAsString(code == ContentErrorCode.INFO_OK ? response
					: Map.of("code", code.name(), "message", code.getMessage() + String.join(", ", params)));
		} catch (final JsonProcessingException e) {
			// A serialization failure restarts the whole reply as ERROR_TECH, whose body is a map
			// of two plain strings, and the elapsed time is still measured from the original
			// startTime.
			return logStackAndReturn(e, uri, user, startTime, ContentErrorCode.ERROR_TECH);
		}
		// Measured after serialization, so the time includes it, for example "/contents/binaries
		// user=jdoe code=ERROR_BACKEND 15ms".
		final String line = uri + " user=" + user + " code=" + code + " " + (System.currentTimeMillis() - startTime) + "ms";
		if (code.name().startsWith("INFO")) {
			LOGGER.info(line);
		} else if (code.name().startsWith("WARN")) {
			LOGGER.warn(line);
		} else {
			// Reached by ERROR_BACKEND, ERROR_TECH and any other name without an INFO or WARN
			// prefix; through logAndReturn the exception here is null.
			LOGGER.error(line, exception);
		}
		return ResponseEntity.status(code.getStatus()).contentType(MediaType.APPLICATION_JSON).body(body);
	}
}
