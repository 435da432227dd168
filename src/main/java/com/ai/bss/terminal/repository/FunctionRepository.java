/*
 * Spring Data repository for Function; findByResourceId is derived from its method name.
 */
package com.ai.bss.terminal.repository;

import com.ai.bss.terminal.model.Function;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface FunctionRepository extends JpaRepository<Function, Long> {

	List<Function> findByResourceId(Long resourceId);
}
