package com.ai.bss.terminal;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Scans all of com.ai, not just this package, for beans.
 */
@SpringBootApplication(scanBasePackages = {
		"com.ai" 
		})
public class TerminalApp {
	public static void main(String[] args) throws Exception {
		SpringApplication.run(TerminalApp.class, args);
	}
}
