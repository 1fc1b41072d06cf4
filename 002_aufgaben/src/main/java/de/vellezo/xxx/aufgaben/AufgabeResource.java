/*
 * Serves REST endpoints under "aufgabe" for reading, creating and deleting single task records
 * stored through the "aufgaben" persistence unit. Every handler first runs
 * RequestChecker.checkRequest, then brackets its DAO work in the injected UserTransaction, ending
 * it with commit or rollback. Any exception, including one from the request check, is logged and
 * answered with 500 after rolling back whatever transaction is still associated with the thread.
 * Creation checks the required fields and the parent group before persisting through AufgabeDAO.
 */
package de.vellezo.xxx.aufgaben;

import de.vellezo.xxx.framework.request.RequestChecker;

import jakarta.annotation.Resource;
import jakarta.enterprise.context.ApplicationScoped;
import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.transaction.SystemException;
import jakarta.transaction.UserTransaction;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.Response.Status;
import jakarta.ws.rs.core.UriInfo;

import java.net.URI;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ApplicationScoped
@Path("aufgabe")
public class AufgabeResource {
	
	private Logger LOGGER = LoggerFactory.getLogger(getClass());
	
	@PersistenceContext(name = "aufgaben")
	private EntityManager entityManager;
	
	/**
	 * Container-managed JTA transaction used by every handler; each handler must leave it
	 * committed or rolled back before returning.
	 */
	@Resource
	private UserTransaction transaction;
	
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("{aufgabeId}")
	public Response get(@PathParam("aufgabeId") UUID aufgabeId, @Context HttpServletRequest req) throws IllegalStateException, SecurityException, SystemException {
		try {
			RequestChecker.checkRequest(req);
			transaction.begin();
			AufgabeEntity entity = new AufgabeDAO(entityManager).findById(aufgabeId);
			// A missing id gives 204 No Content rather than 404, and the read-only transaction is
			// then rolled back.
			if(entity != null) {
				// Conversion runs before commit, while the entity is still managed inside the
				// transaction.
				Aufgabe aufgabe = entity.toAufgabe();
				transaction.commit();
				return Response.ok(aufgabe).build();
			}
			transaction.rollback();
			return Response.noContent().build();
		} catch (Exception exception) {
			LOGGER.error(exception.getMessage(), exception);
			// Rolls back only when a transaction is associated, because the failure may come from
			// checkRequest before begin, and rollback without a transaction would throw; a
			// SystemException from getStatus or rollback escapes, which is why the method declares
			// it.
			if (transaction.getStatus() != jakarta.transaction.Status.STATUS_NO_TRANSACTION) {
				transaction.rollback();
			}
			return Response.serverError().build();
		}
	}
	
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	public Response create(Aufgabe aufgabe, @Context UriInfo uriInfo, @Context HttpServletRequest req) throws IllegalStateException, SecurityException, SystemException {
		try {
			RequestChecker.checkRequest(req);
			// Required fields are checked before begin, so this 400 needs no rollback.
			if(aufgabe.getKurzText() == null || aufgabe.getText() == null || aufgabe.getLevel() == null || aufgabe.getGruppeId() == null) {
				return Response.status(Status.BAD_REQUEST).build();
			}
			transaction.begin();
			AufgabenGruppeEntity gruppeEntity = new AufgabenGruppeDAO(entityManager).findById(aufgabe.getGruppeId());
			// Rejects an unknown group and caps the group's size: a group already holding 50 tasks
			// still accepts one more, while one holding 51 is refused.
			if(gruppeEntity == null || gruppeEntity.getAufgaben().size() > 50) {
				transaction.rollback();
				return Response.status(Status.BAD_REQUEST).build();
			}
			AufgabeEntity entity = AufgabeEntity.create(aufgabe, gruppeEntity);
			new AufgabeDAO(entityManager).persist(entity);
			transaction.commit();
			// The location is the request path plus the new id, e.g. .../aufgabe/<id>, which
			// matches the GET route.
			URI location = uriInfo.getAbsolutePathBuilder()
					.path(entity.getAufgabeId().toString()).build();
			return Response.created(location).build();
		} catch (Exception exception) {
			LOGGER.error(exception.getMessage(), exception);
			if (transaction.getStatus() != jakarta.transaction.Status.STATUS_NO_TRANSACTION) {
				transaction.rollback();
			}
			return Response.serverError().build();
		}
	}
	
	@DELETE
	@Consumes(MediaType.APPLICATION_JSON)
	public Response delete(Aufgabe aufgabe, @Context HttpServletRequest req) throws IllegalStateException, SecurityException, SystemException {
		try {
			RequestChecker.checkRequest(req);
			transaction.begin();
			AufgabeDAO dao = new AufgabeDAO(entityManager);
			AufgabeEntity entity = dao.findById(aufgabe.getAufgabeId());
			dao.remove(entity);
			transaction.commit();
			return Response.accepted().build();
		} catch (Exception exception) {
			LOGGER.error(exception.getMessage(), exception);
			if (transaction.getStatus() != jakarta.transaction.Status.STATUS_NO_TRANSACTION) {
				transaction.rollback();
			}
			return Response.serverError().build();
		}
	}
	
	

}
