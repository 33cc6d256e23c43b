/*
 * Builds one SQL query from a list of grouping expressions (partitions) and column definitions,
 * runs it, and writes the rows either as an HTML table or into a jxl sheet, merging each group's
 * cell down the rows it covers. For each partition the query adds a count(*) over(partition by
 * ...) column, and the row loops use that count as the span of the group's cell. Callers build an
 * instance, call init with the array sizes, add partitions and properties, set the container,
 * confines, parameters and order, and then call analy or analyExcel. Both outputs rebuild the same
 * SQL on their own and keep per-partition span counters in local arrays.
 */
package com.evletix.intserv.basic.util.report;

import com.evletix.intserv.basic.runtime.db.DBUtil;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import jxl.write.Label;
import jxl.write.WritableSheet;

import lombok.SneakyThrows;

/**
 * 明细通用分析类,能解决单层次多列分组汇总分析需求
 * 我们将分组项归结为分析合并单元格，汇总项归结为报表数据
 * partition根据分析的分组为参考，确定分组单元格的合并
 * property为每列的定义
 * property_type为0表示从表中查出或直接求和或使用表达式
 * 为1表示为分组值
 * 为2表示汇总值（以partition值为分组依据）
 * property_partition定义每列的分组参考，若property_type为1，则指出该项分组依赖于哪个partition，
 * 若property_type为2，则指出该项汇总依赖于哪个partition
 * property_desc表示显示项目列标题
 */
public class DetailAggr {
	private static Log log = LogFactory.getLog(DetailAggr.class);

	//是几张表的联结体
	//例如from t_contact,t_address
	public String symbol;

	//附加的a，b as (select * from t_contact where systemcode = '9001')
	public String with_container = null;

	//例如t_contact
	public String detail_container = null;

	/**
	 * Values bound in order to the query's ? placeholders, each with setString, starting at index
	 * 1.
	 */
	public String detail_para[] = null;

	/**
	 * Text appended after "order by"; it must keep each partition's rows next to each other,
	 * because spans are counted over consecutive rows.
	 */
	public String detail_order = null;

	//约束条件项
	public Assemble detail_confines = new Assemble();
	/**
	 * Partition expressions, indexed by the number that addPartition returns minus one; each
	 * becomes a "partition by" clause and a partition_N count column.
	 */
	private String partition[];

	private String property_symbol[];

	/**
	 * 0 = plain column, 1 = group value, 2 = windowed summary; any other value stops both query
	 * builders before the query runs.
	 */
	private int property_type[];

	private String property_select[];

	private String property_desc[];

	/**
	 * Index into partition for type 1 and 2 columns; it picks both the window of a summary and
	 * which span counter merges the cell.
	 */
	private int property_partition[];

	/**
	 * Set to -1 by the constructor until init sets it to 0.
	 */
	private int partition_count;

	private int property_count;

	/**
	 * One of the JExcel type constants, read only by analyExcel to choose a blank, number or text
	 * cell.
	 */
	private int col_type[];

	/**
	 * Sheet column width; zero or less leaves the width unchanged.
	 */
	private int col_width[];

