/*
 * Offers a JSON POST endpoint that builds an HTML mail from the received email object and sends it
 * through the injected mail session. It answers 200 on success and 500 on any mail error.
 */
package de.vellezo.xxx.mail;

import jakarta.annotation.Resource;
import jakarta.enterprise.context.ApplicationScoped;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("send")
@ApplicationScoped
public class EmailSenden
{
	/**
	 * Die Ressource java:jboss/mail/xxx muss vorher im Server konfiguriert sein.
	 */
	@Resource(name = "java:jboss/mail/xxx")
	private Session session;

	private static final Logger LOGGER = LoggerFactory.getLogger(EmailSenden.class);


	@POST
	@Consumes("application/json")
	public Response sendEmail(Email email)
	{
		try
		{
			Message msg = new MimeMessage(session);
			// A comma-separated list gives several recipients. A malformed address throws a
			// MessagingException subclass, which leads to a 500 response.
			msg.setRecipients(Message.RecipientType.TO,
							  InternetAddress.parse(email.getEmailAdresse()));
			msg.setSubject(email.getTitel());
			// parse returns an array, and the fixed sender is its first element.
			msg.setFrom(InternetAddress.parse("noreply@mailer.example")[0]);
			// The UTF-8 HTML content type renders the text as markup.
			msg.setContent(email.getText(), "text/html; charset=utf-8");

			// Send failures also end up in the catch block.
			Transport.send(msg);
		}
		catch (MessagingException e)
		{
			LOGGER.error(e.getLocalizedMessage(), e);
			return Response.serverError().build();
		}
		return Response.ok().build();
	}
}
