/*
 * Manages terminal records in TerminalRepository: creating, updating, soft-deleting and disabling
 * them, binding and unbinding a card's ICCID and IMEI, and answering registration and
 * authentication checks. The paged searches each build a JPA Criteria Specification whose
 * predicates are ANDed, page it with a PageRequest, write the total row count back into the
 * caller's PageInfo and return one page of rows. Detail views start from a Terminal and add data
 * from the customer, application-type, subscriber, spec and position services. Deletion only marks
 * dataStatus invalid, and the searches that filter on the effective status then leave such rows
 * out.
 */
package com.ai.bss.terminal.service.impl;

import com.ai.abc.core.annotations.EnableReplicating;
import com.ai.abc.exception.BaseException;
import com.ai.abc.util.datatype.TimestampUtils;
import com.ai.bss.customer.model.Customer;
import com.ai.bss.customer.service.CustomerService;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.resource.spec.model.ResourceSpec;
import com.ai.bss.resource.spec.repository.ResourceSpecRepository;
import com.ai.bss.resource.spec.service.ResourceSpecService;
import com.ai.bss.software.model.IotApplicationType;
import com.ai.bss.software.service.IotApplicationTypeService;
import com.ai.bss.subscriber.model.Subscriber;
import com.ai.bss.subscriber.service.SubscriberService;
import com.ai.bss.terminal.constant.TerminalConsts;
import com.ai.bss.terminal.dto.TerminalDto;
import com.ai.bss.terminal.dto.TerminalPositionDto;
import com.ai.bss.terminal.model.Terminal;
import com.ai.bss.terminal.model.TerminalCha;
import com.ai.bss.terminal.model.TerminalPosition;
import com.ai.bss.terminal.repository.TerminalRepository;
import com.ai.bss.terminal.service.TerminalPositionService;
import com.ai.bss.terminal.service.TerminalService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

@Service
public class TerminalServiceImpl implements TerminalService {

	/**
	 * Injected collaborators. The repository handles every terminal read and write here, and the
	 * other services only supply data for details, positions and spec matching.
	 */
	@Autowired
	TerminalRepository terminalRepository;
	@Autowired
	ResourceSpecRepository resourceSpecRepository;
	@Autowired
	ResourceSpecService resourceSpecService;
	@Autowired
	TerminalPositionService terminalPositionService;
	@Autowired
	IotApplicationTypeService iotApplicationTypeService;
	@Autowired
	CustomerService customerService;
	@Autowired
	SubscriberService subscriberService;

	/**
	 * 保存
	 */
	@Override
	@Transactional
	public Terminal saveTerminal(Terminal terminal) {
		return terminalRepository.save(terminal);
	}

	@Override
	@Transactional
	public void saveTerminalAndPosition(Terminal terminal) {
		// The saved instance supplies the customer id and SN, so the position is created from the
		// values as stored. Both calls share one transaction, so a runtime exception from the
		// position service also rolls back the terminal save.
		Terminal terminalReturn = terminalRepository.save(terminal);
		terminalPositionService.saveTerminalPosition(terminalReturn.getCustomerId(), terminalReturn.getTerminalSN());
	}

	/**
	 * 新增设备
	 */
	@Override
	@Transactional
	public Terminal addTerminal(Terminal terminal) {
		// Both null and "" count as a missing SN.
		if (terminal == null || StringUtils.isEmpty(terminal.getTerminalSN())) {
			throw new BaseException("设备序列号不能为空！");
		}
		Terminal terminalTemp = terminalRepository.findByTerminalSN(terminal.getTerminalSN());
		// Any existing terminal with this SN blocks the insert, whatever its dataStatus, so a
		// soft-deleted terminal's SN cannot be entered again.
		if (!ObjectUtils.isEmpty(terminalTemp)){
			throw new BaseException("该设备已录入，不能重复录入！");
		}
		// A null customer, spec or application-type id defaults to 1; values the caller has set
		// are kept.
		if (StringUtils.isEmpty(terminal.getCustomerId())) {
			terminal.setCustomerId(1l);
		}
		if (StringUtils.isEmpty(terminal.getSpecId())) {
			terminal.setSpecId(1l);
		}
		if (StringUtils.isEmpty(terminal.getIotAppTypeId())) {
			terminal.setIotAppTypeId(1l);
		}
		// A new terminal always starts in the entered state, overwriting any state the caller set.
		terminal.setResourceState(TerminalConsts.RESOURCE_STATUS_ENTER);
		return terminalRepository.save(terminal);
	}

