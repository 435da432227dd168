package com.ai.bss.terminal;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.ai.bss.terminal.constant.TerminalConsts;

import org.junit.Test;

public class TerminalControllerTest extends TerminalTestBase {

	private static final String URL = "/dmp/terminal/";

	@Test
	public void findResourceStateListsTheStatuses() throws Exception {
		post(URL + "findResourceState", "").andExpect(success(true))
				.andExpect(jsonPath("$.data[0].resourceState").value(TerminalConsts.RESOURCE_STATUS_REGISTERED))
				.andExpect(jsonPath("$.data[0].resourceStateName").value(TerminalConsts.RESOURCE_STATUS_REGISTERED_STR))
				.andExpect(jsonPath("$.data[3].resourceState").value(TerminalConsts.RESOURCE_STATUS_DISABLE));
	}
}
