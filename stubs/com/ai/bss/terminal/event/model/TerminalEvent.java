/*
 * Stand-in for the platform's terminal event module (com.ai.bss.terminal.event).
 */
package com.ai.bss.terminal.event.model;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Data;

/**
 * What a device of a customer reported.
 */
@Data
@Entity
public class TerminalEvent {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long eventId;
	private Long customerId;
	private String terminalSN;
	@Embedded
	private EventPosition eventPosition;
}
