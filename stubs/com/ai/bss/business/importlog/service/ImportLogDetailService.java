/*
 * Stand-in for the platform's import log module (com.ai.bss.business.importlog).
 */
package com.ai.bss.business.importlog.service;

import com.ai.bss.business.importlog.model.ImportLogDetail;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ImportLogDetailService {

	@PersistenceContext
	private EntityManager entityManager;

	@Transactional
	public void saveImportLogDetail(ImportLogDetail importLogDetail) {
		entityManager.persist(importLogDetail);
	}
}
