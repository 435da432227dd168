/*
 * Stand-in for the platform's software module (com.ai.bss.software).
 */
package com.ai.bss.software.service;

import com.ai.bss.software.model.IotApplicationType;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;

@Service
public class IotApplicationTypeService {

	@PersistenceContext
	private EntityManager entityManager;

	public IotApplicationType findIotApplicationType(Long id) {
		return entityManager.find(IotApplicationType.class, id);
	}
}
