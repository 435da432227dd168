/*
 * JPA entity for the terminal_function table, linking a terminal (resourceId) to a function spec;
 * deletion sets dataStatus instead of removing the row.
 */
package com.ai.bss.terminal.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 设备功能
 */
@Data
@Entity
@Table(name = "terminal_function")
public class Function {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long functionId;
	private Long resourceId;
	private Long functionSpecId;
	private String dataStatus;
}
