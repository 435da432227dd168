/*
 * Position fields nested in a terminal detail, keyed by resourceId.
 */
package com.ai.bss.terminal.dto;

import lombok.Data;

@Data
public class TerminalPositionDto {

	private Long positionId;
	private String positionName;
	private Long resourceId;
	private Double latitude;
	private Double height;
}
