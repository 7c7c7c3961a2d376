/*
 * Hosts four tab fragments in one container and shows one at a time by hiding the others, chosen
 * through a bottom radio group. Startup runs initView first, then starts the music SDK on a
 * background thread with its own Looper, then calls the SDK's initSDK on the UI thread. onDestroy
 * quits that Looper so the thread ends. The back key needs two presses within two seconds to exit,
 * and the second press also calls the SDK's exitApp.
 */
package com.bw.mobiletv.ui.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bw.mobiletv.ui.R;
import com.bw.mobiletv.ui.fragment.HomeFragment;
import com.bw.mobiletv.ui.fragment.MineFragment;
import com.bw.mobiletv.ui.fragment.RingMemberFragment;
import com.bw.mobiletv.ui.fragment.MusicFragment;
import com.cmsc.cmmusic.init.InitCmmInterface;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MainActivity extends FragmentActivity {

    /**
     * True for two seconds after a first back press. A second press during that time exits.
     */
    private boolean isExit = false;
    @ViewInject(R.id.tab_menu)
    RadioGroup tab_bottom;

    private MusicFragment musicFragment;
    private RingMemberFragment ringMemberFragment;
    private MineFragment mineFragment;
    private HomeFragment homeFragment;
    /** The SDK thread's Looper, quit in onDestroy so that thread ends with this activity. */
    private volatile Looper sdkLooper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewUtils.inject(this);
        initView();
        initSDK();
        InitCmmInterface.initSDK(MainActivity.this);
    }


    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

        }
    };
    /**
     * Static, filled by initView in tab order: home, music, ring member, mine.
     * setFragmentIndicator indexes it with 0 to 3, so it must be filled before the first call.
     */
    public static Fragment[] mFragments;


    public void initView() {
        mFragments = new Fragment[4];
        FragmentManager manager = getSupportFragmentManager();
        // A recreated activity gets the four tabs back from the manager under their tags, so
        // they are reused and not added again.
        if (manager.findFragmentByTag("tag1") != null) {
            homeFragment = (HomeFragment) manager.findFragmentByTag("tag1");
            musicFragment = (MusicFragment) manager.findFragmentByTag("tag2");
            ringMemberFragment = (RingMemberFragment) manager.findFragmentByTag("tag3");
            mineFragment = (MineFragment) manager.findFragmentByTag("tag4");
        } else {
            homeFragment = new HomeFragment();
            // Each fragment is added with its own tag ("tag1" to "tag4"), which the check above
            // uses to find them after recreation.
            getSupportFragmentManager().beginTransaction().add(R.id.container, homeFragment, "tag1").commit();
            musicFragment = new MusicFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, musicFragment, "tag2").commit();
            ringMemberFragment = new RingMemberFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, ringMemberFragment, "tag3").commit();
            mineFragment = new MineFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, mineFragment, "tag4").commit();
        }
        mFragments[0] = homeFragment;
        mFragments[1] = musicFragment;
        mFragments[2] = ringMemberFragment;
        mFragments[3] = mineFragment;
        // The home tab is visible at start.
        setFragmentIndicator(0);
        tab_bottom = (RadioGroup) findViewById(R.id.tab_menu);
        tab_bottom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {

                    case R.id.rbHome:
                        setFragmentIndicator(0);
                        break;
                    case R.id.rbMusic:
                        setFragmentIndicator(1);
                        break;
                    case R.id.rbCombo:
                        setFragmentIndicator(2);
                        break;
                    case R.id.rbMine:
                        setFragmentIndicator(3);
                        // On the mine tab, onPause and onResume are also called directly on the
                        // music and mine fragments, outside the manager's lifecycle.
                        musicFragment.onPause();
                        mineFragment.onResume();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Index must be 0 to 3. One transaction hides all four and shows the chosen one, so only one
     * tab is visible. For example, index 2 leaves only the ring member fragment shown. The
     * transaction is also recorded on the back stack under "home".
     */
    public void setFragmentIndicator(int whichIsDefault) {
        getSupportFragmentManager().beginTransaction().hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2])
                .hide(mFragments[3]).addToBackStack("home")
                .show(mFragments[whichIsDefault]).commit();

    }

    /**
     * The SDK environment setup runs off the UI thread. onCreate calls the SDK's UI-thread initSDK
     * right after starting this thread.
     */
    private void initSDK() {
        Thread th = new Thread(new InitSdkThread());
        th.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sdkLooper != null) {
            sdkLooper.quit();
        }
    }

    /**
     * Passed to a plain Thread as a Runnable. The Looper lets the SDK create Handlers on this
     * thread. loop() returns once onDestroy quits the Looper, and the thread ends.
     */
    class InitSdkThread extends Thread {
        @Override
        public void run() {
            super.run();
            Looper.prepare();
            // Saved before the SDK setup so onDestroy can quit it. The field is volatile because
            // the UI thread reads what this thread writes.
            sdkLooper = Looper.myLooper();
            InitCmmInterface.initCmmEnv(MainActivity.this);
            // Blocks here handling the thread's messages until the Looper is quit.
            Looper.loop();
        }
    }


    //点击返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press sets isExit, shows a toast and returns false without calling super,
        // so the activity stays. A second press within 2000 ms exits the SDK, finishes and goes to
        // super. Keys other than back go straight to super.
        boolean comsume = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isExit != true) {
                isExit = true;
                Toast.makeText(this, "再按一次退出", 1500).show();
                // This Handler runs on the UI Looper, since key events arrive there. It clears the
                // flag after two seconds, which closes the exit window.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2000);
            } else {
                InitCmmInterface.exitApp(this);
                finish();
                comsume = super.onKeyDown(keyCode, event);
            }
            return comsume;
        }
        comsume = super.onKeyDown(keyCode, event);
        return comsume;
    }
}