	/**
	 * 修改设备信息
	 */
	@Override
	@Transactional
	public void updateTerminal(Terminal terminal) {
		// Both the SN and the resource id must be present. Nothing else is checked, and the whole
		// entity is passed to save.
		if (terminal == null || StringUtils.isEmpty(terminal.getTerminalSN()) || StringUtils.isEmpty(terminal.getResourceId())) {
			throw new BaseException("设备序列号 或 设备ID不能为空！");
		}
		terminalRepository.save(terminal);
	}

	/**
	 * 删除设备
	 */
	@Override
	@Transactional
	public void deleteTerminal(Long resourceId) {
		// For a Long, Spring's isEmpty is true only for null.
		if (StringUtils.isEmpty(resourceId)) {
			throw new BaseException(TerminalConsts.EXCEPTION_MSG_INVALID_PARAMENTER);
		}
		Terminal terminal = terminalRepository.findByResourceId(resourceId);
		// An unknown id returns quietly, so deleting the same terminal twice does nothing the
		// second time.
		if (null == terminal || null == terminal.getResourceId()) {
			return;
		}
		// A soft delete: the row stays and only dataStatus changes.
		terminal.setDataStatus(TerminalConsts.DATA_STATUS_INVALID);
		terminalRepository.save(terminal);
	}

	/**
	 * 删除设备
	 */
	@Override
	@Transactional
	public void deleteTerminalByTerminalSN(String terminalSN) {
		if (StringUtils.isEmpty(terminalSN)) {
			throw new BaseException(TerminalConsts.EXCEPTION_MSG_INVALID_PARAMENTER);
		}
		Terminal terminal = terminalRepository.findByTerminalSN(terminalSN);
		// The same silent no-op as deleteTerminal when no terminal has this SN.
		if (null == terminal || null == terminal.getResourceId()) {
			return;
		}
		terminal.setDataStatus(TerminalConsts.DATA_STATUS_INVALID);
		terminalRepository.save(terminal);
	}

	@Override
	public List<Terminal> findTerminalByTerminalCha(Terminal terminal, TerminalCha terminalCha, PageInfo page) {
		// A left join keeps terminals that have no characteristics when only the IMEI filter is
		// used. No dataStatus filter is added, so invalid rows can match.
		Specification<Terminal> specification = new Specification<Terminal>() {

			@Override
			public Predicate toPredicate(Root<Terminal> root, CriteriaQuery<?> criteriaQuery,
					CriteriaBuilder criteriaBuilder) {
				Join<Terminal, TerminalCha> join = root.join("terminalChaList",JoinType.LEFT);
				// One row per terminal, however many characteristics it has.
				criteriaQuery.distinct(true);

				List<Predicate> list = new ArrayList<Predicate>();
				// 根据设备属性进行查询
				if (null != terminal && terminal.getImei() != null) {
					list.add(criteriaBuilder.equal(root.get("imei"), terminal.getImei()));
				}
				// With a chaId, only terminals that have a characteristic with that id match, even
				// through the left join.
				if (null != terminalCha && terminalCha.getChaId() != null) {
					list.add(criteriaBuilder.equal(join.get("chaId"), terminalCha.getChaId()));
				}
				Predicate[] p = new Predicate[list.size()];
				// With no filters the empty conjunction is true, so the query returns every
				// terminal, one page at a time.
				return criteriaBuilder.and(list.toArray(p));
			}
		};
		Sort sort = new Sort(Sort.Direction.DESC, "resourceCode");
		// The page number goes straight to PageRequest, which counts pages from zero.
		Pageable pageable = new PageRequest(page.getPageNumber(), page.getPageSize(), sort);
		Page<Terminal> terminalPage = terminalRepository.findAll(specification, pageable);
		// The total counts all matching rows, not only the rows on this page.
		page.setTotalNumber(terminalPage.getTotalElements());
		return terminalPage.getContent();
	}
	
