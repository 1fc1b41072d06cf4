/*
 * Serves JSON endpoints under the strafe path that read, create and delete Strafe entries
 * belonging to a task group. Each method checks the request, then does its database work in a
 * hand-managed UserTransaction on the shared EntityManager, with a DAO built per call. Creation
 * looks up the target group first and attaches the new entity to it. Failures are logged and
 * answered with 500, and a rollback happens only while a transaction is active.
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
@Path("strafe")
public class StrafeResource {
	private Logger LOGGER = LoggerFactory.getLogger(getClass());

	@PersistenceContext(name = "aufgaben")
	private EntityManager entityManager;

	@Resource
	private UserTransaction transaction;

	@Path("{strafeId}")
	@Produces(MediaType.APPLICATION_JSON)
	@GET
	public Response get(@PathParam("strafeId") UUID strafeId, @Context HttpServletRequest req)
			throws IllegalStateException, SecurityException, SystemException {
		try {
			// Runs before begin(), so a failure here reaches the catch with no transaction open
			// and yields 500.
			RequestChecker.checkRequest(req);
			transaction.begin();
			StrafeDAO dao = new StrafeDAO(entityManager);
			StrafeEntity entity = dao.findById(strafeId);
			if (entity != null) {
				// Mapped before commit, while the entity is still managed.
				Strafe strafe = entity.toStrafe();
				transaction.commit();
				return Response.ok(strafe).build();
			} else {
				// Nothing changed, so a miss is rolled back and answered with 204.
				transaction.rollback();
				return Response.noContent().build();
			}
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
			if (transaction.getStatus() != jakarta.transaction.Status.STATUS_NO_TRANSACTION) {
				transaction.rollback();
			}
			return Response.serverError().build();
		}
	}

	@Consumes(MediaType.APPLICATION_JSON)
	@POST
	public Response create(Strafe strafe, @Context UriInfo uri, @Context HttpServletRequest req)
			throws IllegalStateException, SecurityException, SystemException {
		try {
			RequestChecker.checkRequest(req);
			// All four fields are required; any null gives 400 without opening a transaction.
			if (strafe.getKurzText() == null || strafe.getText() == null || strafe.getLevel() == null
					|| strafe.getGruppeId() == null) {
				return Response.status(Status.BAD_REQUEST).build();
			}
			transaction.begin();
			AufgabenGruppeDAO gdao = new AufgabenGruppeDAO(entityManager);
			// es dürfen max. 50 Aufgaben in einer Gruppe sein.
			AufgabenGruppeEntity gruppeEntity = gdao.findById(strafe.getGruppeId());
			// Rejects an unknown group id and a group whose aufgaben list is too large. For
			// example, with 50 entries size() > 50 is false and the add goes ahead, while with 51
			// it is refused. Both rejections roll back the open transaction before answering 400.
			if (gruppeEntity == null || gruppeEntity.getAufgaben().size() > 50) {
				transaction.rollback();
				return Response.status(Status.BAD_REQUEST).build();
			}
			// StrafeEntity.create ties the new entity to the group found above; after commit its
			// id builds the Location header.
			StrafeEntity entity = StrafeEntity.create(strafe, gruppeEntity);
			new StrafeDAO(entityManager).persist(entity);
			transaction.commit();
			// The Location URI is the request path followed by the new Strafe's UUID.
			return Response.created(uri.getAbsolutePathBuilder().path(entity.getStrafeId().toString()).build()).build();
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
			if (transaction.getStatus() != jakarta.transaction.Status.STATUS_NO_TRANSACTION) {
				transaction.rollback();
			}
			return Response.serverError().build();
		}
	}

	@Consumes(MediaType.APPLICATION_JSON)
	@DELETE
	public Response delete(Strafe strafe, @Context HttpServletRequest req)
			throws IllegalStateException, SecurityException, SystemException {
		try {
			RequestChecker.checkRequest(req);
			transaction.begin();
			StrafeDAO dao = new StrafeDAO(entityManager);
			// Only strafeId is read from the body; the lookup and the removal share one
			// transaction, and a successful commit answers 202.
			StrafeEntity entity = dao.findById(strafe.getStrafeId());
			dao.remove(entity);
			transaction.commit();
			return Response.accepted().build();
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
			// A failure in the lookup or the removal arrives with the transaction still active, so
			// it is rolled back here.
			if (transaction.getStatus() != jakarta.transaction.Status.STATUS_NO_TRANSACTION) {
				transaction.rollback();
			}
			return Response.serverError().build();
		}
	}
}
