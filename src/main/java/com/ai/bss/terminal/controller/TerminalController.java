/*
 * Exposes terminal device management under /dmp/terminal, mostly as POST JSON endpoints that
 * unwrap the request body, hand it to TerminalService or TerminalFunctionService, and wrap the
 * outcome in ResponseResult. Paged queries turn the client's 1-based page number into a 0-based
 * PageInfo, pass that PageInfo to the service, and read its total number only after the call, so
 * the total reported is whatever the service recorded on it. Delete and disable endpoints accept a
 * missing body and pass null ids on to the service. findResourceState builds the fixed list of the
 * five resource statuses from TerminalConsts without calling any service.
 */
package com.ai.bss.terminal.controller;

import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.infrastructure.protocol.RequestParams;
import com.ai.bss.infrastructure.protocol.ResponseResult;
import com.ai.bss.subscriber.spec.service.SubscriberSpecService;
import com.ai.bss.terminal.constant.TerminalConsts;
import com.ai.bss.terminal.dto.TerminalDto;
import com.ai.bss.terminal.model.Function;
import com.ai.bss.terminal.model.Terminal;
import com.ai.bss.terminal.service.TerminalFunctionService;
import com.ai.bss.terminal.service.TerminalService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/dmp/terminal")
public class TerminalController {
	
	/**
	 * Field-injected service behind most endpoints here: lookups, saves, state changes and card
	 * bindings.
	 */
	@Autowired
	TerminalService terminalService;	
	@Autowired
	SubscriberSpecService subscriberSpecService;
	/**
	 * Backs the two function endpoints, saveTermianlFunction and findFunctionByResourceId.
	 */
	@Autowired
	TerminalFunctionService terminalFunctionService;
	
	/**
	 * 根据查询终端信息分页查询
	 */
	@ResponseBody
   	@RequestMapping(value = "/findTerminalByTerminalCha", method = RequestMethod.POST)
	public ResponseResult findTerminalByTerminalCha(@RequestBody RequestParams<TerminalDto> terminalDto) {
		
		TerminalDto terminal = terminalDto.getBusinessParams();
		// The request must carry businessParams, which is dereferenced without a null check; only
		// its IMEI is copied into the probe Terminal, so every other filter in the DTO is ignored
		// here.
		Terminal terminalObj = new Terminal();
		terminalObj.setImei(terminal.getImei());
		// Client page numbers start at 1 while PageInfo starts at 0: pageNumber 3 with pageSize 20
		// becomes page index 2 of size 20.
		PageInfo page = new PageInfo(terminalDto.getPageNumber() - 1, terminalDto.getPageSize());
		List<Terminal> terminalList = terminalService.findTerminalByTerminalCha(terminalObj, null , page);
		// The total comes from the same PageInfo object the service received, so it is read after
		// the call, not before.
		return ResponseResult.sucess(page.getTotalNumber(), terminalList);
    }
	
	/**
	 * 判断条件查询终端信息分页查询
	 */
	@ResponseBody
   	@RequestMapping(value = "/findTerminal", method = RequestMethod.POST)
	public ResponseResult findTerminal(@RequestBody RequestParams<TerminalDto> terminalDto) {
		PageInfo page = new PageInfo(terminalDto.getPageNumber() - 1, terminalDto.getPageSize());
		// Unlike findTerminalByTerminalCha, the whole DTO goes to the service as the filter.
		List<Terminal> terminalList = terminalService.findTerminal(terminalDto.getBusinessParams(), page);
		return ResponseResult.sucess(page.getTotalNumber(), terminalList);
    }
	
	/**
	 * 根据条件模糊查询终端详情信息分页查询
	 * 终端详情信息包括客户名，状态名称，订购关系名称，规格名称等等
	 */
	@ResponseBody
   	@RequestMapping(value = "/findTerminalDetailsList", method = RequestMethod.POST)
	public ResponseResult findTerminalDetails(@RequestBody RequestParams<TerminalDto> terminalDto) {
		PageInfo page = new PageInfo(terminalDto.getPageNumber() - 1, terminalDto.getPageSize());
		// Returns TerminalDto rows rather than Terminal entities, as the service builds the
		// enriched detail view.
		List<TerminalDto> terminalList = terminalService.findTerminalDetails(terminalDto.getBusinessParams(),page);
		return ResponseResult.sucess(page.getTotalNumber(), terminalList);
    }
	
	/**
	 * 根据系统主键Id查询终端详细信息如：
	 * 终端详情信息包括客户名，状态名称，订购关系名称，规格名称等等
	 */
	@ResponseBody
   	@RequestMapping(value = "/findTerminalDetailsByResoureId", method = RequestMethod.POST)
	public ResponseResult findTerminalDetailsByResoureId(@RequestBody TerminalDto terminalDto) {
		// Only resourceId is read from the body; it is not wrapped in RequestParams, so no paging
		// applies.
		TerminalDto terminal = terminalService.findTerminalDetailsByResoureId(terminalDto.getResourceId());
		return ResponseResult.sucess(terminal);
    }
	
