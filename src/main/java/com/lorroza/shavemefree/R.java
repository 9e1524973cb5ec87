package com.lorroza.shavemefree;

public final class R {
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int primaryTextColor=0x7f010001;
        public static final int secondaryTextColor=0x7f010002;
        public static final int refreshInterval=0x7f010003;
        public static final int keywords=0x7f010004;
    };
    public static final class color {
        /**  Virtual Goods button colors 
         */
        public static final int virtual_goods_button_color_stroke=0x7f060000;
        public static final int virtual_goods_text_color=0x7f060001;
        public static final int virtual_goods_details_text_color=0x7f060002;
        public static final int vg_shadow_color=0x7f060003;
    };
    public static final class dimen {
        public static final int vg_stroke_width=0x7f070000;
    };
    public static final class drawable {
        public static final int bkgrnd=0x7f020000;
        public static final int close=0x7f020001;
        public static final int close_button_normal=0x7f020002;
        public static final int close_button_pressed=0x7f020003;
        public static final int default_video_poster=0x7f020004;
        public static final int icon=0x7f020005;
        public static final int leftarrow=0x7f020006;
        public static final int refresh=0x7f020007;
        public static final int rightarrow=0x7f020008;
        public static final int tapjoy_buttonnormal=0x7f020009;
        public static final int tapjoy_buttonselected=0x7f02000a;
        public static final int tapjoy_gradientline=0x7f02000b;
        public static final int tapjoy_tablerowstates=0x7f02000c;
        public static final int tapjoy_virtualgoods_error=0x7f02000d;
        public static final int tapjoy_virtualgoods_row_bg=0x7f02000e;
        public static final int unleftarrow=0x7f02000f;
        public static final int unrightarrow=0x7f020010;
    };
    public static final class id {
        public static final int CancelBtn=0x7f080048;
        public static final int DownloadBtn=0x7f080047;
        public static final int ImageView01=0x7f08003f;
        public static final int ItemDetail=0x7f080020;
        public static final int LinearLayout00=0x7f080034;
        public static final int LinearLayout01=0x7f080036;
        public static final int LinearLayout02=0x7f080037;
        public static final int LinearLayout03=0x7f080046;
        public static final int RelativeLayout01=0x7f080038;
        public static final int RelativeLayout01_vg=0x7f080023;
        public static final int RelativeLayout02=0x7f08003d;
        public static final int RelativeLayout02_vg=0x7f08002b;
        public static final int RetryDetailBtn=0x7f08002a;
        public static final int ScrollLayout=0x7f080030;
        public static final int Store=0x7f08000a;
        public static final int StoreLayout=0x7f080010;
        public static final int StoreNoDataText=0x7f08000c;
        public static final int StoreProgress=0x7f08000b;
        public static final int StoreTable=0x7f080011;
        public static final int VGAcquiredMsgText=0x7f080044;
        public static final int VGDetailFooterLeft=0x7f080032;
        public static final int VGDetailGetMoreBtn=0x7f080033;
        public static final int VGFooterLeft=0x7f080013;
        public static final int VGGetMoreBtn=0x7f080014;
        public static final int VGTabHost=0x7f080009;
        public static final int VGYourItemFooterLeft=0x7f08001e;
        public static final int VGYourItemGetMoreBtn=0x7f08001f;
        public static final int VirtualGoodItemNameText=0x7f080045;
        public static final int YourItem=0x7f080015;
        public static final int YourItemLayout=0x7f08001b;
        public static final int YourItemNoDataText=0x7f080017;
        public static final int YourItemProgress=0x7f080016;
        public static final int YourItemTable=0x7f08001c;
        public static final int browserBackButton=0x7f080003;
        public static final int browserCloseButton=0x7f080006;
        public static final int browserForwardButton=0x7f080004;
        public static final int browserRefreshButton=0x7f080005;
        public static final int layout_main=0x7f080000;
        public static final int linearLayout1=0x7f080002;
        public static final int myItemsHeader=0x7f080018;
        public static final int myItemsHeaderLeftTitle=0x7f080019;
        public static final int myItemsHeaderRightTitle=0x7f08001a;
        public static final int progress_indicator=0x7f080049;
        public static final int relativeLayout1=0x7f080001;
        public static final int storeHeader=0x7f08000d;
        public static final int storeHeaderLeftTitle=0x7f08000e;
        public static final int storeHeaderRightTitle=0x7f08000f;
        public static final int vg_background=0x7f080008;
        public static final int vg_detail_action_button=0x7f08002e;
        public static final int vg_detail_currency_text=0x7f08002d;
        public static final int vg_detail_desc=0x7f08002f;
        public static final int vg_detail_download_status_text=0x7f080027;
        public static final int vg_detail_error_icon=0x7f080029;
        public static final int vg_detail_footer=0x7f080031;
        public static final int vg_detail_header=0x7f080021;
        public static final int vg_detail_info=0x7f080022;
        public static final int vg_detail_item_icon=0x7f080024;
        public static final int vg_detail_item_name_text=0x7f080025;
        public static final int vg_detail_item_type_text=0x7f080026;
        public static final int vg_detail_points_text=0x7f08002c;
        public static final int vg_detail_progress_bar=0x7f080028;
        public static final int vg_item_footer=0x7f08001d;
        public static final int vg_row_attribute=0x7f08003c;
        public static final int vg_row_download_status_text=0x7f080040;
        public static final int vg_row_error_icon=0x7f080042;
        public static final int vg_row_index=0x7f080039;
        public static final int vg_row_item_icon=0x7f080035;
        public static final int vg_row_name=0x7f08003b;
        public static final int vg_row_points_text=0x7f08003e;
        public static final int vg_row_progress_bar=0x7f080041;
        public static final int vg_row_retry_button=0x7f080043;
        public static final int vg_row_type=0x7f08003a;
        public static final int vg_store_footer=0x7f080012;
        public static final int webView=0x7f080007;
    };
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int mraid_browser=0x7f030001;
        public static final int tapjoy_virtualgoods=0x7f030002;
        public static final int tapjoy_virtualgoods_purchaseitems_row=0x7f030003;
        public static final int tapjoy_virtualgoods_reconnectvirtualgoods=0x7f030004;
        public static final int tapjoy_virtualgoods_row=0x7f030005;
        public static final int video_loading_progress=0x7f030006;
    };
    public static final class raw {
        public static final int mraid=0x7f040000;
    };
    public static final class string {
        public static final int app_name=0x7f050000;
    };
    public static final class styleable {
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        public static final int com_admob_android_ads_AdView_keywords = 4;
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        public static final int com_admob_android_ads_AdView_refreshInterval = 3;
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
    };
}
