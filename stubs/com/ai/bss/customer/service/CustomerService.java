/*
 * Stand-in for the platform's customer module (com.ai.bss.customer).
 */
package com.ai.bss.customer.service;

import com.ai.bss.customer.model.Customer;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;

@Service
public class CustomerService {

	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * null when there is no such customer.
	 */
	public Customer queryCustomerByCustomerId(Long customerId) {
		return customerId == null ? null : entityManager.find(Customer.class, customerId);
	}
}
