/*
 * Enables JAX-RS for this module, with every resource path mounted directly under the root.
 */
package de.vellezo.xxx.registration;

import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.core.Application;

@ApplicationPath("/")
public class RegistrationApplication extends Application {}
