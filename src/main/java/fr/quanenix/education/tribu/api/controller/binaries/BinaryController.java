/*
 * Streams a repository file to whoever holds a one-use download link. The token is checked and
 * consumed first; a bad token gets 403 with an empty body. The file is then opened under the
 * token's user. It is sent whole with 200, or, for one single-range header, as 206 with
 * Content-Range and only the requested bytes. Repository failures become ERROR_BACKEND and I/O
 * failures ERROR_TECH through the shared JSON error reply.
 */
package fr.quanenix.education.tribu.api.controller.binaries;

import fr.quanenix.education.tribu.api.controller.AbstractWsController;
import fr.quanenix.education.tribu.api.controller.ContentErrorCode;
import fr.quanenix.education.tribu.api.model.BinaryContent;
import fr.quanenix.education.tribu.api.repo.RepositoryException;
import fr.quanenix.education.tribu.api.service.ContentService;
import fr.quanenix.education.tribu.api.service.token.DownloadToken;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.InputStreamResource;
import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.ResponseEntity.BodyBuilder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Sert le fichier derrière l'URL à usage unique, en entier ou sur une plage "bytes=début-fin".
 */
@RestController
@Api(value = "Binaries")
public class BinaryController extends AbstractWsController {

	/** uri de téléchargement du fichier, suivie de l'uuid */
	public static final String BINARIES = "/contents/binaries";

	/**
	 * Only one range with an explicit start matches; suffix ranges such as "bytes=-5" and lists
	 * such as "bytes=0-1,3-4" fail matches() and get the whole file with 200.
	 */
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

	@Autowired
	private ContentService contentService;

	@ApiOperation(value = "Téléchargement d'un document par son URL à usage unique")
	@GetMapping(BinaryController.BINARIES + "/{uuid}")
	public ResponseEntity<?> binary(@PathVariable final String uuid, @RequestParam final String token,
			@RequestHeader(value = HttpHeaders.RANGE, required = false) final String range) {
		final long startTime = System.currentTimeMillis();
		// checkToken removes the token even when it does not fit, so a second request with the
		// same link, or one with another uuid, gets 403 and leaves no log line.
		final DownloadToken dlToken = contentService.checkToken(token, uuid);
		if (dlToken == null) {
			return ResponseEntity.status(HttpStatus.FORBIDDEN).build();
		}
		try {
			final BinaryContent content = contentService.startDownload(uuid, dlToken.getUser());
			InputStream stream = content.getStream();
			long length = content.getFileSize();
			BodyBuilder builder = ResponseEntity.ok();
			// A missing Range header becomes "", so the pattern fails and the full file is sent.
			final Matcher matcher = RANGE.matcher(range == null ? "" : range);
			if (matcher.matches()) {
				final long start = Long.parseLong(matcher.group(1));
				// For a 26-byte file, "bytes=4-9" gives start 4 and end min(9, 25) = 9, "bytes=4-"
				// gives end 25, and "bytes=4-99" is clipped to 25.
				final long end = matcher.group(2).isEmpty() ? length - 1 : Math.min(Long.parseLong(matcher.group(2)), length - 1);
				builder = ResponseEntity.status(HttpStatus.PARTIAL_CONTENT).header(HttpHeaders.CONTENT_RANGE,
						"bytes " + start + "-" + end + "/" + length);
				// Becomes the range size, 9 - 4 + 1 = 6 in the example, so Content-Length and the
				// wrapped stream both use the range length, not the file size.
				length = end - start + 1;
				stream = new ConstrainedInputStream(stream, length);
				try {
					// The stream is closed here because no response will take ownership of it once
					// the IOException is rethrown to the ERROR_TECH branch.
					stream.skip(start);
				} catch (final IOException e) {
					stream.close();
					throw e;
				}
			}
			// le flux est fermé une fois copié dans la réponse
			return builder.contentType(MediaType.parseMediaType(content.getMimeType())).contentLength(length)
					.header(HttpHeaders.CONTENT_DISPOSITION, ContentDisposition.attachment().filename(content.getName()).build().toString())
					.body(new InputStreamResource(stream));
		} catch (final RepositoryException e) {
			// The request carries no user, so the user logged is the one stored in the token.
			return logStackAndReturn(e, BINARIES, dlToken.getUser(), startTime, ContentErrorCode.ERROR_BACKEND);
		} catch (final IOException e) {
			return logStackAndReturn(e, BINARIES, dlToken.getUser(), startTime, ContentErrorCode.ERROR_TECH);
		}
	}
}
