/*
 * Writes tabular report data into jxl Excel sheets. The static helpers open a workbook and sheet
 * on an output stream, build the shared cell formats and write single or merged cells. An instance
 * holds a fixed-capacity column layout: each addCol call fills the next slot with a lookup key,
 * caption, cell type and width. One of the write methods then lays out an optional caption row and
 * one sheet row per record from a JDBC ResultSet, a list of String arrays or a list of XML
 * elements. Every write method starts by calling initFormat, so the static formats are rebuilt on
 * each call and are shared by all instances.
 */
package com.evletix.intserv.basic.util.report;

import com.evletix.intserv.basic.util.Tools;
import com.evletix.intserv.basic.util.XMLTools;

import java.io.OutputStream;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jxl.Workbook;
import jxl.format.VerticalAlignment;
import jxl.write.Alignment;
import jxl.write.Border;
import jxl.write.BorderLineStyle;
import jxl.write.Label;
import jxl.write.NumberFormats;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import lombok.SneakyThrows;

import org.dom4j.Element;

/**
 * 利用jxl包来实现Excel生成功能
 * 
 */

public class JExcel {
    /**
     * Cell kinds chosen per column in the write methods' switch; a type outside these three makes
     * the writers skip that column, leaving the cell empty.
     */
    public static final int TYPE_BLANK = 0;
    public static final int TYPE_NUMBER = 1;
    public static final int TYPE_CHAR = 2;

    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_CENTER = 2;
    public static final int ALIGN_RIGHT = 3;

    /**
     * Static formats filled by initFormat; they stay null until it runs, and each write call
     * replaces them for every instance.
     */
    public static WritableCellFormat fmtGrid = null;

    public static WritableCellFormat fmtCaption = null;

    public static WritableCellFormat fmtFoot = null;

    public static WritableCellFormat fmtTitle = null;

    public static WritableCellFormat fmtNumber = new WritableCellFormat(
            NumberFormats.FLOAT);
    /**
     * Parallel arrays indexed by column position, sized by the constructor and filled in order by
     * addCol.
     */
    private String[] col_symbol = null;
    private String[] col_name = null;
    private int[] col_type = null;
    private int[] col_width = null;

    /**
     * Number of columns added so far; it is also the index addCol fills next and the bound of
     * every column loop.
     */
    private int col_num = 0;

    /**
     * Returns null instead of throwing when the workbook cannot be created, so callers must check
     * the result before use.
     */
    public static WritableWorkbook getBook(OutputStream outputstream) {
        WritableWorkbook Book = null;
        try {
            Book = Workbook.createWorkbook(outputstream);
        } catch (Exception e) {
            return null;
        }
        return Book;
    }

    /**
     * Builds a new SimpleDateFormat on each call, so the pattern can differ per call and no
     * formatter instance is shared between threads.
     */
    public static String getCurDate(String format) {
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(new Date());
    }

    /**
     * sheetno is the position where jxl inserts the new sheet; any failure is swallowed and
     * reported as a null return.
     */
    public static WritableSheet getSheet(WritableWorkbook Book, String sheetname,
            int sheetno) {
        WritableSheet sheet = null;
        try {
            sheet = Book.createSheet(sheetname, sheetno);

        } catch (Exception e) {
            return null;
        }
        return sheet;
    }

    @SneakyThrows
    public static void initFormat() {

        // fmtCaption and fmtGrid are built on the same 10-point Times font, so both get the same
        // lettering; only the caption is centred.
        WritableFont fontCaption = new WritableFont(WritableFont.TIMES);
        fontCaption.setPointSize(10);
        fmtCaption = new WritableCellFormat(fontCaption);
        fmtCaption.setBorder(Border.ALL, BorderLineStyle.THIN);
        fmtCaption.setAlignment(Alignment.CENTRE);

        // 表格单元与标题共用同一字体
        fmtGrid = new WritableCellFormat(fontCaption);

        fmtGrid.setBorder(Border.ALL, BorderLineStyle.THIN);

        // A separate bold font backs the footer and title formats; neither of them sets a border.
        WritableFont font = new WritableFont(WritableFont.TIMES);
        font.setPointSize(10);
        font.setBoldStyle(WritableFont.BOLD);
        fmtFoot = new WritableCellFormat(font);

        fmtTitle = new WritableCellFormat(font);
        fmtTitle.setAlignment(Alignment.CENTRE);
    }

    // 以下是合并单元格同时写入内容的方法
    @SneakyThrows
    public static void mergeCell(WritableSheet wsheet, WritableCellFormat CellFormat,
            int y1, int x1, int y2, int x2, double vnum) {
        // Parameters come row first (y, x), but jxl takes column then row, hence the swapped order
        // in the calls. A range of one cell is not merged; for example y1=0, x1=0, y2=0, x2=3
        // merges the top row's first four columns and writes the value into the first of them.
        if ((x1 != x2) || (y1 != y2))
            wsheet.mergeCells(x1, y1, x2, y2);
        // A null format leaves the cell with jxl's default format.
        if (CellFormat == null)
            wsheet.addCell(new jxl.write.Number(x1, y1, vnum));
        else {
            wsheet.addCell(new jxl.write.Number(x1, y1, vnum, CellFormat));
        }

    }

