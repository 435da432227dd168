/*
 * Serves terminal specifications, held as ResourceSpecDto, under the shared /dmp/terminal prefix:
 * a paged list filtered by spec name, an export of the specs matching a name, and a single lookup
 * by specId. Listing and lookup catch only BaseException, while the export catches every Exception
 * and logs it. Only specName and specId are read from the incoming DTOs.
 */
package com.ai.bss.terminal.controller;

import com.ai.abc.exception.BaseException;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.infrastructure.protocol.RequestParams;
import com.ai.bss.infrastructure.protocol.ResponseResult;
import com.ai.bss.resource.spec.dto.ResourceSpecDto;
import com.ai.bss.terminal.service.TerminalProductExportService;
import com.ai.bss.terminal.service.TerminalProductService;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/dmp/terminal")
public class TerminalProductController {
    private static final Logger log = LoggerFactory.getLogger(TerminalProductController.class);

    @Autowired
    TerminalProductService terminalProductService;

    @Autowired
    TerminalProductExportService terminalProductExportService;

    /**
     * 查询所有终端规格
     * @param requestParams 页码 页大小
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/findTerminalProductList", method = RequestMethod.POST)
    public ResponseResult findTerminalProductList(@RequestBody RequestParams<ResourceSpecDto> requestParams){
        // The 1-based client page becomes a 0-based PageInfo: pageNumber 1 becomes index 0.
        PageInfo page = new PageInfo(requestParams.getPageNumber()-1, requestParams.getPageSize());
        List<ResourceSpecDto> resourceSpecDtos;
        try {
            // businessParams must be present, since getSpecName is called on it directly.
            resourceSpecDtos = terminalProductService.findResourceSpecAll(requestParams.getBusinessParams().getSpecName(),page);
        } catch (BaseException e) {
            return ResponseResult.error(e.getMessage());
        }

        // The total sent back is the count of every match, as in the terminal queries.
        return ResponseResult.sucess(page.getTotalNumber(),resourceSpecDtos);
    }

    /**
     * 根据终端规格名称导出终端规格信息
     * @param resourceSpecDto
     * @param response
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/exportTerminalProductList", method = RequestMethod.POST)
    public ResponseResult downloadTerminalAllInfo(@RequestBody ResourceSpecDto resourceSpecDto , HttpServletResponse response) {

        // The handler name matches the terminal export, but it is mapped to
        // exportTerminalProductList and exports specs; only the spec name reaches the export, so
        // every other field of the body is ignored.
        try {
            terminalProductExportService.downloadTerminalAllInfo(resourceSpecDto.getSpecName(), response);
        } catch (Exception ex) {
            log.error("downloadTerminalAllInfo error: ", ex);
            return ResponseResult.error(ex.getMessage());
        }

        // Once the file is written, no JSON result follows it.
        return response.isCommitted() ? null : ResponseResult.sucess();
    }

    /**
     * 根据主键查询终端规格
     * @param resourceSpecDto
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/findTerminalProduct", method = RequestMethod.POST)
    public ResponseResult findTerminalProduct(@RequestBody ResourceSpecDto resourceSpecDto){
        ResourceSpecDto terminalProduct;
        try {
            // Looks up by specId alone; other fields of the body are not read.
            terminalProduct = terminalProductService.findResourceSpec(resourceSpecDto.getSpecId());
        } catch (BaseException e) {
            return ResponseResult.error(e.getMessage());
        }

        return ResponseResult.sucess(terminalProduct);
    }
}
