/*
 * Activates a stored registration when the link from the confirmation mail is opened. It loads the
 * registration by the UUID in the path and posts it as JSON to the user service. Only when that
 * call answers 200 does it mark the registration activated and redirect the browser to
 * activation.html.
 */
package de.vellezo.xxx.registration;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.ClientBuilder;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

import java.net.URI;
import java.util.UUID;

@ApplicationScoped
@Path("activation")
public class ActivationResource {

  @Inject
  private RegistrationDAO registrationDao;

  @GET
  @Path("{uuid}")
  public Response activate(@PathParam("uuid") UUID registrationId, @Context UriInfo info) {
    RegistrationEntity registration = registrationDao.findById(registrationId);
    // An unknown id and an already activated registration both answer 204, so opening the link
    // again does not post the user twice.
    if (registration == null || Boolean.TRUE.equals(registration.getActivated())) {
      return Response.noContent().build();
    }

    Client client = ClientBuilder.newClient();
    Response response = client
      .target("http://localhost:8080/user-service/user")
      .request()
      .post(Entity.entity(registration.toRegistration(), MediaType.APPLICATION_JSON));
    client.close();

    // Any other status, even 201, gives 500 and leaves the registration unactivated, so the same
    // link can be retried.
    if (Response.Status.OK.getStatusCode() == response.getStatus()) {
      registration.setActivated(true);
      registrationDao.update(registration);

      URI location = info.getBaseUriBuilder().path("activation.html").build();
      // A 303 makes the browser load the confirmation page with a GET.
      return Response.seeOther(location).build();
    }

    return Response.serverError().build();
  }

}
