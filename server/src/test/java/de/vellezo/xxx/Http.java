/*
 * Sends every HTTP call to the local server through one shared HttpClient and ObjectMapper. send
 * turns any body into JSON and adds the token header when one is given. json parses a response
 * body. newUserToken creates a user through the user service and returns that user's userId, which
 * the tests use as the token.
 */
package de.vellezo.xxx;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;
import java.util.Map;
import java.util.UUID;

/**
 * HTTP-Aufrufe gegen die Services auf dem WildFly unter localhost:8080.
 */
final class Http {

	static final ObjectMapper JSON = new ObjectMapper();
	private static final HttpClient CLIENT = HttpClient.newHttpClient();

	static HttpResponse<String> send(String method, String path, String token, Object body) throws Exception {
		// The Content-Type is set to JSON even for bodiless requests.
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:8080/" + path))
				.header("Content-Type", "application/json")
				.method(method, body == null ? BodyPublishers.noBody() : BodyPublishers.ofString(JSON.writeValueAsString(body)));
		// A null token leaves the header out entirely; the tests use this to check calls made with
		// no token.
		if (token != null) {
			request.header("token", token);
		}
		// HttpClient.send does not throw on 4xx or 5xx responses, so callers must check statusCode
		// themselves.
		return CLIENT.send(request.build(), BodyHandlers.ofString());
	}

	static JsonNode json(HttpResponse<String> response) throws Exception {
		return JSON.readTree(response.body());
	}

	/** Legt einen Benutzer im User-Service an; sein Token ist seine userId. */
	static String newUserToken() throws Exception {
		// Each call creates a new user with the same fixed name and email, so this email is not
		// unique across users.
		return json(send("POST", "user-service/user", null, Map.of("name", "Test", "email", "test@example.org")))
				.get("userId").asText();
	}

	static String uniqueEmail() {
		// A random UUID local part gives an unused address each time, which tests need when a
		// service rejects an address it has already seen.
		return UUID.randomUUID() + "@example.org";
	}
}
