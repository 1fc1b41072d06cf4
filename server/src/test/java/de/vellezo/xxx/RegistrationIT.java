/*
 * Tests the registration service end to end, reading the mails it sends through GreenMail. A
 * registration answers 202 and mails an activation link. The test takes the id from that link,
 * checks the lookup, then activates: the first call redirects to activation.html, and a repeat
 * call answers 204. Other tests cover a duplicate email, an undeliverable address, unknown ids and
 * ping.
 */
package de.vellezo.xxx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class RegistrationIT {

	@RegisterExtension
	static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP);

	/**
	 * Captures 36 hex digits and hyphens, the length of a UUID in its usual text form.
	 */
	private static final Pattern LINK = Pattern
			.compile("http://localhost:8080/registration-service/activation/([0-9a-f-]{36})");

	private static int register(String name, String email) throws Exception {
		return Http.send("POST", "registration-service/registration", null, Map.of("name", name, "email", email))
				.statusCode();
	}

	@Test
	void registerMailsLinkThatActivatesOnce() throws Exception {
		String email = Http.uniqueEmail();
		assertEquals(202, register("Anna <3", email));

		assertTrue(greenMail.waitForIncomingEmail(5000, 1));
		MimeMessage mail = greenMail.getReceivedMessages()[0];
		assertEquals("Bitte bestätige deine E-Mail Adresse", mail.getSubject());
		String text = (String) mail.getContent();
		assertTrue(text.contains("Moin Anna &lt;3"));
		Matcher link = LINK.matcher(text);
		assertTrue(link.find());
		String id = link.group(1);

		var lookup = Http.send("GET", "registration-service/registration?id=" + id, null, null);
		assertEquals(200, lookup.statusCode());
		assertEquals(email, Http.json(lookup).get("email").asText());

		var activation = Http.send("GET", "registration-service/activation/" + id, null, null);
		// java.net.http.HttpClient does not follow redirects by default, so the test sees the 303
		// itself and reads its Location.
		assertEquals(303, activation.statusCode());
		String page = activation.headers().firstValue("Location").orElseThrow();
		assertEquals("http://localhost:8080/registration-service/activation.html", page);
		var html = Http.send("GET", "registration-service/activation.html", null, null);
		assertEquals(200, html.statusCode());
		assertTrue(html.headers().firstValue("Content-Type").orElseThrow().startsWith("text/html"));

		// The same link answers 204 the second time, so activation works only once.
		assertEquals(204, Http.send("GET", "registration-service/activation/" + id, null, null).statusCode());
	}

	@Test
	void sameEmailAgainIsRejected() throws Exception {
		String email = Http.uniqueEmail();
		assertEquals(202, register("Ben", email));
		// The second registration with the same email gets 400 and sends nothing; the count below
		// stays at exactly one message.
		assertEquals(400, register("Ben", email));
		assertTrue(greenMail.waitForIncomingEmail(5000, 1));
		assertEquals(1, greenMail.getReceivedMessages().length);
	}

	@Test
	void undeliverableAddressRemovesRegistration() throws Exception {
		// The double @ makes delivery fail, so registration answers 500.
		String email = UUID.randomUUID() + "@@example.org";
		assertEquals(500, register("Cem", email));
		// the registration was removed, so the address is not taken
		assertEquals(500, register("Cem", email));
	}

	@Test
	void unknownIdsAnswerNoContent() throws Exception {
		String id = UUID.randomUUID().toString();
		// Both the lookup and the activation answer 204 for an id that was never registered.
		assertEquals(204, Http.send("GET", "registration-service/registration?id=" + id, null, null).statusCode());
		assertEquals(204, Http.send("GET", "registration-service/activation/" + id, null, null).statusCode());
	}

	@Test
	void ping() throws Exception {
		var response = Http.send("GET", "registration-service/ping", null, null);
		assertEquals(200, response.statusCode());
		// The ping body must be the plain text "ping".
		assertEquals("ping", response.body());
	}
}
