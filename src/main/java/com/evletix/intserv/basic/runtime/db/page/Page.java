/*
 * Holds a page's start position, total count and page size, and derives page numbers from them.
 */
package com.evletix.intserv.basic.runtime.db.page;

import java.io.Serializable;

/**
 * 分页对象：本页起始位置(从1开始)、本页记录数、总记录数及页容量。
 */
public class Page implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int startIndex;
	private int totalCount;
	private int pageSize;

	/**
	 * 取任一页第一条记录在数据库中的位置(从1开始)，页号小于1按第1页。
	 */
	public static int getStartOfAnyPage(int pageNo, int pageSize)
	{
		// Page 3 of size 10 starts at (3-1)*10+1 = 21. Page 0, or any negative page, starts at 1.
		return (Math.max(pageNo, 1) - 1) * pageSize + 1;
	}

	protected void init(int startIndex, int avaCount, int totalCount, int pageSize, Object data)
	{
		this.startIndex = startIndex;
		this.totalCount = totalCount;
		this.pageSize = pageSize;
	}

	public int getTotalPageCount()
	{
		// Rounds up: 25 records at 10 per page give (25+9)/10 = 3 pages. A page size of 0 or less
		// gives 0 rather than dividing by zero.
		return pageSize <= 0 ? 0 : (totalCount + pageSize - 1) / pageSize;
	}

	public int getCurrentPageNo()
	{
		return pageSize <= 0 ? 1 : (startIndex - 1) / pageSize + 1;
	}
}
