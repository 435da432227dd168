/*
 * Imports terminals, or card-to-terminal bindings, from an uploaded file and returns the resulting
 * import log.
 */
package com.ai.bss.terminal.service;

import com.ai.bss.business.importlog.model.ImportLog;

import org.springframework.web.multipart.MultipartFile;

/**
 * 终端模块导入
 */
public interface TerminalImportService {

	ImportLog importTerminalInfo(MultipartFile file);

	ImportLog importBindingCardAndTerminal(MultipartFile file);
}
