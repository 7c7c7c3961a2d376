/*
 * Expandable list adapter that shows each RingCombo as a group row and its MusicInfo tracks as
 * child rows, and runs preview playback, downloads and combo subscription from the row buttons.
 * Every bind reads the list given to setmData through getGroup and getChild. All rows share one
 * playingMusicId, which marks the track being previewed: getPrelistenAndPlay sets it through
 * playMusic, and pauseMusic and reset clear it. A group button first checks RingComboDao; if the
 * combo is already stored it opens MyRingComboActivity, otherwise openCPMonth subscribes and
 * stores the combo.
 */
package com.bw.mobiletv.ui.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bw.mobiletv.bean.RingCombo;
import com.bw.mobiletv.db.RingComboDao;
import com.bw.mobiletv.db.bean.BwMusicCombo;
import com.bw.mobiletv.ui.MyApplacation;
import com.bw.mobiletv.ui.R;
import com.bw.mobiletv.ui.activity.MyRingComboActivity;
import com.bw.mobiletv.ui.service.RingService;
import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.CPManagerInterface;
import com.cmsc.cmmusic.common.data.DownloadResult;
import com.cmsc.cmmusic.common.data.MusicInfo;
import com.cmsc.cmmusic.common.data.OrderResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RingComboAdapter extends BaseExpandableListAdapter {
	
    private LayoutInflater mInflater = null;
    private Context mContext;
    private List<RingCombo> mData;
    /**
     * A single dialog is shared by every preview load; it is built once with the constructor's
     * context.
     */
    ProgressDialog progressDialog;
    /**
     * Id of the track now previewing, or null when none is; isPlaying compares against it to pick
     * the pause or play icon.
     */
    private String playingMusicId = null;
    /**
     * Controls the group row's button; when false the button is INVISIBLE, so it still takes up
     * layout space.
     */
    private boolean isShowOpen = true;

    public RingComboAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        progressDialog = new ProgressDialog(context);
    }

    @Override
    public int getGroupCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Requires an in-range groupPosition and a non-null music list on that combo; a null mData
        // gives zero children.
        return mData == null ? 0 : mData.get(groupPosition).getMusicList().size();
    }

    @Override
    public RingCombo getGroup(int groupPosition) {
        return mData == null ? null : mData.get(groupPosition);
    }

    @Override
    public MusicInfo getChild(int groupPosition, int childPosition) {
        return mData == null ? null : mData.get(groupPosition).getMusicList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, which is acceptable only because hasStableIds
        // returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    	GroupViewHolder holder;
    	if (convertView == null) {
    		convertView = mInflater.inflate(R.layout.ringcombo_group_item, null);
    		holder = new GroupViewHolder(convertView);
    		convertView.setTag(holder);
    	}else{
    		holder = (GroupViewHolder) convertView.getTag();
    	}
    	holder.mGroupName.setText(getGroup(groupPosition).getName());
    	if (isShowOpen) {
    		holder.mRingState.setVisibility(TextView.VISIBLE);
    	} else {
    		holder.mRingState.setVisibility(TextView.INVISIBLE);
    	}
    	// The listener is replaced on every bind, so a recycled view always acts on the
    	// groupPosition it currently shows.
    	holder.mRingState.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String serviceId = getGroup(groupPosition).getId();
				String name = getGroup(groupPosition).getName();
				// The local database decides the path: a stored combo opens the activity directly,
				// and a missing one starts the subscription flow.
				BwMusicCombo combo = RingComboDao.getInstace(mContext)
						.queryById(serviceId);
				if (combo != null) {
					Intent intent = new Intent(mContext,
							MyRingComboActivity.class);
					mContext.startActivity(intent);
				} else {
					openCPMonth(serviceId, name);
				}
			}
		});
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    	ChildViewHolder holder = null;
    	if (convertView == null) {
    		convertView = mInflater.inflate(R.layout.music_item, null);
    		holder = new ChildViewHolder(convertView);
    		convertView.setTag(holder);
    	}else {
    		holder = (ChildViewHolder) convertView.getTag();
		}
    	final MusicInfo musicInfo = getChild(groupPosition, childPosition);
    	holder.singerName.setText(musicInfo.getSingerName());
    	holder.songName.setText(musicInfo.getSongName());
    	holder.playState.setImageResource(R.drawable.btn_mini_play);
		// Because notifyDataSetChanged rebinds every row, only the row whose id matches
		// playingMusicId shows the pause icon.
		if (isPlaying(musicInfo.getMusicId())) {
			holder.playState.setImageResource(R.drawable.btn_mini_pause);
		} else {
			holder.playState.setImageResource(R.drawable.btn_mini_play);
		}
		holder.playState.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MusicInfo musicInfo = getChild(groupPosition, childPosition);
				String musicId = musicInfo.getMusicId();

				// The pause branch sets the icon on the clicked view itself, since no refresh
				// follows; the play branch waits for the async preview callback, which refreshes
				// all rows.
				if (isPlaying(musicId)) {
					((ImageView) v).setImageResource(R.drawable.btn_mini_play);
					pauseMusic();
				} else {
					getPrelistenAndPlay(musicId);
				}
			}

		});
		
		holder.ring_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The song name plus a bracketed suffix becomes the name passed to RingService,
				// and the group's id is sent as the service id.
				downLoadRing(getChild(groupPosition, childPosition).getMusicId(),
						getChild(groupPosition, childPosition).getSongName()
								+ "[振铃]", getGroup(groupPosition).getId());
			}
		});
		holder.music_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downLoadMusic(getChild(groupPosition, childPosition).getMusicId(),
						getChild(groupPosition, childPosition).getSongName()
								+ "[全曲]", getGroup(groupPosition).getId());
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
    
	private void downLoadMusic(String musicId, final String musicName,
			final String serviceId) {
		// getCodeRate returns "0" whatever the arguments are.
		String codeRate = getCodeRate(musicId, serviceId);
		CPManagerInterface.queryCPFullSongDownloadUrl(mContext, serviceId,
				musicId, codeRate, new CMMusicCallback<OrderResult>() {
					@Override
					public void operationResult(OrderResult downloadResult) {
						if (downloadResult != null) {
							String resCode = downloadResult.getResCode();
							// A download starts only for code "000000" with a non-null URL; the
							// result message is toasted for any non-null result, including a
							// success.
							if (resCode != null && resCode.equals("000000")) {
								String downUrl = downloadResult.getDownUrl();
								if (downUrl != null) {
									RingService.downLoadRing(mContext, downUrl, musicName
											);
								}
							}
							String msg = downloadResult.getResMsg();
							if (msg != null && !msg.isEmpty()) {
								showToast(mContext, msg);
							}
						}
					}
				});

	}

	private void downLoadRing(String musicId, final String musicName,
			final String serviceId) {
		String codeRate = getCodeRate(musicId, serviceId);
		// Same flow as downLoadMusic, but it asks for the vibrate-ring URL instead of the
		// full-song URL.
		CPManagerInterface.queryCPVibrateRingDownloadUrl(mContext, serviceId,
				musicId, codeRate, new CMMusicCallback<OrderResult>() {

					@Override
					public void operationResult(OrderResult downloadResult) {
						if (downloadResult != null) {
							String resCode = downloadResult.getResCode();
							if (resCode != null && resCode.equals("000000")) {
								String downUrl = downloadResult.getDownUrl();
								if (downUrl != null) {
									RingService.downLoadRing(mContext, downUrl,
											musicName);
								}
							}
							String msg = downloadResult.getResMsg();
							if (msg != null && !msg.isEmpty()) {
								showToast(mContext, msg);
							}
						}

					}
				});
	}

	private void showToast(final Context context, final String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
    
	private void openCPMonth(final String serviceId, final String name) {
		// The timestamp-based sequence is sent with the subscription request.
		String definedseq = generTransId();
		//点击铃音包按钮调用订购方法  
		CPManagerInterface.openCPMonth(mContext, serviceId, definedseq,
				new CMMusicCallback<OrderResult>() {

					@Override
					public void operationResult(OrderResult result) {
						if(result != null){
							String resCode = result.getResCode();
							String msg = result.getResMsg();
							// On "000000" the combo is saved locally before the activity opens, so
							// the next group click finds it in the database.
							if (resCode != null && resCode.equals("000000")) {
								//订购成功后将订购关系保存到本地数据库中
								RingComboDao.getInstace(mContext).saveRingCombo(
										serviceId, name);
								Intent intent = new Intent(mContext,
										MyRingComboActivity.class);
								mContext.startActivity(intent);
							} else if (resCode != null && resCode.equals("2000")) {
								BwMusicCombo combo = RingComboDao
										.getInstace(mContext)
										.queryById(serviceId);
								if (combo == null) {
									RingComboDao.getInstace(mContext)
											.saveRingCombo(serviceId, name);
								}
								Toast.makeText(mContext, msg, Toast.LENGTH_LONG)
										.show();
								Intent intent = new Intent(mContext,
										MyRingComboActivity.class);
								mContext.startActivity(intent);
							}
							// This runs for every result code, including the two handled above.
							if (msg != null && !msg.isEmpty()) {
								Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
							} 
						}
						
					}
				});
	}
		
	/**
	 * The pattern gives a 17-character string precise to the millisecond.
	 */
	private String generTransId() {
		// 格式化当前时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// 流水号
		String transid = sdf.format(new Date());
		return transid;
	}

	private String getCodeRate(String serviceId, String musicId) {
		return "0";
	}
	
	private class GroupViewHolder{
    	TextView mGroupName;
    	TextView mRingState;
    	public GroupViewHolder(View v) {
			mGroupName = (TextView) v.findViewById(R.id.ringcombo_name);
			mRingState = (TextView) v.findViewById(R.id.ring_state);
		}
    }
    
	/**
	 * Shares the music_item layout with RingbackAdapter; crbt_btn is made INVISIBLE here, so its
	 * space stays in the row.
	 */
	public static class ChildViewHolder{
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
			crbt_btn.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * The dialog is shown before the async request and dismissed in the callback whatever the
	 * outcome; only a "000000" result starts playback and refreshes the icons.
	 */
	private void getPrelistenAndPlay(final String musicId) {
		progressDialog.setMessage("正在加载...");
		progressDialog.show();
		RingService.getRingPrelisten(mContext, musicId,
				new CMMusicCallback<DownloadResult>() {

					@Override
					public void operationResult(DownloadResult rsp) {
						if (rsp != null && "000000".equals(rsp.getResCode())) {
							playMusic(musicId, rsp.getDownUrl());
							notifyDataSetChanged();
						}
						progressDialog.dismiss();
					}
				});
	}

	private boolean isPlaying(String musicId) {
		return (playingMusicId != null && playingMusicId.equals(musicId));
	}

	/**
	 * The player starts before the id is recorded; the caller's notifyDataSetChanged then redraws
	 * the icons.
	 */
	private void playMusic(String musicId, String url) {
		MyApplacation.getInstance().getMediaPlayerService().play(url);
		playingMusicId = musicId;
	}

	private void pauseMusic() {
		MyApplacation.getInstance().getMediaPlayerService().pause();
		playingMusicId = null;
	}

	public boolean isShowOpen() {
		return isShowOpen;
	}

	public void setIsShowOpen(boolean isShowOpen) {
		this.isShowOpen = isShowOpen;
	}

	/**
	 * Stops preview playback and clears the shared id, then refreshes so every row goes back to
	 * the play icon.
	 */
	public void reset() {
		MyApplacation.getInstance().getMediaPlayerService().pause();
		playingMusicId = null;
		notifyDataSetChanged();
	}
}
