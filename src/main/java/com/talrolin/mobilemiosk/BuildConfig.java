package com.talrolin.mobilemiosk;

public final class BuildConfig {

  public static final String APPLICATION_ID = "com.talrolin.qcasino.ia";
  public static final String BUILD_TYPE = "pro";
  public static final String FLAVOR = "qcasino_ia_";

  public static final int VERSION_CODE = 1002;

  public static final String VERSION_NAME = "3.2";

  public static final boolean DEBUG =
      Boolean.parseBoolean("true");

  public static final String SERVER_URL = "/fromwebview";

  public static final String SERVER_ENDPOINT = "https://betting.example/";

  public static final Boolean CAMERA_FRONT =
      Boolean.parseBoolean("false");

  public static final Boolean CONFIRM_PIN =
      Boolean.parseBoolean("false");

  public static final Boolean ENABLE_GEO_CHECKING =
      Boolean.parseBoolean("true");

  public static final Boolean ENABLE_SWICH_CAMERA =
      Boolean.parseBoolean("false");

  public static final Boolean FABRIC_ENABLED =
      Boolean.parseBoolean("true");

  public static final Boolean GOOGLE_PLAY_STORE =
      Boolean.parseBoolean("false");

  public static final Boolean HAS_SCREEN_CHOOSER =
      Boolean.parseBoolean("false");

  public static final Boolean HAS_SPLASHSCREEN =
      Boolean.parseBoolean("true");

  public static final Boolean INDOOR_LOCATION =
      Boolean.parseBoolean("false");

  public static final Boolean REMOTE_CONFIG =
      Boolean.parseBoolean("true");

  public static final Boolean USE_EMBEDDED_SERVER =
      Boolean.parseBoolean("true");

  public static final Boolean USE_PIN =
      Boolean.parseBoolean("false");

  public static final Boolean USE_WEB_GEOLOCATION_CHECK =
      Boolean.parseBoolean("true");

  public static final String APP_CONFIG_URL =
      "media/static/mobile/app-config.js";

  public static final String ENV_CONFIG_URL =
      "media/static/mobile/env-config.js";

  public static final String IGT_UPDATE =
      "media/static/mobile/updates.json";

  public static final String IGT_UPDATE_INFO =
      "media/static/mobile/updates_android.json";
}
