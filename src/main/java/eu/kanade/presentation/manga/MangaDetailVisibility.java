/*
 * Immutable value of six independent boolean flags, set once in the constructor and read through
 * getters. Equality, hashing and the text form all cover every flag, so two instances built with
 * the same six values are interchangeable in comparisons and as map or set keys.
 */
package eu.kanade.presentation.manga;

public final class MangaDetailVisibility {

    private final boolean showInfo;
    private final boolean showActions;
    private final boolean showDescription;
    private final boolean showComments;
    private final boolean allowNetworkCover;
    private final boolean showInlineChapters;

    /**
     * There is no validation, so any of the 64 flag combinations is accepted.
     */
    public MangaDetailVisibility(
        boolean showInfo,
        boolean showActions,
        boolean showDescription,
        boolean showComments,
        boolean allowNetworkCover,
        boolean showInlineChapters
    ) {
        this.showInfo = showInfo;
        this.showActions = showActions;
        this.showDescription = showDescription;
        this.showComments = showComments;
        this.allowNetworkCover = allowNetworkCover;
        this.showInlineChapters = showInlineChapters;
    }

    public final boolean getShowInfo() {
        return this.showInfo;
    }

    public final boolean getShowActions() {
        return this.showActions;
    }

    public final boolean getShowDescription() {
        return this.showDescription;
    }

    public final boolean getShowComments() {
        return this.showComments;
    }

    public final boolean getAllowNetworkCover() {
        return this.allowNetworkCover;
    }

    public final boolean getShowInlineChapters() {
        return this.showInlineChapters;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MangaDetailVisibility)) {
            return false;
        }
        MangaDetailVisibility visibility = (MangaDetailVisibility) other;
        // Flags are compared in declaration order, and the first mismatch returns false.
        if (this.showInfo != visibility.showInfo) {
            return false;
        }
        if (this.showActions != visibility.showActions) {
            return false;
        }
        if (this.showDescription != visibility.showDescription) {
            return false;
        }
        if (this.showComments != visibility.showComments) {
            return false;
        }
        if (this.allowNetworkCover != visibility.allowNetworkCover) {
            return false;
        }
        return this.showInlineChapters == visibility.showInlineChapters;
    }

    @Override
    public int hashCode() {
        // Each flag adds 1231 if true or 1237 if false, and the running sum is multiplied by 31
        // before the next flag. This makes the hash depend on order, so swapping two differing
        // flags changes it.
        return ((((Boolean.hashCode(this.showInfo) * 31 + Boolean.hashCode(this.showActions)) * 31
                + Boolean.hashCode(this.showDescription)) * 31 + Boolean.hashCode(this.showComments)) * 31
                + Boolean.hashCode(this.allowNetworkCover)) * 31 + Boolean.hashCode(this.showInlineChapters);
    }

    @Override
    public String toString() {
        // Names every flag in constructor order, which makes logged instances easy to compare.
        return "MangaDetailVisibility(showInfo=" + this.showInfo + ", showActions=" + this.showActions
                + ", showDescription=" + this.showDescription + ", showComments=" + this.showComments
                + ", allowNetworkCover=" + this.allowNetworkCover + ", showInlineChapters=" + this.showInlineChapters + ")";
    }
}