	/**
	 * 根据系统主键id(resourceId)查询设备详细信息
	 */
	@ResponseBody
   	@RequestMapping(value = "/findTerminalByResoureId", method = RequestMethod.POST)
	public ResponseResult findTerminalByResoureId(@RequestBody TerminalDto terminalDto) {
		// Same service call as findBindingCardAndTerminalByResourceId, so both endpoints return
		// identical data for a given resourceId.
		TerminalDto terminal = terminalService.findTerminalDtoByResoureId(terminalDto.getResourceId());
		return ResponseResult.sucess(terminal);
    }
	
	 /**
	  * 添加终端信息
	  */
	@ResponseBody
	@RequestMapping(value = "/addTerminal", method = RequestMethod.POST)
	public ResponseResult addTerminal(@RequestBody(required = false) Terminal terminal) {
		// With required = false a missing body reaches the service as a null Terminal; any check
		// for that is left to addTerminal.
		terminalService.addTerminal(terminal);
		return ResponseResult.sucess();
	}
	
	/**
	  * 添加终端设备
	  */
	@ResponseBody
	@RequestMapping(value = "/addDevice")
	public ResponseResult addDevice(@RequestParam(required = false) String terminalSN, @RequestParam(required = false) Long specId) {
		// Builds a Terminal from request parameters instead of JSON, filling only terminalSN and
		// specId, then reuses the addTerminal service path. The mapping has no method attribute,
		// so it answers any HTTP method, and absent parameters arrive as null.
		Terminal terminal = new Terminal();
		terminal.setTerminalSN(terminalSN);
		terminal.setSpecId(specId);
		terminalService.addTerminal(terminal);
		return ResponseResult.sucess();
	}
	
	 /**
	  * 更新一般更新终端信息
	  */
	@ResponseBody
	@RequestMapping(value = "/updateTerminal", method = RequestMethod.POST)
	public ResponseResult updateTerminal(@RequestBody(required = false) Terminal terminal) {
		terminalService.updateTerminal(terminal);
		return ResponseResult.sucess();
	}
	
	/**
	  * 根据系统主键（ResourceId）删除一般终端信息
	  */
	@ResponseBody
	@RequestMapping(value = "/deleteTerminal", method = RequestMethod.POST)
	public ResponseResult deleteTerminal(@RequestBody(required = false) TerminalDto terminalDto) {
		// A missing body becomes a null resourceId rather than an error here; the service decides
		// how to treat it.
		terminalService.deleteTerminal(terminalDto == null ? null : terminalDto.getResourceId());
		return ResponseResult.sucess();
	}
	
	/**
	  * 根据终端设备号删除一般终端信息
	  */
	@ResponseBody
	@RequestMapping(value = "/deleteTerminalByTerminalSN", method = RequestMethod.POST)
	public ResponseResult deleteTerminalByTerminalSN(@RequestBody(required = false) TerminalDto terminalDto) {
		// Same null handling as deleteTerminal, keyed by terminalSN instead of resourceId.
		terminalService.deleteTerminalByTerminalSN(terminalDto == null ? null : terminalDto.getTerminalSN());
		return ResponseResult.sucess();
	}
	
	/**
	  * 注册终端信息
	  */
	@ResponseBody
	@RequestMapping(value = "/registeredTerminal", method = RequestMethod.POST)
	public ResponseResult registeredTerminal(@RequestBody(required = false) TerminalDto terminalInfo) {
		// The service reports by string: "0" means success and any other value is sent back as the
		// error message, so a return of "1" yields an error result carrying "1". The service must
		// not return null, since equals is called on msg directly.
		String msg = terminalService.registeredTerminal(terminalInfo);
		if(msg.equals("0")){
			return ResponseResult.sucess();
		}else{
			return ResponseResult.error(msg);
		}
	}
	
	/**
	  * 鉴权终端信息
	  */
	@ResponseBody
	@RequestMapping(value = "/authenticationTerminal", method = RequestMethod.POST)
	public ResponseResult authenticationTerminal(@RequestBody(required = false) TerminalDto terminalInfo) {
		// The map from the service is returned as the data unchanged, with a success status
		// whatever it contains.
		Map resultMap = terminalService.authenticationTerminalForDemo(terminalInfo);
		return ResponseResult.sucess(resultMap);
	}
	
	/**
	  * 停用状态更新
	  */
	@ResponseBody
	@RequestMapping(value = "/disabledTerminal", method = RequestMethod.POST)
	public ResponseResult disabledTerminal(@RequestBody(required = false) TerminalDto terminalDto) {
		 // Uses the plural resourceIds, so several terminals can be disabled in one call; a
		 // missing body gives null ids.
		 terminalService.disabledTerminal(terminalDto == null ? null : terminalDto.getResourceIds());
		return ResponseResult.sucess();
	}
	
