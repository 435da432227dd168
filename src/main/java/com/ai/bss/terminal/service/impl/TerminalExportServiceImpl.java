/*
 * Builds CSV exports of terminals for the customers in a TerminalDto and streams them through
 * ExportCsvUtils into the servlet response. Both methods first require the DTO and its customer id
 * array, then fetch one large page of terminals through TerminalService. Each row is turned into a
 * comma-joined line, and the lines go to the exporter with a header. The plain export takes
 * ready-made detail DTOs, while the binding export enriches each Terminal with a customer name,
 * spec data and card numbers looked up per row. An empty result writes nothing and returns without
 * error.
 */
package com.ai.bss.terminal.service.impl;

import com.ai.abc.exception.BaseException;
import com.ai.bss.customer.model.Customer;
import com.ai.bss.customer.service.CustomerService;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.infrastructure.util.ExportCsvUtils;
import com.ai.bss.resource.spec.model.ResourceSpec;
import com.ai.bss.resource.spec.repository.ResourceSpecRepository;
import com.ai.bss.resource.spec.service.ResourceSpecService;
import com.ai.bss.software.service.IotApplicationTypeService;
import com.ai.bss.subscriber.model.Subscriber;
import com.ai.bss.subscriber.service.SubscriberService;
import com.ai.bss.terminal.dto.TerminalDto;
import com.ai.bss.terminal.model.Terminal;
import com.ai.bss.terminal.repository.TerminalRepository;
import com.ai.bss.terminal.service.TerminalExportService;
import com.ai.bss.terminal.service.TerminalPositionService;
import com.ai.bss.terminal.service.TerminalService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 终端导出服务
 */
@Service
public class TerminalExportServiceImpl implements TerminalExportService {
	
	private static final Logger log = LoggerFactory.getLogger(TerminalExportServiceImpl.class);
	
