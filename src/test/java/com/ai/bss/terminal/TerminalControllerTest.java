/*
 * Drives the terminal endpoints under /dmp/terminal/ through MockMvc, with a few direct service
 * calls. It covers entry, update, soft delete, paged filters, characteristic lookup, detail joins,
 * registration, authentication, disabling, functions, card binding and the state list. Each test
 * builds rows with terminal() and persist(), then checks the JSON with jsonPath and checks the
 * entities it holds. Several assertions read those held instances instead of reloading them, so
 * they depend on each request updating those same objects.
 */
package com.ai.bss.terminal;

import static org.hamcrest.Matchers.nullValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.ai.abc.exception.BaseException;
import com.ai.bss.customer.model.Customer;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.resource.spec.model.ResourceSpec;
import com.ai.bss.software.model.IotApplicationType;
import com.ai.bss.subscriber.model.Subscriber;
import com.ai.bss.terminal.constant.TerminalConsts;
import com.ai.bss.terminal.dto.TerminalDto;
import com.ai.bss.terminal.model.Function;
import com.ai.bss.terminal.model.Terminal;
import com.ai.bss.terminal.model.TerminalCha;
import com.ai.bss.terminal.model.TerminalPosition;
import com.ai.bss.terminal.repository.TerminalRepository;
import com.ai.bss.terminal.service.TerminalFunctionService;
import com.ai.bss.terminal.service.TerminalService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.jayway.jsonpath.JsonPath;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

public class TerminalControllerTest extends TerminalTestBase {

	private static final String URL = "/dmp/terminal/";

	@Autowired
	TerminalRepository terminalRepository;
	@Autowired
	TerminalService terminalService;
	@Autowired
	TerminalFunctionService terminalFunctionService;

	/**
	 * Builds a paging request body with pageNumber 1, the given size and businessParams inserted
	 * as raw JSON; page(10, "{}") gives {"pageNumber":1,"pageSize":10,"businessParams":{}}.
	 */
	private static String page(int pageSize, String businessParams) {
		return "{\"pageNumber\":1,\"pageSize\":" + pageSize + ",\"businessParams\":" + businessParams + "}";
	}

	@Test
	public void addTerminalAndAddDeviceEnterATerminalWithDefaults() throws Exception {
		// addTerminal takes a JSON body, whereas addDevice takes query parameters over GET.
		post(URL + "addTerminal", "{\"terminalSN\":\"SN-1\",\"customerId\":9}").andExpect(success(true));
		mvc.perform(MockMvcRequestBuilders.get(URL + "addDevice").param("terminalSN", "SN-2").param("specId", "7"))
				.andExpect(success(true));
		Terminal added = terminalRepository.findByTerminalSN("SN-1");
		assertEquals(TerminalConsts.RESOURCE_STATUS_ENTER, added.getResourceState());
		assertEquals(TerminalConsts.DATA_STATUS_EFFECTIVE, added.getDataStatus());
		assertEquals(Long.valueOf(9), added.getCustomerId());
		// The body sent neither specId nor iotAppTypeId, so 1 is the expected default for both.
		assertEquals(Long.valueOf(1), added.getSpecId());
		assertEquals(Long.valueOf(1), added.getIotAppTypeId());
		assertNotNull(added.getCreateDate());
		Terminal device = terminalRepository.findByTerminalSN("SN-2");
		assertEquals(Long.valueOf(7), device.getSpecId());
		// addDevice received no customerId, so customer 1 is the expected default.
		assertEquals(Long.valueOf(1), device.getCustomerId());
		assertEquals(TerminalConsts.RESOURCE_STATUS_ENTER, device.getResourceState());
	}

	@Test
	public void addTerminalRefusesAnEmptyOrRepeatedTerminalSN() throws Exception {
		// An empty serial number is refused before any duplicate check; refused() returns the
		// error so that its message can be compared.
		assertEquals("设备序列号不能为空！", refused(URL + "addTerminal", "{\"terminalSN\":\"\"}").getMessage());
		// The existing SN-1 turns the next addTerminal into a repeated entry.
		terminal("SN-1", null, 1L);
		assertEquals("该设备已录入，不能重复录入！", refused(URL + "addTerminal", "{\"terminalSN\":\"SN-1\"}").getMessage());
	}

	@Test
	public void updateTerminalSavesTheBodyAndNeedsTerminalSNAndResourceId() throws Exception {
		Terminal terminal = terminal("SN-1", "old", 1L);
		// The body carries both resourceId and terminalSN; the second call omits resourceId and is
		// refused.
		post(URL + "updateTerminal", "{\"resourceId\":" + terminal.getResourceId()
				+ ",\"terminalSN\":\"SN-1\",\"resourceName\":\"new\"}").andExpect(success(true));
		assertEquals("new", terminal.getResourceName());
		assertEquals("设备序列号 或 设备ID不能为空！",
				refused(URL + "updateTerminal", "{\"terminalSN\":\"SN-1\"}").getMessage());
	}