	@Override
	public List<Terminal> findTerminal(TerminalDto terminalInfo, PageInfo page) {

		Specification<Terminal> specification = new Specification<Terminal>() {

			@Override
			public Predicate toPredicate(Root<Terminal> root, CriteriaQuery<?> criteriaQuery,
					CriteriaBuilder criteriaBuilder) {

				List<Predicate> list = new ArrayList<Predicate>();

				// 根据设备id或设备名称进行模糊查询
				if (!StringUtils.isEmpty(terminalInfo.getResourceIdOrNa())) {
					// Example: "123" gives resourceId = 123 OR resourceName LIKE '%123%', "-5"
					// gives resourceId = -5 OR a name containing "-5", and "abc" gives only the
					// name match.
					if (isInteger(terminalInfo.getResourceIdOrNa())) {
						list.add(criteriaBuilder.or(
								criteriaBuilder.equal(root.get("resourceId"),
										Long.parseLong(terminalInfo.getResourceIdOrNa())),
								criteriaBuilder.like(root.get("resourceName"),
										"%" + terminalInfo.getResourceIdOrNa() + "%")));
					} else {
						list.add(criteriaBuilder.like(root.get("resourceName"),
								"%" + terminalInfo.getResourceIdOrNa() + "%"));
					}
				}
				
				// 根据客户ID列表进行查询
				if (!StringUtils.isEmpty(terminalInfo.getCustomerIdList())) {
					Path<Long> path = root.get("customerId");
					CriteriaBuilder.In<Long> in = criteriaBuilder.in(path);
					for (Long customerId : terminalInfo.getCustomerIdList()) {
						in.value(customerId);
					}
					list.add(in);
				}
				
				// 根据资源状态进行查询
				if (!StringUtils.isEmpty(terminalInfo.getResourceState())) {
					// Spring's isEmpty treats null and "" as absent, so either value skips the
					// state filter.
					list.add(criteriaBuilder.equal(root.get("resourceState"),
							terminalInfo.getResourceState()));
				}
				
				// 根据状态进行查询
				list.add(criteriaBuilder.equal(root.get("dataStatus"), TerminalConsts.DATA_STATUS_EFFECTIVE));
				
				Predicate[] p = new Predicate[list.size()];
				return criteriaBuilder.and(list.toArray(p));
			}
		};
		Sort sort = new Sort(Sort.Direction.DESC, "resourceCode");
		Pageable pageable = new PageRequest(page.getPageNumber(),page.getPageSize(), sort);
		Page<Terminal> terminalPage = terminalRepository.findAll(specification, pageable);
		page.setTotalNumber(terminalPage.getTotalElements());
		return terminalPage.getContent();
	}

	/**
	 * Guards Long.parseLong in the queries. Input like "12a" or a 19-digit number fails the match
	 * and falls back to a name search.
	 */
	private boolean isInteger(String value) {
		// A sign alone is no number, and 18 digits always fit in a long.
		Pattern pattern = Pattern.compile("^[-\\+]?[\\d]{1,18}$");
		return pattern.matcher(value).matches();
	}

	@Override
	public List<TerminalDto> findTerminalDetails(TerminalDto terminalInfo, PageInfo page) {
		
		// Reuses findTerminal, so the filters, sort, paging and PageInfo total match that method
		// exactly.
		List<Terminal> terminalList = this.findTerminal(terminalInfo,page);
		
		List<TerminalDto> terminalDtoList = null;
		if (terminalList != null) {
			terminalDtoList = new ArrayList<TerminalDto>();
			// Each terminal is expanded with getTerminalDetails, which makes several service
			// calls, so the cost grows with page size.
			for (Terminal terminal : terminalList) {
				terminalDtoList.add(this.getTerminalDetails(terminal));
			}
		}
		return terminalDtoList;
	}

