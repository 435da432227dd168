/*
 * Imports terminals, or card-to-terminal bindings, from an uploaded UTF-8 CSV file and records the
 * outcome in import logs. Each import reads every line into memory, skips the first line as a
 * header and processes the rest one by one, catching any row error so the loop continues. A
 * summary ImportLog is saved before the loop with zero counts, then saved again under the same id
 * with the final counts and status. Each row gets an ImportLogDetail with result 0 for success or
 * 1 for failure. The log type is 4 for terminal imports and 5 for bindings.
 */
package com.ai.bss.terminal.service.impl;

import com.ai.abc.exception.BaseException;
import com.ai.bss.business.importlog.model.ImportLog;
import com.ai.bss.business.importlog.model.ImportLogDetail;
import com.ai.bss.business.importlog.service.ImportLogDetailService;
import com.ai.bss.business.importlog.service.ImportLogService;
import com.ai.bss.subscriber.model.Subscriber;
import com.ai.bss.subscriber.service.SubscriberService;
import com.ai.bss.terminal.model.Terminal;
import com.ai.bss.terminal.service.TerminalImportService;
import com.ai.bss.terminal.service.TerminalService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class TerminalImportServiceImpl implements TerminalImportService{
	
	private static final Logger log = LoggerFactory.getLogger(TerminalImportServiceImpl.class);
	
	@Autowired
	private TerminalService terminalService;
	
	@Autowired
	private ImportLogService importLogService;
	
	@Autowired
	private ImportLogDetailService importLogDetailService;
	
	@Autowired
	private SubscriberService  subscriberService;
	
	/**
	 * The log type passed to getFileData is used only if reading fails, to label the failed
	 * summary log.
	 */
	@Override
	public ImportLog importTerminalInfo(MultipartFile file) {
		//获取数据
		List<String> listTerminal = getFileData(file, "4");
		//引入终端资料
		return saveTerminalInfo(listTerminal,file.getOriginalFilename());
		
	}
	
	@Override
	public ImportLog importBindingCardAndTerminal(MultipartFile file) {
		//获取数据
		List<String> listTerminal = getFileData(file, "5");
		//引入卡和终端绑定资料
		return saveBindingCardAndTerminal(listTerminal,file.getOriginalFilename());
	}
	 private ImportLog saveBindingCardAndTerminal(List<String> dataList,String fileName) {

		 // The first line is a header, so it is not counted. For example, 101 lines give a total
		 // of 100, and an empty file 0.
		 Long totalCount=(long) Math.max(dataList.size()-1, 0);
		 // Saving with a null id creates the summary and yields its logId, which every detail row
		 // and the closing update refer to.
		 Long logId = generateImportLog(null, fileName, totalCount, 0L, 0L, "0", "", "5");
		 long sucessCount = 0;
		 long failedCount = 0;
		 if(dataList != null && !dataList.isEmpty()) {
				for(int i=1; i< dataList.size(); i++) {
					String data = dataList.get(i);
					try {
					// Columns read are 0 terminal resourceId, 2 customerId, 3 access number, 4
					// IMSI and 5 ICCID; column 1 is not read. split without a limit drops trailing
					// empty fields, so a row ending in an empty ICCID has too few fields and is
					// logged as failed.
					String[] terminalInfo = data.split(",");
					  //获取客户id
				      String customerId = terminalInfo[2];
				      //按客户、号码、IMSI、ICCID查找卡
					  Long customerIds[] = {Long.parseLong(customerId)};
					  List<Subscriber> subscriberList = subscriberService.findSubscriberByCustIdsAndAccessNumAndImsiAndIccid(customerIds, terminalInfo[3], terminalInfo[4], terminalInfo[5]);
					  Subscriber subscriber = null; 
				      if(subscriberList!=null) {
				    	  // Only the first matching subscriber is used; the terminal takes that
				    	  // subscriber's last ICCID and customer id, replacing its own values.
				    	  subscriber=subscriberList.get(0);  
				    	  //绑定卡和终端
					      Terminal terminal = terminalService.findTerminalByResoureId(Long.parseLong(terminalInfo[0]));
					      terminal.setIccid(subscriber.getLastICCID());
					      //绑定客户id
					      terminal.setCustomerId(subscriber.getCustomerId());
					      
					      terminalService.saveTerminal(terminal);
					      // The success detail keeps the terminal resourceId in its remarks.
					      generateImportDetailLog(logId,data,"0","",terminal.getResourceId().toString());
					      sucessCount++;
				      }
					} catch (Exception ex) {
						log.error("saveBindingCardAndTerminal error: ", ex);
						String errMsg = ex.getMessage();
						// Messages of 4000 characters or more are cut to their first 3998; a
						// 5000-character message keeps 3998.
						if (errMsg != null && errMsg.length() >= 4000) {
							errMsg = errMsg.substring(0, 3998);
						}
						generateImportDetailLog(logId, data, "1", errMsg, "");
						failedCount++;
					}
				}
		 }
		 // Passes logId back with the final counts and status for the summary created above.
		 generateImportLog(logId, fileName, totalCount, sucessCount, failedCount, failedCount==0 ? "0" : "1", "","5");
		 ImportLog importLog = new ImportLog();
		 importLog.setLogId(logId);
		 importLog.setName(fileName);
		 importLog.setTotalCount(totalCount);
		 importLog.setSuccessCount(sucessCount);
		 importLog.setFailedCount(failedCount);
		 // Status 0 means no row failed and 1 means at least one did, the same rule used for the
		 // saved summary.
		 if(failedCount==0) {
			importLog.setStatus("0");	 
		 }else {
			importLog.setStatus("1");	 
		 }
		  return importLog;
		
	}
	private ImportLog saveTerminalInfo(List<String> dataList,String fileName) {
		 // Counts the same way as the binding import: a header plus 20 rows gives a total of 20.
		 Long totalCount=(long) Math.max(dataList.size()-1, 0);
			Long logId = generateImportLog(null, fileName, totalCount, 0L, 0L, "0", "","4");
			long sucessCount = 0;
			long failedCount = 0;
			if(dataList != null && !dataList.isEmpty()) {
				for(int i=1; i< dataList.size(); i++) {
					String data = dataList.get(i);
					try {
				      // Expected columns: name, customerId, iccid, specId, state, terminalSN,
				      // iotAppTypeId, remarks. Trailing empty fields are kept, so empty remarks
				      // import; a line with fewer than eight fields throws and is counted as failed.
				      String[] terminalInfo = data.split(",", -1);
				      Terminal terminal=new Terminal();
				      terminal.setResourceName(terminalInfo[0]);
				      // A non-numeric customerId, specId or iotAppTypeId throws
				      // NumberFormatException, and the row is logged as failed.
				      terminal.setCustomerId(Long.parseLong(terminalInfo[1]));
				      terminal.setIccid(terminalInfo[2]);
				      terminal.setSpecId(Long.parseLong(terminalInfo[3]));
				      terminal.setResourceState(terminalInfo[4]);
				      terminal.setTerminalSN(terminalInfo[5]);
				      terminal.setIotAppTypeId(Long.parseLong(terminalInfo[6]));
				      terminal.setRemarks(terminalInfo[7]);

				      terminalService.saveTerminal(terminal);

				      generateImportDetailLog(logId,data,"0","","");
				      sucessCount++;
					} catch (Exception ex) {
						  log.error("saveTerminalInfo error: ", ex);
						  String errMsg = ex.getMessage();
						  if(errMsg != null && errMsg.length() >= 4000) {
							  errMsg = errMsg.substring(0, 3998);
						  }
						  generateImportDetailLog(logId,data,"1",errMsg,"");
						  failedCount++;
					}
				}
			}
			generateImportLog(logId, fileName, totalCount, sucessCount, failedCount, failedCount==0 ? "0" : "1", "","4");
			ImportLog importLog = new ImportLog();
			 importLog.setLogId(logId);
			 importLog.setName(fileName);
			 importLog.setTotalCount(totalCount);
			 importLog.setSuccessCount(sucessCount);
			 importLog.setFailedCount(failedCount);
			 if(failedCount==0) {
				importLog.setStatus("0");	 
			 }else {
				importLog.setStatus("1");	 
			 }
			return importLog;
	}
	
	//生成导入总计日志
	private Long generateImportLog(Long logId, String fileName, Long totalCount, Long successCount,
			Long failedCount, String status, String remarks,String logType) {
		ImportLog importLog = new ImportLog();
		// A null logId is left unset so the service assigns one; the id is read back from the
		// object that saveImportLog returns.
		if(null != logId) {
			importLog.setLogId(logId);
		}
		importLog.setName(fileName);
		importLog.setLogType(logType);
		importLog.setTotalCount(totalCount);
		importLog.setSuccessCount(successCount);
		importLog.setFailedCount(failedCount);
		importLog.setStatus(status);
		importLog.setRemarks(remarks);
		importLog = importLogService.saveImportLog(importLog);
		return importLog.getLogId();
	}
	
	//生成导入详细日志
	private void generateImportDetailLog(Long logId, String importData, String importResult, String failReason, String remarks) {
		// Result 0 marks a successful row and 1 a failed one, with failReason holding the possibly
		// shortened message.
		ImportLogDetail importLogDetail = new ImportLogDetail();
		importLogDetail.setLogId(logId);
		importLogDetail.setImportData(importData);
		importLogDetail.setImportResult(importResult);
		importLogDetail.setFailedReason(failReason);
		importLogDetail.setRemarks(remarks);
		importLogDetailService.saveImportLogDetail(importLogDetail);
	}
	
	//获取文件里面的数据
	private List<String> getFileData(MultipartFile file,String logType) {
		List<String> dataList = new ArrayList<String>();
		BufferedReader br = null;
		try {
			// The file is read as UTF-8 line by line with the header included; each caller skips
			// index 0 itself.
			InputStreamReader reader = new InputStreamReader(file.getInputStream(),"UTF-8");
		    br = new BufferedReader(reader);
		    String line = "";
			while((line = br.readLine()) != null) {
				dataList.add(line);
			}
		} catch (Exception e) {
			log.error("getFileData exception: ", e);
			// On a read failure a summary with zero counts and status 1 is saved before the
			// BaseException is thrown, so the failed upload still appears in the log.
			generateImportLog(null, file.getOriginalFilename(), 0L, 0L, 0L, "1", "",logType);
			throw new BaseException("\u8bfb\u53d6\u6587\u4ef6\u6570\u636e\u5931\u8d25\uff1a", e.getMessage());
		} finally {
			// Closing runs in finally on both paths; a close failure is only printed, and the
			// lines already read are still returned.
			if (br != null) {
				try {
					br.close();
					br = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return dataList;
	}
}
