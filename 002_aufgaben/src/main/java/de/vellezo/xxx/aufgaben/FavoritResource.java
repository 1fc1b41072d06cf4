/*
 * Serves JSON endpoints under the favorit path that read, list, create and delete a user's
 * favorites for a task group. Each method checks the request first, then opens a hand-managed
 * UserTransaction on the shared EntityManager and builds a FavoritDAO for that call. Each method
 * commits or rolls back before it returns. Entities are turned into Favorit objects while the
 * transaction is still open. Every failure is logged and answered with a 500, with a rollback only
 * when a transaction is in progress.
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

import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ApplicationScoped
@Path("favorit")
public class FavoritResource {
	/**
	 * Logger named after the runtime class; despite the constant-style name it is an instance
	 * field.
	 */
	private Logger LOGGER = LoggerFactory.getLogger(getClass());

	/**
	 * Context for the "aufgaben" persistence unit, shared by all requests to this
	 * application-scoped bean; each call wraps it in a fresh DAO.
	 */
	@PersistenceContext(name = "aufgaben")
	private EntityManager entityManager;

	/**
	 * Transaction demarcated by hand in every method, so each path must end in exactly one commit
	 * or rollback after begin().
	 */
	@Resource
	private UserTransaction transaction;

	@Path("{favoritId}")
	@Produces(MediaType.APPLICATION_JSON)
	@GET
	public Response get(@PathParam("favoritId") UUID favoritId, @Context HttpServletRequest req)
			throws IllegalStateException, SecurityException, SystemException {
		try {
			// Runs before begin(), so if it throws, the catch finds no transaction and only logs
			// and answers 500.
			RequestChecker.checkRequest(req);
			transaction.begin();
			FavoritDAO dao = new FavoritDAO(entityManager);
			FavoritEntity entity = dao.findById(favoritId);
			if (entity != null) {
				// Converted before commit so the mapping reads the entity while it is still
				// managed.
				Favorit favorit = entity.toFavorit();
				transaction.commit();
				return Response.ok(favorit).build();
			} else {
				// Nothing was written, so a miss is rolled back and answered with 204 rather than
				// 404.
				transaction.rollback();
				return Response.noContent().build();
			}
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
			// This guard keeps rollback from being called when the failure happened before
			// begin(), for example in the request check.
			if (transaction.getStatus() != jakarta.transaction.Status.STATUS_NO_TRANSACTION) {
				transaction.rollback();
			}
			return Response.serverError().build();
		}
	}

	@Produces(MediaType.APPLICATION_JSON)
	@GET
	public Response all(@Context HttpServletRequest req)
			throws IllegalStateException, SecurityException, SystemException {
		try {
			// The user id taken from the checked request selects whose favorites are listed.
			UUID userId = RequestChecker.checkRequest(req).getUserId();
			transaction.begin();
			FavoritDAO dao = new FavoritDAO(entityManager);
			List<FavoritEntity> entityList = dao.getUserFavoriten(userId);
			// An empty list still takes this branch and yields 200 with an empty favoriten list;
			// only a null from the DAO gives 204.
			if (entityList != null) {
				FavoritList result = new FavoritList();
				// toList() yields an unmodifiable list of Favorit objects in the order the DAO
				// returned them.
				result.setFavoriten(entityList.stream().map(entity -> entity.toFavorit()).toList());
				transaction.commit();
				return Response.ok(result).build();
			} else {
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
	public Response create(Favorit favorit, @Context UriInfo uri, @Context HttpServletRequest req)
			throws IllegalStateException, SecurityException, SystemException {
		try {
			UUID userId = RequestChecker.checkRequest(req).getUserId();
			// Only the group id is required; without it the request gets 400 before any
			// transaction starts.
			if (favorit.getAufgabenGruppeId() == null) {
				return Response.status(Status.BAD_REQUEST).build();
			}
			transaction.begin();
			FavoritDAO dao = new FavoritDAO(entityManager);
			// Creation is idempotent per user and group: if a favorite already exists it is
			// reused. A second POST for the same group therefore returns 201 with the same
			// Location as the first.
			FavoritEntity entity = dao.findByUserAndGruppe(userId, favorit.getAufgabenGruppeId());
			if (entity == null) {
				entity = FavoritEntity.fromFavorit(favorit, userId);
				dao.persist(entity);
			}
			// Commit runs on both branches; when the entity already existed it commits a
			// transaction with no writes.
			transaction.commit();
			// The Location URI is the request path followed by the favorite's UUID.
			return Response.created(uri.getAbsolutePathBuilder().path(entity.getFavoritId().toString()).build())
					.build();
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
	public Response delete(Favorit favorit, @Context HttpServletRequest req)
			throws IllegalStateException, SecurityException, SystemException {
		try {
			UUID userId = RequestChecker.checkRequest(req).getUserId();
			transaction.begin();
			FavoritDAO dao = new FavoritDAO(entityManager);
			// Removes every favorite of this user for the given group, so duplicate rows are all
			// cleared; when nothing matches it still commits and answers 202.
			dao.findAllByUserAndGruppe(userId, favorit.getAufgabenGruppeId()).forEach(dao::remove);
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
