/*
 * Tests mail-service/send end to end. The service must send to the GreenMail SMTP server that
 * ServerSetupTest.SMTP starts here. One test checks that a valid request arrives as an HTML mail
 * with the given recipient, subject and fixed sender. The other checks that a malformed address
 * gives 500 and no mail.
 */
package de.vellezo.xxx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class MailIT {

	@RegisterExtension
	static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP);

	@Test
	void sendDeliversHtmlMail() throws Exception {
		String address = Http.uniqueEmail();
		var response = Http.send("POST", "mail-service/send", null,
				Map.of("emailAdresse", address, "titel", "Hallo", "text", "<b>Willkommen</b>"));

		assertEquals(200, response.statusCode());
		// Waits up to 5000 ms for one message.
		assertTrue(greenMail.waitForIncomingEmail(5000, 1));
		MimeMessage mail = greenMail.getReceivedMessages()[0];
		assertEquals(address, mail.getAllRecipients()[0].toString());
		assertEquals("Hallo", mail.getSubject());
		// The sender is fixed by the service, not taken from the request.
		assertEquals("noreply@mailer.example", mail.getFrom()[0].toString());
		assertTrue(mail.getContentType().startsWith("text/html"));
		// For a text part, getContent returns the body as a String, unchanged.
		assertEquals("<b>Willkommen</b>", mail.getContent());
	}

	@Test
	void malformedAddressGives500AndNoMail() throws Exception {
		// The double @ makes the address unusable, so the service must fail before anything
		// reaches GreenMail.
		var response = Http.send("POST", "mail-service/send", null,
				Map.of("emailAdresse", "a@@b", "titel", "Hallo", "text", "x"));

		assertEquals(500, response.statusCode());
		assertEquals(0, greenMail.getReceivedMessages().length);
	}
}
