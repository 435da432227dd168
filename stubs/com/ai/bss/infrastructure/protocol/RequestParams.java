/*
 * Stand-in for the platform's protocol module (com.ai.bss.infrastructure.protocol).
 */
package com.ai.bss.infrastructure.protocol;

import lombok.Data;

/**
 * Body of a paged request: a 1-based page and the business filter.
 */
@Data
public class RequestParams<T> {

	private int pageNumber;
	private int pageSize;
	private T businessParams;
}
