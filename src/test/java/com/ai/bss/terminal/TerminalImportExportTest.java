/*
 * Tests the CSV import and export endpoints under /dmp/terminal/. Imports upload a multipart file
 * and are checked through the counts in the returned log and through the ImportLog and
 * ImportLogDetail rows. Exports post JSON filters, and the CSV they return is read back line by
 * line.
 */
package com.ai.bss.terminal;

import static org.hamcrest.Matchers.startsWith;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.ai.bss.business.importlog.model.ImportLog;
import com.ai.bss.customer.model.Customer;
import com.ai.bss.resource.spec.model.ResourceSpec;
import com.ai.bss.subscriber.model.Subscriber;
import com.ai.bss.terminal.model.Terminal;
import com.ai.bss.terminal.repository.TerminalRepository;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

public class TerminalImportExportTest extends TerminalTestBase {

	private static final String URL = "/dmp/terminal/";

	@Autowired
	TerminalRepository terminalRepository;

	/**
	 * Sends the CSV as UTF-8 in a multipart part named file.
	 */
	private ResultActions upload(String url, String csv) throws Exception {
		return mvc.perform(MockMvcRequestBuilders.fileUpload(URL + url)
				.file(new MockMultipartFile("file", "terminals.csv", "text/csv", csv.getBytes(StandardCharsets.UTF_8))));
	}

	/** The lines of the CSV attachment that the export wrote, with no JSON result after them. */
	private String[] csv(String url, String json) throws Exception {
		String content = post(URL + url, json).andExpect(header().string("Content-Disposition", "attachment; filename=export.csv"))
				.andReturn().getResponse().getContentAsString();
		// The last written line must also end in a newline.
		assertTrue(content.endsWith("\n"));
		return content.split("\n");
	}

	/** The import log of the file, failed as one of its lines failed, and the result of each line. */
	private void assertLogged(String logType, String... lineResults) {
		// getSingleResult needs exactly one ImportLog, so each test may run only one import.
		ImportLog log = em.createQuery("select l from ImportLog l", ImportLog.class).getSingleResult();
		assertEquals(logType, log.getLogType());
		assertEquals("1", log.getStatus());
		assertEquals(Long.valueOf(lineResults.length), log.getTotalCount());
		// Ordering by detailId lines the results up with the order of the file's lines.
		assertArrayEquals(lineResults, em.createQuery("select d.importResult from ImportLogDetail d where d.logId = :logId"
				+ " order by d.detailId", String.class).setParameter("logId", log.getLogId()).getResultList().toArray());
	}

	private Terminal customerTerminal(String customerName) {
		Customer customer = new Customer();
		customer.setCustomerName(customerName);
		Terminal terminal = terminal("SN-1", "gate", persist(customer).getCustomerId());
		terminal.setIccid("ICC-1");
		// State "0" is what the terminal export later prints in its resourceState column.
		terminal.setResourceState("0");
		return terminal;
	}

	@Test
	public void importTerminalInfoImportsEachGoodLine() throws Exception {
		// The second line's customerId is "one", not a number, so it fails while the first
		// imports: 2 total, 1 success, 1 failure.
		upload("importTerminalInfo", "name,customerId,iccid,specId,state,terminalSN,iotAppTypeId,remarks\n"
				+ "meter one,1,ICC-1,2,0,SN-1,3,\n" + "meter two,one,ICC-2,2,0,SN-2,3,no customer id\n")
				.andExpect(success(true)).andExpect(jsonPath("$.data.totalCount").value(2))
				.andExpect(jsonPath("$.data.successCount").value(1)).andExpect(jsonPath("$.data.failedCount").value(1))
				.andExpect(jsonPath("$.data.status").value("1"));
		Terminal imported = terminalRepository.findByTerminalSN("SN-1");
		assertEquals("meter one", imported.getResourceName());
		assertEquals(Long.valueOf(3), imported.getIotAppTypeId());
		// An empty trailing field is stored as an empty string, not null.
		assertEquals("", imported.getRemarks());
		assertNull(terminalRepository.findByTerminalSN("SN-2"));
		// The terminal-info import is logged as type "4"; the line results are "0" for the
		// imported line and "1" for the failed one.
		assertLogged("4", "0", "1");
	}

