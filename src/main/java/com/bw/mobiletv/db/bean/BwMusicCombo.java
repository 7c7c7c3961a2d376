/*
 * A plain id-and-name pair with no song list; the tests get instances back from RingComboDao's
 * queryById and queryAll and read both fields.
 */
package com.bw.mobiletv.db.bean;

/**
 * A monthly package the user has ordered, as RingComboDao stores it: its service id and name.
 */
public class BwMusicCombo {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