	@Test
	public void deletedTerminalsDropOutOfTheLists() throws Exception {
		Terminal byId = terminal("SN-1", "gate", 1L);
		Terminal bySN = terminal("SN-2", "gate", 1L);
		// One terminal is deleted by id and the other by serial number; both only get dataStatus
		// set to invalid, and the unfiltered list then counts neither.
		post(URL + "deleteTerminal", "{\"resourceId\":" + byId.getResourceId() + "}").andExpect(success(true));
		post(URL + "deleteTerminalByTerminalSN", "{\"terminalSN\":\"SN-2\"}").andExpect(success(true));
		assertEquals(TerminalConsts.DATA_STATUS_INVALID, byId.getDataStatus());
		assertEquals(TerminalConsts.DATA_STATUS_INVALID, bySN.getDataStatus());
		post(URL + "findTerminal", page(10, "{}")).andExpect(jsonPath("$.total").value(0));
	}

	@Test
	public void findTerminalFiltersAndCountsEveryMatch() throws Exception {
		terminal("SN-1", "north gate", 1L);
		Terminal south = terminal("SN-2", "south gate", 2L);
		// Only SN-3 leaves the default state, so the resourceState filter below should match it
		// alone.
		terminal("SN-3", "north hall", 1L).setResourceState(TerminalConsts.RESOURCE_STATUS_DISABLE);
		// Page size 1 with two names containing "north": total is 2 but data holds one row, so
		// total is the full match count and not the page length.
		post(URL + "findTerminal", page(1, "{\"resourceIdOrNa\":\"north\"}"))
				.andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.data.length()").value(1));
		// resourceIdOrNa also matches on the id: passing the south terminal's id finds only SN-2.
		post(URL + "findTerminal", page(10, "{\"resourceIdOrNa\":\"" + south.getResourceId() + "\"}"))
				.andExpect(jsonPath("$.total").value(1)).andExpect(jsonPath("$.data[0].terminalSN").value("SN-2"));
		post(URL + "findTerminal", page(10, "{\"customerIdList\":[2]}"))
				.andExpect(jsonPath("$.total").value(1)).andExpect(jsonPath("$.data[0].terminalSN").value("SN-2"));
		post(URL + "findTerminal", page(10, "{\"resourceState\":\"4\"}"))
				.andExpect(jsonPath("$.total").value(1)).andExpect(jsonPath("$.data[0].terminalSN").value("SN-3"));
	}

	@Test
	public void findTerminalByTerminalChaFindsByImeiOrCharacteristicOnceEach() throws Exception {
		Terminal first = terminal("SN-1", null, 1L);
		first.setImei("IMEI-1");
		// SN-1 gets two characteristics, so a join across them could repeat SN-1; both queries
		// below expect it exactly once.
		first.setTerminalChaList(new ArrayList<>(Arrays.asList(persist(new TerminalCha()), persist(new TerminalCha()))));
		terminal("SN-2", null, 1L).setImei("IMEI-2");
		post(URL + "findTerminalByTerminalCha", page(10, "{\"imei\":\"IMEI-1\"}"))
				.andExpect(jsonPath("$.total").value(1)).andExpect(jsonPath("$.data.length()").value(1))
				.andExpect(jsonPath("$.data[0].terminalSN").value("SN-1"));
		// A direct service call with no DTO, only a characteristic; the service writes the total
		// into the PageInfo it receives.
		PageInfo page = new PageInfo(0, 10);
		List<Terminal> found = terminalService.findTerminalByTerminalCha(null, first.getTerminalChaList().get(1), page);
		assertEquals(1, page.getTotalNumber());
		assertEquals("SN-1", found.get(0).getTerminalSN());
	}

