/* Stand-in for the Nuxeo automation client and server (see README): a folder is the repository. */
package org.nuxeo.ecm.automation.client;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.nuxeo.ecm.automation.client.model.Document;
import org.nuxeo.ecm.automation.client.model.Documents;
import org.nuxeo.ecm.automation.client.model.PropertyMap;

/**
 * Runs Document.Fetch (value: the id, i.e. the file name) and Document.Query (query: NXQL of the
 * forms "dc:title ILIKE ?" and "ecm:fulltext = ?" joined by AND, then "ORDER BY prop [DESC]";
 * queryParams: the list of ? values) over the regular files of the folder.
 */
public class OperationRequest {

	private final Path root;

	private final String operationId;

	private final Map<String, Object> params = new HashMap<>();

	public OperationRequest(Path root, String operationId) {
		this.root = root;
		this.operationId = operationId;
	}

	public OperationRequest set(String key, Object value) {
		params.put(key, value);
		return this;
	}

	/** Every property is always returned, whatever the headers. */
	public OperationRequest setHeader(String key, String value) {
		return this;
	}

	public Object execute() throws IOException {
		Documents documents = new Documents();
		try (DirectoryStream<Path> files = Files.newDirectoryStream(root, Files::isRegularFile)) {
			for (Path file : files) {
				documents.add(document(file));
			}
		}
		if ("Document.Fetch".equals(operationId)) {
			return documents.stream().filter(doc -> doc.getId().equals(params.get("value"))).findFirst()
					.orElseThrow(() -> new IOException("No document " + params.get("value")));
		}
		if (!"Document.Query".equals(operationId)) {
			throw new IOException("Unknown operation " + operationId);
		}
		// Only the two condition forms that search builds and a single ORDER BY property are
		// parsed here, and any other condition throws; the Nuxeo server instead evaluates full
		// NXQL.
		String[] query = ((String) params.get("query")).split(" ORDER BY ");
		String[] conditions = query[0].split(" WHERE ")[1].split(" AND ");
		List<?> values = (List<?>) params.get("queryParams");
		Documents found = new Documents();
		for (Document doc : documents) {
			boolean match = true;
			for (int i = 0; i < conditions.length; i++) {
				match &= matches(doc, conditions[i], values.get(i).toString());
			}
			if (match) {
				found.add(doc);
			}
		}
		if (query.length > 1) {
			String[] order = query[1].split(" ");
			@SuppressWarnings("unchecked")
			Comparator<Document> byProperty = (a, b) -> ((Comparable<Object>) a.getProperties().get(order[0]))
					.compareTo(b.getProperties().get(order[0]));
			found.sort(order.length > 1 && "DESC".equals(order[1]) ? byProperty.reversed() : byProperty);
		}
		return found;
	}

	private static boolean matches(Document doc, String condition, String value) throws IOException {
		if ("dc:title ILIKE ?".equals(condition)) {
			String regex = Arrays.stream(value.split("%", -1)).map(Pattern::quote).collect(Collectors.joining(".*"));
			return Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(doc.getTitle()).matches();
		}
		if ("ecm:fulltext = ?".equals(condition)) {
			Path file = Path.of(doc.getProperties().getMap("file:content").getString("data"));
			String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).toLowerCase();
			return Arrays.stream(value.toLowerCase().split("\\s+")).allMatch(text::contains);
		}
		throw new IOException("NXQL not handled here: " + condition);
	}

	private static Document document(Path file) throws IOException {
		String name = file.getFileName().toString();
		PropertyMap content = new PropertyMap();
		content.put("data", file.toString());
		PropertyMap properties = new PropertyMap();
		properties.put("dc:title", name);
		properties.put("dc:modified", new Date(Files.getLastModifiedTime(file).toMillis()));
		properties.put("common:size", Files.size(file));
		properties.put("file:content", content);
		return new Document(name, properties);
	}
}
