/*
 * Stand-in for the platform's resource spec module (com.ai.bss.resource.spec).
 */
package com.ai.bss.resource.spec.repository;

import com.ai.bss.resource.spec.model.ResourceSpec;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

public interface ResourceSpecRepository extends JpaRepository<ResourceSpec, Long> {

	ResourceSpec findByDeviceModelAndVendorCode(String deviceModel, String vendorCode);

	Page<ResourceSpec> findBySpecNameContaining(String specName, Pageable pageable);
}
