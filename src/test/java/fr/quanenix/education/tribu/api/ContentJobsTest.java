/*
 * Boots the whole application on a random port, with nuxeo.url pointing at a temporary folder of
 * three small files. The tests drive the search and download endpoints over HTTP and check the
 * JSON, headers and bytes that come back. The Nuxeo client used in these tests serves each regular
 * file of that folder as a document whose id and title are the file name. The files are written
 * once for the class and only read afterwards, so the tests can run in any order. Each download
 * test asks for a fresh link because a link works only once.
 */
package fr.quanenix.education.tribu.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jayway.jsonpath.JsonPath;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpRange;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * Search and download through the real controllers, service, repository and Nuxeo stand-in.
 */
@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT)
class ContentJobsTest {

	/**
	 * Static, so the one folder created for the class is shared by fill and the nuxeo.url
	 * supplier.
	 */
	@TempDir
	static Path repository;

	@Autowired
	private TestRestTemplate rest;

	@DynamicPropertySource
	static void repository(final DynamicPropertyRegistry registry) {
		// A method reference, so the path is read when the property is resolved rather than when
		// it is registered.
		registry.add("nuxeo.url", repository::toString);
	}

	@BeforeAll
	static void fill() throws IOException {
		// Files get modification times 1000, 2000 and 3000 ms in writing order (cours-chimie.txt,
		// notes.csv, cours-physique.txt), which gives the date sort a known answer.
		long modified = 0;
		for (final String[] file : new String[][] { { "cours-chimie.txt", "Les atomes et les molécules" },
				{ "notes.csv", "eleve;note" }, { "cours-physique.txt", "Les forces et le mouvement" } }) {
			final Path path = Files.writeString(repository.resolve(file[0]), file[1]);
			Files.setLastModifiedTime(path, FileTime.fromMillis(modified += 1000));
		}
	}

	private ResponseEntity<String> post(final String uri, final String form) {
		final HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		return rest.postForEntity("/contents/contents" + uri, new HttpEntity<>(form, headers), String.class);
	}

	private List<String> search(final String form) {
		// The given fields are spliced after a fixed user and appId, and only the uuid of each
		// result is kept.
		return JsonPath.read(post("/search/", "{\"user\":\"jdoe\",\"appId\":\"app\"," + form + "}").getBody(), "$.contents[*].uuid");
	}

	private String downloadUrl() {
		return JsonPath.read(post("/download/", "{\"user\":\"jdoe\",\"appId\":\"app\",\"uuid\":\"cours-physique.txt\"}").getBody(), "$.url");
	}

	@Test
	void searchByTitleAndFulltext() {
		// "COURS" matches both course files regardless of case; the results are sorted here
		// because no order was requested.
		assertEquals(List.of("cours-chimie.txt", "cours-physique.txt"), search("\"title\":\"COURS\"").stream().sorted().toList());
		// Each word of "Mouvement forces" must appear in the file text regardless of case, and
		// only the physics file contains both.
		assertEquals(List.of("cours-physique.txt"), search("\"title\":\"cours\",\"fulltext\":\"Mouvement forces\""));
	}

	@Test
	void searchSortsByLastModification() {
		// An empty title becomes "%%" and matches all three files; the descending date sort puts
		// cours-physique.txt (3000 ms) first and cours-chimie.txt (1000 ms) last.
		assertEquals(List.of("cours-physique.txt", "notes.csv", "cours-chimie.txt"), search("\"title\":\"\",\"sort\":\"last-modification\""));
	}

	@Test
	void searchRejectsIncompleteForms() {
		// A form without user, and then one without title and fulltext, must each get 400 with a
		// body naming what is missing.
		ResponseEntity<String> response = post("/search/", "{\"appId\":\"app\",\"title\":\"cours\"}");
		assertEquals(HttpStatus.BAD_REQUEST, response.getStatusCode());
		assertTrue(response.getBody().contains("user"));
		response = post("/search/", "{\"user\":\"jdoe\",\"appId\":\"app\"}");
		assertEquals(HttpStatus.BAD_REQUEST, response.getStatusCode());
		assertTrue(response.getBody().contains("title or fulltext"));
	}

	@Test
	void downloadUrlWorksOnce() throws IOException {
		final String url = downloadUrl();
		final ResponseEntity<byte[]> file = rest.getForEntity(url, byte[].class);
		assertArrayEquals(Files.readAllBytes(repository.resolve("cours-physique.txt")), file.getBody());
		// ContentDisposition quotes the document name as an attachment filename.
		assertEquals("attachment; filename=\"cours-physique.txt\"", file.getHeaders().getFirst(HttpHeaders.CONTENT_DISPOSITION));
		// The same link now gets 403 because checkToken removed the token on the first download.
		assertEquals(HttpStatus.FORBIDDEN, rest.getForEntity(url, byte[].class).getStatusCode());
	}

	@Test
	void downloadRangeGivesThoseBytes() {
		final HttpHeaders headers = new HttpHeaders();
		// Asks for bytes 4 to 9 inclusive of "Les forces et le mouvement", which is 26 bytes long;
		// those six bytes spell "forces".
		headers.setRange(List.of(HttpRange.createByteRange(4, 9)));
		final ResponseEntity<String> part = rest.exchange(downloadUrl(), HttpMethod.GET, new HttpEntity<>(headers), String.class);
		assertEquals(HttpStatus.PARTIAL_CONTENT, part.getStatusCode());
		assertEquals("bytes 4-9/26", part.getHeaders().getFirst(HttpHeaders.CONTENT_RANGE));
		assertEquals("forces", part.getBody());
	}
}
