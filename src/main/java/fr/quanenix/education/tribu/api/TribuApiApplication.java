/*
 * Starts the Spring Boot service from this package and turns on Spring's annotation-driven
 * caching, which the download token cache named in the class comment depends on.
 */
package fr.quanenix.education.tribu.api;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cache.annotation.EnableCaching;

/**
 * Démarrage du service ; le cache "tokenCache" des jetons de téléchargement est en mémoire.
 */
@SpringBootApplication
@EnableCaching
public class TribuApiApplication {

	public static void main(final String[] args) {
		SpringApplication.run(TribuApiApplication.class, args);
	}
}
