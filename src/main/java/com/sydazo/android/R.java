package com.sydazo.android;

public final class R {
    public static final class anim {
        public static final int anim_not_change = 0x7f040000;
        public static final int enter_from_right = 0x7f040003;
        public static final int exit_from_left = 0x7f040004;
        public static final int pop_in = 0x7f040008;
        public static final int pop_out = 0x7f040009;
    }
    public static final class attr {
        public static final int actionBarBackground = 0x7f010003;
        public static final int actionBarTitleTextColor = 0x7f010002;
        public static final int actionBarTitleTextSize = 0x7f010001;
        public static final int dialogStyle = 0x7f010000;
        public static final int popupMenuBackground = 0x7f010004;
        public static final int stsIndicatorColor = 0x7f010006;
        public static final int switchStyle = 0x7f010005;
    }
    public static final class color {
        public static final int actionbar_bg_black = 0x7f05001e;
        public static final int actionbar_bg_purple = 0x7f05001f;
        public static final int actionbar_menu_text = 0x7f050020;
        public static final int actionbar_title_text = 0x7f050021;
        public static final int activity_version = 0x7f050009;
        public static final int color_dialog_negative_text = 0x7f05003d;
        public static final int color_dialog_positive_text = 0x7f05003e;
        public static final int color_dialog_text = 0x7f05003f;
        public static final int color_red = 0x7f05001a;
        public static final int deep_black_text = 0x7f050017;
        public static final int default_hint = 0x7f050019;
        public static final int default_text = 0x7f050018;
        public static final int dialog_transparent = 0x7f050016;
        public static final int login_view = 0x7f05000a;
        public static final int main_bg = 0x7f050007;
        public static final int new__btn_gray = 0x7f050010;
        public static final int new_bg = 0x7f05001d;
        public static final int new_color_mobile = 0x7f050004;
        public static final int new_font_txt = 0x7f050012;
        public static final int new_white_pressed_color = 0x7f050023;
        public static final int popup_menu_divider_normal = 0x7f05001c;
        public static final int standard_btn = 0x7f05000b;
        public static final int standard_btn_focus = 0x7f05000c;
        public static final int standard_btn_gray = 0x7f05000f;
        public static final int standard_btn_press = 0x7f05000d;
        public static final int standard_btn_press_mobile = 0x7f05000e;
        public static final int standard_color = 0x7f050000;
        public static final int standard_color_focus = 0x7f050001;
        public static final int standard_color_mobile = 0x7f050003;
        public static final int standard_color_mobile_focus = 0x7f050005;
        public static final int standard_color_mobile_press = 0x7f050006;
        public static final int standard_color_press = 0x7f050002;
        public static final int standard_txt = 0x7f050011;
        public static final int standard_txt_dark_gray = 0x7f050013;
        public static final int standard_txt_gray = 0x7f050014;
        public static final int standard_txt_thin_gray = 0x7f050015;
        public static final int title_text = 0x7f05001b;
        public static final int view = 0x7f050008;
        public static final int white_pressed_color = 0x7f050022;
    }
    public static final class dimen {
        public static final int abc_action_bar_title_text_size = 0x7f070019;
        public static final int abc_back_padding_left = 0x7f070002;
        public static final int abc_back_padding_right = 0x7f070003;
        public static final int abc_logo_padding_left = 0x7f070000;
        public static final int abc_logo_padding_right = 0x7f070001;
        public static final int button_height = 0x7f07000c;
        public static final int container_padding_horizontal = 0x7f070013;
        public static final int container_padding_vertical = 0x7f070014;
        public static final int gridview_padding_left = 0x7f070016;
        public static final int item_height = 0x7f07000d;
        public static final int item_margin = 0x7f070017;
        public static final int item_margin_half = 0x7f07000e;
        public static final int item_padding_vertical = 0x7f070015;
        public static final int item_sw_margin = 0x7f070018;
        public static final int large_text_size = 0x7f07000a;
        public static final int layout_margin_horizontal_small = 0x7f07000f;
        public static final int medium_text_size = 0x7f070009;
        public static final int micro_text_size = 0x7f070006;
        public static final int normal_text_size = 0x7f070008;
        public static final int ptr_progress_bar_stroke_width = 0x7f070004;
        public static final int screen_margin_horizontal = 0x7f070011;
        public static final int screen_margin_vertical = 0x7f070010;
        public static final int screen_padding_horizontal = 0x7f070012;
        public static final int small_text_size = 0x7f070007;
        public static final int tiny_text_size = 0x7f070005;
        public static final int widget_min_height = 0x7f07000b;
    }
    public static final class drawable {
        public static final int abc_back_normal = 0x7f020000;
        public static final int abc_icon_search = 0x7f020001;
        public static final int action_bar_bg = 0x7f020002;
        public static final int action_bar_logo = 0x7f020003;
        public static final int app_icon = 0x7f020008;
        public static final int dialog_btn_pressed = 0x7f020097;
        public static final int img_loading_progress = 0x7f020040;
        public static final int img_request_failed = 0x7f020041;
        public static final int img_wifi_negative = 0x7f020042;
        public static final int list_view_divider = 0x7f02009c;
        public static final int loading = 0x7f020046;
        public static final int popup_menu_item_bg_black_normal = 0x7f02009a;
        public static final int popup_menu_item_bg_normal = 0x7f020098;
        public static final int popup_menu_item_bg_pressed = 0x7f020099;
        public static final int popup_menu_item_bg_purple_normal = 0x7f02009b;
        public static final int pressed_color = 0x7f020096;
        public static final int selector_dialog_btn = 0x7f020064;
        public static final int selector_edit_bg = 0x7f020065;
        public static final int selector_edit_text_bg = 0x7f020066;
        public static final int selector_popup_menu_item_bg = 0x7f020067;
        public static final int selector_pressed_bg = 0x7f020068;
        public static final int selector_standard_btn_mobile = 0x7f02006c;
        public static final int shape_white_corners_bg = 0x7f020075;
        public static final int transparent = 0x7f020095;
    }
    public static final class id {
        public static final int btn_go_to_recharge = 0x7f0b008b;
        public static final int btn_standard_dialog_cancel = 0x7f0b00d3;
        public static final int btn_standard_dialog_confirm = 0x7f0b00d4;
        public static final int btn_standard_dialog_send = 0x7f0b00d7;
        public static final int hint_view_no_data = 0x7f0b00c7;
        public static final int hint_view_request_fail = 0x7f0b00c9;
        public static final int hint_view_unlogin = 0x7f0b00ca;
        public static final int hint_view_wifi_off = 0x7f0b00c8;
        public static final int id_content_text = 0x7f0b00bc;
        public static final int id_dialog_title = 0x7f0b00d5;
        public static final int id_edit_text = 0x7f0b00d6;
        public static final int layout_standard_dialog_content = 0x7f0b00d0;
        public static final int requesting_txt = 0x7f0b00cb;
        public static final int tv_hint_view_no_data = 0x7f0b0089;
        public static final int txt_dialog_main_content_text = 0x7f0b00d1;
        public static final int txt_dialog_vice_content_text = 0x7f0b00d2;
        public static final int txt_hint_view_request_fail = 0x7f0b008c;
        public static final int txt_hint_view_unlogin = 0x7f0b008d;
        public static final int txt_hint_view_wifi_off = 0x7f0b008e;
        public static final int txt_recharge_no_data_hint = 0x7f0b008a;
    }
    public static final class integer {
        public static final int config_activity_animation_time = 0x7f060000;
    }
    public static final class layout {
        public static final int hint_view_not_data = 0x7f03001b;
        public static final int hint_view_recharge_list_no_data = 0x7f03001c;
        public static final int hint_view_request_fail = 0x7f03001d;
        public static final int hint_view_unlogin = 0x7f03001e;
        public static final int hint_view_wifi_off = 0x7f03001f;
        public static final int loading_dialog_view = 0x7f030030;
        public static final int request_complete_state_view = 0x7f030036;
        public static final int requesting_state_view = 0x7f030037;
        public static final int standard_dialog = 0x7f03003b;
        public static final int standard_input_dialog = 0x7f03003c;
    }
    public static final class string {
        public static final int cancel = 0x7f080001;
        public static final int confirm = 0x7f080000;
        public static final int default_loading_hint = 0x7f080005;
        public static final int default_no_data_hint = 0x7f080007;
        public static final int default_request_failed_hint = 0x7f080008;
        public static final int default_unlogin_hint = 0x7f080009;
        public static final int default_wifi_off_hint = 0x7f080006;
        public static final int doing_login = 0x7f08000f;
        public static final int doing_register = 0x7f080010;
        public static final int doing_reset = 0x7f080011;
        public static final int exception_dialog_message = 0x7f080004;
        public static final int exception_send_success = 0x7f080003;
        public static final int invalid_email_format = 0x7f08001b;
        public static final int later = 0x7f08000d;
        public static final int login_dialog_content = 0x7f08000e;
        public static final int login_immediately = 0x7f08000c;
        public static final int pls_input_email = 0x7f08001a;
        public static final int pls_input_user_name = 0x7f080017;
        public static final int recharge_empty = 0x7f08000b;
        public static final int send = 0x7f080002;
        public static final int send_gift_log_empty = 0x7f08000a;
        public static final int switch_off = 0x7f080013;
        public static final int switch_on = 0x7f080012;
        public static final int switch_summary_off = 0x7f080016;
        public static final int switch_summary_on = 0x7f080015;
        public static final int switch_title = 0x7f080014;
        public static final int user_name_contains_space = 0x7f080018;
        public static final int user_name_only_number = 0x7f080019;
    }
    public static final class style {
        public static final int Animation_Activity = 0x7f090007;
        public static final int Animation_SlideActivity = 0x7f090006;
        public static final int Button_Standard = 0x7f090001;
        public static final int Dialog_Standard = 0x7f090003;
        public static final int EditText_Standard = 0x7f090002;
        public static final int ListView_Standard = 0x7f090004;
        public static final int TextAppearance_Widget_PopupMenu = 0x7f090005;
        public static final int TextView_Standard = 0x7f090000;
        public static final int Theme_App_Base = 0x7f090011;
        public static final int Theme_Black = 0x7f09000b;
        public static final int Theme_Black_SlideBack = 0x7f09000c;
        public static final int Theme_Black_Window_Overlay = 0x7f09000d;
        public static final int Theme_Purple = 0x7f09000e;
        public static final int Theme_Purple_SlideBack = 0x7f09000f;
        public static final int Theme_Purple_Window_Overlay = 0x7f090010;
        public static final int Theme_Standard = 0x7f09000a;
        public static final int Theme_Standard_NoActionBar = 0x7f090015;
        public static final int Theme_Standard_SlideBack = 0x7f090012;
        public static final int Theme_Standard_Transparent = 0x7f090014;
        public static final int Theme_Standard_Window_Overlay = 0x7f090013;
        public static final int Widget_Button_Dialog_Negative = 0x7f090009;
        public static final int Widget_Button_Dialog_Positive = 0x7f090008;
    }
    public static final class styleable {
        public static final int[] AppThemeAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005
        };
        public static final int AppTheme_actionBarBackground = 3;
        public static final int AppTheme_actionBarTitleTextColor = 2;
        public static final int AppTheme_actionBarTitleTextSize = 1;
        public static final int AppTheme_dialogStyle = 0;
        public static final int AppTheme_popupMenuBackground = 4;
        public static final int AppTheme_switchStyle = 5;
        public static final int[] SlidingTabStripAttrs = {
            0x7f010006
        };
        public static final int SlidingTabStrip_stsIndicatorColor = 0;
    }
}
