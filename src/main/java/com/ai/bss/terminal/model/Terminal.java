/*
 * JPA entity for a terminal. New rows start with dataStatus set to the effective constant, and
 * deletes switch that value instead of removing the row. Hibernate fills createDate on insert, and
 * the column is never written by updates. Characteristics are loaded through the resource_id
 * column in their own table, and positionId points at a TerminalPosition.
 */
package com.ai.bss.terminal.model;

import com.ai.bss.terminal.constant.TerminalConsts;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;

import lombok.Data;
import org.hibernate.annotations.CreationTimestamp;

/**
 * 终端
 */
@Data
@Entity
public class Terminal {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long resourceId;
	private String resourceName;
	private String resourceCode;
	private String terminalSN;
	private String imei;
	private String iccid;
	private Long customerId;
	private Long specId;
	private String specName;
	private Long iotAppTypeId;
	private Long positionId;
	private String resourceState;
	private String applicationState;
	private String dataStatus = TerminalConsts.DATA_STATUS_EFFECTIVE;
	private String remarks;
	@CreationTimestamp
	@Column(updatable = false)
	private Date createDate;
	private Date validDate;

	@OneToMany
	@JoinColumn(name = "resource_id")
	private List<TerminalCha> terminalChaList;
}
