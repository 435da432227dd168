/*
 * Stand-in for the platform's import log module (com.ai.bss.business.importlog).
 */
package com.ai.bss.business.importlog.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Data;

/**
 * The summary of one file imported.
 */
@Data
@Entity
public class ImportLog {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long logId;
	private String name;
	private String logType;
	private Long totalCount;
	private Long successCount;
	private Long failedCount;
	private String status;
	private String remarks;
}