	@Test
	public void terminalDetailsShowCustomerTypeSpecCardAndPosition() throws Exception {
		Customer customer = new Customer();
		customer.setCustomerName("Acme");
		IotApplicationType type = new IotApplicationType();
		type.setName("metering");
		ResourceSpec spec = new ResourceSpec();
		spec.setSpecName("Meter");
		spec.setVendorName("Vendor");
		spec.setDeviceModel("M1");
		// Customer, application type and spec are persisted first so that their generated ids can
		// be set on the terminal.
		Terminal terminal = terminal("SN-1", "gate", persist(customer).getCustomerId());
		terminal.setIotAppTypeId(persist(type).getId());
		terminal.setSpecId(persist(spec).getSpecId());
		terminal.setIccid("ICC-1");
		// The subscriber is tied to the terminal only by lastICCID equal to the terminal's iccid;
		// the details take msisdn from its accessNumber and take its imsi.
		Subscriber subscriber = new Subscriber();
		subscriber.setLastICCID("ICC-1");
		subscriber.setAccessNumber("13800000000");
		subscriber.setImsi("IMSI-1");
		persist(subscriber);
		TerminalPosition position = new TerminalPosition();
		position.setPositionName("north gate");
		// The position stores the terminal's resourceId and the terminal stores the position's id,
		// so they are linked both ways.
		position.setResourceId(terminal.getResourceId());
		terminal.setPositionId(persist(position).getPositionId());

		// An id one past the terminal's matches nothing: the call still succeeds, with null data.
		post(URL + "findTerminalDetailsByResoureId", "{\"resourceId\":" + (terminal.getResourceId() + 1) + "}")
				.andExpect(success(true)).andExpect(jsonPath("$.data").value(nullValue()));
		String one = "{\"resourceId\":" + terminal.getResourceId() + "}";
		// Each row holds an endpoint, its request body and the JSON path prefix of the detail
		// object; the list endpoint's prefix selects its first element.
		String[][] calls = { { "findTerminalDetailsByResoureId", one, "$.data." },
				{ "findTerminalByResoureId", one, "$.data." },
				{ "findBindingCardAndTerminalByResourceId", one, "$.data." },
				{ "findTerminalDetailsList", page(10, "{}"), "$.data[0]." } };
		for (String[] call : calls) {
			String data = call[2];
			post(URL + call[0], call[1]).andExpect(success(true))
					.andExpect(jsonPath(data + "customerName").value("Acme"))
					.andExpect(jsonPath(data + "iotAppTypeName").value("metering"))
					.andExpect(jsonPath(data + "specName").value("Meter"))
					.andExpect(jsonPath(data + "vendorName").value("Vendor"))
					.andExpect(jsonPath(data + "deviceModel").value("M1"))
					.andExpect(jsonPath(data + "msisdn").value("13800000000"))
					.andExpect(jsonPath(data + "imsi").value("IMSI-1"))
					.andExpect(jsonPath(data + "terminalPositionDto.positionName").value("north gate"))
					.andExpect(jsonPath(data + "terminalPositionDto.resourceId").value(terminal.getResourceId()));
		}
	}

	@Test
	public void registeredTerminalNeedsTheTerminalAndItsSpec() throws Exception {
		ResourceSpec spec = new ResourceSpec();
		spec.setDeviceModel("M1");
		spec.setVendorCode("V1");
		persist(spec);
		// The terminal gets application type 5, which the registration body below also sends.
		terminal("SN-1", null, 1L).setIotAppTypeId(5L);
		String body = "{\"terminalSN\":\"SN-1\",\"iotAppTypeId\":5,\"vendorCode\":\"V1\",\"deviceModel\":";
		// deviceModel M1 with vendorCode V1 matches the persisted spec and succeeds; the same body
		// with M2 fails with msg "1".
		post(URL + "registeredTerminal", body + "\"M1\"}").andExpect(success(true));
		post(URL + "registeredTerminal", body + "\"M2\"}").andExpect(success(false))
				.andExpect(jsonPath("$.msg").value("1"));
	}

	@Test
	public void authenticationTerminalGivesATokenToAKnownTerminal() throws Exception {
		Terminal terminal = terminal("SN-1", null, 1L);
		String[] tokens = new String[2];
		// Authenticates the same terminal twice; the tokens must differ, so every call issues a
		// new one.
		for (int i = 0; i < tokens.length; i++) {
			tokens[i] = JsonPath.read(post(URL + "authenticationTerminal", "{\"terminalSN\":\"SN-1\"}").andExpect(success(true))
					.andReturn().getResponse().getContentAsString(), "$.data.token");
		}
		assertNotEquals(tokens[0], tokens[1]);
		// Authentication also moves the terminal to the authenticated state.
		assertEquals(TerminalConsts.RESOURCE_STATUS_AUTHENTICATION, terminal.getResourceState());
		assertEquals("鉴权失败", refused(URL + "authenticationTerminal", "{\"terminalSN\":\"SN-X\"}").getMessage());
	}

	@Test
	public void disabledTerminalDisablesEachTerminal() throws Exception {
		Terminal first = terminal("SN-1", null, 1L);
		Terminal second = terminal("SN-2", null, 1L);
		// resourceIds is one comma-separated string, not a JSON array, and every id in it is
		// disabled.
		post(URL + "disabledTerminal", "{\"resourceIds\":\"" + first.getResourceId() + "," + second.getResourceId() + "\"}")
				.andExpect(success(true));
		assertEquals(TerminalConsts.RESOURCE_STATUS_DISABLE, first.getResourceState());
		assertEquals(TerminalConsts.RESOURCE_STATUS_DISABLE, second.getResourceState());
	}

