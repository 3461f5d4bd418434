/*
 * Holds one promoted game as Gson fills it from the server's JSON and as readers get it through
 * the getters. Every field is a String, so numeric values such as jifen arrive as text and any
 * parsing is left to whoever reads them.
 */
package com.bratatro.coreads.gmiles.bean;

/**
 * 推广的游戏。Gson fills it from the server's JSON, so the field names are the JSON keys.
 */
public class App {
	private String name;
	private String img;
	private String type;
	private String url;
	/**
	 * Text, not a number; for example "3" becomes a value only where a reader parses it.
	 */
	private String jifen;
	private String desc;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getJifen() {
		return jifen;
	}

	public void setJifen(String jifen) {
		this.jifen = jifen;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
