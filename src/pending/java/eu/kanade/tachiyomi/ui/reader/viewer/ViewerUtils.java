package eu.kanade.tachiyomi.ui.reader.viewer;

import data.ChapterMapper;
import data.ChapterRecord;
import domain.Chapter;
import model.ReaderChapter;
import ordering.ChapterOrder;

public abstract class ViewerUtils {
   // Converts both chapters when present and compares them; a missing side is passed as null.
   public static final int compareViewerPages(ReaderChapter $this$compareTo, ReaderChapter other) {
      ChapterRecord firstRecord = $this$compareTo != null ? $this$compareTo.getChapter() : null;
      // Mapping only runs when a record exists, so a chapter without one compares as null too.
      Chapter firstChapter = firstRecord != null ? ChapterMapper.toChapter(firstRecord) : null;
      ChapterRecord otherRecord = other != null ? other.getChapter() : null;
      return ChapterOrder.compare(firstChapter, otherRecord != null ? ChapterMapper.toChapter(otherRecord) : null);
   }
}
