/*
 * Runs integration tests over HTTP against a running aufgaben-service, through the Http helper.
 * Two users are created once before all tests, and each token is that user's userId. Tests build
 * their own groups, and one uses names tagged with a random UUID prefix so earlier data cannot
 * match. They check the service's status codes: 201 with Location, 200, 204 for unknown ids, 202
 * for deletes, 400 for bad input, 403 for a foreign owner and 500 without a valid token.
 */
package de.vellezo.xxx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AufgabenIT {

	/**
	 * Base64 image text sent as the bild field of every group this class creates.
	 */
	static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4//8/AAX+Av4N70a4AAAAAElFTkSuQmCC";
	static String token;
	static String otherToken;

	@BeforeAll
	static void users() throws Exception {
		token = Http.newUserToken();
		otherToken = Http.newUserToken();
	}

	static HttpResponse<String> call(String method, String path, String token, Object body) throws Exception {
		// Adds the service prefix, so callers pass paths such as "sperre/<id>".
		return Http.send(method, "aufgaben-service/" + path, token, body);
	}

	/** POST, erwartet 201, gibt die id aus der Location zurück. */
	static String create(String path, String token, Map<String, Object> body) throws Exception {
		var response = call("POST", path, token, body);
		assertEquals(201, response.statusCode(), path + " " + body);
		String location = response.headers().firstValue("Location").orElseThrow();
		// For example, a Location ending in /sperre/abc yields "abc".
		return location.substring(location.lastIndexOf('/') + 1);
	}

	static String gruppe(String token, String name, boolean privat) throws Exception {
		// userId is set to the token because a token is the user's id.
		return create("gruppe", token, Map.of("name", name, "privateGruppe", privat, "userId", token, "bild", PNG));
	}

	static List<String> names(HttpResponse<String> list) throws Exception {
		List<String> names = new ArrayList<>();
		// Expects a JSON object with a "gruppen" array whose entries carry "name".
		Http.json(list).get("gruppen").forEach(g -> names.add(g.get("name").asText()));
		return names;
	}

	@Test
	void gruppenListenUndSuche() throws Exception {
		// Eight characters of a random UUID make the group names unique to this run, so groups
		// left by earlier runs do not appear in the search results.
		String tag = UUID.randomUUID().toString().substring(0, 8);
		gruppe(token, "Meine " + tag, true);
		gruppe(otherToken, "Fremde " + tag, true);
		gruppe(otherToken, "Offene " + tag, false);

		// The search term is upper-cased to check case-insensitive matching. The results must
		// include the caller's private group and the other user's public group, but not the other
		// user's private group.
		var all = call("GET", "gruppe/all?search=" + tag.toUpperCase(), token, null);
		assertEquals(200, all.statusCode());
		List<String> names = names(all);
		assertTrue(names.containsAll(List.of("Meine " + tag, "Offene " + tag)));
		assertFalse(names.contains("Fremde " + tag));
		// The space is sent as %20. Only the "Offene" group matches the whole phrase, so the list
		// has exactly one name.
		assertEquals(List.of("Offene " + tag), names(call("GET", "gruppe/all?search=offene%20" + tag, token, null)));

		// Listing by owner returns both of that owner's groups, the private one included, even
		// though the caller is the first user.
		assertEquals(Set.of("Fremde " + tag, "Offene " + tag),
				Set.copyOf(names(call("GET", "gruppe/own?userId=" + otherToken, token, null))));
		// Leaving out the userId parameter gives 400.
		assertEquals(400, call("GET", "gruppe/own", token, null).statusCode());
	}

	@Test
	void eintraegeAnlegenLesenLoeschen() throws Exception {
		String gruppeId = gruppe(token, "Einträge", true);
		// Each entry type maps to the smallest valid body; gruppeId is added in the loop.
		Map<String, Map<String, Object>> bodies = Map.of(
				"aufgabe", Map.of("kurzText", "k", "text", "t", "level", 1),
				"strafe", Map.of("kurzText", "k", "text", "t", "level", 2),
				"sperre", Map.of("kurzText", "k", "text", "t", "minutenVon", 5, "sperreFuer", "sie"),
				"toy", Map.of("name", "Seil"));
		for (var entry : bodies.entrySet()) {
			String path = entry.getKey();
			// The body is copied into a HashMap because Map.of gives an immutable map and the loop
			// calls put on it.
			Map<String, Object> body = new HashMap<>(entry.getValue());
			body.put("gruppeId", gruppeId);
			String id = create(path, token, body);

			var read = call("GET", path + "/" + id, token, null);
			assertEquals(200, read.statusCode());
			assertEquals(gruppeId, Http.json(read).get("gruppeId").asText());

			// The delete body names the id field after the path, for example sperreId for sperre.
			assertEquals(202, call("DELETE", path, token, Map.of(path + "Id", id)).statusCode());
			assertEquals(204, call("GET", path + "/" + id, token, null).statusCode());

			// A random group id matches no group, so creation must answer 400.
			body.put("gruppeId", UUID.randomUUID().toString());
			assertEquals(400, call("POST", path, token, body).statusCode(), path);
		}
		// kurzText is missing, so the service must reject the request.
		assertEquals(400, call("POST", "aufgabe", token, Map.of("text", "t", "level", 1, "gruppeId", gruppeId)).statusCode());
		assertEquals(400, call("POST", "sperre", token,
				Map.of("kurzText", "k", "text", "t", "minutenVon", 5, "sperreFuer", "", "gruppeId", gruppeId)).statusCode());
	}

	@Test
	void gruppeMitEintraegenLoeschen() throws Exception {
		// Creates one entry of each type, then checks that the owner alone can delete a group that
		// still holds entries.
		String gruppeId = gruppe(token, "Voll", false);
		create("aufgabe", token, Map.of("kurzText", "k", "text", "t", "level", 1, "gruppeId", gruppeId));
		create("strafe", token, Map.of("kurzText", "k", "text", "t", "level", 1, "gruppeId", gruppeId));
		create("sperre", token, Map.of("kurzText", "k", "text", "t", "minutenVon", 1, "sperreFuer", "ihn", "gruppeId", gruppeId));
		create("toy", token, Map.of("name", "Seil", "gruppeId", gruppeId));

		JsonNode gruppe = Http.json(call("GET", "gruppe/" + gruppeId, token, null));
		for (String list : List.of("aufgaben", "strafen", "sperren", "toys")) {
			assertEquals(1, gruppe.get(list).size(), list);
		}

		// The other user's delete gets 403, and the next line confirms the group still exists.
		assertEquals(403, call("DELETE", "gruppe", otherToken, Map.of("gruppenId", gruppeId)).statusCode());
		assertEquals(200, call("GET", "gruppe/" + gruppeId, token, null).statusCode());
		assertEquals(202, call("DELETE", "gruppe", token, Map.of("gruppenId", gruppeId)).statusCode());
		assertEquals(204, call("GET", "gruppe/" + gruppeId, token, null).statusCode());
	}

	@Test
	void favoriten() throws Exception {
		String gruppeId = gruppe(token, "Favorit", false);
		String id = create("favorit", token, Map.of("aufgabenGruppeId", gruppeId));
		// Creating the same favourite twice returns the same id instead of a second entry.
		assertEquals(id, create("favorit", token, Map.of("aufgabenGruppeId", gruppeId)));
		// The other user's favourite on the same group must not show up in the first user's list,
		// which stays at one entry.
		create("favorit", otherToken, Map.of("aufgabenGruppeId", gruppeId));

		JsonNode mine = Http.json(call("GET", "favorit", token, null)).get("favoriten");
		assertEquals(1, mine.size());
		assertEquals(id, mine.get(0).get("favoritId").asText());
		assertEquals(gruppeId, Http.json(call("GET", "favorit/" + id, token, null)).get("aufgabenGruppeId").asText());

		assertEquals(202, call("DELETE", "favorit", token, Map.of("aufgabenGruppeId", gruppeId)).statusCode());
		assertEquals(0, Http.json(call("GET", "favorit", token, null)).get("favoriten").size());
		// A body without aufgabenGruppeId gives 400.
		assertEquals(400, call("POST", "favorit", token, Map.of()).statusCode());
	}

	@Test
	void ohneGueltigenTokenKeineDaten() throws Exception {
		// With no token header, or a random token that names no user, every endpoint tried answers
		// 500.
		assertEquals(500, call("GET", "gruppe/all", null, null).statusCode());
		assertEquals(500, call("GET", "favorit", UUID.randomUUID().toString(), null).statusCode());
		assertEquals(500, call("POST", "toy", null, Map.of("name", "n", "gruppeId", UUID.randomUUID().toString())).statusCode());
	}

	@Test
	void fillLegtStandardgruppenAn() throws Exception {
		// fill without a token gives 500; with a token it creates the default groups.
		assertEquals(500, call("GET", "fill", null, null).statusCode());
		assertEquals(200, call("GET", "fill", token, null).statusCode());

		var all = call("GET", "gruppe/all", token, null);
		List<String> names = names(all);
		assertTrue(names.containsAll(List.of("Keuschheit (weiblich)", "Keuschheit (männlich)", "Plugs", "Knebel", "Strafen", "Aufgaben")));

		String knebelId = null;
		// If fill has run more than once, several groups may be named Knebel; the loop keeps the
		// last one listed.
		for (JsonNode g : Http.json(all).get("gruppen")) {
			if ("Knebel".equals(g.get("name").asText())) {
				knebelId = g.get("gruppenId").asText();
			}
		}
		JsonNode knebel = Http.json(call("GET", "gruppe/" + knebelId, token, null));
		assertFalse(knebel.get("toys").isEmpty());
		assertFalse(knebel.get("aufgaben").isEmpty());
		// ImageIO.read returns null for unreadable data, so an undecodable bild fails the test at
		// getWidth.
		var bild = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(Base64.getDecoder().decode(knebel.get("bild").asText())));
		assertEquals(128, bild.getWidth());
		assertEquals(128, bild.getHeight());
	}

	@Test
	void fillReadSchreibtBilder() throws Exception {
		call("GET", "fill", token, null);
		assertEquals(200, call("GET", "fill/read", token, null).statusCode());
		// The file path is resolved against the server.dir system property, or against "." when
		// that property is unset.
		assertTrue(java.nio.file.Files.exists(java.nio.file.Path.of(System.getProperty("server.dir", "."), "C:/test/Knebel.png")));
		// Without a token any status other than 200 is accepted.
		assertTrue(call("GET", "fill/read", null, null).statusCode() != 200);
	}
}
