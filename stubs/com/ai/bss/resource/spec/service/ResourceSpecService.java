/*
 * Stand-in for the platform's resource spec module (com.ai.bss.resource.spec).
 */
package com.ai.bss.resource.spec.service;

import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.resource.spec.model.ResourceSpec;
import com.ai.bss.resource.spec.repository.ResourceSpecRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class ResourceSpecService {

	@Autowired
	ResourceSpecRepository resourceSpecRepository;

	/**
	 * null when there is no such spec.
	 */
	public ResourceSpec findResourceSpec(Long specId) {
		return specId == null ? null : resourceSpecRepository.findOne(specId);
	}

	/**
	 * The page of specs whose name contains specName, all of them when it is empty; sets the page's total.
	 */
	public List<ResourceSpec> findResourceSpecAll(String specName, PageInfo page) {
		PageRequest pageable = new PageRequest(page.getPageNumber(), page.getPageSize());
		Page<ResourceSpec> specs = StringUtils.isEmpty(specName) ? resourceSpecRepository.findAll(pageable)
				: resourceSpecRepository.findBySpecNameContaining(specName, pageable);
		page.setTotalNumber(specs.getTotalElements());
		return specs.getContent();
	}
}
