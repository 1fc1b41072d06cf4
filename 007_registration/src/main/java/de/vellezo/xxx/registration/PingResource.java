/*
 * Liveness check: a GET logs at debug level and answers 200 with the plain text body "ping".
 */
package de.vellezo.xxx.registration;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.core.Response;

import org.slf4j.LoggerFactory;

@Path("ping")
public class PingResource {
  @GET
  public Response ping() {
    LoggerFactory.getLogger(this.getClass()).debug("Ping");
    return Response.ok("ping").build();
  }
}
