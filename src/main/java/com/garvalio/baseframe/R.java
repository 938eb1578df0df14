package com.garvalio.baseframe;

public final class R {

    public static final class anim {

        public static final int slide_in_from_bottom = 2131034122;
        public static final int slide_in_from_top = 2131034123;
        public static final int slide_out_to_bottom = 2131034124;
        public static final int slide_out_to_top = 2131034125;
    }

    public static final class attr {

        public static final int ptrAdapterViewBackground = 2130772167;
        public static final int ptrAnimationStyle = 2130772163;
        public static final int ptrDrawable = 2130772157;
        public static final int ptrDrawableBottom = 2130772169;
        public static final int ptrDrawableEnd = 2130772159;
        public static final int ptrDrawableStart = 2130772158;
        public static final int ptrDrawableTop = 2130772168;
        public static final int ptrHeaderBackground = 2130772152;
        public static final int ptrHeaderSubTextColor = 2130772154;
        public static final int ptrHeaderTextAppearance = 2130772161;
        public static final int ptrHeaderTextColor = 2130772153;
        public static final int ptrListViewExtrasEnabled = 2130772165;
        public static final int ptrMode = 2130772155;
        public static final int ptrOverScroll = 2130772160;
        public static final int ptrRefreshableViewBackground = 2130772151;
        public static final int ptrRotateDrawableWhilePulling = 2130772166;
        public static final int ptrScrollingWhileRefreshingEnabled = 2130772164;
        public static final int ptrShowIndicator = 2130772156;
        public static final int ptrSubHeaderTextAppearance = 2130772162;
        public static final int border_width = 2130772126;
        public static final int border_color = 2130772127;
        public static final int border_overlay = 2130772128;
        public static final int spanCount = 2130772173;
        public static final int reverseLayout = 2130772174;
        public static final int stackFromEnd = 2130772175;
        public static final int num = 2130772222;
        public static final int layoutManager = 2130772172;
    }

    public static final class color {

        public static final int transparent_black_50 = 2131427402;
        public static final int transparent_white_50 = 2131427403;
        public static final int transparent = 2131427401;
        public static final int white = 2131427406;
        public static final int black = 2131427339;
    }

    public static final class dimen {

        public static final int base_no_network_text = 2131230801;
        public static final int base_empty_text = 2131230800;
        public static final int base_title_text = 2131230802;
        public static final int base_title_title = 2131230803;
        public static final int header_footer_top_bottom_padding = 2131230807;
        public static final int indicator_internal_padding = 2131230816;
        public static final int indicator_right_padding = 2131230817;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131230818;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131230819;
        public static final int item_touch_helper_swipe_escape_velocity = 2131230820;
        public static final int header_footer_left_right_padding = 2131230806;
        public static final int indicator_corner_radius = 2131230815;
    }

    public static final class drawable {

        public static final int no_network = 2130837612;
        public static final int circle_normal = 2130837587;
        public static final int circle_selected = 2130837588;
        public static final int ic_back = 2130837598;
        public static final int ic_pulltorefresh_arrow = 2130837602;
        public static final int ic_pulltorefresh_loading = 2130837603;
        public static final int ic_pulltorefresh_rotate = 2130837604;
        public static final int no_data = 2130837611;
        public static final int pulltorefresh_indicator_bg_bottom = 2130837624;
        public static final int pulltorefresh_indicator_bg_top = 2130837625;
        public static final int pulltorefresh_loading_progress_bar = 2130837626;
        public static final int selector_base_tab = 2130837627;
        public static final int sp_btn_ccw = 2130837628;
        public static final int sp_btn_cw = 2130837629;
        public static final int sp_btn_gray = 2130837630;
        public static final int sp_btn_gray_click = 2130837631;
        public static final int sp_btn_gray_normal = 2130837632;
        public static final int sp_btn_green = 2130837633;
        public static final int sp_btn_green_click = 2130837634;
        public static final int sp_btn_green_normal = 2130837635;
    }

    public static final class id {

