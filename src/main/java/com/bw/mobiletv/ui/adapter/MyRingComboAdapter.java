/*
 * Shows monthly ring packages as expandable groups whose children are their songs, with row
 * buttons to cancel a package, preview a song, or fetch a download link for the full song or its
 * ring. setmData must be called before the list first asks for counts, since the group methods
 * read mData without a null check. Replies arrive through CMMusicCallback objects, which update
 * mData or playingMusicId and then call notifyDataSetChanged so the visible rows rebind.
 * playingMusicId is the one shared record of which song is playing, so at most one row shows a
 * pause icon.
 */
package com.bw.mobiletv.ui.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bw.mobiletv.bean.RingCombo;
import com.bw.mobiletv.db.RingComboDao;
import com.bw.mobiletv.ui.MyApplacation;
import com.bw.mobiletv.ui.R;
import com.bw.mobiletv.ui.service.RingService;
import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.CPManagerInterface;
import com.cmsc.cmmusic.common.data.DownloadResult;
import com.cmsc.cmmusic.common.data.MusicInfo;
import com.cmsc.cmmusic.common.data.OrderResult;
import com.cmsc.cmmusic.common.data.Result;

import java.util.List;

public class MyRingComboAdapter extends BaseExpandableListAdapter {
	private LayoutInflater mInflater = null;
	private Context mContext;
	private List<RingCombo> mData;
	/**
	 * Music ID of the preview now playing, or null. playMusic sets it, pauseMusic clears it, and
	 * isPlaying compares it for each child row.
	 */
	private String playingMusicId = null;
	private boolean isShowOpen = true;
	/**
	 * One dialog serves every preview request: it is shown before the request and dismissed in
	 * that request's callback.
	 */
	ProgressDialog progressDialog;

