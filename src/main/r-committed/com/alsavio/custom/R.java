package com.alsavio.custom;

public final class R {
  private R() {}

  public static final class attr {
    public static int dtpv_controller = 2130969080;
    public static int isCastEnabled = 2130969307;
    public static int isDoubleTapEnabled = 2130969308;
    public static int isFullscreen = 2130969309;
    public static int yt_animationDuration = 2130970101;
    public static int yt_arcSize = 2130970102;
    public static int yt_backgroundCircleColor = 2130970103;
    public static int yt_icon = 2130970104;
    public static int yt_iconAnimationDuration = 2130970105;
    public static int yt_playerView = 2130970106;
    public static int yt_seekSeconds = 2130970107;
    public static int yt_tapCircleColor = 2130970108;
    public static int yt_textAppearance = 2130970109;
    private attr() {}
  }

  public static final class color {
    public static int action_icon_color = 2131099675;
    public static int audio_control_view_duration_time_color = 2131099693;
    public static int audio_timebar_unplayed_color = 2131099700;
    public static int black = 2131099710;
    public static int button_background_color = 2131099730;
    public static int divider_background = 2131099875;
    public static int dtpv_yt_background_circle_color = 2131099877;
    public static int dtpv_yt_tap_circle_color = 2131099878;
    public static int red = 2131100655;
    public static int text_color = 2131100720;
    public static int video_control_view_background = 2131100736;
    public static int video_setting_background = 2131100737;
    public static int white = 2131100738;
    private color() {}
  }

  public static final class dimen {
    public static int dtpv_yt_arc_size = 2131165432;
    private dimen() {}
  }

  public static final class drawable {
    public static int app_small_icon = 2131230848;
    public static int ic_baseline_circle_24 = 2131231091;
    public static int ic_caption = 2131231105;
    public static int ic_delete_outline_24 = 2131231136;
    public static int ic_download = 2131231140;
    public static int ic_download_done = 2131231142;
    public static int ic_expand_more_24 = 2131231149;
    public static int ic_fastforward = 2131231152;
    public static int ic_more = 2131231225;
    public static int ic_pause_circle_outline_24 = 2131231374;
    public static int ic_pip = 2131231376;
    public static int ic_play_triangle = 2131231378;
    public static int ic_rewind = 2131231392;
    public static int ic_video_quality = 2131231409;
    public static int ic_volume_off_24dp = 2131231419;
    public static int ic_volume_up_24dp = 2131231420;
    public static int icon_pip = 2131231427;
    public static int icon_playback_speed = 2131231428;
    public static int round_corner_background = 2131231723;
    private drawable() {}
  }

  public static final class id {
    public static int actionDelete = 2131361871;
    public static int actionPause = 2131361875;
    public static int actionResume = 2131361878;
    public static int cancelButton = 2131362093;
    public static int castButton = 2131362107;
    public static int castOverlay = 2131362108;
    public static int circle_clip_tap_view = 2131362160;
    public static int countdownTime = 2131362335;
    public static int divider = 2131362395;
    public static int downloadButton = 2131362404;
    public static int exo_dialog_settings = 2131362477;
    public static int exo_split = 2131362513;
    public static int icon_1 = 2131362684;
    public static int icon_2 = 2131362685;
    public static int icon_3 = 2131362686;
    public static int live_indicator_dot = 2131362796;
    public static int live_label = 2131362808;
    public static int media_route_menu_item = 2131362881;
    public static int minimizeButton = 2131362913;
    public static int progressBar = 2131363258;
    public static int qualityDownloadList = 2131363273;
    public static int qualityLabel = 2131363274;
    public static int radioButton = 2131363278;
    public static int root_constraint_layout = 2131363321;
    public static int seconds_view = 2131363393;
    public static int settingIcon = 2131363408;
    public static int settingLabel = 2131363409;
    public static int settingList = 2131363410;
    public static int settingValue = 2131363411;
    public static int subtitleOffButton = 2131363512;
    public static int subtitleOnButton = 2131363513;
    public static int title = 2131363590;
    public static int triangle_container = 2131363635;
    public static int tv_seconds = 2131363715;
    public static int videoSize = 2131363788;
    public static int volumeOffButton = 2131363867;
    public static int volumeUpButton = 2131363868;
    public static int volume_place_holder = 2131363871;
    public static int ytOverlay = 2131363896;
    private id() {}
  }

  public static final class layout {
    public static int audio_player_control_view = 2131558464;
    public static int audio_player_view = 2131558465;
    public static int download_quality_item = 2131558543;
    public static int exo_player_control_view = 2131558551;
    public static int exo_player_view = 2131558552;
    public static int fragment_download_actions = 2131558576;
    public static int fragment_download_quality = 2131558577;
    public static int fragment_video_setting = 2131558646;
    public static int settings_list_item = 2131559039;
    public static int simple_player_view = 2131559040;
    public static int yt_overlay = 2131559059;
    public static int yt_seconds_view = 2131559060;
    private layout() {}
  }

  public static final class menu {
    public static int expanded_controller = 2131689474;
    private menu() {}
  }

  public static final class plurals {
    public static int quick_seek_x_second = 2131820550;
    private plurals() {}
  }

  public static final class string {
    public static int auto = 2131951713;
    public static int captions = 2131951749;
    public static int custom_player_channel_description = 2131951882;
    public static int custom_player_channel_name = 2131951883;
    public static int default_metadata_display_subtitle = 2131951890;
    public static int default_metadata_display_title = 2131951891;
    public static int delete_from_downloads = 2131951903;
    public static int download_quality = 2131951920;
    public static int download_quality_item_label = 2131951921;
    public static int live = 2131952127;
    public static int media_route_menu_title = 2131952218;
    public static int none = 2131952362;
    public static int normal = 2131952363;
    public static int other_device = 2131952481;
    public static int play_on = 2131952502;
    public static int playback_speed = 2131952503;
    public static int quality = 2131952531;
    public static int resume = 2131952554;
    public static int something_went_wrong = 2131952602;
    public static int unknown = 2131952722;
    private string() {}
  }

  public static final class style {
    public static int YTOSecondsTextAppearance = 2132018636;
    private style() {}
  }

  public static final class styleable {
    public static int CustomPlayerView_dtpv_controller = 0;
    public static int CustomPlayerView_isCastEnabled = 1;
    public static int CustomPlayerView_isDoubleTapEnabled = 2;
    public static int CustomPlayerView_isFullscreen = 3;
    public static int YouTubeOverlay_yt_animationDuration = 0;
    public static int YouTubeOverlay_yt_arcSize = 1;
    public static int YouTubeOverlay_yt_backgroundCircleColor = 2;
    public static int YouTubeOverlay_yt_icon = 3;
    public static int YouTubeOverlay_yt_iconAnimationDuration = 4;
    public static int YouTubeOverlay_yt_playerView = 5;
    public static int YouTubeOverlay_yt_seekSeconds = 6;
    public static int YouTubeOverlay_yt_tapCircleColor = 7;
    public static int YouTubeOverlay_yt_textAppearance = 8;
    public static int[] CustomPlayerView = {2130969080, 2130969307, 2130969308, 2130969309};
    public static int[] YouTubeOverlay = {2130970101, 2130970102, 2130970103, 2130970104, 2130970105, 2130970106, 2130970107, 2130970108, 2130970109};
    private styleable() {}
  }
}