        public static final int vp_banner = 2131493026;
        public static final int tv_nodata = 2131493030;
        public static final int ll_no_network = 2131493042;
        public static final int iv_no_network = 2131493043;
        public static final int item_touch_helper_previous_elevation = 2131492870;
        public static final int ll_dots = 2131493027;
        public static final int ll_empty = 2131493028;
        public static final int iv_nodata = 2131493029;
        public static final int ll_loading = 2131493040;
        public static final int pb_loading = 2131493041;
        public static final int tv_no_network = 2131493044;
        public static final int tv_reload = 2131493045;
        public static final int webview = 2131492878;
        public static final int tv_right = 2131493048;
        public static final int ll_time = 2131493129;
        public static final int scrollview = 2131492875;
        public static final int gl_modify_avatar_bottom = 2131493053;
        public static final int clipview = 2131493052;
        public static final int btn_crop_n = 2131493055;
        public static final int btn_crop_y = 2131493056;
        public static final int src_pic = 2131493051;
        public static final int cancel = 2131493132;
        public static final int recyclerview = 2131492874;
        public static final int ll_banner = 2131493025;
        public static final int wheel_view1 = 2131493126;
        public static final int positive = 2131493133;
        public static final int fl_inner = 2131493120;
        public static final int ll_date = 2131493125;
        public static final int wheel_view2 = 2131493127;
        public static final int tv_title = 2131493047;
        public static final int wheel_view3 = 2131493128;
        public static final int toast_view_text = 2131493050;
        public static final int ll_frame_left = 2131493032;
        public static final int ll_frame_bottom_single = 2131493037;
        public static final int wheel_view4 = 2131493130;
        public static final int v_bottom_line = 2131493035;
        public static final int pull_to_refresh_image = 2131493121;
        public static final int ll_frame_top = 2131493031;
        public static final int toast_view_img = 2131493049;
        public static final int iv_frame_single_img = 2131493038;
        public static final int tv_frame_single_content = 2131493039;
        public static final int wheel_view5 = 2131493131;
        public static final int ll_frame_right = 2131493034;
        public static final int ll_frame_bottom = 2131493036;
        public static final int btn_right = 2131493057;
        public static final int rl_title = 2131493011;
        public static final int fl_frame_content = 2131493033;
        public static final int btn_left = 2131493054;
        public static final int pull_to_refresh_progress = 2131493122;
        public static final int gridview = 2131492868;
        public static final int pull_to_refresh_text = 2131493123;
        public static final int pull_to_refresh_sub_text = 2131493124;
        public static final int tv_left = 2131493046;
        public static final int manualOnly = 2131492906;
        public static final int both = 2131492904;
        public static final int rotate = 2131492912;
        public static final int flip = 2131492911;
        public static final int pullFromStart = 2131492909;
        public static final int pullFromEnd = 2131492908;
        public static final int disabled = 2131492905;
        public static final int pullDownFromTop = 2131492907;
        public static final int pullUpFromBottom = 2131492910;
    }

    public static final class string {

        public static final int ok = 2131165228;
        public static final int back = 2131165218;
        public static final int get = 2131165221;
        public static final int delete = 2131165220;
        public static final int upload = 2131165235;
        public static final int pull_to_refresh_from_bottom_pull_label = 2131165229;
        public static final int pull_to_refresh_from_bottom_release_label = 2131165231;
        public static final int pull_to_refresh_refreshing_label = 2131165233;
        public static final int httpNoData = 2131165224;
        public static final int cancel = 2131165219;
        public static final int noMoreData = 2131165227;
        public static final int httpError = 2131165223;
        public static final int getDataError = 2131165222;
        public static final int noInternet = 2131165226;
        public static final int pull_to_refresh_pull_label = 2131165232;
        public static final int pull_to_refresh_release_label = 2131165234;
        public static final int noData = 2131165225;
        public static final int waiting = 2131165236;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131165230;
    }

    public static final class layout {

        public static final int base_frame_single_bottom = 2130968623;
        public static final int base_loading = 2130968625;
        public static final int base_no_network = 2130968626;
        public static final int base_frame = 2130968622;
        public static final int base_toast = 2130968628;
        public static final int crop_preview = 2130968629;
        public static final int pull_to_refresh_header_vertical = 2130968663;
        public static final int ui_picker_view = 2130968668;
        public static final int base_banner = 2130968620;
        public static final int base_empty = 2130968621;
        public static final int base_frame_single_top = 2130968624;
        public static final int base_title = 2130968627;
        public static final int pull_to_refresh_header_horizontal = 2130968662;
    }

    public static final class style {

        public static final int AppTheme = 2131296420;
        public static final int MenuTextStyle = 2131296464;
        public static final int AppBaseTheme = 2131296419;
        public static final int loadingProgressBar = 2131296610;
    }

    public static final class styleable {

        public static final int[] RecyclerView = new int[]{16842948, 16842993, 2130772172, 2130772173, 2130772174, 2130772175};
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_stackFromEnd = 5;
        public static final int[] myViewDefinedAttr = new int[]{2130772222};
        public static final int myViewDefinedAttr_num = 0;
        public static final int[] PullToRefresh = new int[]{2130772151, 2130772152, 2130772153, 2130772154, 2130772155, 2130772156, 2130772157, 2130772158, 2130772159, 2130772160, 2130772161, 2130772162, 2130772163, 2130772164, 2130772165, 2130772166, 2130772167, 2130772168, 2130772169};
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int[] FlowLayout_Layout = new int[]{16842931};
        public static final int FlowLayout_Layout_android_layout_gravity = 0;
        public static final int[] FlowLayout = new int[]{16842927};
        public static final int FlowLayout_android_gravity = 0;
        public static final int[] CircleImageView = new int[]{2130772126, 2130772127, 2130772128};
        public static final int CircleImageView_border_width = 0;
        public static final int CircleImageView_border_color = 1;
        public static final int CircleImageView_border_overlay = 2;
    }
}
