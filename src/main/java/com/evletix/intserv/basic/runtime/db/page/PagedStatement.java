/*
 * Builds two SQL strings from a caller's query, a row count and a ROWNUM-bounded page query, then
 * runs them in that order on one connection from DBUtil and wraps the fetched rows in a ListPage.
 * Bind values are collected by the set methods, keyed by placeholder index, and bound the same way
 * to both statements. The expected order of calls is: construct, set parameters, call
 * executeQuery, then read getListPage.
 */
package com.evletix.intserv.basic.runtime.db.page;

import com.evletix.intserv.basic.runtime.db.DBUtil;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 分页查询工具
 */
public class PagedStatement
        implements Serializable {
    private static final long serialVersionUID = 1084508619008394776L;
    private static Log log = LogFactory.getLog(PagedStatement.class);

    // 页容量为此值时不限制行数上限
    private static final int MAX_PAGE_SIZE = 9999;
    /**
     * Both SQL strings are fixed in init; the set methods only change the bound values.
     */
    private String countSQL;
    private String querySQL;
    private int pageNo;
    private int startIndex;
    private int pageSize;
    private int totalCount;
    /**
     * Null until executeQuery has run.
     */
    private ListPage listPage;
    private List dataList;
    /**
     * Each element is bound to the count statement and to the page statement, so both must use the
     * same placeholders at the same indexes.
     */
    private List boundParams;

    public PagedStatement(String sql) {
        // With MAX_PAGE_SIZE the page query gets no upper rownum bound, so every row from
        // startIndex on is returned.
        this(sql, 1, MAX_PAGE_SIZE);
    }

    public PagedStatement(String sql, int pageNo) {
        this(sql, pageNo, 20);
    }

    public PagedStatement(String sql, int pageNo, int pageSize) {
        init(sql, pageNo, pageSize);
    }

    /**
     * The count query reuses only the from part, so any where clause and its placeholders must be
     * in from.
     */
    public PagedStatement(String select, String from, int page_no) {
        init(select, from, page_no, 20);
    }

    private void init(String sql, int pageNo, int pageSize) {
        log.info(sql);
        // The query becomes a subquery, e.g. the count becomes "select count(*)  from (sql )", so
        // any select can be counted and paged unchanged.
        init("select *  ", " from (" + sql + " )", pageNo, pageSize);
    }


    private void init(String select, String from, int pageNo, int pageSize) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        countSQL = ("select count(*) " + from);
        log.debug(countSQL);


        // The page query's filter keeps rows whose rownum is at least startIndex; a startIndex of
        // 1 keeps the first row.
        this.startIndex = Page.getStartOfAnyPage(pageNo, pageSize);

        StringBuffer buffer = null;
        // The upper bound sits in the inner select, and the lower bound is applied outside on the
        // my_rownum alias, because a "rownum >= n" test with n above 1 matches no row at the level
        // where rownum is assigned. With startIndex 21 and pageSize 20, rows 21 to 40 are kept.
        if (pageSize != MAX_PAGE_SIZE) {
            buffer = new StringBuffer("select * from (select table_a.*,rownum as my_rownum from(");
            buffer.append(select);
            buffer.append(" ");
            buffer.append(from);

            buffer.append(") table_a where rownum<");
            buffer.append(this.startIndex + pageSize);
        } else {
            buffer = new StringBuffer("select * from (select table_a.*,rownum as my_rownum from(");
            buffer.append(select);
            buffer.append(" ");
            buffer.append(from);
            buffer.append(") table_a ");
        }

        buffer.append(") where my_rownum>=").append(this.startIndex);

        this.querySQL = buffer.toString();
        log.debug(querySQL);

        // Calling init again discards all earlier bindings.
        this.boundParams = Collections.synchronizedList(new LinkedList());
    }

    public ListPage executeQuery()
            throws SQLException {
        executeQueryUsingPreparedStatement();
        // The page is built from the count just read, not from the number of fetched rows.
        this.listPage = new ListPage(this.dataList, this.startIndex, this.totalCount, this.pageSize);
        return this.listPage;
    }

    protected void executeQueryUsingPreparedStatement()
            throws SQLException {
        // One connection serves both statements and is closed in the finally block.
        Connection connection = DBUtil.getConnection();
        PreparedStatement preparedStatement = null;
        ResultSet rs = null;
        try {
            preparedStatement = connection.prepareStatement(this.countSQL);
            setParams(preparedStatement);
            rs = preparedStatement.executeQuery();

            if (rs.next()) {
                this.totalCount = rs.getInt(1);
            } else {
                this.totalCount = 0;
            }
            // The count's result set and statement are closed here because the variables are
            // reused for the page query; finally only closes what they last hold.
            rs.close();
            preparedStatement.close();
            // With a zero count the page query is skipped and the page holds an empty list.
            if (this.totalCount < 1) {
                this.dataList = Collections.EMPTY_LIST;
                return;
            }

            preparedStatement = connection.prepareStatement(this.querySQL);
            // The page size is only a fetch hint; with 9999 the driver is asked for up to 9999
            // rows per round trip.
            preparedStatement.setFetchSize(this.pageSize);
            setParams(preparedStatement);
            rs = preparedStatement.executeQuery();
            populate(rs);
            rs.close();
            rs = null;
            preparedStatement.close();
            preparedStatement = null;
            return;
        } catch (SQLException sqle) {
            log.error(sqle);
            sqle.printStackTrace();
            throw sqle;
        } catch (Exception e) {
            log.error(e);
            e.printStackTrace();
            throw new RuntimeException(e.toString());
        } finally {
            DBUtil.close(rs, preparedStatement, connection);
        }
    }

    public ListPage getListPage() {
        return this.listPage;
    }

    protected void populate(ResultSet resultSet)
            throws SQLException {
        // Subclasses can override this to turn rows into other objects before the ListPage is
        // built.
        this.dataList = DBUtil.resultSetToList(resultSet);
    }

    public void setBigDecimal(int parameterIndex, BigDecimal x) {
        // NUMERIC, with the value's own scale.
        BoundParam bp = new BoundParam(parameterIndex, x, Types.NUMERIC, x == null ? 0 : Math.max(x.scale(), 0));
        // Removing first relies on BoundParam equality by index alone, so setting an index again
        // replaces the old value.
        this.boundParams.remove(bp);
        this.boundParams.add(bp);
    }

    public void setDouble(int parameterIndex, double x) {
        // With no type given, the value is stored as Types.OTHER and later bound without a type.
        BoundParam bp = new BoundParam(parameterIndex, x);
        this.boundParams.remove(bp);
        this.boundParams.add(bp);
    }

    public void setInt(int parameterIndex, int x) {
        BoundParam bp = new BoundParam(parameterIndex, x);
        this.boundParams.remove(bp);
        this.boundParams.add(bp);
    }

    public void setLong(int parameterIndex, long x) {
        BoundParam bp = new BoundParam(parameterIndex, x);
        this.boundParams.remove(bp);
        this.boundParams.add(bp);
    }

    public void setObject(int parameterIndex, Object x) {
        BoundParam bp = new BoundParam(parameterIndex, x);
        this.boundParams.remove(bp);
        this.boundParams.add(bp);
    }

    public void setObject(int parameterIndex, Object x, int targetSqlType) {
        BoundParam bp = new BoundParam(parameterIndex, x, targetSqlType);
        this.boundParams.remove(bp);
        this.boundParams.add(bp);
    }

    public void setObject(int parameterIndex, Object x, int targetSqlType, int scale) {
        BoundParam bp = new BoundParam(parameterIndex, x, targetSqlType, scale);
        this.boundParams.remove(bp);
        this.boundParams.add(bp);
    }

    protected void setParams(PreparedStatement statement)
            throws SQLException {
        // With no bindings the statement runs with no parameters set.
        if ((statement == null) || (this.boundParams == null) || (this.boundParams.size() == 0)) {
            return;
        }
        for (Iterator iterator = this.boundParams.iterator(); iterator.hasNext(); ) {
            BoundParam bp = (BoundParam) iterator.next();
            if (bp == null) {
                continue;
            }
            // OTHER is used when no type was given; the driver then picks the SQL type from the
            // value.
            if (bp.sqlType == Types.OTHER) {
                statement.setObject(bp.index, bp.value);
            } else {
                statement.setObject(bp.index, bp.value, bp.sqlType, bp.scale);
            }
        }
    }

    public void setString(int parameterIndex, String x) {
        BoundParam bp = new BoundParam(parameterIndex, x, Types.VARCHAR);
        this.boundParams.remove(bp);
        this.boundParams.add(bp);
    }

    public void setTimestamp(int parameterIndex, Timestamp x) {
        BoundParam bp = new BoundParam(parameterIndex, x, Types.TIMESTAMP);
        this.boundParams.remove(bp);
        this.boundParams.add(bp);
    }

    /**
     * Holds one placeholder's value, SQL type and scale; two instances are equal whenever their
     * indexes match.
     */
    private static class BoundParam {
        int index;
        Object value;
        int sqlType;
        int scale;

        public BoundParam(int parameterIndex, Object x) {
            this(parameterIndex, x, Types.OTHER);
        }

        public BoundParam(int parameterIndex, Object x, int targetSqlType) {
            this(parameterIndex, x, targetSqlType, 0);
        }

        public BoundParam(int parameterIndex, Object x, int targetSqlType, int stateScale) {
            this.index = parameterIndex;
            this.value = x;
            this.sqlType = targetSqlType;
            this.scale = stateScale;
        }

        public boolean equals(Object obj) {
            if ((obj == null) || (!(getClass().isInstance(obj)))) {
                return false;
            }
            BoundParam bp = (BoundParam) obj;
            return this.index == bp.index;
        }
    }
}
