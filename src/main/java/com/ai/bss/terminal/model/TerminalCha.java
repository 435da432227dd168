/*
 * Entity for a terminal characteristic; Terminal's one-to-many join writes resource_id into its
 * table.
 */
package com.ai.bss.terminal.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Data;

/**
 * 终端特征，按 resource_id 挂在终端下
 */
@Data
@Entity
public class TerminalCha {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long chaId;
}
