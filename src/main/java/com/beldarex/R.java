package com.beldarex;

public final class R {
    public static final class anim {
        public static final int push_top_in=0x7f040000;
        public static final int push_top_out=0x7f040001;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int add=0x7f020001;
        public static final int back=0x7f020002;
        public static final int bg_bottom=0x7f020003;
        public static final int bg_bottom_bbbbbb=0x7f020004;
        public static final int bg_bottom_gray=0x7f020005;
        public static final int bg_bottom_right=0x7f020006;
        public static final int bg_corners=0x7f020007;
        public static final int bg_ellipse=0x7f020008;
        public static final int bg_right_bbbbbb=0x7f020009;
        public static final int bg_shadow=0x7f02000a;
        public static final int bg_top=0x7f02000b;
        public static final int bg_top_bottom=0x7f02000c;
        public static final int bg_top_right_bbbbbb=0x7f02000d;
        public static final int bg_transparent=0x7f02000e;
        public static final int bg_transparent_press=0x7f02000f;
        public static final int daytime=0x7f020010;
        public static final int five_minutes=0x7f020011;
        public static final int font_addition=0x7f020012;
        public static final int font_minus=0x7f020013;
        public static final int function=0x7f020014;
        public static final int ic_launcher=0x7f020015;
        public static final int icon=0x7f020016;
        public static final int new_book=0x7f020017;
        public static final int newly_increased=0x7f020018;
        public static final int night=0x7f020019;
        public static final int popwin=0x7f02001a;
        public static final int refresh=0x7f02001b;
        public static final int retract=0x7f02001c;
        public static final int robot=0x7f02001d;
        public static final int save=0x7f02001e;
        public static final int saved=0x7f02001f;
        public static final int scrollbar_color=0x7f020020;
        public static final int selector=0x7f020021;
        public static final int send=0x7f020022;
        public static final int settings=0x7f020023;
        public static final int ten_minutes=0x7f020024;
        public static final int three_minutes=0x7f020025;
    }
    public static final class id {
        public static final int about=0x7f090037;
        public static final int aboutClose=0x7f090002;
        public static final int action_settings=0x7f090051;
        public static final int adLayout=0x7f090020;
        public static final int advice=0x7f090036;
        public static final int adviceClose=0x7f090006;
        public static final int adviceName=0x7f09000b;
        public static final int adviceProposals=0x7f09000e;
        public static final int adviceSubmit=0x7f09000d;
        public static final int appx_banner_container=0x7f090021;
        public static final int bookButtonOne=0x7f09002b;
        public static final int bookButtonThree=0x7f090033;
        public static final int bookButtonTwo=0x7f09002f;
        public static final int bookGoneOne=0x7f090027;
        public static final int bookGoneThree=0x7f090030;
        public static final int bookGoneTwo=0x7f09002c;
        public static final int bookNumOne=0x7f090029;
        public static final int bookNumThree=0x7f090031;
        public static final int bookNumTwo=0x7f09002d;
        public static final int bookTextOne=0x7f09002a;
        public static final int bookTextThree=0x7f090032;
        public static final int bookTextTwo=0x7f09002e;
        public static final int button1=0x7f090001;
        public static final int codeViewPopupWindowCenterContent=0x7f090039;
        public static final int collectImageView=0x7f09003b;
        public static final int collectTextView=0x7f09003c;
        public static final int contentListView=0x7f09001f;
        public static final int delete=0x7f090050;
        public static final int editBoxCloseButton=0x7f090010;
        public static final int editBoxCloseImg=0x7f09000f;
        public static final int editBoxContent=0x7f09001c;
        public static final int editBoxFontAdditionButton=0x7f090013;
        public static final int editBoxFontAdditionImg=0x7f090017;
        public static final int editBoxFontMinusButton=0x7f090012;
        public static final int editBoxFontMinusImg=0x7f090016;
        public static final int editBoxFontNumberText=0x7f090019;
        public static final int editBoxFunctionButton=0x7f090011;
        public static final int editBoxFunctionImg=0x7f090015;
        public static final int editBoxHelpButton=0x7f09001e;
        public static final int editBoxRetractButton=0x7f090014;
        public static final int editBoxRetractImg=0x7f090018;
        public static final int horizontalScrollView1=0x7f090034;
        public static final int imageView1=0x7f090007;
        public static final int imageView2=0x7f090004;
        public static final int modification=0x7f09003d;
        public static final int newarticlesContent=0x7f090044;
        public static final int newarticlesContentButton=0x7f090045;
        public static final int newarticlesContentButtonNo=0x7f090047;
        public static final int newarticlesContentButtonYes=0x7f090046;
        public static final int newarticlesEssay=0x7f090040;
        public static final int newarticlesLin=0x7f09003e;
        public static final int newarticlesNovel=0x7f090041;
        public static final int newarticlesStory=0x7f090042;
        public static final int newarticlesTTxt=0x7f09003f;
        public static final int newarticlesTypeTitle=0x7f090043;
        public static final int news=0x7f090035;
        public static final int novelListItem=0x7f090048;
        public static final int novelListItemChapterNumber=0x7f090024;
        public static final int novelListItemChaptersContent=0x7f09001a;
        public static final int novelListItemClose=0x7f090022;
        public static final int novelListItemDelete=0x7f09004c;
        public static final int novelListItemFontNumber=0x7f090049;
        public static final int novelListItemNewlyIncreased=0x7f090023;
        public static final int novelListItemRefresh=0x7f090025;
        public static final int novelListItemRel=0x7f09004b;
        public static final int novelListItemTime=0x7f09004a;
        public static final int novelListListView=0x7f090026;
        public static final int numberRL=0x7f090028;
        public static final int popwinRelativeLayoutCollect=0x7f09003a;
        public static final int progressBar1=0x7f090038;
        public static final int rel=0x7f09004d;
        public static final int relativeLayout1=0x7f090008;
        public static final int relativeLayout2=0x7f09000a;
        public static final int scrollView1=0x7f09001b;
        public static final int secondmenuTitle=0x7f09004e;
        public static final int secondmenuTitleEdit=0x7f09004f;
        public static final int submit=0x7f09000c;
        public static final int textView1=0x7f090003;
        public static final int textView3=0x7f090009;
        public static final int title=0x7f090000;
        public static final int titleText=0x7f09001d;
        public static final int version=0x7f090005;
    }
    public static final class layout {
        public static final int activity_about=0x7f030000;
        public static final int activity_advice=0x7f030001;
        public static final int activity_editbox=0x7f030002;
        public static final int activity_main=0x7f030003;
        public static final int activity_novellist=0x7f030004;
        public static final int editor_listview_item=0x7f030005;
        public static final int function_popwin=0x7f030006;
        public static final int green_dialog=0x7f030007;
        public static final int help_popwin=0x7f030008;
        public static final int newarticles=0x7f030009;
        public static final int novellist_listview_item=0x7f03000a;
        public static final int push_top_in=0x7f03000b;
        public static final int secondmenu_popwin=0x7f03000c;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class string {
        public static final int action_settings=0x7f060001;
        public static final int app_name=0x7f060000;
        public static final int edit_list=0x7f060002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int GreenDialog=0x7f070003;
        public static final int popupAnimation=0x7f070002;
    }
}
