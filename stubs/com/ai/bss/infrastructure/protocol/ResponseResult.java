/*
 * Stand-in for the platform's protocol module (com.ai.bss.infrastructure.protocol).
 */
package com.ai.bss.infrastructure.protocol;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Body of every answer: the success flag, a message, and the total and data of a result.
 */
@Data
public class ResponseResult<T> {

	@JsonProperty("sucees")
	private boolean success;
	private String msg;
	private Long total;
	private T data;

	public static <T> ResponseResult<T> sucess() {
		return sucess(null);
	}

	public static <T> ResponseResult<T> sucess(T data) {
		ResponseResult<T> result = new ResponseResult<T>();
		result.success = true;
		result.data = data;
		return result;
	}

	public static <T> ResponseResult<T> sucess(long total, T data) {
		ResponseResult<T> result = sucess(data);
		result.total = total;
		return result;
	}

	public static <T> ResponseResult<T> error(String msg) {
		ResponseResult<T> result = new ResponseResult<T>();
		result.msg = msg;
		return result;
	}
}
