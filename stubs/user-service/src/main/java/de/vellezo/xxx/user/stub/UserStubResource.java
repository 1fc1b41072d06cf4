package de.vellezo.xxx.user.stub;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the user service, which is not part of this code. Users live in memory; sign-in is
 * not rebuilt: a token is simply the userId of a stored user.
 */
@ApplicationScoped
@Path("/")
public class UserStubResource {

	private final Map<UUID, Map<String, Object>> users = new ConcurrentHashMap<>();

	@POST
	@Path("user")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public Response create(Map<String, Object> registration) {
		UUID userId = UUID.randomUUID();
		Map<String, Object> user = Map.of("userId", userId, "name", String.valueOf(registration.get("name")),
				"email", String.valueOf(registration.get("email")));
		users.put(userId, user);
		return Response.ok(user).build();
	}

	@GET
	@Path("user/{userId}")
	@Produces(MediaType.APPLICATION_JSON)
	public Response get(@PathParam("userId") UUID userId) {
		Map<String, Object> user = users.get(userId);
		return user == null ? Response.status(Response.Status.NOT_FOUND).build() : Response.ok(user).build();
	}

	@POST
	@Path("login")
	public Response login(@QueryParam("token") String token, @Context UriInfo uriInfo) {
		UUID userId;
		try {
			userId = UUID.fromString(token);
		} catch (IllegalArgumentException | NullPointerException e) {
			userId = null;
		}
		if (userId == null || !users.containsKey(userId)) {
			return Response.status(Response.Status.UNAUTHORIZED).build();
		}
		return Response.created(uriInfo.getBaseUriBuilder().path("user").path(userId.toString()).build()).build();
	}
}
