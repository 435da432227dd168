/*
 * Declares the terminal operations: creating, updating and deleting terminals, paged queries by
 * characteristic or by DTO, lookups by resource id, serial number or position, registration and
 * authentication of a terminal, and binding a card to a terminal. The export service uses
 * findTerminalDetails for its plain CSV export and findBindingCardByCustomerIdForPage for its
 * binding export. The import service uses saveTerminal to store rows and findTerminalByResoureId
 * to load the terminal a binding row refers to.
 */
package com.ai.bss.terminal.service;

import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.terminal.dto.TerminalDto;
import com.ai.bss.terminal.model.Terminal;
import com.ai.bss.terminal.model.TerminalCha;

import java.util.List;
import java.util.Map;

/**
 * 终端管理接口
 *
 */

public interface TerminalService {
    public Terminal saveTerminal(Terminal terminal);

    public Terminal addTerminal(Terminal terminal);

    public void updateTerminal(Terminal terminal);

    public void saveTerminalAndPosition(Terminal terminal);

    public void deleteTerminal(Long resourceId);

    /**
     * A null or empty serial number is refused.
     */
    void deleteTerminalByTerminalSN(String terminalSN);

    public List<Terminal> findTerminalByTerminalCha(Terminal terminal, TerminalCha terminalCha, PageInfo pageInfo);

    public List<Terminal> findTerminal(TerminalDto terminal, PageInfo pageInfo);
    
    /**
     * 查找终端信息包括关联信息
     * 
     * @param terminal
     * @param pageInfo
     * @return
     */
    public List<TerminalDto> findTerminalDetails(TerminalDto terminal, PageInfo pageInfo);

    public Terminal findTerminalByResoureId(Long resourceId);

    public TerminalDto findTerminalDtoByResoureId(Long resourceId);
    
    public TerminalDto findTerminalDetailsByResoureId(Long resourceId);
    
    public String registeredTerminal(TerminalDto terminalDto);

    public Map authenticationTerminalForDemo(TerminalDto terminalDto);

    public Map authenticationTerminal(TerminalDto terminalDto);

    public void disabledTerminal(String resourceIds);

    public Terminal findByTerminalSN(String terminalSN);

    public List<Terminal> findByPositionId(Long positionId);
    
    
    public void bindingCardAndTerminal(TerminalDto terminal);
   
    public void deleteBindingCardAndTerminal(Long resourceId);

    /**
     * The binding export passes one page sized 500000 here and then looks up each returned
     * terminal's customer, spec and card itself.
     */
    List<Terminal> findBindingCardByCustomerIdForPage(TerminalDto terminal,PageInfo pageInfo);



}