    /**
     * Same as the numeric overload, but it writes the value as a text Label.
     */
    @SneakyThrows
    public static void mergeCell(WritableSheet wsheet, WritableCellFormat CellFormat,
            int y1, int x1, int y2, int x2, String vstr) {
        if ((x1 != x2) || (y1 != y2))
            wsheet.mergeCells(x1, y1, x2, y2);
        if (CellFormat == null)
            wsheet.addCell(new Label(x1, y1, vstr));
        else {
            wsheet.addCell(new Label(x1, y1, vstr, CellFormat));
        }
    }

    /**
     * Stores one column definition and returns the new column count. Calling it more times than
     * the constructor's capacity throws ArrayIndexOutOfBoundsException.
     */
    public int addCol(String symbol, String name, int type, int width) {
        col_symbol[this.col_num] = symbol;
        col_name[this.col_num] = name;
        col_type[this.col_num] = type;
        col_width[this.col_num] = width;
        this.col_num += 1;

        return col_num;
    }

    /**
     * Columns go right from x1 and rows go down from y1; titleFlag 1 adds the caption row first.
     * It returns the rows used: with y1=2, titleFlag 1 and three records, currentLine ends at 6
     * and the result is 4.
     */
    public int write_rs(ResultSet rs, WritableSheet wsheet, int y1, int x1, int titleFlag) {
        try {
            initFormat();
            int currentLine = y1;
            WritableCell cell = null;

            // 输出标题行
            if (titleFlag == 1) {
                for (int i = 0; i < this.col_num; i++) {
                    wsheet.addCell(new Label(x1 + i, currentLine, col_name[i],
                            fmtCaption));
                }
                currentLine++;
            }

            // 输出其它行
            while (rs.next()) {
                for (int i = 0; i < this.col_num; i++) {

                    switch (col_type[i]) {
                        case TYPE_BLANK:
                            cell = new Label(x1 + i, currentLine, "", fmtGrid);
                            break;
                        case TYPE_NUMBER:
                            if (rs.getString(col_symbol[i]) != null
                                    && !rs.getString(col_symbol[i]).equals("")) {
                                cell = new jxl.write.Number(x1 + i, currentLine, Tools
                                        .toDouble(rs.getString(col_symbol[i])), fmtGrid);
                            } else {
                                cell = new Label(x1 + i, currentLine,
                                        rs.getString(col_symbol[i]), fmtGrid);
                            }
                            break;
                        case TYPE_CHAR:
                            cell = new Label(x1 + i, currentLine, rs.getString(col_symbol[i]),
                                    fmtGrid);
                            break;
                        default:
                            continue;
                    }

                    wsheet.addCell(cell);
                }
                currentLine++;
            }

            // 指定宽度
            for (int i = 0; i < this.col_num; i++) {
                if (col_width[i] > 0)
                    wsheet.setColumnView(x1 + i, col_width[i]);
            }
            return currentLine - y1;
        } catch (final Throwable $ex) {
            throw sneakyThrow($ex);
        }
    }

    /**
     * Each list element must be a String[] read by column position, not by col_symbol. Number
     * columns are converted without a null or empty check.
     */
    @SneakyThrows
    public int write_rs(final List list_rs, final WritableSheet wsheet, final int y1, final int x1,
            final int titleFlag) {
        initFormat();
        int currentLine = y1;
        WritableCell cell = null;

        // 输出标题行
        if (titleFlag == 1) {
            for (int i = 0; i < this.col_num; i++) {
                wsheet.addCell(new Label(x1 + i, currentLine, this.col_name[i], this.fmtCaption));
            }
            currentLine++;
        }
        // 输出其它行
        for (int j = 0; j < list_rs.size(); j++) {
            final String[] strarr2 = (String[]) list_rs.get(j);
            for (int i = 0; i < this.col_num; i++) {
                switch (this.col_type[i]) {
                    case TYPE_BLANK:
                        cell = new Label(x1 + i, currentLine, "", this.fmtGrid);
                        break;
                    case TYPE_NUMBER:
                        cell = new jxl.write.Number(x1 + i, currentLine, Tools.toDouble(strarr2[i]), this.fmtGrid);
                        break;
                    case TYPE_CHAR:
                        // Text cells are added here directly, and continue skips the shared
                        // addCell below.
                        wsheet.addCell(new Label(x1 + i, currentLine, strarr2[i], this.fmtGrid));
                        continue;
                    default:
                        continue;
                }

                wsheet.addCell(cell);
            }
            currentLine++;
        }

        // 指定宽度
        for (int i = 0; i < this.col_num; i++) {
            if (this.col_width[i] > 0) {
                wsheet.setColumnView(x1 + i, this.col_width[i]);
            }
        }
        return currentLine - y1;
    }

