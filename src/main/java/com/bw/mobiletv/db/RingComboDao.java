/*
 * Wraps the GetDB handle in a lazily created singleton that saves, deletes and looks up
 * BwMusicCombo rows by id, or lists them all. Exceptions are printed, then turned into a false
 * result or the fallback value built before the call, so nothing is thrown to callers.
 */
package com.bw.mobiletv.db;

import android.content.Context;

import com.bw.mobiletv.db.bean.BwMusicCombo;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class RingComboDao {
	
	private static RingComboDao ringComboDao;
	private DbUtils db;
	private RingComboDao(Context c){
		db = GetDB.getDb(c);
	}
	
	/**
	 * The first Context passed builds the instance and its database handle; later calls ignore
	 * their argument.
	 */
	public static RingComboDao getInstace(Context c){
		if(ringComboDao==null){
			ringComboDao = new RingComboDao(c);
		}
		return ringComboDao;
	}
	
	/**
	 * Deletes using a BwMusicCombo that holds only the id; returns true unless the delete throws.
	 */
	public  boolean deleteRingCombo(String id) {
		boolean flag=true;
		try {
		BwMusicCombo bwMusicCombo = new BwMusicCombo();
		bwMusicCombo.setId(id);
		db.delete(bwMusicCombo);
		}catch(Exception e){
			e.printStackTrace();
			flag=false;
		}
		return flag;
	}
	
	public boolean saveRingCombo(String id,String name){
		boolean flag=false;
		try {
		BwMusicCombo bwMusicCombo = new BwMusicCombo();
		bwMusicCombo.setId(id);
		bwMusicCombo.setName(name);
		db.save(bwMusicCombo);
		flag=true;
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return flag;
	}
	
	/**
	 * If the query throws, the empty BwMusicCombo made first is returned; otherwise findFirst's
	 * own result is returned, even when no row matches.
	 */
	public  BwMusicCombo queryById(String id) {
		BwMusicCombo bwMusicCombo =new BwMusicCombo();
		try {
		  bwMusicCombo=db
					.findFirst(Selector.from(BwMusicCombo.class)
							.where("id", "=",
									id));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return bwMusicCombo;
	}

	/**
	 * On a DbException the empty list created first is returned, so callers get a non-null list in
	 * that case.
	 */
	public  List<BwMusicCombo> queryAll() {
		List<BwMusicCombo> bwMusicCombos = new ArrayList<BwMusicCombo>();
		try {
			bwMusicCombos = db
					.findAll(Selector.from(BwMusicCombo.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return bwMusicCombos;
	}
}
