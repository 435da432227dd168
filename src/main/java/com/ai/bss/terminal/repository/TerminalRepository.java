/*
 * Spring Data repository for Terminal, with Specification support for filtered list queries. The
 * single-result finders return null when nothing matches and throw when more than one row matches.
 */
package com.ai.bss.terminal.repository;

import com.ai.bss.terminal.model.Terminal;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface TerminalRepository extends JpaRepository<Terminal, Long>, JpaSpecificationExecutor<Terminal> {

	Terminal findByTerminalSN(String terminalSN);

	Terminal findByResourceId(Long resourceId);

	Terminal findByTerminalSNAndIotAppTypeId(String terminalSN, Long iotAppTypeId);

	Terminal findByTerminalSNAndIotAppTypeIdAndIccid(String terminalSN, Long iotAppTypeId, String iccid);

	List<Terminal> findByPositionId(Long positionId);

	List<Terminal> findBySpecId(Long specId);
}
