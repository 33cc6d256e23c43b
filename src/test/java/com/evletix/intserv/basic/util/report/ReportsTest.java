/*
 * Builds reports with the report helpers. JExcel writes titled columns and rows to a jxl sheet,
 * DetailAggr queries a grouped detail report and renders it as HTML or to Excel, and PdfUtil joins
 * PDF files. DetailAggr is set up in order: init, partitions, properties, then the public detail_
 * fields for the table, conditions, parameters and order. After that, analy or analyExcel runs the
 * query inside the application. The results are read back with jxl, with plain string checks on
 * the HTML, and with PdfReader.
 */
package com.evletix.intserv.basic.util.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evletix.intserv.TestServer;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

import jxl.Workbook;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Test;

/** Excel sheets, grouped detail reports and PDF merging. */
public class ReportsTest
{
	@Test
	public void excelRowsAreWrittenUnderTheirTitles() throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		WritableWorkbook book = JExcel.getBook(out);
		WritableSheet sheet = JExcel.getSheet(book, "版本", 0);
		JExcel excel = new JExcel(2);
		excel.addCol("code", "版本号", 2, 12);
		excel.addCol("size", "大小", 1, 8);
		// write_rs returns the next free row: title row 0 plus two data rows gives 3. The column
		// of type 1 is written as numbers, so "1,024" becomes 1024.
		assertEquals(3, excel.write_rs(Arrays.asList(new String[] { "1.0.0", "1,024" }, new String[] { "1.1.0", "2048" }), sheet, 0, 0, 1));
		// The workbook must be written and closed before its bytes in out can be read back.
		book.write();
		book.close();
		Workbook read = Workbook.getWorkbook(new ByteArrayInputStream(out.toByteArray()));
		// getCell takes the column first, then the row.
		assertEquals("版本号", read.getSheet(0).getCell(0, 0).getContents());
		assertEquals("1.1.0", read.getSheet(0).getCell(0, 2).getContents());
		assertEquals(1024.0, ((jxl.NumberCell) read.getSheet(0).getCell(1, 1)).getValue(), 0);
	}

	@Test
	public void detailReportGroupsRowsUnderTheirApp() throws Exception
	{
		DetailAggr report = new DetailAggr();
		report.init(1, 3);
		report.addPartition("t.app_type");
		// The grouped column shows its value once, with a rowspan over its rows, and the count
		// column does the same with its total.
		report.addProperty("app_type", 1, 0, "t.app_type", "应用");
		report.addProperty("release_code", 0, 0, "t.release_code", "版本");
		report.addProperty("versions", 2, 0, "count(*)", "版本数");
		report.detail_container = "eis_mobi_version t";
		// Each append adds one condition; the ? is bound from detail_para.
		report.detail_confines.append("t.app_type=?");
		report.detail_confines.append("t.version_id<=3");
		report.detail_para = new String[] { "78" };
		report.detail_order = "t.app_type, t.release_code";
		StringWriter html = new StringWriter();
		TestServer.inApp(() -> {
			report.analy(new PrintWriter(html));
			return null;
		});
		// The three versions of app 78 share one app cell spanning three rows, and the count cell
		// shows 3 with the same span.
		assertTrue(html.toString(), html.toString().contains("<td align=\"right\" rowspan=\"3\">78</td>"));
		assertTrue(html.toString().contains("<td align=\"right\">1.1.0</td>"));
		assertTrue(html.toString().contains("rowspan=\"3\">3</td>"));

		// a text in a number column fails the Excel export
		DetailAggr numbers = new DetailAggr();
		numbers.init(1, 1);
		numbers.addPartition("t.app_type");
		// The trailing 1, 8 give this column the number type in Excel with width 8, so a release
		// code such as 1.0.0 cannot be parsed and analyExcel throws.
		numbers.addProperty("release_code", 0, 0, "t.release_code", "版本", 1, 8);
		numbers.detail_container = "eis_mobi_version t";
		numbers.detail_order = "t.release_code";
		WritableSheet sheet = JExcel.getSheet(JExcel.getBook(new ByteArrayOutputStream()), "版本", 0);
		try
		{
			TestServer.inApp(() -> numbers.analyExcel(sheet, 0, 0, 1));
			fail("the export stops at the text");
		}
		catch (NumberFormatException e)
		{
		}
	}

	@Test
	public void pdfFilesAreMergedIntoOne() throws Exception
	{
		File first = pdf("第一页"), second = pdf("第二页"), merged = File.createTempFile("merged", ".pdf");
		// The true argument deletes the source files after the merge, as the existence check below
		// shows.
		PdfUtil.mergePdfFile(new File[] { first, second }, merged, true);
		assertEquals(2, new PdfReader(merged.getPath()).getNumberOfPages());
		assertTrue(!first.exists() && !second.exists());
		merged.delete();
	}

	/**
	 * Writes a one-page PDF holding a single paragraph to a new temp file.
	 */
	private static File pdf(String text) throws Exception
	{
		File file = File.createTempFile("page", ".pdf");
		Document document = new Document();
		PdfWriter.getInstance(document, new FileOutputStream(file));
		document.open();
		document.add(new Paragraph(text));
		document.close();
		return file;
	}
}
