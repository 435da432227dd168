package com.ai.bss.terminal.service;

import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.resource.spec.dto.ResourceSpecDto;

import java.util.List;

/**
 * 终端产品定义
 */
public interface TerminalProductService {
    
    /**
     * Lists resource specs filtered by specName, one page at a time.
     */
    List<ResourceSpecDto> findResourceSpecAll(String specName,PageInfo pageInfo);
    
    ResourceSpecDto findResourceSpec(Long specId);
    
}
