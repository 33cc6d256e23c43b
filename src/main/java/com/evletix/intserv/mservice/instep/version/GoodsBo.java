/*
 * Serializable bean for one goods row, holding its integer id, name and image path, with plain
 * getters and setters that do no checks on the values.
 */
package com.evletix.intserv.mservice.instep.version;

import java.io.Serializable;

public class GoodsBo implements Serializable {
	private String goodsName;
	private String imagesPath;
	private Integer Id;
	public String getGoodsName() {
		return goodsName;
	}
	public Integer getId() {
		return Id;
	}
	public String getImagesPath() {
		return imagesPath;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public void setId(Integer id) {
		Id = id;
	}
	public void setImagesPath(String imagesPath) {
		this.imagesPath = imagesPath;
	}
}