	/**
	 * Copies the terminal's own columns first and then adds data from the other services. A lookup
	 * that finds nothing leaves its fields at the terminal's values, empty or null.
	 */
	private TerminalDto getTerminalDetails(Terminal terminal) {
		
		TerminalDto terminalDto = new TerminalDto();
		
		
		
		terminalDto.setRemarks(terminal.getRemarks());
		terminalDto.setImei(terminal.getImei());
		terminalDto.setTerminalSN(terminal.getTerminalSN());
		terminalDto.setSpecId(terminal.getSpecId());
		terminalDto.setIccid(terminal.getIccid());
		terminalDto.setCustomerId(terminal.getCustomerId());
		terminalDto.setResourceName(terminal.getResourceName());
		terminalDto.setResourceId(terminal.getResourceId());
		terminalDto.setIotAppTypeId(terminal.getIotAppTypeId());
		terminalDto.setApplicationState(terminal.getApplicationState());
		terminalDto.setResourceState(terminal.getResourceState());

		terminalDto.setResourceCode(terminal.getResourceCode());
		terminalDto.setCreateDate(terminal.getCreateDate());
		terminalDto.setValidDate(terminal.getValidDate());
		// A missing customer gives an empty name, while a null customerId leaves the name null.
		if (terminal.getCustomerId() !=null) {
			Customer customer = customerService.queryCustomerByCustomerId(terminal.getCustomerId());
			terminalDto.setCustomerName(customer==null?"":customer.getCustomerName());
		}
		if (terminal.getIotAppTypeId()!=null) {
			IotApplicationType iotApplicationType = iotApplicationTypeService.findIotApplicationType(terminal.getIotAppTypeId());
			terminalDto.setIotAppTypeName(iotApplicationType==null?"":iotApplicationType.getName());
		}
		
		
		// The terminal's own spec name is a fallback. It is replaced below when the spec lookup
		// finds a ResourceSpec.
		terminalDto.setSpecName(terminal.getSpecName());
		
		// This call is made even when iccid is null; MSISDN and IMSI are set only when a
		// subscriber is returned.
		Subscriber subscriber =	subscriberService.findSubscriberByLastIccid(terminal.getIccid());
		if(subscriber!=null){
			terminalDto.setMsisdn(subscriber.getAccessNumber());
			terminalDto.setImsi(subscriber.getImsi());
		}

		// Any exception from the spec lookup is caught, so the DTO keeps the values copied from
		// the terminal.
		try {
			ResourceSpec resourceSpec = resourceSpecService.findResourceSpec(terminal.getSpecId());
			if (resourceSpec != null) {
				terminalDto.setSpecName(resourceSpec.getSpecName());
				terminalDto.setSpecId(resourceSpec.getSpecId());
				terminalDto.setVendorName(resourceSpec.getVendorName());
				terminalDto.setDeviceModel(resourceSpec.getDeviceModel());
			}
		} catch (Exception e) {
		}

		// 设备位置
		try {
			// The position lookup is wrapped the same way, and terminalPositionDto stays unset
			// when nothing is found or the lookup throws.
			TerminalPosition terminalPosition = terminalPositionService.findByPositionId(terminal.getPositionId());
			if (terminalPosition != null) {

				TerminalPositionDto terminalPositionDto = new TerminalPositionDto();
				terminalPositionDto.setHeight(terminalPosition.getHeight());
				terminalPositionDto.setLatitude(terminalPosition.getLatitude());

				terminalPositionDto.setPositionId(terminalPosition.getPositionId());
				terminalPositionDto.setPositionName(terminalPosition.getPositionName());
				terminalPositionDto.setResourceId(terminalPosition.getResourceId());
				terminalDto.setTerminalPositionDto(terminalPositionDto);
			}
		} catch (Exception e) {
		}

		return terminalDto;
	}

