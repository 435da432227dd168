/*
 * Service for a terminal's functions: save one, delete by an id list or by terminal, and list by
 * terminal.
 */
package com.ai.bss.terminal.service;

import com.ai.bss.terminal.model.Function;

import java.util.List;

/**
 * 设备功能
 */
public interface TerminalFunctionService {

	void saveFunction(Function function);

	/**
	 * Ids are comma-separated.
	 */
	void deleteFunction(String functionIds);

	void deleteFunctionByResourceId(Long resourceId);

	List<Function> findByResourceId(Long resourceId);
}
