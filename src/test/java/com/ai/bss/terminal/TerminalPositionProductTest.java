/*
 * Tests the position endpoints under /dmp/terminalPosition/ and the service method that saves a
 * terminal with a position taken from an event. It also tests the product (resource spec) list and
 * detail endpoints under /dmp/terminal/. Helpers build positions, specs, events and event
 * positions, and each test checks results through jsonPath, the entity manager or the objects it
 * holds.
 */
package com.ai.bss.terminal;

import static org.hamcrest.Matchers.nullValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.ai.abc.exception.BaseException;
import com.ai.bss.resource.spec.model.ResourceSpec;
import com.ai.bss.terminal.constant.TerminalConsts;
import com.ai.bss.terminal.event.model.EventPosition;
import com.ai.bss.terminal.event.model.TerminalEvent;
import com.ai.bss.terminal.model.Terminal;
import com.ai.bss.terminal.model.TerminalPosition;
import com.ai.bss.terminal.service.TerminalService;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

public class TerminalPositionProductTest extends TerminalTestBase {

	private static final String URL = "/dmp/terminalPosition/";

	@Autowired
	TerminalService terminalService;

	private TerminalPosition position(String positionName) {
		TerminalPosition position = new TerminalPosition();
		position.setPositionName(positionName);
		return persist(position);
	}

	private ResultActions queryPositionInfo(Object positionId) throws Exception {
		// Sends positionId as a GET query parameter, turned into text with String.valueOf.
		return mvc.perform(MockMvcRequestBuilders.get(URL + "queryPositionInfo").param("positionId", String.valueOf(positionId)));
	}

	private ResourceSpec spec(String specName) {
		ResourceSpec spec = new ResourceSpec();
		spec.setSpecName(specName);
		// Every spec built here uses MQTT, which the product detail test reads back.
		spec.setDataExchangeProtocol("MQTT");
		return persist(spec);
	}

	private TerminalEvent event(Long customerId, EventPosition eventPosition) {
		TerminalEvent event = new TerminalEvent();
		event.setCustomerId(customerId);
		// Every event carries serial number SN-1, the same number as the terminal built in the
		// save tests.
		event.setTerminalSN("SN-1");
		event.setEventPosition(eventPosition);
		return persist(event);
	}

	private EventPosition eventPosition(String positionName, Double latitude, Double longitude) {
		EventPosition eventPosition = new EventPosition();
		eventPosition.setPositionName(positionName);
		eventPosition.setLatitude(latitude);
		eventPosition.setLongitude(longitude);
		return eventPosition;
	}

	@Test
	public void addPositionInfoPointsTheTerminalAtTheNewPosition() throws Exception {
		Terminal terminal = terminal("SN-1", null, 1L);
		// Adding a position creates a new position row and points the terminal's positionId at it.
		post(URL + "addPositionInfo", "{\"resourceId\":" + terminal.getResourceId() + ",\"positionName\":\"gate\"}")
				.andExpect(success(true));
		TerminalPosition saved = em.createQuery("select p from TerminalPosition p", TerminalPosition.class).getSingleResult();
		assertEquals("gate", saved.getPositionName());
		assertEquals(saved.getPositionId(), terminal.getPositionId());
	}

	@Test
	public void queryPositionInfoShowsAPositionAndRefusesAnUnknownOrMissingId() throws Exception {
		Long positionId = position("gate").getPositionId();
		queryPositionInfo(positionId).andExpect(success(true)).andExpect(jsonPath("$.data.positionName").value("gate"));
		// An id one past the only position matches nothing and fails with
		// FIND_TERMINAL_POSITION_NULL; sending no id at all fails with TERMINAL_POSITIONID_NULL.
		queryPositionInfo(positionId + 1).andExpect(success(false))
				.andExpect(jsonPath("$.msg").value(TerminalConsts.FIND_TERMINAL_POSITION_NULL));
		mvc.perform(MockMvcRequestBuilders.get(URL + "queryPositionInfo")).andExpect(success(false))
				.andExpect(jsonPath("$.msg").value(TerminalConsts.TERMINAL_POSITIONID_NULL));
	}

