package com.ai.bss.terminal;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

/**
 * Scans all of com.ai, not just this package, for beans, entities and repositories.
 */
@SpringBootApplication(scanBasePackages = {
		"com.ai" 
		})
@EntityScan("com.ai")
@EnableJpaRepositories("com.ai")
public class TerminalApp {
	public static void main(String[] args) throws Exception {
		SpringApplication.run(TerminalApp.class, args);
	}
}
