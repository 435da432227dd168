/*
 * Builds ResourceSpecDto views of resource specs and adds to each the number of terminals that use
 * the spec. Spec data comes from ResourceSpecService. Each count is the size of the full list that
 * TerminalRepository.findBySpecId returns. The list method copies summary fields for a page of
 * specs, and the detail method also copies protocol, registration, description and characteristic
 * specs for a single spec.
 */
package com.ai.bss.terminal.service.impl;

import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.resource.spec.dto.ResourceSpecDto;
import com.ai.bss.resource.spec.model.ResourceSpec;
import com.ai.bss.resource.spec.service.ResourceSpecService;
import com.ai.bss.terminal.model.Terminal;
import com.ai.bss.terminal.repository.TerminalRepository;
import com.ai.bss.terminal.service.TerminalProductService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 终端产品接口
 */

@Service
public class TerminalProductServiceImpl implements TerminalProductService {

    @Autowired
    ResourceSpecService resourceSpecService;

    @Autowired
    TerminalRepository terminalRepository;

    //终端model分页查找
    @Override
    public List<ResourceSpecDto> findResourceSpecAll(String specName, PageInfo page) {

        // The name filter and paging are left to ResourceSpecService.
        List<ResourceSpec> resourceSpecs = resourceSpecService.findResourceSpecAll(specName, page);

        List<ResourceSpecDto> resourceSpecDtos = new ArrayList<ResourceSpecDto>();
        // Runs one findBySpecId query per spec, so a page of n specs costs n+1 queries; the output
        // keeps the service's order.
        for (ResourceSpec resourceSpec : resourceSpecs) {
            List<Terminal> terminalList = terminalRepository.findBySpecId(resourceSpec.getSpecId());
            ResourceSpecDto resourceSpecDto = new ResourceSpecDto();
            resourceSpecDto.setSpecId(resourceSpec.getSpecId());
            resourceSpecDto.setSpecName(resourceSpec.getSpecName());
            resourceSpecDto.setDeviceModel(resourceSpec.getDeviceModel());
            resourceSpecDto.setProductKey(resourceSpec.getProductKey());
            resourceSpecDto.setResourceSpecType(resourceSpec.getResourceSpecType());
            // The count comes from loading every terminal for the spec; a spec with no terminals
            // gets 0.
            resourceSpecDto.setTerminalCount(terminalList.size());
            resourceSpecDto.setCreateDate(resourceSpec.getCreateDate());
            resourceSpecDtos.add(resourceSpecDto);
        }
        return resourceSpecDtos;
    }

    //终端Model详情查找
    @Override
    public ResourceSpecDto findResourceSpec(Long specId) {
        // If no spec is found, the method still returns a new DTO with no fields set, never null.
        ResourceSpec resourceSpec = resourceSpecService.findResourceSpec(specId);
        ResourceSpecDto resourceSpecDto = new ResourceSpecDto();
        if (!StringUtils.isEmpty(resourceSpec)) {
            // The query uses the requested specId, not the id on the loaded spec.
            List<Terminal> terminalList = terminalRepository.findBySpecId(specId);
            resourceSpecDto.setSpecId(resourceSpec.getSpecId());
            resourceSpecDto.setSpecName(resourceSpec.getSpecName());
            resourceSpecDto.setCreateDate(resourceSpec.getCreateDate());
            resourceSpecDto.setTerminalCount(terminalList.size());
            resourceSpecDto.setDeviceModel(resourceSpec.getDeviceModel());
            resourceSpecDto.setProductKey(resourceSpec.getProductKey());
            resourceSpecDto.setResourceSpecType(resourceSpec.getResourceSpecType());
            resourceSpecDto.setDataExchangeProtocol(resourceSpec.getDataExchangeProtocol());
            resourceSpecDto.setDynamicRegistration(resourceSpec.getDynamicRegistration());
            resourceSpecDto.setDescription(resourceSpec.getDescription());
            resourceSpecDto.setCharacteristicSpecs(resourceSpec.getCharacteristicSpecs());
        }
        return resourceSpecDto;
    }
}