	@Test
	public void modifyPositionInfoChangesOnlyAnExistingPosition() throws Exception {
		Long positionId = position("gate").getPositionId();
		post(URL + "modifyPositionInfo", "{\"positionId\":" + positionId + ",\"positionName\":\"hall\"}").andExpect(success(true));
		queryPositionInfo(positionId).andExpect(jsonPath("$.data.positionName").value("hall"));
		post(URL + "modifyPositionInfo", "{\"positionId\":" + (positionId + 1) + ",\"positionName\":\"hall\"}")
				.andExpect(success(false)).andExpect(jsonPath("$.msg").value(TerminalConsts.FIND_TERMINAL_POSITION_NULL));
	}

	@Test
	public void deletePositionInfoRemovesThePositionFromItsTerminals() throws Exception {
		Long positionId = position("gate").getPositionId();
		Terminal terminal = terminal("SN-1", null, 1L);
		terminal.setPositionId(positionId);
		// Deleting removes the position row and clears positionId on the terminal that used it.
		mvc.perform(MockMvcRequestBuilders.delete(URL + "deletePositionInfo").param("positionId", positionId.toString()))
				.andExpect(success(true));
		assertNull(em.find(TerminalPosition.class, positionId));
		assertNull(terminal.getPositionId());
	}

	@Test
	public void saveTerminalAndPositionTakesTheLatestEventPosition() {
		Terminal terminal = new Terminal();
		terminal.setTerminalSN("SN-1");
		terminal.setCustomerId(5L);
		terminal.setPositionId(position("old").getPositionId());
		// Two events for customer 5; roof, persisted second, must win over gate.
		event(5L, eventPosition("gate", 1.0, 1.0));
		event(5L, eventPosition("roof", 31.2, 121.5));
		// The terminal starts at a position named old; after the save, its position must carry
		// roof's name and longitude 121.5.
		terminalService.saveTerminalAndPosition(terminal);
		TerminalPosition position = em.find(TerminalPosition.class, terminalService.findByTerminalSN("SN-1").getPositionId());
		assertEquals("roof", position.getPositionName());
		assertEquals(Double.valueOf(121.5), position.getLongitude());
	}

	@Test
	public void saveTerminalAndPositionRefusesAnEventWithoutAPosition() {
		Terminal terminal = new Terminal();
		terminal.setTerminalSN("SN-1");
		terminal.setCustomerId(5L);
		// Three refusals in turn: no event for the customer, an event without a position, and a
		// position without longitude.
		assertRefused(terminal, TerminalConsts.TERMINAL_EVENT_NULL);
		event(5L, null);
		assertRefused(terminal, TerminalConsts.EVENT_POSTION_NULL);
		event(5L, eventPosition("gate", 31.2, null));
		assertRefused(terminal, TerminalConsts.TERMINAL_POSITION_ERROR);
	}

	private void assertRefused(Terminal terminal, String message) {
		try {
			terminalService.saveTerminalAndPosition(terminal);
			fail(message);
		} catch (BaseException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void findTerminalProductListPagesTheSpecsWithTheirTerminalCount() throws Exception {
		terminal("SN-1", null, 1L).setSpecId(spec("meter A").getSpecId());
		spec("meter B");
		spec("gateway");
		// Page size 1 with two specs matching "meter": total is 2 and one row is returned, meter
		// A, whose count of 1 is its one terminal.
		post("/dmp/terminal/findTerminalProductList", "{\"pageNumber\":1,\"pageSize\":1,\"businessParams\":{\"specName\":\"meter\"}}")
				.andExpect(success(true)).andExpect(jsonPath("$.total").value(2))
				.andExpect(jsonPath("$.data.length()").value(1)).andExpect(jsonPath("$.data[0].specName").value("meter A"))
				.andExpect(jsonPath("$.data[0].terminalCount").value(1));
	}

	@Test
	public void findTerminalProductShowsTheSpecOrAnEmptyOne() throws Exception {
		ResourceSpec spec = spec("meter A");
		terminal("SN-1", null, 1L).setSpecId(spec.getSpecId());
		post("/dmp/terminal/findTerminalProduct", "{\"specId\":" + spec.getSpecId() + "}").andExpect(success(true))
				.andExpect(jsonPath("$.data.specName").value("meter A")).andExpect(jsonPath("$.data.terminalCount").value(1))
				.andExpect(jsonPath("$.data.dataExchangeProtocol").value("MQTT"));
		// An unknown specId still succeeds but returns an empty spec whose specId is null.
		post("/dmp/terminal/findTerminalProduct", "{\"specId\":" + (spec.getSpecId() + 1) + "}").andExpect(success(true))
				.andExpect(jsonPath("$.data.specId").value(nullValue()));
	}
}
