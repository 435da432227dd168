/*
 * Saves functions linked to a resource and removes them logically: their data status is set to
 * invalid and they are saved again rather than deleted. Reads go straight to FunctionRepository.
 */
package com.ai.bss.terminal.service.impl;

import com.ai.abc.exception.BaseException;
import com.ai.bss.terminal.constant.TerminalConsts;
import com.ai.bss.terminal.model.Function;
import com.ai.bss.terminal.repository.FunctionRepository;
import com.ai.bss.terminal.service.TerminalFunctionService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Service
public class TerminalFunctionServiceImpl implements TerminalFunctionService {

	@Autowired
	FunctionRepository functionRepository;
	
	@Override
	@Transactional
	public void saveFunction(Function function) {
		// Both ids must be present; StringUtils.isEmpty on a non-string id is true only for null.
		if(function == null || StringUtils.isEmpty(function.getResourceId())
				|| StringUtils.isEmpty(function.getFunctionSpecId()))
		{
			throw new BaseException("\u53c2\u6570\u4e3a\u7a7a\uff01");
		}
		functionRepository.save(function);
	}

	@Override
	@Transactional
	public void deleteFunction(String functionIds) {
		if(StringUtils.isEmpty(functionIds))
		{
			throw new BaseException("\u53c2\u6570\u4e3a\u7a7a\uff01");
		}
		// Ids are comma-separated and empty pieces are skipped, so "3,,5" marks 3 and 5. A
		// non-numeric piece throws NumberFormatException, and because the method is transactional,
		// Spring rolls back the marks already saved.
		String[] idArr = functionIds.split(",");
		for(int i=0; i<idArr.length; i++)
		{
			if(!StringUtils.isEmpty(idArr[i])){
				Function function = functionRepository.findOne(Long.valueOf(idArr[i]));
				// Ids with no stored function are passed over without error.
				if(function!=null && function.getFunctionId()!=null){
					// 逻辑删除
					function.setDataStatus(TerminalConsts.DATA_STATUS_INVALID);
					functionRepository.save(function);
				}
			}
		}
	}

	/**
	 * Marks every function of the resource invalid and saves them together in one
	 * call.
	 */
	@Override
	public void deleteFunctionByResourceId(Long resourceId) {
	  List<Function> fList = functionRepository.findByResourceId(resourceId);
	  for(Function function : fList) {
	    function.setDataStatus(TerminalConsts.DATA_STATUS_INVALID);
	  }
	  functionRepository.save(fList);
	}
	
	@Override
	public List<Function> findByResourceId(Long resourceId) {
		// Only a null id is refused here.
		if(StringUtils.isEmpty(resourceId))
		{
			throw new BaseException("\u53c2\u6570\u4e3a\u7a7a\uff01");
		}
		return functionRepository.findByResourceId(resourceId);
	}

}
