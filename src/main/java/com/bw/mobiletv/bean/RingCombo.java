/*
 * Holds one monthly package as read from data: a service id, a display name and the songs it
 * offers as MusicInfo entries. The setters store what they are given and the getters return it, so
 * the song list handed in is the very list later handed out.
 */
package com.bw.mobiletv.bean;

import com.cmsc.cmmusic.common.data.MusicInfo;

import java.util.List;

/**
 * A monthly package from RingCombo.xml: its service id, name and songs.
 */
public class RingCombo {

	private String id;
	private String name;
	private List<MusicInfo> musicList;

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

	public List<MusicInfo> getMusicList() {
		return musicList;
	}

	public void setMusicList(List<MusicInfo> musicList) {
		this.musicList = musicList;
	}
}