	/**
	 * Returns the new partition count, or -1 when init has not run (null array) or the array is
	 * full.
	 */
	public int addPartition(String partition_desc) {
		try {
			partition[partition_count] = partition_desc;
			return ++partition_count;
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Leaves col_type and col_width at their zero defaults; returns the new count, or -1 when the
	 * arrays are missing or full.
	 */
	public int addProperty(String property_symbol, int property_type,
			int property_partition, String property_select,
			String property_desc) {
		try {
			this.property_symbol[property_count] = property_symbol;
			this.property_type[property_count] = property_type;
			this.property_partition[property_count] = property_partition;
			this.property_select[property_count] = property_select;
			this.property_desc[property_count] = property_desc;
			property_count++;
			return property_count;
		} catch (Exception e) {
			return -1;
		}
	}

	public int addProperty(String property_symbol, int property_type,
			int property_partition, String property_select,
			String property_desc, int col_type, int col_width) {
		try {
			this.property_symbol[property_count] = property_symbol;
			this.property_type[property_count] = property_type;
			this.property_partition[property_count] = property_partition;
			this.property_select[property_count] = property_select;
			this.property_desc[property_count] = property_desc;
			this.col_type[property_count] = col_type;
			this.col_width[property_count] = col_width;
			property_count++;
			return property_count;
		} catch (Exception e) {
			return -1;
		}
	}
	
	/**
	 * Writes the header row from property_desc, then analyData adds the body rows inside the same
	 * table tag.
	 */
	public void analy(PrintWriter out){
		out.print("<table width=100% border=1 cellspacing=0 cellpadding=4 bordercolorlight=\"#000000\" bordercolordark=\"#FFFFFF\">\n");
		out.print("  <tr>\n");
		for (int j = 0; j < property_count; j++)
			out.print("    <td align=\"center\">" + property_desc[j]
					+ "</td>\n");
		out.print("  </tr>\n");
		analyData(out);
		out.print("</table>\n");
	}

	public void analyData(PrintWriter out) {
		Connection dbconn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sql = "";
		try {
			dbconn = DBUtil.getConnection();

			Assemble detail_property = new Assemble();
			detail_property.element_coupling = ",\n       ";
			int i = 0;
			// Count columns come first and are named partition_0, partition_1, and so on; the row
			// loop reads them back by those names.
			for (i=0; i < partition_count; i++){
				detail_property.append("count(*) over(partition by "
								+ partition[i] + ") partition_" + i);
			}
			for (i = 0; i < property_count; i++) {
				switch (property_type[i]) {// 0 从表中查出或直接求和或使用表达式，或表达式。1 为分组值，2为汇总值。
				case 0:
				case 1:
					detail_property.append(property_select[i] + " "
							+ property_symbol[i]);
					break;
				// For example, select "sum(amt)" with partition "dept" and symbol "total" becomes
				// "sum(amt) over(partition by dept) total".
				case 2:
					detail_property.append(property_select[i]
							+ " over(partition by " + partition[property_partition[i]]
							+ ") " + property_symbol[i]);
					break;
				default:
					// An unknown type ends the method before any row is written; the finally block
					// still closes the connection.
					return;
				}
			}

			sql = "select " + detail_property.integrate(null) + "\n";

			sql += "  from " + detail_container + "\n";

			if (detail_confines.size() > 0) {
				sql += "  where " + detail_confines.integrate(null) + "\n";
			}
			// The with text is placed in front of "select" exactly as given, so it must end ready
			// for the select to follow.
			if (with_container != null && !"".equals(with_container))
				sql = with_container + sql;
			if (detail_order != null && !"".equals(detail_order))
				sql += "  order by " + detail_order;

			log.info(sql);
			stmt = dbconn.prepareStatement(sql);
			if (detail_para != null) {
				for (i = 0; i < detail_para.length; i++)
					stmt.setString(i + 1, detail_para[i]);
			}
			rs = stmt.executeQuery();
			int rowspan[] = new int[partition_count];
			boolean rowspanyn[] = new boolean[partition_count];
			for (i=0;i<partition_count;i++)
				rowspan[i] = 0;
			// Span trace for a group of 3 rows: on the first row the counter is 0, so it reads 3
			// and sets the flag, and the cell is printed with rowspan=3; the counter then drops to
			// 2, and then 1, with no cell; it reaches 0 after the third row, so the next row
			// starts a new group.
			while (rs.next()) {
				for (i=0;i<partition_count;i++)
					if (rowspan[i]==0){
						rowspan[i] = rs.getInt("partition_" + i);
						rowspanyn[i] = true;
					}
				out.print("  <tr>\n");// 0 从表中查出或直接求和或使用表达式，或表达式。1 为分组值，2为汇总值。
				for (i=0;i<property_count;i++) {
					// Columns are read by the alias given in property_symbol, not by position.
					String sdisp = rs.getString(property_symbol[i]);
					// Empty or null values become &nbsp; so the cell is still drawn. Any other
					// text is escaped before it is placed in the HTML.
					if (sdisp == null || "".equals(sdisp))
						sdisp = "&nbsp;";
					else
						sdisp = escapeHtml(sdisp);
					switch (property_type[i]) {// 0 从表中查出或直接求和或使用表达式，或表达式。1 为分组值，2为汇总值。
					case 0:
						out.print("    <td align=\"right\">" + sdisp + "</td>\n");
						break;
					case 1:
					case 2:
						// Only the first row of a group writes the cell; on later rows the HTML
						// rowspan already covers that column.
						if (rowspanyn[property_partition[i]]) {
							out.print("    <td align=\"right\" rowspan=\""
									+ rowspan[property_partition[i]] + "\">"
									+ sdisp + "</td>\n");
						}
						break;
					default:
						out.print("    <td align=\"right\">&nbsp;</td>\n");
					}
				}
				out.print("  </tr>\n");
				for (i=0;i<partition_count;i++){
					rowspan[i]--;
					rowspanyn[i] = false;
				}
			}
		} catch (Exception e) {
			// Errors are logged and swallowed, so the table may end with only some of its rows.
			log.error(sql);
			log.error(e.getMessage());
			e.printStackTrace();
		} finally {
			DBUtil.close(rs, stmt, dbconn);
		}

	}

	@SneakyThrows
	public int analyExcel(WritableSheet out, int beginrow, int begincol,
			int titleyn) {
		int row = 0, col = 0, i = 0;
		JExcel.initFormat();
		row = beginrow;
		col = begincol;
		if (titleyn == 1) {
			for (i = 0; i < property_count; i++) {
				String sdisp = property_desc[i];
				out.addCell(new Label(col + i, row, sdisp, JExcel.fmtCaption));
			}
			row++;
		}
		Connection dbconn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		String sql = "";
		try {
			dbconn = DBUtil.getConnection();
			Assemble detail_property = new Assemble();
			detail_property.element_coupling = ",\n       ";
			for (i = 0; i < partition_count; i++){
				detail_property.append("count(*) over(partition by "
						+ partition[i] + ") partition_" + i);
			}
			for (i = 0; i < property_count; i++) {
				switch (property_type[i]) {// 0 从表中查出或直接求和或使用表达式，或表达式。1 为分组值，2为汇总值。
				case 0:
				case 1:
					detail_property.append(property_select[i] + " "
							+ property_symbol[i]);
					break;
				case 2:
					detail_property.append(property_select[i]
							+ " over(partition by " + partition[property_partition[i]]
							+ ") " + property_symbol[i]);
					break;
				default:
					// An unknown type returns after the title row only, so the count is 1 or 0.
					return row - beginrow;
				}
			}

			sql = "select " + detail_property.integrate(null) + "\n";

			sql += "  from " + detail_container + "\n";

			if (detail_confines.size() > 0) {
				sql += "  where " + detail_confines.integrate(null) + "\n";
			}
			if (with_container != null && !"".equals(with_container))
				sql = with_container + sql;
			if (detail_order != null && !"".equals(detail_order))
				sql += "  order by " + detail_order;

			log.info(sql);
			stmt = dbconn.prepareStatement(sql);
			if (detail_para != null) {
				for (i = 0; i < detail_para.length; i++)
					stmt.setString(i + 1, detail_para[i]);
			}
			rs = stmt.executeQuery();
			int rowspan[] = new int[partition_count];
			boolean rowspanyn[] = new boolean[partition_count];
			for (i=0;i<partition_count;i++)
				rowspan[i]= 0;
			while (rs.next()) {
				for (i=0;i<partition_count;i++)
					if (rowspan[i]==0){
						rowspan[i] = rs.getInt("partition_" + i);
						rowspanyn[i] = true;
					}
				for (col = 0; col < property_count; col++) { // 0 从表中查出或直接求和或使用表达式，或表达式。1 为分组值，2为汇总值。
					String sdisp = rs.getString(property_symbol[col]);
					switch (property_type[col]) {
					case 0:
						switch (col_type[col]) {
						case JExcel.TYPE_BLANK:
							out.addCell(new Label(begincol + col, row,
									"", JExcel.fmtGrid));
							break;
						case JExcel.TYPE_NUMBER:
							// With a number column the column text must parse as a double. A parse
							// failure stops the export and is thrown to the caller.
							out.addCell(new jxl.write.Number(begincol + col, row,
									Double.parseDouble(sdisp), JExcel.fmtGrid));
							break;
						case JExcel.TYPE_CHAR:
							out.addCell(new Label(begincol + col, row, sdisp,
									JExcel.fmtGrid));
							break;
						}
						break;
					case 1:
					case 2:
						// 分组首行合并该组所占的行
						if (rowspanyn[property_partition[col]]) {
							switch (col_type[col]) {
							case JExcel.TYPE_BLANK:
								JExcel.mergeCell(out, JExcel.fmtGrid, row, begincol
										+ col, row
										+ rowspan[property_partition[col]] - 1,
										begincol + col, "");
								break;
							case JExcel.TYPE_NUMBER:
								JExcel.mergeCell(out, JExcel.fmtGrid, row, begincol
										+ col, row
										+ rowspan[property_partition[col]] - 1,
										begincol + col,
										Double.parseDouble(sdisp));
								break;
							case JExcel.TYPE_CHAR:
								JExcel.mergeCell(out, JExcel.fmtGrid, row, begincol
										+ col, row
										+ rowspan[property_partition[col]] - 1,
										begincol + col, sdisp);
								break;
							}
						}
						break;
					default:
						out.addCell(new Label(begincol + col, row,
								"", JExcel.fmtGrid));
					}
				}
				for (i=0;i<partition_count;i++){
					rowspan[i]--;
					rowspanyn[i] = false;
				}
				row++;
			}
			// Widths are set after all rows are written and only when the loop ends without an
			// exception.
			for (col = 0; col < property_count; col++)
				if (col_width[col] > 0)
					out.setColumnView(begincol + col,col_width[col]);
		} catch (Exception e) {
			log.error(sql);
			log.error(e.getMessage());
			e.printStackTrace();
			// a sheet cut short is an error, not a row count
			throw e;
		} finally {
			DBUtil.close(rs, stmt, dbconn);
		}
		return row - beginrow;
	}

	/**
	 * Replaces the five characters that are special in HTML text and attributes; every other
	 * character is copied as it is.
	 */
	private static String escapeHtml(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int k = 0; k < s.length(); k++) {
			char c = s.charAt(k);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Confines are joined with a newline and "and", so each added condition becomes one more
	 * clause of the where.
	 */
	public DetailAggr() {
		detail_confines.element_coupling = "\n    and";
		partition_count = -1;
		property_count = -1;
	}

	/**
	 * Sizes every array once and resets both counts, so calling it again drops all partitions and
	 * properties added before.
	 */
	public void init(int partition_size, int property_size) {
		partition_count = 0;
		partition = new String[partition_size];
		property_count = 0;
		property_symbol = new String[property_size];
		property_type = new int[property_size];
		property_partition = new int[property_size];
		property_select = new String[property_size];
		property_desc = new String[property_size];
		col_type = new int[property_size];
		col_width = new int[property_size];
	}
}
