/*
 * Holds one item's name, creation date, source and id as strings set once in the constructor, with
 * getters only; being Serializable lets it travel as an Intent extra, as the tests do.
 */
package net.brinoza.pojo;

import java.io.Serializable;

/**
 * 一条市民关注
 */
public class Smgz implements Serializable {
	private String name;
	private String createDate;
	private String from;
	private String id;

	public Smgz(String name, String createDate, String from, String id) {
		this.name = name;
		this.createDate = createDate;
		this.from = from;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getFrom() {
		return from;
	}

	public String getId() {
		return id;
	}
}