	@Autowired
	TerminalService terminalService;
	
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
     * 批量导出终端
     */
    @Override
    public void downloadTerminalAllInfo(TerminalDto terminalDto, HttpServletResponse response) {
        if(terminalDto == null) {
            throw new BaseException("terminalDto \u5fc5\u4f20");
        }
        Long[] customerIdList  = terminalDto.getCustomerIdList();
        // Only a null array is refused, so an empty customerIdList passes the guard and goes on to
        // the query.
        if(customerIdList == null) {
            throw new BaseException("customerIdList \u8bf7\u81f3\u5c11\u586b\u5199\u4e00\u4e2a");
        }
        //设置上限为50W条
        PageInfo page = new PageInfo(0, 500000);
        // The detail DTOs already carry the customer, spec and vendor names the line needs, so
        // this method makes no lookups of its own.
        List<TerminalDto> terminalDtoList = terminalService.findTerminalDetails(terminalDto, page);
        List<String> csvList = new ArrayList<String>();
        // When nothing matches, no file is written and the method returns normally, leaving the
        // response untouched by this code.
        if (null != terminalDtoList && terminalDtoList.size() > 0) {
          for (TerminalDto terminal : terminalDtoList) {
            // StringBuffer.append writes the text null for a null field, so a missing value shows
            // up as null in its column.
            StringBuffer lineData = new StringBuffer();
            lineData.append(terminal.getResourceId())
                    .append(",").append(terminal.getResourceName())
                    .append(",").append(terminal.getCustomerName())
                    .append(",").append(terminal.getIccid())
                    .append(",").append(terminal.getSpecName())
                    .append(",").append(terminal.getResourceState())
                    .append(",").append(terminal.getTerminalSN())
                    .append(",").append(terminal.getDeviceModel())
                    .append(",").append(terminal.getVendorName())
                    .append(",");
            csvList.add(lineData.toString());
          }
          // 文件标题
          String sTitle = "resourceId,resourceName,customerName,iccid,specName,resourceState,terminalSN,deviceModel,vendorName";
          // 导出
          boolean result = ExportCsvUtils.exportFile("export",sTitle, csvList, 1000000, response);

          // A failed export is logged and thrown to the caller.
          if (!result) {
            log.error("\u751f\u6210csv\u6587\u4ef6\u5931\u8d25");
            throw new BaseException("\u751f\u6210csv\u6587\u4ef6\u5931\u8d25");
          }
        }
    }
    
    
    @Override
    public void downloadBindingCardAndTerminalAllInfo(TerminalDto terminalInfo, HttpServletResponse response) {
        if(terminalInfo == null) {
            throw new BaseException("terminalDto \u5fc5\u4f20");
        }
        Long[] customerIdList  = terminalInfo.getCustomerIdList();
        if(customerIdList == null) {
            throw new BaseException("customerIdList \u8bf7\u81f3\u5c11\u586b\u5199\u4e00\u4e2a");
        }
        //设置上限为50W条
        PageInfo page = new PageInfo(0, 500000);
       // Plain Terminal rows come back here, so the loop builds a TerminalDto for each one from
       // its own customer, spec and subscriber lookups.
       List<Terminal> terminalList = terminalService.findBindingCardByCustomerIdForPage(terminalInfo,page);
        List<String> csvList = new ArrayList<String>();
        if (null != terminalList && terminalList.size() > 0) {
          for (Terminal terminal : terminalList) {
              // A missing customer gives an empty string rather than null in the customer name column.
              Customer customer = customerService.queryCustomerByCustomerId(terminal.getCustomerId());
              TerminalDto terminalDto=new TerminalDto();
              terminalDto.setResourceId(terminal.getResourceId());
              terminalDto.setResourceName(terminal.getResourceName());
              terminalDto.setCustomerName(customer == null ? "" : customer.getCustomerName());
              terminalDto.setCreateDate(terminal.getCreateDate());
              terminalDto.setSpecName(terminal.getSpecName());
              terminalDto.setRemarks(terminal.getRemarks());
              terminalDto.setIccid(terminal.getIccid());
              terminalDto.setTerminalSN(terminal.getTerminalSN());
              // A failing spec lookup is swallowed, so the row is still exported with the
              // terminal's own spec name.
              try {
                  ResourceSpec resourceSpec = resourceSpecService.findResourceSpec(terminal.getSpecId());
                  if (resourceSpec != null) {
                      terminalDto.setSpecName(resourceSpec.getSpecName());
                      terminalDto.setVendorName(resourceSpec.getVendorName());
                      terminalDto.setDeviceModel(resourceSpec.getDeviceModel());
                  }
              } catch (Exception e) {
              }
            //取卡信息方式
              Subscriber subscriber = subscriberService.findSubscriberByLastIccid(terminal.getIccid());
              // Without a matching subscriber, msisdn and imsi are not set on the new DTO.
              if (subscriber != null) {
                terminalDto.setMsisdn(subscriber.getAccessNumber());
                terminalDto.setImsi(subscriber.getImsi());
              }
              StringBuffer lineData = new StringBuffer();
              // This column order starts with the customer name, unlike the plain export, and must
              // match the eight-name header below.
              lineData.append(terminalDto.getCustomerName())
                      .append(",").append(terminalDto.getResourceId())
                      .append(",").append(terminalDto.getResourceName())
                      .append(",").append(terminalDto.getIccid())
                      .append(",").append(terminalDto.getMsisdn())
                      .append(",").append(terminalDto.getImsi())
                      .append(",").append(terminalDto.getCreateDate())
                      .append(",").append(terminalDto.getTerminalSN())
                      .append(",");
              csvList.add(lineData.toString());
          }
          // 文件标题
          String sTitle = "customerName,resourceId,resourceName,iccid,msisdn,imsi,createDate,terminalSN";
          // 导出
          boolean result = ExportCsvUtils.exportFile("export",sTitle, csvList, 1000000, response);

          // Same failure handling as the plain export, and likewise only reached when there were
          // rows to write.
          if (!result) {
            log.error("\u751f\u6210csv\u6587\u4ef6\u5931\u8d25");
            throw new BaseException("\u751f\u6210csv\u6587\u4ef6\u5931\u8d25");
          }
        }

    }
}
