/*
 * Static helpers that build lists, some backed by BuilderList, and that clear or copy object
 * arrays.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class ListUtils2 {

  public static List singletonListOf(Object elementsArray) {
    List result = Collections.singletonList(elementsArray);
    return result;
  }

  public static List createList(int size) {
      return new BuilderList(size);
  }

  /**
   * An index at or past the end is skipped and the array is returned unchanged; a negative index
   * still throws.
   */
  public static Object[] clearAt(int i, Object[] array) {
    if (i < array.length) {
      array[i] = null;
    }
    return array;
  }

  /**
   * Any list that is not a BuilderList makes this cast throw ClassCastException.
   */
  public static List unwrapList(List list) {
    return ((BuilderList) list).unwrap();
  }

  public static List createDefaultList() {
    return new BuilderList(0, 1, null);
  }

  /**
   * A String[] is always copied into a new Object[] of the same length. An exact Object[] passed
   * as varargs is returned itself, without a copy.
   */
  public static final Object[] copyArray(Object[] array, boolean isVarargs) {
    if (!isVarargs || !ObjectChecks.areEqual(array.getClass(), Object[].class)) {
      Object[] result = Arrays.copyOf(array, array.length, Object[].class);
      return result;
    }
    return array;
  }

}
