package com.evletix.intserv.basic.runtime.db.page;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * List分页
 */
public class ListPage extends Page {
	private static final long serialVersionUID = -1355795844738110747L;

	/**
	 * 空页。
	 */
	public static final ListPage EMPTY_PAGE = new ListPage();

	/**
	 * 构造一个空ListPage对象。
	 */
	public ListPage() {
		// Empty page: no records, start 0, total 0, default page size 20.
		this(Collections.EMPTY_LIST, 0, 0);
	}

	/**
	 * 使用指定的参数构造ListPage对象。
	 * 是ListPage(collection, startIndex, totalCount, 20)的快捷方式。
	 * 
	 * @param collection
	 *            此分页里的记录。
	 * @param startIndex
	 *            本页的数据在数据库中的起始位置。
	 * @param totalCount
	 *            数据库中总记录条数。
	 */
	public ListPage(Collection collection, int startIndex, int totalCount) {
		this(collection, startIndex, totalCount, 20);
	}

	/**
	 * 使用指定的参数构造ListPage对象。
	 * 
	 * @param collection
	 *            此分页里的记录。
	 * @param startIndex
	 *            本页的数据在数据库中的起始位置。
	 * @param totalCount
	 *            数据库中总记录条数。
	 * @param pageSize
	 *            本页容量。
	 */
	public ListPage(Collection collection, int startIndex, int totalCount,
			int pageSize) {
		// A List is kept without copying, so changes through the caller's list show in getList().
		// Other collections are copied into an ArrayList.
		if (collection == null || collection instanceof List) {
			this.objects = (List) collection;
		} else {
			this.objects = new ArrayList(collection);
		}

		// The record count comes from the stored list, not from pageSize.
		super.init(startIndex, this.objects.size(), totalCount, pageSize,
				this.objects);
	}

	/**
	 *返回此分页列表的本页数据列表。
	 * 
	 * @return 此分页列表的本页数据列表。
	 */
	public List getList() {
		return this.objects;
	}

	/**
	 * 此分页列表的本页数据列表。
	 */
	private List objects;

}
