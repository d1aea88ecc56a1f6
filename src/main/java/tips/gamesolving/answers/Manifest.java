/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package tips.gamesolving.answers;

/**
 *  Automatic-generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="slogans.quiz.answers.permission.C2D_MESSAGE";
  }
}
