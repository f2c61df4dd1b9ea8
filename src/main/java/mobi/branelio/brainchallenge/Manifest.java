/*
 * Exposes the package's C2D_MESSAGE permission name as a string constant for code.
 */
package mobi.branelio.brainchallenge;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="mobi.branelio.brainchallenge.permission.C2D_MESSAGE";
  }
}