	/**
	 * 查询设备详情
	 */
	@Override
	@EnableReplicating
	public TerminalDto findTerminalDtoByResoureId(Long resourceId) {
		// A null id is rejected; an unknown id returns null rather than throwing.
		if (StringUtils.isEmpty(resourceId)) {
			throw new BaseException(TerminalConsts.EXCEPTION_MSG_INVALID_PARAMENTER);
		}
		Terminal terminal = terminalRepository.findByResourceId(resourceId);
		if (terminal == null) {
			return null;
		}
		return this.getTerminalDetails(terminal);
	}

	@EnableReplicating
	@Override
	public TerminalDto findTerminalDetailsByResoureId(Long resourceId) {
		// Takes the same steps as findTerminalDtoByResoureId: reject a null id, return null for an
		// unknown one, otherwise build the detail DTO.
		if (StringUtils.isEmpty(resourceId)) {
			throw new BaseException(TerminalConsts.EXCEPTION_MSG_INVALID_PARAMENTER);
		}
		Terminal terminal = terminalRepository.findByResourceId(resourceId);
		if (terminal == null) {
			return null;
		}
		return this.getTerminalDetails(terminal);
	}
	
	/**
	 * 查询设备详情 方法 findTerminalByResoureId
	 */
	@Override
	@EnableReplicating
	public Terminal findTerminalByResoureId(Long resourceId) {
		// Returns the entity itself or null, with no enrichment. The card binding methods below
		// use it for their lookups.
		if (StringUtils.isEmpty(resourceId)) {
			throw new BaseException(TerminalConsts.EXCEPTION_MSG_INVALID_PARAMENTER);
		}
		return terminalRepository.findByResourceId(resourceId);
	}

	@Override
	@Transactional
	public String registeredTerminal(TerminalDto terminalInfo) {

		if (terminalInfo == null) {
			throw new BaseException(TerminalConsts.EXCEPTION_MSG_INVALID_PARAMENTER);
		}

		if (StringUtils.isEmpty(terminalInfo.getTerminalSN())) {
			throw new BaseException("设备序列号不能为空！");
		}

		if (StringUtils.isEmpty(terminalInfo.getIotAppTypeId())) {
			throw new BaseException("设备业务类型不能为空！");
		}

		ResourceSpec resourceSpec = null;

		// Both the SN and the application type must match. The spec is looked up only when such a
		// terminal exists and has a resource id.
		Terminal terminal = terminalRepository.findByTerminalSNAndIotAppTypeId(terminalInfo.getTerminalSN(),
				terminalInfo.getIotAppTypeId());

		if (terminal != null && terminal.getResourceId() != null) {

			// 根据设备型号和设备供应商编码查询设备规格
			resourceSpec = resourceSpecRepository.findByDeviceModelAndVendorCode(terminalInfo.getDeviceModel(),
					terminalInfo.getVendorCode());
		}

		// The result is "0" only when the terminal was found and a spec matches the given device
		// model and vendor code; every other case gives "1".
		String state = "1";
		if (resourceSpec != null) {
			state = "0";
		}

		return state;
	}

	@Override
	@Transactional
	public Map authenticationTerminalForDemo(TerminalDto terminalInfo) {
		Map resultMap = new HashMap();

		if (terminalInfo == null) {
			throw new BaseException(TerminalConsts.EXCEPTION_MSG_INVALID_PARAMENTER);
		}

		if (StringUtils.isEmpty(terminalInfo.getTerminalSN())) {
			throw new BaseException("设备序列号不能为空");
		}

		// Matches on SN alone; the application type and ICCID are not checked here.
		Terminal terminal = terminalRepository.findByTerminalSN(terminalInfo.getTerminalSN());

		if (terminal != null) {
			// The state change is saved before the token is made, and both happen inside the
			// transaction.
			terminal.setResourceState(TerminalConsts.RESOURCE_STATUS_AUTHENTICATION);
			terminalRepository.save(terminal);

			// The token is a random UUID with its four hyphens removed, so always 32 hex
			// characters. It is returned only, not stored by this method.
			resultMap.put("token", UUID.randomUUID().toString().replace("-", ""));
			return resultMap;
		}
		throw new BaseException("鉴权失败");
	}

