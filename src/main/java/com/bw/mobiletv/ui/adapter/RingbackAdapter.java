/*
 * List adapter for a flat list of MusicInfo tracks, where each row offers preview playback,
 * ringback purchase, and ring and full-song downloads. getView builds a new row each time and
 * hands it to onBindViewHolder, whose click handlers read data by position when clicked. One
 * playingMusicId shared by all rows records the track being previewed; a successful preview fetch
 * sets it, pause and reset clear it, and notifyDataSetChanged redraws the icons. isShowCailin is
 * read in the ViewHolder constructor, so a change affects only rows built after it.
 */
package com.bw.mobiletv.ui.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bw.mobiletv.ui.MyApplacation;
import com.bw.mobiletv.ui.R;
import com.bw.mobiletv.ui.service.RingService;
import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.FullSongManagerInterface;
import com.cmsc.cmmusic.common.RingbackManagerInterface;
import com.cmsc.cmmusic.common.VibrateRingManagerInterface;
import com.cmsc.cmmusic.common.data.DownloadResult;
import com.cmsc.cmmusic.common.data.MusicInfo;
import com.cmsc.cmmusic.common.data.OrderResult;

import java.util.List;

public class RingbackAdapter extends BaseAdapter {
	private List<MusicInfo> data;
	private Context context;
	ProgressDialog progressDialog;
	/**
	 * Id of the track now previewing, or null; isPlaying compares row ids against it.
	 */
	private String playingMusicId = null;
	/**
	 * When false, each newly built ViewHolder hides crbt_btn with GONE, so the row gives up that
	 * space.
	 */
	private boolean isShowCailin = true; 

	public RingbackAdapter(Context context) {
		this.context = context;
		progressDialog = new ProgressDialog(context);
	}

	private boolean isPlaying(String musicId) {
		return (playingMusicId != null && playingMusicId.equals(musicId));
	}

	@SuppressWarnings("unused")
	private boolean hasMusicPlaying() {
		return (playingMusicId != null);
	}

	private void playMusic(String musicId, String url) {
		MyApplacation.getInstance().getMediaPlayerService().play(url);
		playingMusicId = musicId;
	}

	private void pauseMusic() {
		MyApplacation.getInstance().getMediaPlayerService().pause();
		playingMusicId = null;
	}


	/**
	 * Fills one row and wires its buttons; each listener holds position and reads data when
	 * clicked, so data must match what was bound.
	 */
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		holder.singerName.setText(data.get(position).getSingerName());
		holder.songName.setText(data.get(position).getSongName());

		if (isPlaying(data.get(position).getMusicId())) {
			holder.playState.setImageResource(R.drawable.btn_mini_pause);
		} else {
			holder.playState.setImageResource(R.drawable.btn_mini_play);
		}
		holder.playState.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MusicInfo musicInfo = data.get(position);
				final String musicId = musicInfo.getMusicId();
				
