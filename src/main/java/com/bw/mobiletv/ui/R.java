package com.bw.mobiletv.ui;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class array {
        public static final int hot_type_images=0x7f070001;
        public static final int hot_type_titles=0x7f070000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f040007;
        public static final int colorAccent=0x7f040004;
        public static final int colorPrimary=0x7f040002;
        public static final int colorPrimaryDark=0x7f040003;
        public static final int gray_light=0x7f040005;
        public static final int main_color=0x7f040000;
        public static final int play_btns_bg=0x7f040001;
        public static final int white=0x7f040006;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int advert_home=0x7f020000;
        public static final int back=0x7f020001;
        public static final int bg_border_rounded_rect=0x7f020002;
        public static final int bg_card_view=0x7f020003;
        public static final int bg_gray_btn=0x7f020004;
        public static final int bg_red_btn=0x7f020005;
        public static final int btn_member_selector=0x7f020006;
        public static final int btn_mini_pause=0x7f020007;
        public static final int btn_mini_play=0x7f020008;
        public static final int btn_play=0x7f020009;
        public static final int buffering_circle=0x7f02000a;
        public static final int character_music=0x7f02000b;
        public static final int common_line=0x7f02000c;
        public static final int game_video_seekbar_background=0x7f02000d;
        public static final int game_video_seekbar_progress=0x7f02000e;
        public static final int ic_action_search=0x7f02000f;
        public static final int ic_alarm=0x7f020010;
        public static final int ic_crbt=0x7f020011;
        public static final int ic_launcher=0x7f020012;
        public static final int ic_member=0x7f020013;
        public static final int ic_notification=0x7f020014;
        public static final int ic_ringtone=0x7f020015;
        public static final int logo=0x7f020016;
        public static final int migu_checked=0x7f020017;
        public static final int migu_compact_close=0x7f020018;
        public static final int migu_compact_logo=0x7f020019;
        public static final int migu_contract_press=0x7f02001a;
        public static final int migu_edit_del=0x7f02001b;
        public static final int migu_icon_extend=0x7f02001c;
        public static final int migu_icon_shrink=0x7f02001d;
        public static final int migu_piccode=0x7f02001e;
        public static final int migu_piccode_refresh=0x7f02001f;
        public static final int migu_unchecked=0x7f020020;
        public static final int new_music=0x7f020021;
        public static final int original_music=0x7f020022;
        public static final int selector_tab_text_color=0x7f020023;
        public static final int sports_dance_music=0x7f020024;
        public static final int ssdk_oks_ptr_ptr=0x7f020025;
        public static final int user_icon=0x7f020026;
        public static final int welcome=0x7f020027;
    }
    public static final class id {
        public static final int advert_iv=0x7f090011;
        public static final int alarm_name=0x7f090026;
        public static final int alarm_set=0x7f090025;
        public static final int alarm_title=0x7f090024;
        public static final int btn_qq_login=0x7f090042;
        public static final int btn_share=0x7f090043;
        public static final int btn_weibo_login=0x7f090041;
        public static final int button1=0x7f090039;
        public static final int button2=0x7f09003a;
        public static final int button3=0x7f09003b;
        public static final int button4=0x7f09003c;
        public static final int button5=0x7f09003d;
        public static final int button6=0x7f09003e;
        public static final int button7=0x7f09003f;
        public static final int button8=0x7f090040;
        public static final int cancel_btn=0x7f09000b;
        public static final int container=0x7f090003;
        public static final int content=0x7f090016;
        public static final int crbt_btn=0x7f090036;
        public static final int driver1=0x7f09001b;
        public static final int expendlist=0x7f090009;
        public static final int gotoBackBtn=0x7f09000f;
        public static final int hot_gv=0x7f090013;
        public static final int id_tab_line_iv=0x7f09002e;
        public static final int linearLayout1=0x7f09002b;
        public static final int list_view=0x7f090001;
        public static final int main_page_layout=0x7f09002a;
        public static final int member_im=0x7f090014;
        public static final int more_tv=0x7f090012;
        public static final int music_btn=0x7f090034;
        public static final int music_title=0x7f090027;
        public static final int mywebview=0x7f090000;
        public static final int name=0x7f090038;
        public static final int notice_name=0x7f090029;
        public static final int notice_set=0x7f090028;
        public static final int play_state=0x7f090031;
        public static final int rbCombo=0x7f090007;
        public static final int rbHome=0x7f090005;
        public static final int rbMine=0x7f090008;
        public static final int rbMusic=0x7f090006;
        public static final int rcbtTitle=0x7f09001e;
        public static final int rcbt_name=0x7f090020;
        public static final int rcbt_set=0x7f09001f;
        public static final int refresh_btn=0x7f090002;
        public static final int ring_btn=0x7f090035;
        public static final int ring_combo=0x7f09001d;
        public static final int ring_download=0x7f09001c;
        public static final int ring_name=0x7f090023;
        public static final int ring_set=0x7f090022;
        public static final int ring_state=0x7f090017;
        public static final int ring_title=0x7f090021;
        public static final int ringcombo_name=0x7f090037;
        public static final int select_control=0x7f09000a;
        public static final int singer_name=0x7f090033;
        public static final int song_name=0x7f090032;
        public static final int sure_btn=0x7f09000c;
        public static final int tab_menu=0x7f090004;
        public static final int text1=0x7f09002c;
        public static final int text2=0x7f09002d;
        public static final int title=0x7f090015;
        public static final int title_tv=0x7f090030;
        public static final int toolbar=0x7f09000e;
        public static final int toolbar_title=0x7f090010;
        public static final int user_img=0x7f090018;
        public static final int user_phone=0x7f090019;
        public static final int version=0x7f09001a;
        public static final int viewpager=0x7f09002f;
        public static final int welcome_img=0x7f09000d;
    }
    public static final class layout {
        public static final int activity_common_web=0x7f030000;
        public static final int activity_hot_list=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int activity_my_down_load=0x7f030003;
        public static final int activity_my_ring_combo=0x7f030004;
        public static final int activity_set_crbt=0x7f030005;
        public static final int activity_splash=0x7f030006;
        public static final int common_title=0x7f030007;
        public static final int fragment_home=0x7f030008;
        public static final int fragment_member=0x7f030009;
        public static final int fragment_mine=0x7f03000a;
        public static final int fragment_music=0x7f03000b;
        public static final int fragment_ring_combo=0x7f03000c;
        public static final int fragment_ring_music=0x7f03000d;
        public static final int hot_grid_list_item=0x7f03000e;
        public static final int music_item=0x7f03000f;
        public static final int ringcombo_group_item=0x7f030010;
        public static final int set_crbt_item=0x7f030011;
        public static final int test=0x7f030012;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
    }
    public static final class style {
        public static final int AppTheme=0x7f080000;
        public static final int AppTheme_Base=0x7f080002;
        public static final int AppTheme_NoActionBar=0x7f080001;
        public static final int LoadingDialog=0x7f080003;
        public static final int Transparent=0x7f080004;
    }
}