	/**
	 * 鉴权接入
	 */
	@Override
	@Transactional
	public Map authenticationTerminal(TerminalDto terminalInfo) {
		Map resultMap = new HashMap();

		if (terminalInfo == null) {
			throw new BaseException(TerminalConsts.EXCEPTION_MSG_INVALID_PARAMENTER);
		}

		if (StringUtils.isEmpty(terminalInfo.getTerminalSN())) {
			throw new BaseException("设备序列号不能为空");
		}

		ResourceSpec resourceSpec = null;

		// All three values must match, so a terminal whose ICCID differs from the caller's fails
		// authentication.
		Terminal terminal = terminalRepository.findByTerminalSNAndIotAppTypeIdAndIccid(terminalInfo.getTerminalSN(),terminalInfo.getIotAppTypeId(),terminalInfo.getIccid());
		if (terminal != null && terminal.getResourceId() != null) {

			// 根据设备型号和设备供应商编码查询设备规格
			resourceSpec = resourceSpecRepository.findByDeviceModelAndVendorCode(terminalInfo.getDeviceModel(),
					terminalInfo.getVendorCode());
		}

		// Unlike the demo method, success here does not change the terminal's state.
		if (terminal != null) {
			resultMap.put("token", UUID.randomUUID().toString().replace("-", ""));
			return resultMap;
		}
		throw new BaseException("鉴权失败");
	}

	/**
	 * 设备停用状态
	 */
	@Override
	@Transactional
	public void disabledTerminal(String resourceIds) {
		if (StringUtils.isEmpty(resourceIds)) {
			throw new BaseException(TerminalConsts.EXCEPTION_MSG_INVALID_PARAMENTER);
		}
		// Example: "3,,5" splits into "3", "" and "5", the empty piece is skipped, and terminals 3
		// and 5 are disabled.
		String[] idArr = resourceIds.split(",");
		for (int i = 0; i < idArr.length; i++) {
			if(StringUtils.isEmpty(idArr[i])){
				continue;
			}
			// A piece that is not a plain number, such as " 5" or "x", makes Long.valueOf throw
			// NumberFormatException. As a runtime exception it rolls back the terminals already
			// disabled in this call.
			Terminal terminal = terminalRepository.findByResourceId(Long.valueOf(idArr[i]));
			// Unknown ids are skipped, so the other ids in the list are still processed.
			if (null == terminal || null == terminal.getResourceId()) {
				continue;
			}
			// This changes resourceState, not dataStatus, so disabled terminals still appear in
			// searches that filter on the effective status.
			terminal.setResourceState(TerminalConsts.RESOURCE_STATUS_DISABLE);
			terminalRepository.save(terminal);
		}
	}

	/**
	 * 根据设备序列号SN查询
	 */
	@Override
	public Terminal findByTerminalSN(String terminalSN) {
		return terminalRepository.findByTerminalSN(terminalSN);
	}

	/**
	 * 根据设备位置id查询
	 */
	@Override
	public List<Terminal> findByPositionId(Long positionId) {
		return terminalRepository.findByPositionId(positionId);
	}

	/**
	 * 绑定卡
	 */
	@Override
	public void bindingCardAndTerminal(TerminalDto terminalInfo) {
		if (terminalInfo == null) {
			throw new BaseException(TerminalConsts.EXCEPTION_MSG_INVALID_PARAMENTER);
		}
		if (StringUtils.isEmpty(terminalInfo.getResourceId())) {
			throw new BaseException("设备不能为空");
		}
		if (StringUtils.isEmpty(terminalInfo.getIccid())) {
			throw new BaseException("卡不能为空");
		}
		// A null resource id was rejected just above, so this lookup never throws for a missing
		// parameter.
		Terminal terminal = this.findTerminalByResoureId(terminalInfo.getResourceId());
		if (terminal == null) {
			throw new BaseException(TerminalConsts.TERMINAL_NULL);
		}
		terminal.setIccid(terminalInfo.getIccid());
		// The IMEI is always overwritten from the DTO, even when the caller leaves it null.
		terminal.setImei(terminalInfo.getImei());
		terminalRepository.save(terminal);
	}

