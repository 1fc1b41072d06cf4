/*
 * Starts the Spring Boot application, whose auto-configuration and component scan cover this
 * package and its subpackages.
 */
package de.vellezo.xxx;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class XxxApplication {

    public static void main(String[] args) {
        SpringApplication.run(XxxApplication.class, args);
    }
}
