/*
 * Stand-in for the platform's infrastructure utilities (com.ai.bss.infrastructure.util).
 */
package com.ai.bss.infrastructure.util;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExportCsvUtils {

	private static final Logger log = LoggerFactory.getLogger(ExportCsvUtils.class);

	/**
	 * Writes fileName.csv as a UTF-8 attachment: the title line, then at most maxLines lines.
	 * The output is flushed, which commits the response, and closed.
	 * Returns false when writing fails.
	 */
	public static boolean exportFile(String fileName, String title, List<String> lines, int maxLines,
			HttpServletResponse response) {
		response.setContentType("text/csv;charset=UTF-8");
		response.setHeader("Content-Disposition", "attachment; filename=" + fileName + ".csv");
		StringBuilder csv = new StringBuilder(title).append("\n");
		for (String line : lines.subList(0, Math.min(maxLines, lines.size()))) {
			csv.append(line).append("\n");
		}
		try (OutputStream out = response.getOutputStream()) {
			out.write(csv.toString().getBytes(StandardCharsets.UTF_8));
			out.flush();
			return true;
		} catch (IOException e) {
			log.error("exportFile error: ", e);
			return false;
		}
	}
}