				// The pause branch updates the icon directly; the play branch shows the dialog and
				// fetches the preview URL, and on "000000" records the id and refreshes all rows,
				// while the dialog closes either way.
				if (isPlaying(musicId)) {
					holder.playState.setImageResource(R.drawable.btn_mini_play);
					pauseMusic();
				} else {
					progressDialog.setMessage("正在加载...");
					progressDialog.show();
					RingService.getRingPrelisten(context, musicId,
							new CMMusicCallback<DownloadResult>() {

						@Override
						public void operationResult(DownloadResult rsp) {
							if (rsp != null
									&& "000000".equals(rsp.getResCode())) {
								playMusic(musicId, rsp.getDownUrl());
								notifyDataSetChanged();
							}
							progressDialog.dismiss();
						}
					});
				}
			}
		});
		holder.crbt_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buyCrbtBack(data.get(position).getMusicId());
			}
		});
		holder.ring_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downLoadRing(data.get(position).getMusicId(), data.get(position).getSongName()+"[振铃]");
			}
		});
		holder.music_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				downLoadMusic(data.get(position).getMusicId(), data.get(position).getSongName()+"[全曲]");
			}
		});
	}

	/**
	 * Returns the same count as getCount.
	 */
	public int getItemCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? 0 : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// 每次都重新创建条目视图
		if (true) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.music_item, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		onBindViewHolder(viewHolder, position);
		return convertView;
	}

	public void setData(List<MusicInfo> data) {
		this.data = data;
	}

	/**
	 * With a null result the toast shows the preset text and an empty code; on "000000" the
	 * message becomes the preset success text, and the code is appended after two spaces.
	 */
	private void buyCrbtBack(String mMusicId) {

		RingbackManagerInterface.buyRingBack(context, mMusicId,
				new CMMusicCallback<OrderResult>() {

					@Override
					public void operationResult(OrderResult result) {
						String msg = "订购失败";
						String resCode = "";
						if (result != null) {
							msg = result.getResMsg();
							resCode = result.getResCode();
							if (resCode != null && resCode.equals("000000")) {
								msg = "订购成功";
							}
						}
						Toast.makeText(context, msg + "  " + resCode,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * No service id is sent, and the message is toasted only when the code is not "000000".
	 */
	private void downLoadRing(String musicId, final String musicName) {
		VibrateRingManagerInterface.queryVibrateRingDownloadUrl(context,
				musicId, new CMMusicCallback<OrderResult>() {

					@Override
					public void operationResult(OrderResult downloadResult) {
						if (downloadResult != null) {
							String resCode = downloadResult.getResCode();
							String downUrl = downloadResult.getDownUrl();
							String resMsg = downloadResult.getResMsg();
							downloadResult.getResultCode();
							if (resCode != null && resCode.equals("000000")) {
								RingService.downLoadRing(context, downUrl,
										musicName);
							}else if (resMsg != null && !resMsg.isEmpty()) {
								Toast.makeText(context, resMsg, Toast.LENGTH_SHORT).show();
							}
						}

					}
				});
	}

	private void downLoadMusic(String musicId, final String musicName) {
		// Same pattern as downLoadRing, but it asks for the full-song download URL.
		FullSongManagerInterface.getFullSongDownloadUrl(context,
				musicId, new CMMusicCallback<OrderResult>() {

					@Override
					public void operationResult(OrderResult downloadResult) {
						if (downloadResult != null) {
							String resCode = downloadResult.getResCode();
							String downUrl = downloadResult.getDownUrl();
							String resMsg = downloadResult.getResMsg();
							downloadResult.getResultCode();
							if (resCode != null && resCode.equals("000000")) {
								RingService.downLoadRing(context, downUrl,
										musicName);
							}else if (resMsg != null && !resMsg.isEmpty()) {
								Toast.makeText(context, resMsg, Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
	}
	
	/**
	 * A non-static inner class, so its constructor can read the adapter's isShowCailin.
	 */
	public class ViewHolder {
		public TextView songName;
		public TextView singerName;
		public ImageView playState;
		public TextView music_btn;
		public TextView ring_btn;
		public TextView crbt_btn;

		public ViewHolder(View v) {
			songName = (TextView) v.findViewById(R.id.song_name);
			singerName = (TextView) v.findViewById(R.id.singer_name);
			playState = (ImageView) v.findViewById(R.id.play_state);
			music_btn = (TextView) v.findViewById(R.id.music_btn);
			ring_btn = (TextView) v.findViewById(R.id.ring_btn);
			crbt_btn = (TextView) v.findViewById(R.id.crbt_btn);
			if (!isShowCailin) {
				crbt_btn.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Clears the id and refreshes before pausing the player; every row then shows the play icon.
	 */
	public void reset() {
		playingMusicId = null;
		this.notifyDataSetChanged();
		MyApplacation.getInstance().getMediaPlayerService().pause();
	}

	public boolean isShowCailin() {
		return isShowCailin;
	}

	/**
	 * Affects only rows built later, because the flag is read when each ViewHolder is constructed.
	 */
	public void setShowCailin(boolean isShowCailin) {
		this.isShowCailin = isShowCailin;
	}
}
