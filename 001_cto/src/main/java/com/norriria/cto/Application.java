/*
 * Prints a version banner to standard output, then starts the Spring Boot application with the
 * command-line arguments.
 */
package com.norriria.cto;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class Application {
	public static void main(String[] args) {
    	System.out.println(" ** V1.4 **");
		SpringApplication.run(Application.class, args);
	}
}
