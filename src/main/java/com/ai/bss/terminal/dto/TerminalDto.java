/*
 * Carries terminal data both ways: as query filters (customerIdList, resourceIdOrNa,
 * resourceState, startTime and endTime) and as a detail view. The detail view adds customer, spec,
 * vendor, application type, card and position fields to the terminal's own columns. Lombok @Data
 * generates the accessors.
 */
package com.ai.bss.terminal.dto;

import java.util.Date;

import lombok.Data;

/**
 * 终端请求与详情
 */
@Data
public class TerminalDto {

	private Long resourceId;
	/** 逗号分隔的多个 resourceId */
	private String resourceIds;
	/** 设备id或设备名称 */
	private String resourceIdOrNa;
	/**
	 * Customer ids that a list query is limited to; the tests send it as a JSON array such as [2].
	 */
	private Long[] customerIdList;
	private Long customerId;
	private String customerName;
	private String resourceName;
	private String resourceCode;
	private String resourceState;
	private String resourceStateName;
	private String terminalSN;
	private String imei;
	private String iccid;
	private String imsi;
	private String msisdn;
	private Long specId;
	private String specName;
	private String deviceModel;
	private String vendorCode;
	private String vendorName;
	private Long iotAppTypeId;
	private String iotAppTypeName;
	private String applicationState;
	private String remarks;
	private Date createDate;
	private Date validDate;
	/** yyyy-MM-dd HH:mm:ss */
	private String startTime;
	/** yyyy-MM-dd HH:mm:ss */
	private String endTime;
	private TerminalPositionDto terminalPositionDto;
}
