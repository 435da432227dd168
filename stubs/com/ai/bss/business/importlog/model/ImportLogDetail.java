/*
 * Stand-in for the platform's import log module (com.ai.bss.business.importlog).
 */
package com.ai.bss.business.importlog.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Data;

/**
 * The result of one line of an imported file.
 */
@Data
@Entity
public class ImportLogDetail {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long detailId;
	private Long logId;
	@Column(length = 4000)
	private String importData;
	private String importResult;
	@Column(length = 4000)
	private String failedReason;
	private String remarks;
}
