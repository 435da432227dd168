/*
 * Stand-in for the platform's subscriber module (com.ai.bss.subscriber).
 */
package com.ai.bss.subscriber.service;

import com.ai.bss.subscriber.model.Subscriber;

import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;

@Service
public class SubscriberService {

	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * null when no subscriber's last ICCID is iccid.
	 */
	public Subscriber findSubscriberByLastIccid(String iccid) {
		List<Subscriber> subscribers = entityManager
				.createQuery("select s from Subscriber s where s.lastICCID = :iccid", Subscriber.class)
				.setParameter("iccid", iccid).setMaxResults(1).getResultList();
		return subscribers.isEmpty() ? null : subscribers.get(0);
	}

	public List<Subscriber> findSubscriberByCustIdsAndAccessNumAndImsiAndIccid(Long[] customerIds,
			String accessNumber, String imsi, String iccid) {
		return entityManager.createQuery("select s from Subscriber s where s.customerId in :customerIds"
				+ " and s.accessNumber = :accessNumber and s.imsi = :imsi and s.lastICCID = :iccid", Subscriber.class)
				.setParameter("customerIds", Arrays.asList(customerIds)).setParameter("accessNumber", accessNumber)
				.setParameter("imsi", imsi).setParameter("iccid", iccid).getResultList();
	}
}
