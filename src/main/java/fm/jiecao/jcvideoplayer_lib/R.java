package fm.jiecao.jcvideoplayer_lib;

/**
 * Define resource IDs.
 */
public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static final int app_name = 0x7f11001e;
  }

  public static final class layout {
    private layout() {}

    public static final int jc_activity_fullscreen = 0x7f0c005a;
    public static final int jc_layout_base = 0x7f0c005b;
    public static final int jc_layout_standard = 0x7f0c005c;
  }

  public static final class id {
    private id() {}

    public static final int back = 0x7f09007f;
    public static final int bottom_progressbar = 0x7f09008b;
    public static final int cover = 0x7f0900bd;
    public static final int current = 0x7f0900bf;
    public static final int fullscreen = 0x7f09011f;
    public static final int jcvideoplayer = 0x7f090164;
    public static final int layout_bottom = 0x7f09016e;
    public static final int layout_top = 0x7f090171;
    public static final int loading = 0x7f090188;
    public static final int progress = 0x7f0901de;
    public static final int start = 0x7f090238;
    public static final int surface_container = 0x7f090245;
    public static final int thumb = 0x7f090268;
    public static final int title = 0x7f09026a;
    public static final int total = 0x7f090273;
  }

  public static final class drawable {
    private drawable() {}

    public static final int jc_back = 0x7f0700bd;
    public static final int jc_click_error_selector = 0x7f0700be;
    public static final int jc_click_pause_selector = 0x7f0700bf;
    public static final int jc_click_play_selector = 0x7f0700c0;
    public static final int jc_enlarge = 0x7f0700c1;
    public static final int jc_error_normal = 0x7f0700c2;
    public static final int jc_error_pressed = 0x7f0700c3;
    public static final int jc_loading = 0x7f0700c4;
    public static final int jc_loading_bg = 0x7f0700c5;
    public static final int jc_pause_normal = 0x7f0700c6;
    public static final int jc_pause_pressed = 0x7f0700c7;
    public static final int jc_play_normal = 0x7f0700c8;
    public static final int jc_play_pressed = 0x7f0700c9;
    public static final int jc_progress = 0x7f0700ca;
    public static final int jc_seek_progress = 0x7f0700cb;
    public static final int jc_seek_thumb = 0x7f0700cc;
    public static final int jc_seek_thumb_normal = 0x7f0700cd;
    public static final int jc_seek_thumb_pressed = 0x7f0700ce;
    public static final int jc_shrink = 0x7f0700cf;
    public static final int jc_title_bg = 0x7f0700d0;
  }
}
