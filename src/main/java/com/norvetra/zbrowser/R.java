package com.norvetra.zbrowser;

public final class R {
    public static final class anim {
        public static final int itemhide=0x7f040000;
        public static final int itemshow=0x7f040001;
        public static final int push_up_in=0x7f040002;
        public static final int push_up_out=0x7f040003;
    }
    public static final class attr {
        public static final int alpha_factor=0x7f010001;
        public static final int circular_parallax=0x7f010004;
        public static final int inner_parallax_factor=0x7f010002;
        public static final int parallax_factor=0x7f010000;
        public static final int parallax_views_num=0x7f010003;
    }
    public static final class color {
        public static final int button_color=0x7f060009;
        public static final int card_border=0x7f060008;
        public static final int card_grid_text=0x7f060006;
        public static final int card_light_text=0x7f060005;
        public static final int card_separator=0x7f060007;
        public static final int card_text=0x7f060003;
        public static final int card_title_text=0x7f060004;
        public static final int stroke=0x7f060000;
        public static final int text_light=0x7f060001;
        public static final int transparent=0x7f060002;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070003;
        public static final int activity_vertical_margin=0x7f070004;
        public static final int bottombarsize=0x7f070002;
        public static final int menuTxtSize=0x7f070005;
        public static final int topbarsize=0x7f070000;
        public static final int topmenusize=0x7f070001;
    }
    public static final class drawable {
        public static final int bg_menu=0x7f020000;
        public static final int bg_search=0x7f020001;
        public static final int bg_search_on=0x7f020002;
        public static final int bg_setting_main=0x7f020003;
        public static final int bg_setting_more=0x7f020004;
        public static final int bg_tab=0x7f020005;
        public static final int bg_toolbar=0x7f020006;
        public static final int block_activity=0x7f020007;
        public static final int bt_bar_color=0x7f020008;
        public static final int button_bootmark=0x7f020009;
        public static final int button_history=0x7f02000a;
        public static final int button_night=0x7f02000b;
        public static final int button_private=0x7f02000c;
        public static final int button_setting=0x7f02000d;
        public static final int button_share=0x7f02000e;
        public static final int button_tb_back=0x7f02000f;
        public static final int button_tb_forward=0x7f020010;
        public static final int button_tb_home=0x7f020011;
        public static final int button_tb_menu=0x7f020012;
        public static final int button_tb_tab=0x7f020013;
        public static final int empty=0x7f020014;
        public static final int favicon_default=0x7f020015;
        public static final int favorite_border=0x7f020016;
        public static final int ic_delete=0x7f020017;
        public static final int ic_favorite=0x7f020018;
        public static final int ic_favorite_on=0x7f020019;
        public static final int ic_history=0x7f02001a;
        public static final int ic_launcher=0x7f02001b;
        public static final int ic_launcher_small=0x7f02001c;
        public static final int ic_menu_favorite=0x7f02001d;
        public static final int ic_menu_night=0x7f02001e;
        public static final int ic_menu_night_on=0x7f02001f;
        public static final int ic_menu_private=0x7f020020;
        public static final int ic_menu_private_on=0x7f020021;
        public static final int ic_menu_setting=0x7f020022;
        public static final int ic_refresh=0x7f020023;
        public static final int ic_refresh1=0x7f020024;
        public static final int ic_search_cancel=0x7f020025;
        public static final int ic_share=0x7f020026;
        public static final int ic_stop=0x7f020027;
        public static final int ic_tab_close=0x7f020028;
        public static final int ic_tab_home=0x7f020029;
        public static final int ic_tab_plus=0x7f02002a;
        public static final int ic_toolbar_back=0x7f02002b;
        public static final int ic_toolbar_back_2x=0x7f02002c;
        public static final int ic_toolbar_back_on=0x7f02002d;
        public static final int ic_toolbar_forward=0x7f02002e;
        public static final int ic_toolbar_forward_2x=0x7f02002f;
        public static final int ic_toolbar_forward_on=0x7f020030;
        public static final int ic_toolbar_home=0x7f020031;
        public static final int ic_toolbar_home_2x=0x7f020032;
        public static final int ic_toolbar_menu=0x7f020033;
        public static final int ic_toolbar_menu_2x=0x7f020034;
        public static final int ic_toolbar_tab=0x7f020035;
        public static final int ic_toolbar_tab_2x=0x7f020036;
        public static final int ic_z=0x7f020037;
        public static final int img01=0x7f020038;
        public static final int insta=0x7f020039;
        public static final int item_border=0x7f02003a;
        public static final int mark_navi_more=0x7f02003b;
        public static final int mark_tab_on=0x7f02003c;
        public static final int refresh_border=0x7f02003d;
        public static final int search_border=0x7f02003e;
    }
    public static final class id {
        public static final int BookmarkButton=0x7f0a000d;
        public static final int LogButton=0x7f0a0007;
        public static final int SearchBookmarkButton=0x7f0a0029;
        public static final int SearchBookmarkButtonLine=0x7f0a002b;
        public static final int SearchHistoryButton=0x7f0a0028;
        public static final int SearchHistoryButtonLine=0x7f0a002a;
        public static final int aboutBold=0x7f0a0002;
        public static final int aboutButton=0x7f0a0001;
        public static final int aboutTitle=0x7f0a0004;
        public static final int aboutbackButton=0x7f0a0000;
        public static final int action_settings=0x7f0a0046;
        public static final int adm_mail=0x7f0a0008;
        public static final int arContent=0x7f0a0006;
        public static final int backButton=0x7f0a0038;
        public static final int bookmarkActivityView=0x7f0a000e;
        public static final int bookmarkBackButton=0x7f0a000c;
        public static final int copyrightTitle=0x7f0a000b;
        public static final int enContent=0x7f0a0005;
        public static final int forwordButton=0x7f0a0039;
        public static final int hisBackButton=0x7f0a000f;
        public static final int hisItemIcon=0x7f0a0012;
        public static final int hisItemUrl=0x7f0a0013;
        public static final int historyActivityView=0x7f0a0011;
        public static final int historyButton=0x7f0a003f;
        public static final int historysButton=0x7f0a0010;
        public static final int homeButton=0x7f0a003a;
        public static final int mainOkButton=0x7f0a0033;
        public static final int mainPopupMenu=0x7f0a003e;
        public static final int mainPopupMenu1=0x7f0a0044;
        public static final int mainRefreshButton=0x7f0a0035;
        public static final int mainUrlEdit=0x7f0a0034;
        public static final int mainWebKit=0x7f0a0037;
        public static final int menuButton=0x7f0a003b;
        public static final int nightButton=0x7f0a0042;
        public static final int nightFog=0x7f0a0045;
        public static final int parallaview=0x7f0a0014;
        public static final int parallaview1=0x7f0a001a;
        public static final int phone1=0x7f0a0009;
        public static final int phone2=0x7f0a000a;
        public static final int privatgeButton=0x7f0a0043;
        public static final int setbackButton=0x7f0a0021;
        public static final int settingActivityView=0x7f0a0023;
        public static final int settingButton=0x7f0a0041;
        public static final int settingsButton=0x7f0a0022;
        public static final int shareButton=0x7f0a0040;
        public static final int tabABottomBar=0x7f0a0016;
        public static final int tabABottomBar1=0x7f0a001c;
        public static final int tabABottomBar2=0x7f0a001f;
        public static final int tabAddButton=0x7f0a0017;
        public static final int tabAddButton1=0x7f0a001d;
        public static final int tabButton=0x7f0a003c;
        public static final int tabReturnButton=0x7f0a0018;
        public static final int tabReturnButton1=0x7f0a001e;
        public static final int tabWebLogCnt=0x7f0a0019;
        public static final int tabWebLogCnt1=0x7f0a0020;
        public static final int tabcontainer=0x7f0a0024;
        public static final int totalTabCount=0x7f0a003d;
        public static final int versionTitle=0x7f0a0003;
        public static final int webcontentlist=0x7f0a0015;
        public static final int webcontentlist1=0x7f0a001b;
        public static final int webhisCancelButton=0x7f0a0027;
        public static final int webhisListView=0x7f0a002c;
        public static final int webhisSeachCancelButton=0x7f0a0026;
        public static final int webhisSearchEdit=0x7f0a0025;
        public static final int webscreen_body=0x7f0a002d;
        public static final int webscreen_close=0x7f0a0031;
        public static final int webscreen_close1=0x7f0a002e;
        public static final int webscreen_content=0x7f0a0032;
        public static final int webscreen_logo=0x7f0a002f;
        public static final int webscreen_title=0x7f0a0030;
        public static final int zButton=0x7f0a0036;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int bookmark=0x7f030001;
        public static final int history=0x7f030002;
        public static final int historynormalitem=0x7f030003;
        public static final int scroll_multiple_parallax=0x7f030004;
        public static final int scroll_multiple_parallax_horizontal=0x7f030005;
        public static final int setting=0x7f030006;
        public static final int webbrowsermain=0x7f030007;
        public static final int webhistory=0x7f030008;
        public static final int webscreen=0x7f030009;
        public static final int webviewmainactivity_land=0x7f03000a;
        public static final int webwiewmainactivity=0x7f03000b;
    }
    public static final class menu {
        public static final int about=0x7f090000;
        public static final int setting=0x7f090001;
    }
    public static final class string {
        public static final int about=0x7f050022;
        public static final int action_settings=0x7f050028;
        public static final int admn_mail=0x7f05001d;
        public static final int app_name=0x7f05000a;
        public static final int ar_about_content=0x7f05001f;
        public static final int author=0x7f05001e;
        public static final int back=0x7f05000b;
        public static final int cancel=0x7f050011;
        public static final int clear=0x7f050015;
        public static final int close=0x7f050016;
        public static final int copyright=0x7f050024;
        public static final int define_parallaxscroll=0x7f050000;
        public static final int download=0x7f050012;
        public static final int en_about_content=0x7f050025;
        public static final int error=0x7f05001a;
        public static final int favicon=0x7f050018;
        public static final int forward=0x7f05000c;
        public static final int go=0x7f05000f;
        public static final int hello_world=0x7f050027;
        public static final int history=0x7f05000e;
        public static final int insta_url=0x7f050023;
        public static final int library_parallaxscroll_author=0x7f050001;
        public static final int library_parallaxscroll_authorWebsite=0x7f050002;
        public static final int library_parallaxscroll_isOpenSource=0x7f050008;
        public static final int library_parallaxscroll_libraryDescription=0x7f050004;
        public static final int library_parallaxscroll_libraryName=0x7f050003;
        public static final int library_parallaxscroll_libraryVersion=0x7f050005;
        public static final int library_parallaxscroll_libraryWebsite=0x7f050006;
        public static final int library_parallaxscroll_licenseId=0x7f050007;
        public static final int library_parallaxscroll_repositoryLink=0x7f050009;
        public static final int noconnection=0x7f050019;
        public static final int nosd=0x7f05001b;
        public static final int ok=0x7f050010;
        public static final int phone_num1=0x7f050020;
        public static final int phone_num2=0x7f050021;
        public static final int question=0x7f050013;
        public static final int result=0x7f050014;
        public static final int stop=0x7f05000d;
        public static final int stopping=0x7f050017;
        public static final int title_activity_about=0x7f050029;
        public static final int title_activity_setting=0x7f050026;
        public static final int version=0x7f05001c;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
    public static final class styleable {
        public static final int ParallaxScroll_alpha_factor=1;
        public static final int ParallaxScroll_circular_parallax=4;
        public static final int ParallaxScroll_inner_parallax_factor=2;
        public static final int ParallaxScroll_parallax_factor=0;
        public static final int ParallaxScroll_parallax_views_num=3;
        public static final int[] ParallaxScroll={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
    };
}
