/*
 * Stand-in for the platform's terminal event module (com.ai.bss.terminal.event).
 */
package com.ai.bss.terminal.event.service;

import com.ai.bss.terminal.event.model.TerminalEvent;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;

@Service
public class TerminalEventService {

	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * The terminal's latest event, null when there is none.
	 */
	public TerminalEvent findTerminalEvent(Long customerId, String terminalSN) {
		List<TerminalEvent> events = entityManager.createQuery("select e from TerminalEvent e where e.customerId = :customerId"
				+ " and e.terminalSN = :terminalSN order by e.eventId desc", TerminalEvent.class)
				.setParameter("customerId", customerId).setParameter("terminalSN", terminalSN)
				.setMaxResults(1).getResultList();
		return events.isEmpty() ? null : events.get(0);
	}
}
