/*
 * Stand-in for the platform's subscriber module (com.ai.bss.subscriber).
 */
package com.ai.bss.subscriber.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Data;

/**
 * A SIM card subscription: its number, IMSI and the ICCID of its last card.
 */
@Data
@Entity
public class Subscriber {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long subscriberId;
	private Long customerId;
	private String accessNumber;
	private String imsi;
	private String lastICCID;
}
