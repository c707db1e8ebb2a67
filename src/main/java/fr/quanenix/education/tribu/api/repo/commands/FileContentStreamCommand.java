/*
 * Fetches a Nuxeo document by uuid or path and packages the binary in one of its blob properties
 * as BinaryContent. That object carries the file name, size and MIME type, plus the session that
 * has to stay open while the stream is read. The document is fetched once and reused on later
 * executions. getId builds a caching key from the document, an optional timestamp and the field
 * name.
 */
package fr.quanenix.education.tribu.api.repo.commands;

import fr.quanenix.education.tribu.api.model.BinaryContent;
import fr.quanenix.education.tribu.api.repo.NuxeoCommand;
import fr.quanenix.education.tribu.api.repo.RepositoryException;

import org.nuxeo.ecm.automation.client.Session;
import org.nuxeo.ecm.automation.client.jaxrs.spi.StreamedSession;
import org.nuxeo.ecm.automation.client.model.Document;
import org.nuxeo.ecm.automation.client.model.PropertyMap;
import org.nuxeo.ecm.automation.client.model.StreamBlob;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class FileContentStreamCommand implements NuxeoCommand {

	public static final String PDF_CONTENT = "pdf:content";
	public static final String PDF_CONVERSION_ERROR = "errorOnPdfConversion";

	/**
	 * nom du champ de l'objet dans Nuxeo
	 */
	String fieldName;
	/**
	 * uuid ou path du fichier sur Nuxeo
	 */
	String docPath;

	Document document;

	boolean streamingSupport = true;

	/**
	 * use this to force different caching key
	 */
	String timestamp;

	/**
	 * Une commande pour retourner le fichier embarqué dans le champ "file:content".
	 * 
	 * @param docUuid
	 *            uuid ou path du document à renvoyer
	 */
	public FileContentStreamCommand(String docUuid) {
		this.docPath = docUuid;
		this.fieldName = "file:content";
	}

	@Override
	public Object execute(Session session) throws RepositoryException {

		try {

			if (this.document == null) {
				document = (Document) session.newRequest("Document.Fetch").setHeader("X-NXDocumentProperties", "*")
						.set("value", this.docPath).execute();
			}

			// The field name may be a slash-separated path into nested maps: "a/b" reads map b
			// inside property a.
			String[] tokens = fieldName.split("/");

			boolean pdfConversion = false;
			// "pdf:content" resolves against the file:content property but sets the flag that
			// makes execute return null below.
			if (FileContentStreamCommand.PDF_CONTENT.equals(tokens[0])) {
				tokens[0] = "file:content";
				pdfConversion = true;
			}

			PropertyMap map = document.getProperties().getMap(tokens[0]);
			for (int i = 1; i < tokens.length; i++) {
				map = map.getMap(tokens[i]);
			}

			String pathFile = map.getString("data");

			// The blob path has still been resolved, so a missing property fails here rather than
			// being skipped.
			if (pdfConversion || !streamingSupport) {
				// no streamed content for pdf conversion or when streaming is disabled
				return null;
			}

			// Requires a StreamedSession; any other session type throws, and the exception is
			// wrapped at the catch below.
			StreamBlob blob = (StreamBlob) ((StreamedSession) session).getStreamedFile(pathFile);

			BinaryContent content = new BinaryContent();
			String attachedFilename = blob.getFileName();
			// A literal "null" name is treated like no name, and the document title is used
			// instead.
			if (attachedFilename == null || "null".equals(attachedFilename)) {
				attachedFilename = document.getTitle();
			}
			Long fileSize = document.getProperties().getLong("common:size");
			content.setName(attachedFilename);
			content.setFileSize(fileSize);
			content.setMimeType(blob.getMimeType());
			content.setStream(blob.getStream());
			// The session is handed over with the stream so the stream can still be read after
			// execute returns.
			content.setLongLiveSession(session);
			return content;
		} catch (Exception e) {
			throw new RepositoryException(e);
		}
	}

	@Override
	public String getId() {
		String id = "FileContentCommand";
		// Before the first fetch the key uses docPath, afterwards the document's string form, so
		// the key can change once a document is held.
		if (document == null) {
			id += this.docPath;
		} else {
			id += document;
		}
		if (timestamp != null) {
			id += timestamp;
		}
		id += "/" + fieldName;
		return id;
	}

}
