/*
 * Converts a source into its backup record by copying the source's display name and numeric id
 * into a new BackupSource, through a private builder.
 */
package eu.kanade.tachiyomi.data.backup.create.creators;

import backup.BackupSource;

import eu.kanade.tachiyomi.source.Source;

public abstract class BackupSourceKt {
    public static final BackupSource toBackupSource(Source source) {
        return buildBackupSource(source);
    }

    private static final BackupSource buildBackupSource(Source source) {
        String name = source.getName();
        long id = source.getId();
        return new BackupSource(name, id);
    }
}
