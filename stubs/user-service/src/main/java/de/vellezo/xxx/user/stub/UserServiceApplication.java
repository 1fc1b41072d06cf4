package de.vellezo.xxx.user.stub;

import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.core.Application;

/**
 * Stand-in for the user service, which is not part of this code: serves the calls the other
 * services make from the application root.
 */
@ApplicationPath("/")
public class UserServiceApplication extends Application {
}
