/*
 * Activates JAX-RS, serving all resources below the root path.
 */
package de.vellezo.xxx.aufgaben;

import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.core.Application;

@ApplicationPath("/")
public class AufgabenApplication extends Application {
}
