package cn.jpush.im.android.d;

import android.database.Cursor;

// Continuation that converts the cursor produced by the previous task.
final class l$7 implements cn.jpush.im.android.a.d {
  /**
   * Casts the previous task's result to Cursor, so a task producing any other type fails here with
   * ClassCastException.
   */
  @Override public final Object then(cn.jpush.im.android.a.e task) throws Exception {
    return l.access$11100((Cursor) task.c());
  }
}
