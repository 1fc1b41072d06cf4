/*
 * Offers two GET endpoints under fill. One runs six DefaultFiller steps in a single transaction,
 * so a failure in any step rolls back the earlier ones too. The other fetches all groups from this
 * service's own gruppe/all endpoint over HTTP and writes each group's picture to disk as a PNG.
 * That one uses no transaction and lets its exceptions propagate.
 */
package de.vellezo.xxx.aufgaben;

import de.vellezo.xxx.framework.request.RequestChecker;

import jakarta.annotation.Resource;
import jakarta.enterprise.context.ApplicationScoped;
import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.transaction.HeuristicMixedException;
import jakarta.transaction.HeuristicRollbackException;
import jakarta.transaction.NotSupportedException;
import jakarta.transaction.RollbackException;
import jakarta.transaction.SystemException;
import jakarta.transaction.UserTransaction;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.ClientBuilder;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ApplicationScoped
@Path("fill")
public class FillerResource {
	private Logger LOGGER = LoggerFactory.getLogger(getClass());

	@PersistenceContext(name = "aufgaben")
	private EntityManager entityManager;

	@Resource
	private UserTransaction transaction;

	@GET
	public Response fill(@Context HttpServletRequest req) throws SystemException {
		try {
			RequestChecker.checkRequest(req);
			transaction.begin();
			// All six fill calls work through this one filler and EntityManager, so their writes
			// commit or roll back together, in the order listed.
			DefaultFiller aufgabenFiller = new DefaultFiller(entityManager);

			aufgabenFiller.chastityFemale();
			aufgabenFiller.chastityMale();
			aufgabenFiller.plugs();
			aufgabenFiller.knebel();
			aufgabenFiller.strafen();
			aufgabenFiller.aufgaben();
			transaction.commit();
			return Response.ok().build();

		} catch (Exception ex) {
			// Any exception from a fill step lands here; the status guard skips rollback when the
			// failure came before begin().
			LOGGER.error(ex.getMessage(), ex);
			if (transaction.getStatus() != jakarta.transaction.Status.STATUS_NO_TRANSACTION) {
				transaction.rollback();
			}
			return Response.serverError().build();
		}
	}

    @Path("read")
	@GET
	public Response read(@HeaderParam("token") String token, @Context HttpServletRequest req) throws IOException, NotSupportedException, SystemException, SecurityException,
			IllegalStateException, RollbackException, HeuristicMixedException, HeuristicRollbackException {
		// There is no try/catch in this method, so request-check, HTTP and I/O failures propagate
		// to the JAX-RS runtime instead of becoming a 500 built here.
		RequestChecker.checkRequest(req);
		Client client = ClientBuilder.newClient();
		// The caller's token header is forwarded so the gruppe/all call is made on the same
		// caller's behalf; the JSON reply is read into AufgabenGruppeList.
		AufgabenGruppeList result = client
				.target("http://localhost:8080/aufgaben-service/gruppe/all")
				.request()
				.header("token", token)
				.get(AufgabenGruppeList.class);
		// The client is created per request and closed right after its single call.
		client.close();
		
		// mkdirs returns false when the folder already exists; the result is ignored and the
		// writes below proceed either way.
		new File("C:/test/").mkdirs(); 
		
		for (AufgabenGruppeDisplay gruppe : result.getGruppen()) {
			// Each picture arrives as a Base64 string and is decoded to raw bytes before writing.
			byte[] bild = Base64.getDecoder().decode(gruppe.getBild());
			// The file name is the group name plus .png. Files.write creates or overwrites it, so
			// two groups with the same name leave only the last picture.
			Files.write(new File("C:/test/" + gruppe.getName() + ".png").toPath(), bild);
		}
		return Response.ok().build();
	}
}
