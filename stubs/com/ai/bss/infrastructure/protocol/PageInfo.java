/*
 * Stand-in for the platform's protocol module (com.ai.bss.infrastructure.protocol).
 */
package com.ai.bss.infrastructure.protocol;

import lombok.Getter;
import lombok.Setter;

/**
 * A 0-based page asked for, and the total that the query found.
 */
@Getter
public class PageInfo {

	private final int pageNumber;
	private final int pageSize;
	@Setter
	private long totalNumber;

	public PageInfo(int pageNumber, int pageSize) {
		this.pageNumber = pageNumber;
		this.pageSize = pageSize;
	}
}
