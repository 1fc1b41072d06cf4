/*
 * Serves REST endpoints under "gruppe" for listing, reading, creating and deleting task groups.
 * Each handler calls RequestChecker.checkRequest, opens a UserTransaction, works through
 * AufgabenGruppeDAO and the entity's converters, and commits before building the response. The
 * listing endpoints return AufgabenGruppeList with child-free display objects, while the
 * single-group read returns the full AufgabenGruppe. Any exception is logged and answered with 500
 * after rolling back a still-associated transaction.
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
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.Response.Status;
import jakarta.ws.rs.core.UriInfo;

import java.net.URI;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("gruppe")
@ApplicationScoped
public class AufgabenGruppeResource {
	
	private Logger LOGGER = LoggerFactory.getLogger(getClass());
	
	@PersistenceContext(name = "aufgaben")
	private EntityManager entityManager;
	
	/**
	 * Thread-bound JTA transaction; handlers must end it on every path so that no transaction
	 * stays associated with the request thread.
	 */
	@Resource
	private UserTransaction transaction;
	
	
	@GET
	@Path("all")
	@Produces(MediaType.APPLICATION_JSON)
	public Response getAll(@QueryParam("search") String search, @Context HttpServletRequest req) throws IllegalStateException, SecurityException, SystemException {
		try {
			// The caller's user id comes from the request check and is passed, together with the
			// search text (which may be null), to the DAO, whose query decides which groups are
			// returned.
			UUID userId = RequestChecker.checkRequest(req).getUserId();
			transaction.begin();
			
			AufgabenGruppeList list = new AufgabenGruppeList();
			// Mapping to display objects happens before commit, inside the transaction.
			list.setGruppen(new AufgabenGruppeDAO(entityManager).list(userId, search).stream().map(entity -> entity.toAufgabenGruppeDisplay()).toList());
			
			transaction.commit();
			return Response.ok(list).build();
		} catch (Exception exception) {
			LOGGER.error(exception.getMessage(), exception);
			if (transaction.getStatus() != jakarta.transaction.Status.STATUS_NO_TRANSACTION) {
				transaction.rollback();
			}
			return Response.serverError().build();
		}
	}
	
	@GET
	@Path("own")
	@Produces(MediaType.APPLICATION_JSON)
	public Response getOwn(@QueryParam("userId") UUID userId, @Context HttpServletRequest req) throws IllegalStateException, SecurityException, SystemException {
		try {
			RequestChecker.checkRequest(req);
			// A missing userId returns 400 before begin, so that path needs no rollback.
			if(userId != null) {
				transaction.begin();
				
				AufgabenGruppeList list = new AufgabenGruppeList();
				list.setGruppen(new AufgabenGruppeDAO(entityManager).listOwn(userId).stream().map(entity -> entity.toAufgabenGruppeDisplay()).toList());
				
				transaction.commit();
				return Response.ok(list).build();
			}
			return Response.status(Status.BAD_REQUEST).build();
		} catch (Exception exception) {
			LOGGER.error(exception.getMessage(), exception);
			if (transaction.getStatus() != jakarta.transaction.Status.STATUS_NO_TRANSACTION) {
				transaction.rollback();
			}
			return Response.serverError().build();
		}
	}
	
	
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("{gruppeId}")
	public Response get(@PathParam("gruppeId") UUID gruppeId, @Context HttpServletRequest req) throws IllegalStateException, SecurityException, SystemException {
		try {
			RequestChecker.checkRequest(req);
			transaction.begin();
			AufgabenGruppeEntity entity = new AufgabenGruppeDAO(entityManager).findById(gruppeId);
			// A missing group yields 204; the transaction is committed rather than rolled back,
			// and nothing was changed either way.
			if(entity != null) {
				AufgabenGruppe aufgabenGruppe = entity.toAufgabenGruppe();
				transaction.commit();
				return Response.ok(aufgabenGruppe).build();
			}
			transaction.commit();
			return Response.noContent().build();
		} catch (Exception exception) {
			LOGGER.error(exception.getMessage(), exception);
			if (transaction.getStatus() != jakarta.transaction.Status.STATUS_NO_TRANSACTION) {
				transaction.rollback();
			}
			return Response.serverError().build();
		}
	}
	
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	public Response post(AufgabenGruppe gruppe, @Context UriInfo uriInfo, @Context HttpServletRequest req) throws IllegalStateException, SecurityException, SystemException {
		try {
			RequestChecker.checkRequest(req);
			transaction.begin();
			// No field checks are made here: create assigns the id, and any exception it throws
			// ends in a 500.
			AufgabenGruppeEntity entity = AufgabenGruppeEntity.create(gruppe);
			new AufgabenGruppeDAO(entityManager).persist(entity);
			transaction.commit();
			// The location is the request path plus the generated id, matching the GET route
			// {gruppeId}.
			URI location = uriInfo.getAbsolutePathBuilder()
					.path(entity.getGruppenId().toString()).build();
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
	public Response delete(AufgabenGruppe gruppe, @Context HttpServletRequest req) throws IllegalStateException, SecurityException, SystemException {
		try {
			UUID userId = RequestChecker.checkRequest(req).getUserId();
			transaction.begin();
			AufgabenGruppeDAO dao = new AufgabenGruppeDAO(entityManager);
			AufgabenGruppeEntity entity = dao.findById(gruppe.getGruppenId());
			// Only the owner may delete: when the caller's id differs from the stored userId, the
			// transaction is rolled back and 403 is returned.
			if(!userId.equals(entity.getUserId())) {
				transaction.rollback();
				return Response.status(Status.FORBIDDEN).build();
			}
			// Removal cascades to the group's toy, task, Strafe and Sperre rows through the entity
			// mapping.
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
	
	@GET
	public Response orderRelevanz() {
		
		
		return Response.notModified().build();
	}
}