	public MyRingComboAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		progressDialog = new ProgressDialog(context);
	}

	@Override
	public int getGroupCount() {
		return mData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mData.get(groupPosition).getMusicList().size();
	}

	@Override
	public RingCombo getGroup(int groupPosition) {
		return mData.get(groupPosition);
	}

	@Override
	public MusicInfo getChild(int groupPosition, int childPosition) {
		return mData.get(groupPosition).getMusicList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// IDs are plain positions, and positions shift when a cancelled package is removed, so
		// they are declared unstable.
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.ringcombo_group_item, null);
			holder = new GroupViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		holder.mGroupName.setText(getGroup(groupPosition).getName());

		// 退订该包月业务
		holder.mRingState.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String serviceId = getGroup(groupPosition).getId();
				// Captured at click time, so the callback removes this exact object even if list
				// positions have shifted before the reply arrives.
				final RingCombo ringCombo = getGroup(groupPosition);
				RingService.cancelCPMonth(mContext, serviceId, new CMMusicCallback<Result>() {
					
					@Override
					public void operationResult(Result result) {
						// Only a "000000" result code removes the package from the local database
						// and from the list. Any other reply, or null, leaves both unchanged and
						// shows nothing.
						if(result!=null &&result.getResCode().equals("000000")) {
							RingComboDao.getInstace(mContext).deleteRingCombo(serviceId);
							mData.remove(ringCombo);
							notifyDataSetChanged();
							String msg = result.getResMsg();
							if(msg != null && !msg.isEmpty()) {
								Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
							}
						}
					}
				});
				
				
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ChildViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.music_item, null);
			holder = new ChildViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		MusicInfo musicInfo = getChild(groupPosition, childPosition);
		holder.singerName.setText(musicInfo.getSingerName());
		holder.songName.setText(musicInfo.getSongName());
		// The icon is chosen on every bind from playingMusicId, so a recycled row never keeps
		// another song's pause icon.
		if(isPlaying(musicInfo.getMusicId())){
			holder.playState.setImageResource(R.drawable.btn_mini_pause);
		}else {
			holder.playState.setImageResource(R.drawable.btn_mini_play);
		}
		holder.playState.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MusicInfo musicInfo = getChild(groupPosition, childPosition);
				String musicId = musicInfo.getMusicId();
				// Pausing sets this row's icon directly because pauseMusic triggers no refresh.
				// Starting a preview instead refreshes all rows once the link arrives, which also
				// resets the row that was playing before.
				if(isPlaying(musicId)){
					((ImageView) v).setImageResource(R.drawable.btn_mini_play);
					pauseMusic();
				}else {
					getPrelistenAndPlay(musicId);
				}
			}
		});
		
		holder.ring_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The song ID and name come from the child, and the service ID from its parent
				// package.
				downLoadRing(getChild(groupPosition, childPosition).getMusicId(), getChild(groupPosition, childPosition).getSongName(),getGroup(groupPosition).getId());
			}
		});
		holder.music_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				downLoadMusic(getChild(groupPosition, childPosition).getMusicId(), getChild(groupPosition, childPosition).getSongName(),getGroup(groupPosition).getId());
			}
		});
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void setmData(List<RingCombo> mData) {
		this.mData = mData;
	}

	public static class ChildViewHolder {
		public TextView songName;
		public TextView singerName;
		public ImageView playState;
		public TextView music_btn;
		public TextView ring_btn;
		public TextView crbt_btn;

		public ChildViewHolder(View v) {
			songName = (TextView) v.findViewById(R.id.song_name);
			singerName = (TextView) v.findViewById(R.id.singer_name);
			playState = (ImageView) v.findViewById(R.id.play_state);
			music_btn = (TextView) v.findViewById(R.id.music_btn);
			ring_btn = (TextView) v.findViewById(R.id.ring_btn);
			crbt_btn = (TextView) v.findViewById(R.id.crbt_btn);
			// The third action button is hidden here, but it keeps its space in the layout because
			// INVISIBLE does not collapse it.
			crbt_btn.setVisibility(View.INVISIBLE);
		}
	}
	private class GroupViewHolder {
		TextView mGroupName;
		TextView mRingState;

		public GroupViewHolder(View v) {
			mGroupName = (TextView) v.findViewById(R.id.ringcombo_name);
			mRingState = (TextView) v.findViewById(R.id.ring_state);
			mRingState.setText("退订");
		}
	}
	/*---------对音乐，包月铃音的相关操作---------*/
	
		// 下载音乐
		private void downLoadMusic(String musicId, final String musicName,final String serviceId) {
			// getCodeRate returns "0" whatever IDs are passed, so every request uses the same
			// rate.
			String codeRate = getCodeRate(musicId, serviceId);
			CPManagerInterface.queryCPFullSongDownloadUrl(mContext, serviceId,
					musicId,codeRate, new CMMusicCallback<OrderResult>() {
						@Override
						public void operationResult(OrderResult result) {
							if (result != null) {
								String resCode = result.getResCode();
								// The download starts only on a "000000" code with a non-null URL.
								// The server message is still shown for any non-null reply whose
								// message is non-empty, whether it succeeded or not.
								if(resCode!=null && resCode.equals("000000")) {
									String url = result.getDownUrl();
									notifyDataSetChanged();
									// 音乐下载链接不为空
									if (url != null) {
										RingService.downLoadRing(mContext,url, musicName);
									} 
								}
								String msg = result.getResMsg();
								if(msg != null && !msg.isEmpty()) {
									Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
								}
							}
						}
					});

		}

		// 下载振铃
		// 振铃的下载相比音乐就只有方法不同
	private void downLoadRing(String musicId, final String musicName,final String serviceId) {
			String codeRate = getCodeRate(musicId,serviceId);
			CPManagerInterface.queryCPVibrateRingDownloadUrl(mContext, serviceId,
					musicId,codeRate, new CMMusicCallback<OrderResult>() {
						@Override
						public void operationResult(OrderResult result) {
							if (result != null) {
								String resCode = result.getResCode();
								if(resCode!=null && resCode.equals("000000")) {
									String url = result.getDownUrl();
									notifyDataSetChanged();
									// 振铃下载链接不为空
									if (url != null) {
										RingService.downLoadRing(mContext,url, musicName);
									}
								}
								String msg = result.getResMsg();
								if(msg != null && !msg.isEmpty()) {
									Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
								}
							}
						}
					});
		}
		private String getCodeRate(String serviceId,String musicId) {
			return "0";
		}

	/*------------对振铃和音乐试听部分的操作-------------*/
	/**
	 * 获得彩铃的试听链接并播放
	 * 
	 * @param musicId
	 * 
	 */
	private void getPrelistenAndPlay(final String musicId) {
		progressDialog.setMessage("正在加载...");
		progressDialog.show();
		RingService.getRingPrelisten(mContext, musicId, new CMMusicCallback<DownloadResult>() {

			@Override
			public void operationResult(DownloadResult rsp) {
				// Playback starts only on a "000000" code. The dialog is dismissed after any
				// reply, including null or failure, so it does not stay up once the callback has
				// run.
				if (rsp != null && "000000".equals(rsp.getResCode())) {
					String url = rsp.getDownUrl();
					playMusic(musicId, url);
					// Refreshing after playMusic lets the new song's row show pause and the
					// previous row return to play.
					notifyDataSetChanged();
				}
				progressDialog.dismiss();
			}
		});
	}
	
	/**
	 * @param musicId 
	 * @功能:判断该项的音乐是否正在播放
	 * @return isPlaying
	 */
	private boolean isPlaying(String musicId) {
		boolean isPlaying = false;

		if (playingMusicId != null && playingMusicId.equals(musicId)) {
			isPlaying = true;
		}
		return isPlaying;
	}
	/**
	 * 播放音乐
	 * 
	 * @param url
	 */
	private void playMusic(String musicId, String url) {
		// playingMusicId is replaced, not added to, so at most one row reads as playing.
		MyApplacation.getInstance().getMediaPlayerService().play(url);
		this.playingMusicId = musicId;
	}
	/**
	 * 关闭音乐的方法
	 */
	private void pauseMusic() {
		// Clearing the ID makes isPlaying false for every row.
		MyApplacation.getInstance().getMediaPlayerService().pause();
		this.playingMusicId = null;
	}
	public boolean isShowOpen() {
		return isShowOpen;
	}

	public void setIsShowOpen(boolean isShowOpen) {
		this.isShowOpen = isShowOpen;
	}
}
