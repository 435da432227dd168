/*
 * Stand-in for the platform's terminal event module (com.ai.bss.terminal.event).
 */
package com.ai.bss.terminal.event.model;

import javax.persistence.Embeddable;

import lombok.Data;

/**
 * Where a device said it was.
 */
@Data
@Embeddable
public class EventPosition {

	private Long upPositionId;
	private Long positionSpecId;
	private String positionName;
	private String positionType;
	private Double latitude;
	private Double longitude;
	private Double height;
	private String mapType;
}
