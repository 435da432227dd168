/*
 * Stand-in for the platform's resource spec module (com.ai.bss.resource.spec).
 */
package com.ai.bss.resource.spec.dto;

import java.util.Date;

import lombok.Data;

@Data
public class ResourceSpecDto {

	private Long specId;
	private String specName;
	private String deviceModel;
	private String productKey;
	private String resourceSpecType;
	private int terminalCount;
	private Date createDate;
	private String dataExchangeProtocol;
	private String dynamicRegistration;
	private String description;
	private String characteristicSpecs;
}
