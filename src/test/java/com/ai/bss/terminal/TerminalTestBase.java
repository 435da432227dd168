/*
 * Gives integration tests a MockMvc client and the test's EntityManager, plus helpers built on
 * them. post sends a JSON body, success checks the answer's flag, and refused expects the request
 * to throw out of the controller. terminal fills in a Terminal and saves it through persist, so
 * the rows it saves are rolled back along with the test.
 */
package com.ai.bss.terminal;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.ai.bss.terminal.constant.TerminalConsts;
import com.ai.bss.terminal.model.Terminal;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.ResultMatcher;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.util.NestedServletException;

/**
 * The started application on H2, each test in a transaction that is rolled back.
 */
@RunWith(SpringRunner.class)
@SpringBootTest
@AutoConfigureMockMvc
@Transactional
public abstract class TerminalTestBase {

	@Autowired
	protected MockMvc mvc;

	@PersistenceContext
	protected EntityManager em;

	protected ResultActions post(String url, String json) throws Exception {
		// The request runs at once, and the caller chains its expectations onto the returned
		// ResultActions.
		return mvc.perform(MockMvcRequestBuilders.post(url).contentType(MediaType.APPLICATION_JSON).content(json));
	}

	/** The answer's success flag. */
	protected static ResultMatcher success(boolean success) {
		// Matches the top-level JSON field named by TerminalConsts.RESULT_CODE_KEY.
		return jsonPath("$." + TerminalConsts.RESULT_CODE_KEY).value(success);
	}

	/** The exception that a controller without a handler lets through. */
	protected Throwable refused(String url, String json) throws Exception {
		// An exception that no handler catches reaches MockMvc wrapped in NestedServletException.
		try {
			post(url, json);
		} catch (NestedServletException e) {
			return e.getCause();
		}
		// Reached whenever the request completes, even with an error status.
		throw new AssertionError(url + " was not refused");
	}

	protected <T> T persist(T entity) {
		em.persist(entity);
		return entity;
	}

	/**
	 * Fields other than these three stay at their defaults.
	 */
	protected Terminal terminal(String terminalSN, String resourceName, Long customerId) {
		Terminal terminal = new Terminal();
		terminal.setTerminalSN(terminalSN);
		terminal.setResourceName(resourceName);
		terminal.setCustomerId(customerId);
		return persist(terminal);
	}
}
