/*
 * Contract for a reader viewer: it exposes its View, receives a listener, config and chapters, is
 * handed key and generic motion events, and moves to a given page. destroy defaults to doing
 * nothing.
 */
package eu.kanade.tachiyomi.ui.reader.viewer;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import model.ReaderPage;
import model.ViewerChapters;
import model.ViewerConfig;
import model.ViewerListener;

public interface ReaderViewer {
   default void destroy() {
   }

   View getView();

   void setListener(ViewerListener listener);

   boolean handleKeyEvent(KeyEvent event);

   boolean handleGenericMotionEvent(MotionEvent event);

   void setConfig(ViewerConfig config);

   void setChapters(ViewerChapters chapters);

   void moveToPage(ReaderPage page);
}
