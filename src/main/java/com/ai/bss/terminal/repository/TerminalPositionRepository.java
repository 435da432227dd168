/*
 * Spring Data repository for TerminalPosition; findByPositionId returns null when no row matches.
 */
package com.ai.bss.terminal.repository;

import com.ai.bss.terminal.model.TerminalPosition;

import org.springframework.data.jpa.repository.JpaRepository;

public interface TerminalPositionRepository extends JpaRepository<TerminalPosition, Long> {

	TerminalPosition findByPositionId(Long positionId);
}
