package com.braletor;

public final class R {
  private R() {}

  public static final class drawable {
    public static int app_banner=0x7f070055;
    public static int icon=0x7f070075;
    public static int logo=0x7f0701b6;
    private drawable() {}
  }

  public static final class id {
    public static int logo=0x7f080345;
    private id() {}
  }

  public static final class layout {
    public static int activity_logo=0x7f0a001e;
    private layout() {}
  }

  public static final class string {
    public static int app_name=0x7f0d002c;
    public static int game_view_content_description=0x7f0d002d;
    private string() {}
  }

  public static final class style {
    public static int UnityThemeSelector=0x7f0e0131;
    private style() {}
  }

  public static final class xml {
    public static int network_security_config=0x7f100002;
    private xml() {}
  }
}
