/*
 * Reads, creates and deletes Sperre records as JSON under the path "sperre". Each method first
 * passes the request to RequestChecker.checkRequest. It then opens the injected UserTransaction,
 * works through a fresh SperreDAO over the shared EntityManager, and commits or rolls back before
 * returning. Any exception, including one from checkRequest, is logged and answered with 500. In
 * that case the transaction is rolled back first if one is open.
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

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ApplicationScoped
@Path("sperre")
public class SperreResource {
	/**
	 * The logger is named after the runtime class.
	 */
	private Logger LOGGER = LoggerFactory.getLogger(getClass());

	/**
	 * Every DAO built in this class wraps this same EntityManager, so its work joins whatever
	 * transaction is currently open.
	 */
	@PersistenceContext(name = "aufgaben")
	private EntityManager entityManager;

	/**
	 * The methods demarcate their own transactions: begin, then commit on success, or roll back on
	 * every other path that began one.
	 */
	@Resource
	private UserTransaction transaction;

	/**
	 * Answers 200 with the Sperre, or 204 when no entity has this id; in the 204 case the
	 * read-only transaction is rolled back.
	 */
	@Path("{sperreId}")
	@Produces(MediaType.APPLICATION_JSON)
	@GET
	public Response get(@PathParam("sperreId") UUID sperreId, @Context HttpServletRequest req)
			throws IllegalStateException, SecurityException, SystemException {
		try {
			RequestChecker.checkRequest(req);
			transaction.begin();
			SperreDAO dao = new SperreDAO(entityManager);
			SperreEntity entity = dao.findById(sperreId);
			if (entity != null) {
				Sperre sperre = entity.toSperre();
				transaction.commit();
				return Response.ok(sperre).build();
			} else {
				transaction.rollback();
				return Response.noContent().build();
			}
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
			// Rollback runs only when a transaction exists. If checkRequest threw before begin, no
			// transaction is open, and calling rollback then would throw IllegalStateException out
			// of the handler instead of returning 500.
			if (transaction.getStatus() != jakarta.transaction.Status.STATUS_NO_TRANSACTION) {
				transaction.rollback();
			}
			return Response.serverError().build();
		}
	}

	/**
	 * Answers 400 on invalid input, 201 with a Location header on success, and 500 on any
	 * exception.
	 */
	@Consumes(MediaType.APPLICATION_JSON)
	@POST
	public Response create(Sperre sperre, @Context UriInfo uri, @Context HttpServletRequest req)
			throws IllegalStateException, SecurityException, SystemException {
		try {
			RequestChecker.checkRequest(req);
			// This check runs before begin, so a rejected body never opens a transaction. An empty
			// sperreFuer string is rejected like a missing one.
			if (sperre.getKurzText() == null || sperre.getText() == null || sperre.getMinutenVon() == null
					|| sperre.getGruppeId() == null || sperre.getSperreFuer() == null
					|| sperre.getSperreFuer().isEmpty()) {
				return Response.status(Status.BAD_REQUEST).build();
			}
			transaction.begin();
			// es dürfen max 50 Aufgaben in einer Gruppe sein.
			AufgabenGruppeDAO gdao = new AufgabenGruppeDAO(entityManager);
			AufgabenGruppeEntity gruppeEntity = gdao.findById(sperre.getGruppeId());
			// The limit counts the group's aufgaben list and rejects only above 50. For example,
			// 51 aufgaben gives 400, while exactly 50 still lets the Sperre be created.
			if (gruppeEntity == null || gruppeEntity.getAufgaben().size() > 50) {
				transaction.rollback();
				return Response.status(Status.BAD_REQUEST).build();
			}
			SperreEntity entity = SperreEntity.create(sperre, gruppeEntity);
			new SperreDAO(entityManager).persist(entity);
			transaction.commit();
			// The Location is the request's absolute path plus the new id, for example
			// .../sperre/<id>; AufgabenIT.create cuts the id from after the last slash.
			return Response.created(uri.getAbsolutePathBuilder().path(entity.getSperreId().toString()).build()).build();
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
			if (transaction.getStatus() != jakarta.transaction.Status.STATUS_NO_TRANSACTION) {
				transaction.rollback();
			}
			return Response.serverError().build();
		}
	}

	/**
	 * The id to delete comes from the JSON body's sperreId, not from the path. Success answers 202
	 * after commit.
	 */
	@Consumes(MediaType.APPLICATION_JSON)
	@DELETE
	public Response delete(Sperre sperre, @Context HttpServletRequest req)
			throws IllegalStateException, SecurityException, SystemException {
		try {
			RequestChecker.checkRequest(req);
			transaction.begin();
			SperreDAO dao = new SperreDAO(entityManager);
			SperreEntity entity = dao.findById(sperre.getSperreId());
			dao.remove(entity);
			transaction.commit();
			return Response.accepted().build();
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
			if (transaction.getStatus() != jakarta.transaction.Status.STATUS_NO_TRANSACTION) {
				transaction.rollback();
			}
			return Response.serverError().build();
		}
	}
}
