/*
 * Stand-in for the platform's import log module (com.ai.bss.business.importlog).
 */
package com.ai.bss.business.importlog.service;

import com.ai.bss.business.importlog.model.ImportLog;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ImportLogService {

	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * Returns the saved log; a log with a logId updates that row.
	 */
	@Transactional
	public ImportLog saveImportLog(ImportLog importLog) {
		return entityManager.merge(importLog);
	}
}