    /**
     * Same layout as the ResultSet write_rs except for text columns, which get a centred,
     * vertically centred, wrapping format.
     */
    public int write_rs_fin(ResultSet rs, WritableSheet wsheet, int y1, int x1, int titleFlag) {
        try {
            initFormat();
            int currentLine = y1;
            WritableCell cell = null;

            // 输出标题行
            if (titleFlag == 1) {
                for (int i = 0; i < this.col_num; i++) {
                    wsheet.addCell(new Label(x1 + i, currentLine, col_name[i],
                            fmtCaption));
                }
                currentLine++;
            }

            // 输出其它行
            while (rs.next()) {
                for (int i = 0; i < this.col_num; i++) {

                    switch (col_type[i]) {
                        case TYPE_BLANK:
                            cell = new Label(x1 + i, currentLine, "", fmtGrid);
                            break;
                        case TYPE_NUMBER:
                            if (rs.getString(col_symbol[i]) != null
                                    && !rs.getString(col_symbol[i]).equals("")) {
                                cell = new jxl.write.Number(x1 + i, currentLine, Tools
                                        .toDouble(rs.getString(col_symbol[i])), fmtGrid);
                            } else {
                                cell = new Label(x1 + i, currentLine,
                                        rs.getString(col_symbol[i]), fmtGrid);
                            }
                            break;
                        case TYPE_CHAR:
                            // This replaces the static fmtGrid, so every later cell in this call,
                            // including number and blank cells, uses the centred wrapping format.
                            // The old format only comes back when initFormat runs at the start of
                            // the next write call.
                            WritableFont fontCaption = new WritableFont(WritableFont.TIMES, 10);
                            fmtGrid = new WritableCellFormat(fontCaption);
                            fmtGrid.setAlignment(Alignment.CENTRE);
                            fmtGrid.setVerticalAlignment(VerticalAlignment.CENTRE);
                            fmtGrid.setBorder(Border.ALL, BorderLineStyle.THIN);
                            fmtGrid.setWrap(true);

                            cell = new Label(x1 + i, currentLine, rs.getString(col_symbol[i]),
                                    fmtGrid);

                            break;
                        default:
                            continue;
                    }

                    wsheet.addCell(cell);
                }
                currentLine++;
            }

            // 指定宽度
            for (int i = 0; i < this.col_num; i++) {
                if (col_width[i] > 0)
                    wsheet.setColumnView(x1 + i, col_width[i]);
            }
            return currentLine - y1;
        } catch (final Throwable $ex) {
            throw sneakyThrow($ex);
        }
    }

    /**
     * Each list element must be a dom4j Element; it is passed with symbol to XMLTools.getCopy, and
     * each column's col_symbol is then used as an XPath to the cell text.
     */
    @SneakyThrows
    public int write_xml(final List list_rs, final String symbol, WritableSheet wsheet, final int y1,
            final int x1, final int titleFlag) {
        initFormat();
        int currentLine = y1;
        WritableCell cell = null;

        Element root = null;
        // 输出标题行
        if (titleFlag == 1) {
            for (int i = 0; i < this.col_num; i++) {
                wsheet.addCell(new Label(x1 + i, currentLine, this.col_name[i], this.fmtCaption));
            }
            currentLine++;
        }
        // 输出其它行
        for (int j = 0; j < list_rs.size(); j++) {
            root = XMLTools.getCopy((Element) list_rs.get(j), symbol);
            String temp = "";
            for (int i = 0; i < this.col_num; i++) {
                // selectSingleNode returns null when nothing matches, so a missing node makes
                // getText throw NullPointerException.
                temp = root.selectSingleNode(this.col_symbol[i]).getText();

                switch (this.col_type[i]) {
                    case TYPE_BLANK:
                        cell = new Label(x1 + i, currentLine, "", this.fmtGrid);
                        break;
                    case TYPE_NUMBER:
                        // Double.parseDouble throws NumberFormatException on empty or non-numeric
                        // text, which stops the whole write.
                        cell = new jxl.write.Number(x1 + i, currentLine, Double.parseDouble(temp),
                                this.fmtGrid);
                        break;
                    case TYPE_CHAR:
                        wsheet.addCell(new Label(x1 + i, currentLine, temp, this.fmtGrid));
                        continue;
                    default:
                        continue;
                }

                wsheet.addCell(cell);
            }
            currentLine++;
        }

        // 指定宽度
        for (int i = 0; i < this.col_num; i++) {
            if (this.col_width[i] > 0) {
                wsheet.setColumnView(x1 + i, this.col_width[i]);
            }
        }
        return currentLine - y1;
    }

    /**
     * col_num0 fixes how many columns addCol can add; the count starts at zero.
     */
    public JExcel(int col_num0) {
        col_symbol = new String[col_num0];
        col_name = new String[col_num0];
        col_type = new int[col_num0];
        col_width = new int[col_num0];
        col_num = 0;
    }

    /**
     * Unchecked cast to a generic Throwable type, so the compiler lets a checked exception pass
     * without a throws clause; the declared return value only lets callers write "throw
     * sneakyThrow(e)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
        throw (T) ex;
    }
}
