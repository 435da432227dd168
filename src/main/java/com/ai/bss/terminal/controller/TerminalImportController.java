/*
 * Handles bulk file transfer for terminals under /dmp/terminal: two multipart imports delegate to
 * TerminalImportService and return its ImportLog, and two exports delegate to
 * TerminalExportService, which writes the file into the servlet response. Each handler catches any
 * Exception, logs it and returns its message as an error result, so failures do not reach Spring's
 * own error handling.
 */
package com.ai.bss.terminal.controller;

import com.ai.bss.business.importlog.model.ImportLog;
import com.ai.bss.infrastructure.protocol.ResponseResult;
import com.ai.bss.terminal.dto.TerminalDto;
import com.ai.bss.terminal.service.TerminalExportService;
import com.ai.bss.terminal.service.TerminalImportService;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping(value = "/dmp/terminal")
public class TerminalImportController {

	private static final Logger log = LoggerFactory.getLogger(TerminalImportController.class);
	
	@Autowired
	private TerminalImportService terminalImportService;
	
	@Autowired
	private TerminalExportService terminalExportService;

	/**
	 * 批量导入终端信息
	 * 
	 * @param file
	 * @return
	 */
	@RequestMapping(value = "/importTerminalInfo", method = RequestMethod.POST)
	public ResponseResult importTerminalInfo(@RequestParam("file") MultipartFile file) {
		// On an exception the method returns early with the error, so a null importLog reaches the
		// success result only if the service itself returns null.
		ImportLog importLog = null;
		try {
			importLog = terminalImportService.importTerminalInfo(file);
		} catch (Exception ex) {
			// Only the message is logged, not the stack trace, unlike the export handlers below,
			// which pass the exception itself.
			log.error("importTerminalInfo error: {}", ex.getMessage());
			return ResponseResult.error(ex.getMessage());
		}
		return ResponseResult.sucess(importLog);
	}
	
	/**
	 * 批量上传绑定校园卡和终端关系
	 * 
	 * @param file
	 * @return
	 */
	@RequestMapping(value = "/importBindingCardAndTerminal", method = RequestMethod.POST)
	public ResponseResult importBindingCardAndTerminal(@RequestParam("file") MultipartFile file) {
		ImportLog importLog = null;
		try {
			importLog = terminalImportService.importBindingCardAndTerminal(file);
		} catch (Exception ex) {
			log.error("importBindingCardAndTerminal error: {}", ex.getMessage());
			return ResponseResult.error(ex.getMessage());
		}
		return ResponseResult.sucess(importLog);
	}
	
	/**
	 * 将终端信息导出EXCEL表格
	 * @param terminalDto
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/downloadTerminalAllInfo", method = RequestMethod.POST)
    public ResponseResult downloadTerminalAllInfo(@RequestBody TerminalDto terminalDto , HttpServletResponse response) {

		// The export writes to response directly. Once it has, no JSON result follows the file; an
		// error result can only be written if the response is not yet committed.
		try {
			terminalExportService.downloadTerminalAllInfo(terminalDto, response);
		} catch (Exception ex) {
			// Passing ex as the last argument, with no placeholder for it, makes SLF4J log the
			// full stack trace.
			log.error("downloadTerminalAllInfo error: ", ex);
			return ResponseResult.error(ex.getMessage());
		}
		
		return response.isCommitted() ? null : ResponseResult.sucess();
	}
	
	/**
	 * 将绑定校园卡和终端关系的终端信息导出EXCEL表格
	 * @param terminalDto
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/downloadBindingCardAndTerminalAllInfo", method = RequestMethod.POST)
    public ResponseResult downloadBindingCardAndTerminalAllInfo(@RequestBody TerminalDto terminalDto , HttpServletResponse response) {

		// Same flow as downloadTerminalAllInfo, but for the terminals bound to cards.
		try {
			terminalExportService.downloadBindingCardAndTerminalAllInfo(terminalDto, response);
		} catch (Exception ex) {
			log.error("downloadBindingCardAndTerminalAllInfo error: ", ex);
			return ResponseResult.error(ex.getMessage());
		}
		
		return response.isCommitted() ? null : ResponseResult.sucess();
	}
	
}
