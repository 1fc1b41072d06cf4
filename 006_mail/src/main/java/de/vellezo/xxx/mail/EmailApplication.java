/*
 * Turns on JAX-RS and maps all its resources directly under the root path.
 */
package de.vellezo.xxx.mail;

import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.core.Application;

@ApplicationPath("/")
public class EmailApplication
	extends Application
{}
