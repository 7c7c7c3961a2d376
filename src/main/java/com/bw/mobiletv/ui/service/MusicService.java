/*
 * Loads song lists and ring-back combos from XML documents, either from app assets or over HTTP
 * from MyConfig.CONFIG_URL. Asset loaders run on the caller's thread and return an empty list on
 * any failure. Network loaders start a new thread, fetch with GET, parse the response and post the
 * result to an ICallBack on the main looper. They deliver null when the request fails, the status
 * is not 200 or parsing throws. Both paths share the DOM parsers, which turn MusicInfo elements
 * into MusicInfo objects and RingCombo elements into RingCombo objects holding their own songs.
 */
package com.bw.mobiletv.ui.service;

import android.content.Context;
import android.os.Handler;

import com.bw.mobiletv.bean.RingCombo;
import com.bw.mobiletv.ui.MyConfig;
import com.cmsc.cmmusic.common.data.MusicInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MusicService {

    /**
     * Bare file names serve as asset paths; the _PATH constants below prefix them with
     * MyConfig.CONFIG_URL for network use.
     */
    private static final String RING_MUSIC_XML = "RingMusic.xml";
    private static final String ORIGINAL_MUSIC_XML = "OriginalMusic.xml";
    private static final String SPORTS_DANCE_MUSIC_XML = "SportsDanceMusic.xml";
    private static final String CHARACTER_MUSIC_XML = "CharacterMusic.xml";
    private static final String HOT_MUSIC_XML = "HotMusic.xml";
    private static final String NEW_MUSIC_XML = "NewMusic.xml";
    private static final String COMBO_XML = "RingCombo.xml";

    private static final String RING_COMBO_XML_PATH = MyConfig.CONFIG_URL + COMBO_XML;
    private static final String RING_MUSIC_XML_PATH = MyConfig.CONFIG_URL + RING_MUSIC_XML;
    private static final String HOT_MUSIC_XML_PATH = MyConfig.CONFIG_URL + HOT_MUSIC_XML;
    private static final String ORIGINAL_MUSIC_XML_PATH = MyConfig.CONFIG_URL + ORIGINAL_MUSIC_XML;
    private static final String SPORTS_DANCE_MUSIC_XML_PATH = MyConfig.CONFIG_URL + SPORTS_DANCE_MUSIC_XML;
    private static final String CHARACTER_MUSIC_XML_PATH = MyConfig.CONFIG_URL + CHARACTER_MUSIC_XML;
    private static final String NEW_MUSIC_XML_PATH = MyConfig.CONFIG_URL + NEW_MUSIC_XML;

    /**
     * callBack is declared raw, so whatever element type the caller declares, the list it receives
     * holds RingCombo objects.
     */
    public static void getRingCombo(final Context context, final ICallBack callBack){
       new Thread(){
           @Override
           public void run() {
               // Stays null if getRingComboInfo throws, so every failure reaches the callback as
               // null.
               List<RingCombo> list = null;
               try {
                   list = getRingComboInfo(RING_COMBO_XML_PATH);
               } catch (Exception e) {
                   e.printStackTrace();
               }
               final List<RingCombo> mlist = list;
               // Posting to the main looper lets the callback update views; context is used only
               // for its looper.
               Handler handler = new Handler(context.getMainLooper());
               handler.post(new Runnable() {
                   @Override
                   public void run() {
                       callBack.onCallBack(mlist);
                   }
               });
           }
       }.start();
    }
    /**
     * Asset counterparts of the network loaders; they read synchronously on the calling thread and
     * never return null.
     */
    public static List<MusicInfo> getNewMusicFromAssets(Context context) {
        return getMusicFromAssets(context, NEW_MUSIC_XML);
    }

    public static List<MusicInfo> getOriginalMusicFromAssets(Context context) {
        return getMusicFromAssets(context, ORIGINAL_MUSIC_XML);
    }

    public static List<MusicInfo> getSportsDanceMusicFromAssets(Context context) {
        return getMusicFromAssets(context, SPORTS_DANCE_MUSIC_XML);
    }

    public static List<MusicInfo> getCharacterMusicFromAssets(Context context) {
        return getMusicFromAssets(context, CHARACTER_MUSIC_XML);
    }


    public static List<MusicInfo> getHotMusicFromAssets(Context context) {
        return getMusicFromAssets(context, HOT_MUSIC_XML);
    }

    public static List<MusicInfo> getRingMusicFromAssets(Context context) {
        return getMusicFromAssets(context, RING_MUSIC_XML);
    }

    /**
     * Starts from an empty list, so a missing file or a parse error yields an empty list;
     * try-with-resources closes the stream in both cases.
     */
    public static List<RingCombo> getRingComboFromAssets(Context context) {
        List<RingCombo> list = new ArrayList<>();
        try (InputStream is = context.getAssets().open(COMBO_XML)) {
            list = ringComboParseXML(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same pattern as getRingComboFromAssets, parsing the named asset with parseMusicXML.
     */
    private static List<MusicInfo> getMusicFromAssets(Context context, String path) {
        List<MusicInfo> list = new ArrayList<>();
        try (InputStream is = context.getAssets().open(path)) {
            list = parseMusicXML(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Thin wrappers that only choose which remote document getMusic fetches.
     */
    public static void getHotMusic(Context context, ICallBack callBack) {
        getMusic(context, callBack, HOT_MUSIC_XML_PATH);
    }

    public static void getRingMusic(Context context, ICallBack callBack) {
        getMusic(context, callBack, RING_MUSIC_XML_PATH);
    }

    public static void getNewMusic(Context context, ICallBack callBack) {
        getMusic(context, callBack, NEW_MUSIC_XML_PATH);
    }


    public static void getOriginalMusic(Context context, ICallBack callBack) {
        getMusic(context, callBack, ORIGINAL_MUSIC_XML_PATH);
    }

    public static void getSportsDanceMusic(Context context, ICallBack callBack) {
        getMusic(context, callBack, SPORTS_DANCE_MUSIC_XML_PATH);
    }
    public static void getCharacterMusic(Context context, ICallBack callBack) {
        getMusic(context, callBack, CHARACTER_MUSIC_XML_PATH);
    }



    /**
     * One new thread per call; concurrent calls run independently and each posts its own callback
     * when it finishes.
     */
    private static void getMusic(final Context context, final ICallBack callBack, final String path){
       new Thread(){
           @Override
           public void run() {
               List<MusicInfo> list = null;
               try {
                   list = getMusicInfo(path);
               } catch (Exception e) {
                   e.printStackTrace();
               }
               final List<MusicInfo> mlist = list;
               Handler handler = new Handler(context.getMainLooper());
               handler.post(new Runnable() {
                   @Override
                   public void run() {
                       callBack.onCallBack(mlist);
                   }
               });
           }
       }.start();
    }

    /**
     * Returns null for any status other than HTTP_OK (200) and throws on connection or parse
     * errors; getRingCombo turns both into a null callback.
     */
    static List<RingCombo> getRingComboInfo(String path) throws Exception {
        List<RingCombo> ringComboList = null;
        URL url = new URL(path);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        // 15 * 1000 = 15000 ms bounds only the connection phase; no read timeout is set here.
        con.setConnectTimeout(15 * 1000);
        con.setRequestMethod("GET");
        int code = con.getResponseCode();
        if (code == HttpURLConnection.HTTP_OK) {
            // try-with-resources closes the stream before disconnect is reached.
            try (InputStream in = con.getInputStream()) {
                ringComboList = ringComboParseXML(in);
            }
        }
        con.disconnect();
        return ringComboList;
    }

    /**
     * Same flow as getRingComboInfo, but the body is parsed with parseMusicXML.
     */
    static List<MusicInfo> getMusicInfo(String path) throws Exception {
        List<MusicInfo> musicInfoList = null;
        URL url = new URL(path);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setConnectTimeout(15 * 1000);
        con.setRequestMethod("GET");
        int code = con.getResponseCode();
        if (code == HttpURLConnection.HTTP_OK) {
            try (InputStream in = con.getInputStream()) {
                musicInfoList = parseMusicXML(in);
            }
        }
        con.disconnect();
        return musicInfoList;
    }

    /**
     * Collects every MusicInfo element anywhere under the root, since parseMusic searches all
     * descendants.
     */
    private static List<MusicInfo> parseMusicXML(InputStream in) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Reject DOCTYPE declarations so no external entities get resolved
        try {
            // With this feature on, a document that contains a DOCTYPE fails to parse; if the
            // parser lacks the feature, the exception is swallowed and parsing goes on with its
            // default settings.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser
        }
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document dom = db.parse(in);
        Element musicElement = dom.getDocumentElement();
        List<MusicInfo> musicInfoList = parseMusic(musicElement);
        return musicInfoList;
    }

    /**
     * Builds one RingCombo per RingCombo element from its id and name attributes plus its nested
     * songs; the list is never null when parsing succeeds.
     */
    private static List<RingCombo> ringComboParseXML(InputStream is) throws Exception {
        List<RingCombo> ringComboList = new ArrayList<>();
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Reject DOCTYPE declarations so no external entities get resolved
        try {
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser
        }
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document dom = db.parse(is);
        Element el = dom.getDocumentElement();

        // getElementsByTagName matches descendants at any depth in document order, not just direct
        // children of the root.
        NodeList comboList = el.getElementsByTagName("RingCombo");
        for (int i = 0; i < comboList.getLength(); i++) {
            RingCombo ringCombo = new RingCombo();
            Node node = comboList.item(i);
            // Items returned by getElementsByTagName are always Element nodes, so this cast holds.
            Element comboElement = (Element) node;
            ringCombo.setId(comboElement.getAttribute("id"));
            ringCombo.setName(comboElement.getAttribute("name"));
            // Searches only under this combo element, so each combo gets just its own songs.
            List<MusicInfo> musicInfoList = parseMusic(comboElement);
            ringCombo.setMusicList(musicInfoList);
            ringComboList.add(ringCombo);
        }
        return ringComboList;
    }

    /**
     * Copies the id, singerName and songName attributes into musicId, singerName and songName and
     * ignores any others; returns an empty list when no MusicInfo element matches.
     */
    private static List<MusicInfo> parseMusic(Element el) {
        List<MusicInfo> musicInfoList = new ArrayList<>();
        NodeList propertyList = el.getElementsByTagName("MusicInfo");
        for (int j = 0; j < propertyList.getLength(); j++) {
            MusicInfo musicInfo = new MusicInfo();
            Node node = propertyList.item(j);
            Element propertyElement = (Element) node;
            musicInfo.setMusicId(propertyElement.getAttribute("id"));
            musicInfo.setSingerName(propertyElement.getAttribute("singerName"));
            musicInfo.setSongName(propertyElement.getAttribute("songName"));
            musicInfoList.add(musicInfo);
        }
        return musicInfoList;
    }

    /**
     * Receives the loaded list on the main thread; null means the network load failed.
     */
    public interface ICallBack<T>{
        void onCallBack(List<T> list);
    }
}
