package com.ai.bss.terminal.service;

import javax.servlet.http.HttpServletResponse;

/**
 * 终端产品导出
 */
public interface TerminalProductExportService {

    /**
     * Writes the products matching specName into the response as an export file.
     */
    void downloadTerminalAllInfo(String specName, HttpServletResponse response);
}