	@Test
	public void importBindingCardAndTerminalBindsTheFoundSubscriber() throws Exception {
		Terminal terminal = terminal("SN-1", "gate", 1L);
		Subscriber subscriber = new Subscriber();
		subscriber.setCustomerId(7L);
		subscriber.setAccessNumber("13800000000");
		subscriber.setImsi("IMSI-1");
		subscriber.setLastICCID("ICC-9");
		persist(subscriber);
		// Both lines name the terminal and customer 7; only the first carries the subscriber's
		// access number, so only the first binds.
		String line = terminal.getResourceId() + ",x,7,";
		upload("importBindingCardAndTerminal", "resourceId,unused,customerId,accessNumber,imsi,iccid\n"
				+ line + "13800000000,IMSI-1,ICC-9\n" + line + "13900000000,IMSI-1,ICC-9\n")
				.andExpect(success(true)).andExpect(jsonPath("$.data.successCount").value(1))
				.andExpect(jsonPath("$.data.failedCount").value(1));
		// The binding sets ICC-9 and customer 7 on the terminal, replacing customer 1.
		assertEquals("ICC-9", terminal.getIccid());
		assertEquals(Long.valueOf(7), terminal.getCustomerId());
		assertLogged("5", "0", "1");
	}

	@Test
	public void downloadTerminalAllInfoExportsTheDetailsAndNeedsCustomerIdList() throws Exception {
		ResourceSpec spec = new ResourceSpec();
		spec.setSpecName("Meter");
		spec.setDeviceModel("M1");
		spec.setVendorName("Vendor");
		Terminal terminal = customerTerminal("Acme");
		terminal.setSpecId(persist(spec).getSpecId());
		String[] lines = csv("downloadTerminalAllInfo", "{\"customerIdList\":[" + terminal.getCustomerId() + "]}");
		// Each data row ends with a comma after its last column, unlike the header.
		assertEquals("resourceId,resourceName,customerName,iccid,specName,resourceState,terminalSN,deviceModel,vendorName", lines[0]);
		assertEquals(terminal.getResourceId() + ",gate,Acme,ICC-1,Meter,0,SN-1,M1,Vendor,", lines[1]);
		// Without customerIdList the export fails with a message that begins with that field name.
		post(URL + "downloadTerminalAllInfo", "{}").andExpect(success(false))
				.andExpect(jsonPath("$.msg").value(startsWith("customerIdList ")));
	}

	@Test
	public void downloadBindingCardAndTerminalAllInfoExportsTheBoundTerminals() throws Exception {
		Terminal terminal = customerTerminal("Acme");
		Subscriber subscriber = new Subscriber();
		subscriber.setAccessNumber("13800000000");
		subscriber.setImsi("IMSI-1");
		subscriber.setLastICCID("ICC-1");
		persist(subscriber);
		String[] lines = csv("downloadBindingCardAndTerminalAllInfo", "{\"customerIdList\":[" + terminal.getCustomerId() + "]}");
		assertEquals("customerName,resourceId,resourceName,iccid,msisdn,imsi,createDate,terminalSN", lines[0]);
		// createDate is printed in its Date.toString() form.
		assertEquals("Acme," + terminal.getResourceId() + ",gate,ICC-1,13800000000,IMSI-1," + terminal.getCreateDate() + ",SN-1,",
				lines[1]);
	}

	@Test
	public void exportTerminalProductListExportsTheMatchingSpecsWithTheirTerminalCount() throws Exception {
		ResourceSpec meter = new ResourceSpec();
		meter.setSpecName("Smart meter");
		meter.setDeviceModel("M1");
		ResourceSpec gateway = new ResourceSpec();
		gateway.setSpecName("Gateway");
		persist(gateway);
		terminal("SN-1", null, 1L).setSpecId(persist(meter).getSpecId());
		String[] lines = csv("exportTerminalProductList", "{\"specName\":\"meter\"}");
		// Only "Smart meter" contains "meter", so Gateway is left out, leaving the header and one
		// row.
		assertEquals(2, lines.length);
		// Unset spec fields print as null, and the 1 is the number of terminals on the spec.
		assertEquals(meter.getSpecId() + ",Smart meter,M1,null,null,1,null,", lines[1]);
	}
}
