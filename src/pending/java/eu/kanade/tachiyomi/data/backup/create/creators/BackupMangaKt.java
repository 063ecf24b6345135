/*
 * Flattens a domain Manga into the BackupManga record that goes into a backup. Each field is read
 * from the manga; a null genre list is replaced with an empty one, and the long status and flag
 * values are narrowed to int.
 */
package eu.kanade.tachiyomi.data.backup.create.creators;

import backup.BackupManga;

import eu.kanade.tachiyomi.source.model.UpdateStrategy;

import java.util.List;

import kotlin.collections.CollectionsKt;

import domain.Manga;

public abstract class BackupMangaKt {
    public static final BackupManga toBackupManga(Manga manga) {
        return buildBackupManga(manga);
    }

    /**
     * Reads every value first, then passes them positionally to the BackupManga constructor, so
     * the argument order there must match that constructor's parameter list.
     */
    private static final BackupManga buildBackupManga(Manga manga) {
        String url = manga.getUrl();
        String title = manga.getTitle();
        String artist = manga.getArtist();
        String author = manga.getAuthor();
        String description = manga.getDescription();
        List<String> list = manga.getGenre();
        // A missing genre list is stored as an empty list, so the genre field of the backup is not
        // null.
        List<String> genre = list == null ? CollectionsKt.emptyList() : list;
        // The narrowing cast keeps the low 32 bits of the status.
        int status = (int) manga.getStatus();
        String thumbnailUrl = manga.getThumbnailUrl();
        boolean isFavorite = manga.getFavorite();
        long source = manga.getSource();
        long dateAdded = manga.getDateAdded();
        // Only the low three bits of the viewer flags form the viewer value; for example, flags 21
        // give 21 & 7 = 5. The full flags are also stored separately as viewerFlags.
        int viewer = (int) (manga.getViewerFlags() & 7L);
        int viewerFlags = (int) manga.getViewerFlags();
        int chapterFlags = (int) manga.getChapterFlags();
        UpdateStrategy updateStrategy = manga.getUpdateStrategy();
        long lastUpdate = manga.getLastUpdate();
        // Kept as a nullable Long, so a missing timestamp is carried into the backup as null.
        Long favoriteModifiedAt = manga.getFavoriteModifiedAt();
        long version = manga.getVersion();
        String notes = manga.getNotes();
        // The last two arguments are the Kotlin default-argument mask and marker
        return new BackupManga(
            source,
            url,
            title,
            artist,
            author,
            description,
            genre,
            status,
            thumbnailUrl,
            dateAdded,
            viewer,
            null,
            null,
            null,
            isFavorite,
            chapterFlags,
            Integer.valueOf(viewerFlags),
            null,
            updateStrategy,
            lastUpdate,
            favoriteModifiedAt,
            null,
            version,
            notes,
            2242560,
            null);
    }
}
