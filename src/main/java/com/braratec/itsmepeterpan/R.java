package com.braratec.itsmepeterpan;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        /** Ad size
         */
        public static final int adSize=0x7f010000;
        /** Ad unit ID
         */
        public static final int adUnitId=0x7f010001;

        /** Specifies the position on the map that is at the center of the view.
 */
        public static final int cameraTargetLat=0x7f010004;
        /** Map type
         */
        public static final int mapType=0x7f010002;
        /** Specifies the direction that the camera is pointing in, in degrees clockwise from north.
         */
        public static final int cameraBearing=0x7f010003;
        /** Specifies the position on the Earth that is at the center of the view.
         */
        public static final int cameraTargetLng=0x7f010005;
        /** Specifies the angle of the camera from the nadir (directly facing the Earth).
         */
        public static final int cameraTilt=0x7f010006;
        /** Specifies the zoom level of the camera.
         */
        public static final int cameraZoom=0x7f010007;
        /** Specifies whether the compass should be enabled.
         */
        public static final int uiCompass=0x7f010008;
        /** Specifies whether rotate gestures should be enabled.
         */
        public static final int uiRotateGestures=0x7f010009;
        /** Specifies whether scroll gestures should be enabled.
         */
        public static final int uiScrollGestures=0x7f01000a;
        /** Specifies whether tilt gestures should be enabled.
         */
        public static final int uiTiltGestures=0x7f01000b;
        /** Specifies the appearance of the zoom controls.
         */
        public static final int uiZoomControls=0x7f01000c;
        /** Specifies whether zoom gestures should be enabled.
         */
        public static final int uiZoomGestures=0x7f01000d;
        /** Specifies whether the lifecycle of the map should be tied to the lifecycle of the view.
         */
        public static final int useViewLifecycle=0x7f01000e;
        /** Sets the mapView on top of its window.
         */
        public static final int zOrderOnTop=0x7f01000f;
    }
    public static final class color {
        public static final int common_action_bar_splitter=0x7f070000;
        public static final int common_signin_btn_dark_text_default=0x7f070001;
        public static final int common_signin_btn_dark_text_disabled=0x7f070002;
        public static final int common_signin_btn_dark_text_focused=0x7f070003;
        public static final int common_signin_btn_dark_text_pressed=0x7f070004;
        public static final int common_signin_btn_default_background=0x7f070005;
        public static final int common_signin_btn_light_text_default=0x7f070006;
        public static final int common_signin_btn_light_text_disabled=0x7f070007;
        public static final int common_signin_btn_light_text_focused=0x7f070008;
        public static final int common_signin_btn_light_text_pressed=0x7f070009;
        public static final int common_signin_btn_text_dark=0x7f07000a;
        public static final int common_signin_btn_text_light=0x7f07000b;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int bookcase_default=0x7f020001;
        public static final int common_signin_btn_icon_dark=0x7f020002;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020003;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020004;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020005;
        public static final int common_signin_btn_icon_disabled_light=0x7f020006;
        public static final int common_signin_btn_icon_focus_dark=0x7f020007;
        public static final int common_signin_btn_icon_focus_light=0x7f020008;
        public static final int common_signin_btn_icon_light=0x7f020009;
        public static final int common_signin_btn_icon_normal_dark=0x7f02000a;
        public static final int common_signin_btn_icon_normal_light=0x7f02000b;
        public static final int common_signin_btn_icon_pressed_dark=0x7f02000c;
        public static final int common_signin_btn_icon_pressed_light=0x7f02000d;
        public static final int common_signin_btn_text_dark=0x7f02000e;
        public static final int common_signin_btn_text_disabled_dark=0x7f02000f;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020010;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020011;
        public static final int common_signin_btn_text_disabled_light=0x7f020012;
        public static final int common_signin_btn_text_focus_dark=0x7f020013;
        public static final int common_signin_btn_text_focus_light=0x7f020014;
        public static final int common_signin_btn_text_light=0x7f020015;
        public static final int common_signin_btn_text_normal_dark=0x7f020016;
        public static final int common_signin_btn_text_normal_light=0x7f020017;
        public static final int common_signin_btn_text_pressed_dark=0x7f020018;
        public static final int common_signin_btn_text_pressed_light=0x7f020019;
        public static final int face_bg=0x7f02001a;
        public static final int face_bg_1=0x7f02001b;
        public static final int ic_launcher=0x7f02001c;
        public static final int ic_media_fullscreen_shrink=0x7f02001d;
        public static final int ic_media_fullscreen_stretch=0x7f02001e;
        public static final int ic_media_pause=0x7f02001f;
        public static final int ic_media_play=0x7f020020;
        public static final int ic_plusone_medium_off_client=0x7f020021;
        public static final int ic_plusone_small_off_client=0x7f020022;
        public static final int ic_plusone_standard_off_client=0x7f020023;
        public static final int ic_plusone_tall_off_client=0x7f020024;
        public static final int main_bg=0x7f020025;
        public static final int notify_panel_notification_icon_bg=0x7f020026;
    }
    public static final class id {
        public static final int appIcon=0x7f0a006d;
        public static final int bookself=0x7f0a0036;
        public static final int description=0x7f0a0073;
        public static final int hybrid=0x7f0a0000;
        public static final int id_back=0x7f0a0037;
        public static final int id_camera_back=0x7f0a0008;
        public static final int id_camera_face_mask=0x7f0a000c;
        public static final int id_camera_face_mask_bg=0x7f0a0007;
        public static final int id_camera_face_style=0x7f0a000b;
        public static final int id_camera_save=0x7f0a0009;
        public static final int id_camera_switch=0x7f0a000a;
        public static final int id_control_layout=0x7f0a003c;
        public static final int id_face_one_angry=0x7f0a0010;
        public static final int id_face_one_back=0x7f0a0011;
        public static final int id_face_one_bg=0x7f0a000d;
        public static final int id_face_one_chn=0x7f0a0015;
        public static final int id_face_one_eng=0x7f0a0012;
        public static final int id_face_one_jpn=0x7f0a0014;
        public static final int id_face_one_kor=0x7f0a0013;
        public static final int id_face_one_smile=0x7f0a000e;
        public static final int id_face_one_start=0x7f0a0016;
        public static final int id_face_one_surprise=0x7f0a000f;
        public static final int id_face_two_back=0x7f0a001c;
        public static final int id_face_two_bg=0x7f0a0018;
        public static final int id_face_two_camera=0x7f0a001d;
        public static final int id_face_two_cartoon=0x7f0a001f;
        public static final int id_face_two_face=0x7f0a0023;
        public static final int id_face_two_face_center=0x7f0a0025;
        public static final int id_face_two_face_character=0x7f0a001b;
        public static final int id_face_two_face_down=0x7f0a0026;
        public static final int id_face_two_face_mask=0x7f0a001a;
        public static final int id_face_two_face_style=0x7f0a0022;
        public static final int id_face_two_face_up=0x7f0a0024;
        public static final int id_face_two_layout=0x7f0a0017;
        public static final int id_face_two_library=0x7f0a001e;
        public static final int id_face_two_other_image=0x7f0a0019;
        public static final int id_face_two_save=0x7f0a0021;
        public static final int id_face_two_save_face=0x7f0a0020;
        public static final int id_frame=0x7f0a0027;
        public static final int id_frame_layout=0x7f0a003b;
        public static final int id_guide_videoView=0x7f0a0067;
        public static final int id_in_app_back=0x7f0a002c;
        public static final int id_in_app_bg=0x7f0a0028;
        public static final int id_in_app_buy=0x7f0a002a;
        public static final int id_in_app_face=0x7f0a002d;
        public static final int id_in_app_restore=0x7f0a002b;
        public static final int id_in_app_video=0x7f0a0029;
        public static final int id_media_control=0x7f0a0068;
        public static final int id_media_play=0x7f0a0069;
        public static final int id_media_seekbar=0x7f0a006a;
        public static final int id_media_toggle=0x7f0a006b;
        public static final int id_paint_brush_color_1=0x7f0a004f;
        public static final int id_paint_brush_color_2=0x7f0a0050;
        public static final int id_paint_brush_color_3=0x7f0a0051;
        public static final int id_paint_brush_color_4=0x7f0a0052;
        public static final int id_paint_brush_color_5=0x7f0a0053;
        public static final int id_paint_brush_shadow_color_1=0x7f0a0054;
        public static final int id_paint_brush_shadow_color_2=0x7f0a0055;
        public static final int id_paint_brush_shadow_color_3=0x7f0a0056;
        public static final int id_paint_brush_shadow_color_4=0x7f0a0057;
        public static final int id_paint_brush_shadow_color_5=0x7f0a0058;
        public static final int id_paint_btnBack=0x7f0a005a;
        public static final int id_paint_btnBrush_1=0x7f0a003d;
        public static final int id_paint_btnBrush_2=0x7f0a003f;
        public static final int id_paint_btnBrush_3=0x7f0a0040;
        public static final int id_paint_btnBrush_4=0x7f0a0041;
        public static final int id_paint_btnBrush_5=0x7f0a0042;
        public static final int id_paint_btnBrush_6=0x7f0a003e;
        public static final int id_paint_btnCapture=0x7f0a005b;
        public static final int id_paint_btnSight=0x7f0a005e;
        public static final int id_paint_btnStar=0x7f0a005c;
        public static final int id_paint_btnZoom=0x7f0a005d;
        public static final int id_paint_color_bar=0x7f0a0043;
        public static final int id_paint_color_item_1=0x7f0a0046;
        public static final int id_paint_color_item_2=0x7f0a0047;
        public static final int id_paint_color_item_3=0x7f0a0048;
        public static final int id_paint_color_item_4=0x7f0a0049;
        public static final int id_paint_color_item_5=0x7f0a004a;
        public static final int id_paint_color_item_6=0x7f0a004b;
        public static final int id_paint_color_item_7=0x7f0a004c;
        public static final int id_paint_color_item_8=0x7f0a004d;
        public static final int id_paint_color_item_9=0x7f0a004e;
        public static final int id_paint_mail=0x7f0a0064;
        public static final int id_paint_mail_bg=0x7f0a0063;
        public static final int id_paint_mail_close=0x7f0a0065;
        public static final int id_paint_original=0x7f0a0059;
        public static final int id_paint_selector=0x7f0a0045;
        public static final int id_paint_selector_bg=0x7f0a0044;
        public static final int id_paint_zoom_1=0x7f0a005f;
        public static final int id_paint_zoom_2=0x7f0a0060;
        public static final int id_paint_zoom_3=0x7f0a0061;
        public static final int id_paint_zoom_4=0x7f0a0062;
        public static final int id_relative_parent=0x7f0a0066;
        public static final int id_state_container=0x7f0a002f;
        public static final int id_translucent_background=0x7f0a0038;
        public static final int id_translucent_continue=0x7f0a003a;
        public static final int id_translucent_restart=0x7f0a0039;
        public static final int layout=0x7f0a0005;
        public static final int none=0x7f0a0001;
        public static final int normal=0x7f0a0002;
        public static final int notificationLayout=0x7f0a006c;
        public static final int progressAsFraction=0x7f0a0031;
        public static final int progressAsPercentage=0x7f0a0032;
        public static final int progressAverageSpeed=0x7f0a0034;
        public static final int progressBar=0x7f0a0033;
        public static final int progressTimeRemaining=0x7f0a0035;
        public static final int progress_bar=0x7f0a0072;
        public static final int progress_bar_frame=0x7f0a0071;
        public static final int progress_text=0x7f0a006e;
        public static final int satellite=0x7f0a0003;
        public static final int statusText=0x7f0a0030;
        public static final int surfaceView=0x7f0a0006;
        public static final int terrain=0x7f0a0004;
        public static final int time_remaining=0x7f0a0070;
        public static final int title=0x7f0a006f;
        public static final int videoView=0x7f0a002e;
    }
    public static final class integer {

        public static final int google_play_services_version=0x7f080000;
    }
    public static final class layout {
        public static final int activity_camera=0x7f030000;
        public static final int activity_face_one=0x7f030001;
        public static final int activity_face_two=0x7f030002;
        public static final int activity_game=0x7f030003;
        public static final int activity_in_app_screen=0x7f030004;
        public static final int activity_mplayer=0x7f030005;
        public static final int activity_webview=0x7f030006;
        public static final int layout_continue=0x7f030007;
        public static final int layout_paint=0x7f030008;
        public static final int layout_paint_controls=0x7f030009;
        public static final int layout_video=0x7f03000a;
        public static final int status_bar_ongoing_event_progress_bar=0x7f03000b;
    }
    public static final class raw {
        public static final int guide=0x7f040000;
        public static final int intro=0x7f040001;
    }
    public static final class string {

        public static final int action_settings=0x7f05001a;

        public static final int alert_cancel=0x7f05001b;
        public static final int alert_ok=0x7f05001c;
        public static final int apass_status_error=0x7f05001d;
        public static final int apass_status_not_apass_appli=0x7f05001e;
        public static final int apass_status_not_joined=0x7f05001f;
        public static final int app_name=0x7f050020;
        public static final int application_message=0x7f050021;
        public static final int au_one_market_install_error_message=0x7f050022;
        public static final int auth_client_needs_enabling_title=0x7f050000;
        public static final int auth_client_needs_installation_title=0x7f050001;
        public static final int auth_client_needs_update_title=0x7f050002;
        public static final int auth_client_play_services_err_notification_msg=0x7f050003;
        public static final int auth_client_requested_by_msg=0x7f050004;
        public static final int auth_client_using_bad_version_title=0x7f050005;
        public static final int auth_message=0x7f050023;
        public static final int captcha_message=0x7f050024;
        public static final int common_google_play_services_enable_button=0x7f050006;
        public static final int common_google_play_services_enable_text=0x7f050007;
        public static final int common_google_play_services_enable_title=0x7f050008;
        public static final int common_google_play_services_install_button=0x7f050009;
        public static final int common_google_play_services_install_text_phone=0x7f05000a;
        public static final int common_google_play_services_install_text_tablet=0x7f05000b;
        public static final int common_google_play_services_install_title=0x7f05000c;
        public static final int common_google_play_services_invalid_account_text=0x7f05000d;
        public static final int common_google_play_services_invalid_account_title=0x7f05000e;
        public static final int common_google_play_services_network_error_text=0x7f05000f;
        public static final int common_google_play_services_network_error_title=0x7f050010;
        public static final int common_google_play_services_unknown_issue=0x7f050011;
        public static final int common_google_play_services_unsupported_date_text=0x7f050012;
        public static final int common_google_play_services_unsupported_text=0x7f050013;
        public static final int common_google_play_services_unsupported_title=0x7f050014;
        public static final int common_google_play_services_update_button=0x7f050015;
        public static final int common_google_play_services_update_text=0x7f050016;
        public static final int common_google_play_services_update_title=0x7f050017;
        public static final int common_signin_button_text=0x7f050018;
        public static final int common_signin_button_text_long=0x7f050019;
        public static final int connect_message=0x7f050025;

        public static final int hello_world=0x7f050026;
        public static final int illegal_message=0x7f050027;
        public static final int incorrect_user_message=0x7f050028;
        public static final int kilobytes_per_second=0x7f050029;
        public static final int market_app_default_error_message=0x7f05002a;
        public static final int market_app_disconnect_message=0x7f05002b;
        public static final int market_app_input_message=0x7f05002c;
        public static final int market_app_not_registered_message=0x7f05002d;
        public static final int need_update_up_message=0x7f05002e;
        public static final int notification_download_complete=0x7f05002f;
        public static final int notification_download_failed=0x7f050030;
        public static final int permission_message=0x7f050031;
        public static final int server_maintenance_message=0x7f050032;
        public static final int server_message=0x7f050033;
        public static final int state_completed=0x7f050034;
        public static final int state_connecting=0x7f050035;
        public static final int state_downloading=0x7f050036;
        public static final int state_failed=0x7f050037;
        public static final int state_failed_cancelled=0x7f050038;
        public static final int state_failed_fetching_url=0x7f050039;
        public static final int state_failed_sdcard_full=0x7f05003a;
        public static final int state_failed_unlicensed=0x7f05003b;
        public static final int state_fetching_url=0x7f05003c;

        public static final int state_idle=0x7f05003d;
        public static final int state_paused_by_request=0x7f05003e;
        public static final int state_paused_network_setup_failure=0x7f05003f;
        public static final int state_paused_network_unavailable=0x7f050040;
        public static final int state_paused_roaming=0x7f050041;
        public static final int state_paused_sdcard_unavailable=0x7f050042;
        public static final int state_paused_wifi_disabled=0x7f050043;
        public static final int state_paused_wifi_unavailable=0x7f050044;
        public static final int state_unknown=0x7f050045;
        public static final int time_remaining=0x7f050046;
        public static final int time_remaining_notification=0x7f050047;
        public static final int updating_message=0x7f050048;
    }
    public static final class style {

        public static final int AppBaseTheme=0x7f090000;

        /** Application theme.
        */
        public static final int AppTheme=0x7f090001;
        public static final int ButtonBackground=0x7f090002;
        public static final int NotificationText=0x7f090003;
        public static final int NotificationTextShadow=0x7f090004;
        public static final int NotificationTitle=0x7f090005;
        public static final int Theme_Transparent=0x7f090006;
    }
    public static final class styleable {
        /** Attributes that can be used with an AdView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #AdsAttrs_adSize com.braratec.itsmepeterpan:adSize}</code></td><td>Ad size
</td></tr>
           <tr><td><code>{@link #AdsAttrs_adUnitId com.braratec.itsmepeterpan:adUnitId}</code></td><td>Ad unit ID</td></tr>
           </table>
           @see #AdsAttrs_adSize
           @see #AdsAttrs_adUnitId
         */
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001
        };
        /**
          Ad size
          @attr name com.braratec.itsmepeterpan:adSize
        */
        public static final int AdsAttrs_adSize = 0;
        /**
          Ad unit ID
          @attr name com.braratec.itsmepeterpan:adUnitId
        */
        public static final int AdsAttrs_adUnitId = 1;

        /**
          Map type
          @attr name com.braratec.itsmepeterpan:mapType
        */
        public static final int MapAttrs_mapType = 0;

        /** Attributes that can be used with a MapFragment.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #MapAttrs_cameraBearing com.braratec.itsmepeterpan:cameraBearing}</code></td><td>Specifies the direction that the camera is pointing in, in degrees clockwise from north.
</td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTargetLat com.braratec.itsmepeterpan:cameraTargetLat}</code></td><td>Specifies the position on the map that is at the center of the view.
</td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTargetLng com.braratec.itsmepeterpan:cameraTargetLng}</code></td><td>Specifies the position on the Earth that is at the center of the view.
</td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTilt com.braratec.itsmepeterpan:cameraTilt}</code></td><td>Specifies the angle of the camera from the nadir (directly facing the Earth).
</td></tr>
           <tr><td><code>{@link #MapAttrs_cameraZoom com.braratec.itsmepeterpan:cameraZoom}</code></td><td>Specifies the zoom level of the camera.
</td></tr>
           <tr><td><code>{@link #MapAttrs_mapType com.braratec.itsmepeterpan:mapType}</code></td><td>Map type
</td></tr>
           <tr><td><code>{@link #MapAttrs_uiCompass com.braratec.itsmepeterpan:uiCompass}</code></td><td>Specifies whether the compass should be enabled.
</td></tr>
           <tr><td><code>{@link #MapAttrs_uiRotateGestures com.braratec.itsmepeterpan:uiRotateGestures}</code></td><td>Specifies whether rotate gestures should be enabled.
</td></tr>
           <tr><td><code>{@link #MapAttrs_uiScrollGestures com.braratec.itsmepeterpan:uiScrollGestures}</code></td><td>Specifies whether scroll gestures should be enabled.
</td></tr>
           <tr><td><code>{@link #MapAttrs_uiTiltGestures com.braratec.itsmepeterpan:uiTiltGestures}</code></td><td>Specifies whether tilt gestures should be enabled.
</td></tr>
           <tr><td><code>{@link #MapAttrs_uiZoomControls com.braratec.itsmepeterpan:uiZoomControls}</code></td><td>Specifies the appearance of the zoom controls.
</td></tr>
           <tr><td><code>{@link #MapAttrs_uiZoomGestures com.braratec.itsmepeterpan:uiZoomGestures}</code></td><td>Specifies whether zoom gestures should be enabled.
</td></tr>
           <tr><td><code>{@link #MapAttrs_useViewLifecycle com.braratec.itsmepeterpan:useViewLifecycle}</code></td><td>Specifies whether the lifecycle of the map should be tied to the lifecycle of the view.
</td></tr>
           <tr><td><code>{@link #MapAttrs_zOrderOnTop com.braratec.itsmepeterpan:zOrderOnTop}</code></td><td>Sets the mapView on top of its window.
</td></tr>
           </table>
           @see #MapAttrs_cameraBearing
           @see #MapAttrs_cameraTargetLat
           @see #MapAttrs_cameraTargetLng
           @see #MapAttrs_cameraTilt
           @see #MapAttrs_cameraZoom
           @see #MapAttrs_mapType
           @see #MapAttrs_uiCompass
           @see #MapAttrs_uiRotateGestures
           @see #MapAttrs_uiScrollGestures
           @see #MapAttrs_uiTiltGestures
           @see #MapAttrs_uiZoomControls
           @see #MapAttrs_uiZoomGestures
           @see #MapAttrs_useViewLifecycle
           @see #MapAttrs_zOrderOnTop
         */
        public static final int[] MapAttrs = {
            0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 
            0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 
            0x7f01000e, 0x7f01000f
        };
        /**
         Specifies the direction that the camera is pointing in, in degrees clockwise from north.
          @attr name com.braratec.itsmepeterpan:cameraBearing
        */
        public static final int MapAttrs_cameraBearing = 1;
        /**
         Specifies the position on the map that is at the center of the view.
          @attr name com.braratec.itsmepeterpan:cameraTargetLat
        */
        public static final int MapAttrs_cameraTargetLat = 2;
        /**
         Specifies the position on the Earth that is at the center of the view.
          @attr name com.braratec.itsmepeterpan:cameraTargetLng
        */
        public static final int MapAttrs_cameraTargetLng = 3;
        /**
         Specifies the angle of the camera from the nadir (directly facing the Earth).
          @attr name com.braratec.itsmepeterpan:cameraTilt
        */
        public static final int MapAttrs_cameraTilt = 4;
        /**
         Specifies the zoom level of the camera.
          @attr name com.braratec.itsmepeterpan:cameraZoom
        */
        public static final int MapAttrs_cameraZoom = 5;
        /**
         Specifies whether the compass should be enabled.
          @attr name com.braratec.itsmepeterpan:uiCompass
        */
        public static final int MapAttrs_uiCompass = 6;
        /**
         Specifies whether rotate gestures should be enabled.
          @attr name com.braratec.itsmepeterpan:uiRotateGestures
        */
        public static final int MapAttrs_uiRotateGestures = 7;
        /**
         Specifies whether scroll gestures should be enabled.
          @attr name com.braratec.itsmepeterpan:uiScrollGestures
        */
        public static final int MapAttrs_uiScrollGestures = 8;
        /**
         Specifies whether tilt gestures should be enabled.
          @attr name com.braratec.itsmepeterpan:uiTiltGestures
        */
        public static final int MapAttrs_uiTiltGestures = 9;
        /**
         Specifies the appearance of the zoom controls.
          @attr name com.braratec.itsmepeterpan:uiZoomControls
        */
        public static final int MapAttrs_uiZoomControls = 10;
        /**
         Specifies whether zoom gestures should be enabled.
          @attr name com.braratec.itsmepeterpan:uiZoomGestures
        */
        public static final int MapAttrs_uiZoomGestures = 11;
        /**
         Specifies whether the lifecycle of the map should be tied to the lifecycle of the view.
          @attr name com.braratec.itsmepeterpan:useViewLifecycle
        */
        public static final int MapAttrs_useViewLifecycle = 12;
        /**
         Sets the mapView on top of its window.
          @attr name com.braratec.itsmepeterpan:zOrderOnTop
        */
        public static final int MapAttrs_zOrderOnTop = 13;
    }
}
