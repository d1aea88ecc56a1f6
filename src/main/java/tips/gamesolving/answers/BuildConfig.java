package tips.gamesolving.answers;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "slogans.quiz.answers";
  public static final String FLAVOR = "quizslogans";
  public static final int VERSION_CODE = 38;
  public static final String VERSION_NAME = "1.1";
  public static final boolean HAS_OFFLINE_CONTENT = false;
}
