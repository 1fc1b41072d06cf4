/*
 * Handles sign-up. A POST rejects a known e-mail with 400. Otherwise it stores a new registration
 * and asks the mail service to send an HTML confirmation mail whose link carries the registration
 * id to the activation endpoint. If the mail cannot be sent, the stored registration is removed
 * again and 500 is returned. A GET returns one registration by its id query parameter.
 */
package de.vellezo.xxx.registration;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.ProcessingException;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.ClientBuilder;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.Response.Status;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("registration")
@ApplicationScoped
public class RegistrationResource {

  private static final Logger LOGGER = LoggerFactory.getLogger(RegistrationResource.class);

  @Inject
  private RegistrationDAO dao;

  @POST
  @Consumes(MediaType.APPLICATION_JSON)
  public Response create(Registration registration) {
    LOGGER.info("POST " + this.getClass().getName() + ": " + registration);
    // Any stored registration with this e-mail, activated or not, blocks the new one.
    if (dao.findByEmail(registration.getEmail()).size() > 0) {
      LOGGER.warn("User mit E-Mail " + registration.getEmail() + " bereits vorhanden");
      return Response.status(Status.BAD_REQUEST).build();
    }

    RegistrationEntity entity = RegistrationEntity.create(registration);
    dao.persist(entity);
    // getMailText builds the activation link from registration.getId(), so the id must be copied
    // back before the mail text is made.
    registration.setId(entity.getRegistrationId());

    Email email = new Email();
    email.setTitel("Bitte bestätige deine E-Mail Adresse");
    email.setEmailAdresse(registration.getEmail());
    email.setText(getMailText(registration));

    if (!sendEmail(email)) {
      // Undoes the persist so the user can register again. remove only prints its transaction
      // errors, so a failed removal still ends in 500 here.
      dao.remove(entity);

      return Response.serverError().build();
    }

    return Response.accepted().build();
  }

  /**
   * Returns true only for HTTP 200. Other statuses and a ProcessingException, such as an
   * unreachable service, are logged and give false. The finally block closes the client on every
   * path.
   */
  private boolean sendEmail(Email email) {
    boolean result = false;
    Client client = null;
    try {
      client = ClientBuilder.newClient();
      Response response = client.target("http://localhost:8080/mail-service/send")
        .request()
        .post(Entity.entity(email, MediaType.APPLICATION_JSON));

      if (Status.OK.getStatusCode() == response.getStatus()) {
        result = true;
      } else {
        LOGGER.error("E-Mail konnte nicht erzeugt werden...Status: {}", response.getStatus());
      }
    } catch (ProcessingException e) {
      LOGGER.error("Mail-Service nicht erreichbar", e);
    } finally {
      if (client != null) {
        client.close();
      }
    }

    return result;
  }

  @GET
  @Produces(MediaType.APPLICATION_JSON)
  public Response get(@QueryParam("id") UUID id) {
    RegistrationEntity entity = dao.findById(id);
    if (entity != null) {
      return Response.ok(entity.toRegistration()).build();
    }

    // An unknown id answers 204 with no body, not 404.
    return Response.noContent().build();
  }

  /**
   * The first %s gets the escaped name and the second gets the UUID, which holds only hex digits
   * and dashes.
   */
  private String getMailText(Registration registration) {
    // @formatter:off
    return """
<html>
<h1>Moin %s</h1>
<p>Vielen Dank für deine Anmeldung bei XXX-BDSM Game!</p>
<p>Klicke <a href="http://localhost:8080/registration-service/activation/%s">hier</a> um deine E-Mail-Adresse zu bestätigen.</p>
<p>Und nun viel Spass beim Spiel!</p>
</html>""".formatted(escapeHtml(registration.getName()), registration.getId().toString());
    // @formatter:on
  }

  // Escapes user-supplied text before it is embedded in the HTML mail body.
  private static String escapeHtml(String text) {
    // A null name passes through, and formatted then prints it as "null".
    if (text == null) {
      return null;
    }
    // The ampersand is replaced first; if it went last, the "&lt;" made from "<" would turn into
    // "&amp;lt;".
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
  }
}
