/*
 * Builds a CSV download of the product specs that match a name. It asks TerminalProductService for
 * page 0 with up to 500000 specs and turns each spec into a comma-joined line of seven fields. It
 * then passes the lines, a header row and the servlet response to ExportCsvUtils. A false result
 * from the export is logged and raised as a BaseException.
 */
package com.ai.bss.terminal.service.impl;

import com.ai.abc.exception.BaseException;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.infrastructure.util.ExportCsvUtils;
import com.ai.bss.resource.spec.dto.ResourceSpecDto;
import com.ai.bss.terminal.service.TerminalProductExportService;
import com.ai.bss.terminal.service.TerminalProductService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class TerminalProductExportServiceImpl implements TerminalProductExportService {

    private static final Logger log = LoggerFactory.getLogger(TerminalProductExportServiceImpl.class);
    @Autowired
    TerminalProductService terminalProductService;

    @Override
    public void downloadTerminalAllInfo(String specName, HttpServletResponse response) {
        // Only the first 500000 matching specs can be exported, since just one page is fetched.
        PageInfo page = new PageInfo(0, 500000);
        List<ResourceSpecDto> resourceSpecDtoList = terminalProductService.findResourceSpecAll(specName, page);
        List<String> csvList = new ArrayList<String>();

        // The export is skipped only when the list is null; an empty list still calls exportFile
        // with no data lines.
        if (!StringUtils.isEmpty(resourceSpecDtoList)) {
            for (ResourceSpecDto resourceSpecDto : resourceSpecDtoList) {
                // Fields are appended unquoted, a null field becomes the text null, and every line
                // ends with a trailing comma; a spec with id 7, name A and no product key starts
                // 7,A, and has null in the fourth field.
                StringBuffer lineData = new StringBuffer()
                        .append(resourceSpecDto.getSpecId()).append(",")
                        .append(resourceSpecDto.getSpecName()).append(",")
                        .append(resourceSpecDto.getDeviceModel()).append(",")
                        .append(resourceSpecDto.getProductKey()).append(",")
                        .append(resourceSpecDto.getResourceSpecType()).append(",")
                        .append(resourceSpecDto.getTerminalCount()).append(",")
                        .append(resourceSpecDto.getCreateDate()).append(",");
                csvList.add(lineData.toString());
            }
            // The header lists the same seven columns in the same order as each data line.
            String sTitle = "产品ID,产品名称,产品型号,ProductKey,分类,设备数,添加时间";
            // A failed export is logged and thrown to the caller.
            if (!ExportCsvUtils.exportFile("export", sTitle, csvList, 1000000, response)) {
                log.error("生成csv文件失败");
                throw new BaseException("生成csv文件失败");
            }
        }

    }
}