	@Test
	public void serviceAuthenticationTerminalMatchesSNTypeAndIccid() {
		Terminal terminal = terminal("SN-1", null, 1L);
		terminal.setIotAppTypeId(5L);
		terminal.setIccid("ICC-1");
		TerminalDto request = new TerminalDto();
		request.setTerminalSN("SN-1");
		request.setIotAppTypeId(5L);
		request.setIccid("ICC-1");
		// The service matches the serial number, application type and iccid together; changing
		// only the iccid below makes it refuse.
		assertNotEquals(terminalService.authenticationTerminal(request).get("token"),
				terminalService.authenticationTerminal(request).get("token"));
		request.setIccid("ICC-2");
		try {
			terminalService.authenticationTerminal(request);
			fail();
		} catch (BaseException e) {
			assertEquals("鉴权失败", e.getMessage());
		}
	}

	@Test
	public void terminalFunctionsAreSavedFoundAndDeleted() throws Exception {
		// Two functions are saved for resource 10 and one for resource 11.
		for (String body : new String[] { "{\"resourceId\":10,\"functionSpecId\":1}",
				"{\"resourceId\":10,\"functionSpecId\":2}", "{\"resourceId\":11,\"functionSpecId\":1}" }) {
			post(URL + "saveTermianlFunction", body).andExpect(success(true));
		}
		post(URL + "findFunctionByResourceId", "{\"resourceId\":10}").andExpect(jsonPath("$.data.length()").value(2));
		List<Function> functions = terminalFunctionService.findByResourceId(10L);
		// Resource 10's functions are deleted through a comma-separated id string and resource
		// 11's through its resourceId; the loop expects all of them invalid, not removed.
		terminalFunctionService.deleteFunction(functions.get(0).getFunctionId() + "," + functions.get(1).getFunctionId());
		terminalFunctionService.deleteFunctionByResourceId(11L);
		functions.addAll(terminalFunctionService.findByResourceId(11L));
		for (Function function : functions) {
			assertEquals(TerminalConsts.DATA_STATUS_INVALID, function.getDataStatus());
		}
		// A body without functionSpecId is refused with a BaseException.
		assertTrue(refused(URL + "saveTermianlFunction", "{\"resourceId\":10}") instanceof BaseException);
	}

	@Test
	public void bindingCardsListsOnlyBoundTerminalsInTheTimeRange() throws Exception {
		Terminal bound = terminal("SN-1", "gate one", 1L);
		terminal("SN-2", "gate two", 1L);
		post(URL + "bindingCardAndTerminal", "{\"resourceId\":" + bound.getResourceId()
				+ ",\"iccid\":\"ICC-1\",\"imei\":\"IMEI-1\"}").andExpect(success(true));
		assertEquals("ICC-1", bound.getIccid());
		assertEquals("IMEI-1", bound.getImei());
		// The filter combines customer 1, a name fragment that fits both terminals and a start
		// time; only the bound terminal is listed, and because it was just created, a range ending
		// in 2001 leaves nothing.
		String filter = "{\"customerIdList\":[1],\"resourceIdOrNa\":\"gate\",\"startTime\":\"2000-01-01 00:00:00\",\"endTime\":";
		post(URL + "findBindingCardForPage", page(10, filter + "\"2999-01-01 00:00:00\"}"))
				.andExpect(jsonPath("$.total").value(1)).andExpect(jsonPath("$.data[0].terminalSN").value("SN-1"));
		post(URL + "findBindingCardForPage", page(10, filter + "\"2001-01-01 00:00:00\"}"))
				.andExpect(jsonPath("$.total").value(0));
		// Unbinding clears the iccid, and the terminal then drops out of the binding list.
		post(URL + "deleteBindingCardAndTerminal", "{\"resourceId\":" + bound.getResourceId() + "}")
				.andExpect(success(true));
		assertNull(bound.getIccid());
		post(URL + "findBindingCardForPage", page(10, filter + "\"2999-01-01 00:00:00\"}"))
				.andExpect(jsonPath("$.total").value(0));
	}

	@Test
	public void findResourceStateListsTheEntryStatusFirst() throws Exception {
		// findResourceState takes an empty body and lists five states, with entry first and
		// disabled last.
		post(URL + "findResourceState", "").andExpect(success(true))
				.andExpect(jsonPath("$.data.length()").value(5))
				.andExpect(jsonPath("$.data[0].resourceState").value(TerminalConsts.RESOURCE_STATUS_ENTER))
				.andExpect(jsonPath("$.data[0].resourceStateName").value(TerminalConsts.RESOURCE_STATUS_ENTER_STR))
				.andExpect(jsonPath("$.data[4].resourceState").value(TerminalConsts.RESOURCE_STATUS_DISABLE));
	}
}
