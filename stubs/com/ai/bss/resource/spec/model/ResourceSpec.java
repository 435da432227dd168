/*
 * Stand-in for the platform's resource spec module (com.ai.bss.resource.spec).
 */
package com.ai.bss.resource.spec.model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Data;

/**
 * A terminal product: a device model of a vendor.
 */
@Data
@Entity
public class ResourceSpec {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long specId;
	private String specName;
	private String vendorCode;
	private String vendorName;
	private String deviceModel;
	private String productKey;
	private String resourceSpecType;
	private Date createDate;
	private String dataExchangeProtocol;
	private String dynamicRegistration;
	private String description;
	private String characteristicSpecs;
}
