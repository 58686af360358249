package com.eltavex.birdlegnd.yingyongbao;

/**
 * A class that wraps all assets in the project by referencing them with an ID.
 */
public final class R {

    public final static class id {
        public final static int action_settings = 0x7f0a0006;

        public final static int cancelBtn = 0x7f0a0000;

        public final static int name = 0x7f0a0001;

        public final static int notification_content = 0x7f0a0005;

        public final static int notification_img = 0x7f0a0004;

        public final static int okBtn = 0x7f0a0002;

        public final static int randomBtn = 0x7f0a0003;
    }

    public final static class layout {
        public final static int activity_main = 0x7f030000;

        public final static int name_input_dialog = 0x7f030001;

        public final static int notification_message_pic = 0x7f030002;
    }

    public final static class raw {
        public final static int opening_sound = 0x7f040000;
    }

    public final static class style {
        public final static int AppBaseTheme = 0x7f080000;
        public final static int AppTheme = 0x7f080001;
        public final static int dialog = 0x7f080002;
    }

    public final static class string {
        public final static int action_settings = 0x7f070003;
        public final static int app_name = 0x7f070001;
        public final static int g_class_name = 0x7f070000;
        public final static int hello_world = 0x7f070002;
    }

    public final static class color {
        public final static int gc_black = 0x7f060004;
        public final static int gc_gray = 0x7f060003;
        public final static int gc_green = 0x7f060000;
        public final static int gc_light_green = 0x7f060001;
        public final static int gc_white = 0x7f060002;
    }

    public final static class dimen {
        public final static int activity_horizontal_margin = 0x7f050000;

        public final static int activity_vertical_margin = 0x7f050001;
    }

    public final static class menu {
        public final static int main = 0x7f090000;
    }

    public final static class attr {
    }

    public final static class drawable {
        public final static int gc_alipay_icon = 0x7f020000;

        public final static int gc_anim_title = 0x7f020001;

        public final static int gc_animation_and = 0x7f020002;

        public final static int gc_animation_cmcc = 0x7f020003;

        public final static int gc_animation_game = 0x7f020004;

        public final static int gc_arrow_big = 0x7f020005;

        public final static int gc_arrow_little = 0x7f020006;

        public final static int gc_arrow_text = 0x7f020007;

        public final static int gc_center_about = 0x7f020008;

        public final static int gc_center_edit = 0x7f020009;

        public final static int gc_center_gameshare = 0x7f02000a;

        public final static int gc_center_help = 0x7f02000b;

        public final static int gc_center_look = 0x7f02000c;

        public final static int gc_center_online_service = 0x7f02000d;

        public final static int gc_center_recharge = 0x7f02000e;

        public final static int gc_center_safely = 0x7f02000f;

        public final static int gc_center_save = 0x7f020010;

        public final static int gc_center_transaction_details = 0x7f020011;

        public final static int gc_common_problem_search = 0x7f020012;

        public final static int gc_compact_logo = 0x7f020013;

        public final static int gc_contract_press = 0x7f020014;

        public final static int gc_default_icon = 0x7f020015;

        public final static int gc_drag_hide = 0x7f020016;

        public final static int gc_edit_del = 0x7f020017;

        public final static int gc_exit_share = 0x7f020018;

        public final static int gc_game_service_tel = 0x7f020019;

        public final static int gc_gamehall = 0x7f02001a;

        public final static int gc_icon = 0x7f02001b;

        public final static int gc_icon_extend = 0x7f02001c;

        public final static int gc_icon_shrink = 0x7f02001d;

        public final static int gc_logo_cmcc = 0x7f02001e;

        public final static int gc_more_game = 0x7f02001f;

        public final static int gc_online_service_logo = 0x7f020020;

        public final static int gc_pay_checked = 0x7f020021;

        public final static int gc_pay_unchecked = 0x7f020022;

        public final static int gc_payment_icon = 0x7f020023;

        public final static int gc_phonenumber_icon = 0x7f020024;

        public final static int gc_piccode = 0x7f020025;

        public final static int gc_piccode_refresh = 0x7f020026;

        public final static int gc_recharge_sale = 0x7f020027;

        public final static int gc_recommend_flow_one = 0x7f020028;

        public final static int gc_recommend_flow_third = 0x7f020029;

        public final static int gc_recommend_flow_two = 0x7f02002a;

        public final static int gc_recommend_hall = 0x7f02002b;

        public final static int gc_share_qq = 0x7f02002c;

        public final static int gc_share_sina = 0x7f02002d;

        public final static int gc_share_sms = 0x7f02002e;

        public final static int gc_share_weixin_timeline = 0x7f02002f;

        public final static int gc_share_weixinfriend = 0x7f020030;

        public final static int gc_sound_off = 0x7f020031;

        public final static int gc_sound_on = 0x7f020032;

        public final static int gc_start_cmcc = 0x7f020033;

        public final static int gc_start_game = 0x7f020034;

        public final static int gc_start_login = 0x7f020035;

        public final static int gc_start_logo = 0x7f020036;

        public final static int gc_startview_bg_land = 0x7f020037;

        public final static int gc_startview_bg_port = 0x7f020038;

        public final static int gc_step_focused = 0x7f020039;

        public final static int gc_step_unfocus = 0x7f02003a;

        public final static int gc_title_arrow = 0x7f02003b;

        public final static int gc_title_exit = 0x7f02003c;

        public final static int gc_title_logo = 0x7f02003d;

        public final static int gc_toast_tip_horizontal = 0x7f02003e;

        public final static int gc_toast_tip_vertical = 0x7f02003f;

        public final static int gc_user_center = 0x7f020040;

        public final static int gc_window = 0x7f020041;

        public final static int ic_launcher = 0x7f020042;

        public final static int namebg = 0x7f020043;

        public final static int okbtn0 = 0x7f020044;

        public final static int okbtn1 = 0x7f020045;

        public final static int quxiao0 = 0x7f020046;

        public final static int randombtn0 = 0x7f020047;

        public final static int randombtn1 = 0x7f020048;
    }
}
