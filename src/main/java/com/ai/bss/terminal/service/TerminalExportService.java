/*
 * Declares two exports that take a TerminalDto filter and write terminal data straight into an
 * HTTP servlet response.
 */
package com.ai.bss.terminal.service;

import com.ai.bss.terminal.dto.TerminalDto;

import javax.servlet.http.HttpServletResponse;

/**
 * 终端模块导出
 */
public interface TerminalExportService {

    void downloadTerminalAllInfo(TerminalDto terminalDto, HttpServletResponse response);

    void downloadBindingCardAndTerminalAllInfo(TerminalDto terminalDto, HttpServletResponse response);
}