	/**
	  * 保存设备功能
	  */
	@ResponseBody
	@RequestMapping(value = "/saveTermianlFunction", method = RequestMethod.POST)
	public ResponseResult saveTerminalFunction(@RequestBody Function function ) {
		// The mapped path is saveTermianlFunction, spelled as it stands, while the method is
		// saveTerminalFunction; clients must call the mapped path.
		terminalFunctionService.saveFunction(function);
		return ResponseResult.sucess();
	}
	/**
	 * 根据终端Id查询
	 * @param terminalDto
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/findFunctionByResourceId", method = RequestMethod.POST)
	public ResponseResult findFunctionByResourceId(@RequestBody TerminalDto terminalDto ) {
		List<Function> fList = terminalFunctionService.findByResourceId(terminalDto.getResourceId());
		return ResponseResult.sucess(fList);
	}
	
	/**
	  * 绑定校园卡终端
	  */
	@ResponseBody
	@RequestMapping(value = "/bindingCardAndTerminal", method = RequestMethod.POST)
	public ResponseResult bindingCardAndTerminal(@RequestBody TerminalDto terminalDto) {
		// The whole DTO goes to the service, which reads the card and terminal fields it needs;
		// nothing is checked here.
		terminalService.bindingCardAndTerminal(terminalDto);
		return ResponseResult.sucess();
	}
	
	/**
	  * 删除绑定校园卡终端信息
	  */
	@ResponseBody
	@RequestMapping(value = "/deleteBindingCardAndTerminal", method = RequestMethod.POST)
	public ResponseResult deleteBindingCardAndTerminal(@RequestBody(required = false) TerminalDto terminalDto) {
		// A missing body gives a null resourceId, as in deleteTerminal.
		terminalService.deleteBindingCardAndTerminal(terminalDto == null ? null : terminalDto.getResourceId());
		return ResponseResult.sucess();
	}
	
	/**
	 * 根据系统主键id(resourceId)查询绑定校园卡终端信息
	 */
	@ResponseBody
   	@RequestMapping(value = "/findBindingCardAndTerminalByResourceId", method = RequestMethod.POST)
	public ResponseResult findBindingCardAndTerminalByResourceId(@RequestBody TerminalDto terminalDto) {
		TerminalDto terminal = terminalService.findTerminalDtoByResoureId(terminalDto.getResourceId());
		return ResponseResult.sucess(terminal);
    }
	
	/**
	 * 根据条件查询终端详情信息分页查询
	 */
	@ResponseBody
   	@RequestMapping(value = "/findBindingCardForPage", method = RequestMethod.POST)
	public ResponseResult findBindingCardForPage(@RequestBody RequestParams<TerminalDto> terminalDto) {
		
		PageInfo page = new PageInfo(terminalDto.getPageNumber()-1, terminalDto.getPageSize());
		TerminalDto terminal = terminalDto.getBusinessParams();
		
		// Despite the ByCustomerId service name, the whole DTO is passed as the filter, with the
		// same 1-based to 0-based page conversion as the other paged queries.
		List<Terminal> terminalList = terminalService.findBindingCardByCustomerIdForPage(terminal, page);
		return ResponseResult.sucess(page.getTotalNumber(), terminalList);
    }
	
	/**
	 * Returns the five resource statuses in code order "0" to "4", each as a TerminalDto holding
	 * only the code and its display name; it takes no input and reads no storage.
	 */
	@ResponseBody
   	@RequestMapping(value = "/findResourceState", method = RequestMethod.POST)
	public ResponseResult findResourceState() {
		List<TerminalDto> terminalDtoList = new ArrayList<TerminalDto>();
		TerminalDto terminalDto = new TerminalDto();
		
		terminalDto.setResourceState(TerminalConsts.RESOURCE_STATUS_ENTER);
		terminalDto.setResourceStateName(TerminalConsts.RESOURCE_STATUS_ENTER_STR);
		terminalDtoList.add(terminalDto);
		// A fresh TerminalDto for each entry; reusing one object would leave the list holding five
		// references to the last values.
		terminalDto = new TerminalDto();
		
		terminalDto.setResourceState(TerminalConsts.RESOURCE_STATUS_REGISTERED);
		terminalDto.setResourceStateName(TerminalConsts.RESOURCE_STATUS_REGISTERED_STR);
		terminalDtoList.add(terminalDto);
		terminalDto = new TerminalDto();
		
		terminalDto.setResourceState(TerminalConsts.RESOURCE_STATUS_AUTHENTICATION);
		terminalDto.setResourceStateName(TerminalConsts.RESOURCE_STATUS_AUTHENTICATION_STR);
		terminalDtoList.add(terminalDto);
		terminalDto = new TerminalDto();
		
		terminalDto.setResourceState(TerminalConsts.RESOURCE_STATUS_ACTIVATION);
		terminalDto.setResourceStateName(TerminalConsts.RESOURCE_STATUS_ACTIVATION_STR);
		terminalDtoList.add(terminalDto);
		terminalDto = new TerminalDto();
		
		terminalDto.setResourceState(TerminalConsts.RESOURCE_STATUS_DISABLE);
		terminalDto.setResourceStateName(TerminalConsts.RESOURCE_STATUS_DISABLE_STR);
		terminalDtoList.add(terminalDto);
		
		
		return ResponseResult.sucess(terminalDtoList);
    }
}