	/**
	 * 解绑卡
	 */
	@Override
	public void deleteBindingCardAndTerminal(Long resourceId) {
		if (resourceId == null) {
			throw new BaseException("请选择设备");
		}
		Terminal terminal = this.findTerminalByResoureId(resourceId);
		if (terminal == null) {
			throw new BaseException(TerminalConsts.TERMINAL_NULL);
		}
		// Clearing the ICCID removes the terminal from findBindingCardByCustomerIdForPage, which
		// keeps only rows with a non-null ICCID.
		terminal.setIccid(null);
		terminal.setImei(null);
		terminalRepository.save(terminal);
	}

	/**
	 * 绑定卡分页查询，根据客户id、设备id或设备名称、创建时间等条件查询
	 */
	@Override
	public List<Terminal> findBindingCardByCustomerIdForPage(TerminalDto terminalDto, PageInfo page) {
		// 取出客户id
		Long[] customerIdList = terminalDto.getCustomerIdList();

		// The customer filter uses the array read above. Only null skips it; an empty array adds
		// an IN with no values.
		Specification<Terminal> specification = new Specification<Terminal>() {

			@Override
			public Predicate toPredicate(Root<Terminal> root, CriteriaQuery<?> criteriaQuery,
					CriteriaBuilder criteriaBuilder) {
				List<Predicate> list = new ArrayList<Predicate>();

				if (!StringUtils.isEmpty(customerIdList)) {
					Path<Long> path = root.get("customerId");
					CriteriaBuilder.In<Long> in = criteriaBuilder.in(path);

					for (Long customerId : customerIdList) {
						in.value(customerId);
					}
					list.add(in);
				}

				// 根据设备id或设备名称进行模糊查询
				if (!StringUtils.isEmpty(terminalDto.getResourceIdOrNa())) {
					// The same id-or-name rule as findTerminal, parsed only when isInteger
					// matches.
					if (isInteger(terminalDto.getResourceIdOrNa())) {
						list.add(criteriaBuilder.or(
								criteriaBuilder.equal(root.get("resourceId"),
										Long.parseLong(terminalDto.getResourceIdOrNa())),
								criteriaBuilder.like(root.get("resourceName"),
										"%" + terminalDto.getResourceIdOrNa() + "%")));
					} else {
						list.add(criteriaBuilder.like(root.get("resourceName"),
								"%" + terminalDto.getResourceIdOrNa() + "%"));
					}
				}

				// 根据创建时间范围进行查询
				Date startTime = null;
				if (!org.apache.commons.lang.StringUtils.isEmpty(terminalDto.getStartTime())) {
					startTime = TimestampUtils.dateTimeStringToTimestamp(terminalDto.getStartTime());
				}
				Date endTime = null;
				if (!org.apache.commons.lang.StringUtils.isEmpty(terminalDto.getEndTime())) {
					endTime = TimestampUtils.dateTimeStringToTimestamp(terminalDto.getEndTime());
				}
				// The date filter applies only when both bounds parse to non-null values. BETWEEN
				// includes both ends, and a single bound is ignored.
				if (startTime != null && endTime != null) {
					list.add(criteriaBuilder.between(root.get("createDate"), startTime, endTime));
				}

				// 取出iccid不为空的数据。
				list.add(criteriaBuilder.isNotNull(root.get("iccid")));

				// 状态
				list.add(criteriaBuilder.equal(root.get("dataStatus"), TerminalConsts.DATA_STATUS_EFFECTIVE));

				Predicate[] p = new Predicate[list.size()];
				return criteriaBuilder.and(list.toArray(p));
			}
		};
		// No sort is given, so the rows come in whatever order the database returns.
		Pageable pageable = new PageRequest(page.getPageNumber(), page.getPageSize(), null);
		Page<Terminal> terminalPage = terminalRepository.findAll(specification, pageable);
		
		page.setTotalNumber(terminalPage.getTotalElements());
		return terminalPage.getContent();
	}

}
