/*
 * JPA entity for a position: coordinates, map type and an optional parent via upPositionId; a
 * Terminal refers to it through positionId.
 */
package com.ai.bss.terminal.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Data;

/**
 * 终端点位
 */
@Data
@Entity
public class TerminalPosition {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long positionId;
	private Long resourceId;
	private Long upPositionId;
	private Long positionSpecId;
	private String positionName;
	private String positionType;
	private Double latitude;
	private Double longitude;
	private Double height;
	private String mapType;
}
