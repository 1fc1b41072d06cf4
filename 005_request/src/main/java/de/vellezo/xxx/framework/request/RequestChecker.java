/*
 * Authenticates a servlet request by posting its "token" header to a user service, then fetching
 * the User from the location URI that service returns.
 */
package de.vellezo.xxx.framework.request;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.NotAuthorizedException;
import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.ClientBuilder;
import jakarta.ws.rs.core.Response;

import java.net.URI;

public class RequestChecker {

	/**
	 * Returns the fetched User, or throws NotAuthorizedException when the header is absent or
	 * validation fails.
	 */
	public static User checkRequest(HttpServletRequest request) throws NotAuthorizedException {
		String token = request.getHeader("token");
		
		if (token == null) {
			throw new NotAuthorizedException("Kein Token im Header");
		}
		
		// The user service validates the token and answers with the location of the user resource
		Client clientPost = ClientBuilder.newClient();		
		try {
			Response response = clientPost.target("http://localhost:8080/user-service/login/").queryParam("token", token)
					.request().build("POST").invoke();
			
			// Only a 201 Created answer counts as a valid token; a null response or any other
			// status skips to the final exception.
			if (response != null && Response.Status.CREATED.getStatusCode() == response.getStatus()) {
				URI uri = response.getLocation();
				clientPost.close();

				Client clientGet = ClientBuilder.newClient();
				try {
					// The User is read from the Location header of the creation response.
					return clientGet.target(uri).request().get(User.class);
				} finally {
					clientGet.close();
				}
			}
		} finally {
			clientPost.close();
		}
		
		throw new NotAuthorizedException("Token konnte nicht validiert werden.");
	}

}
