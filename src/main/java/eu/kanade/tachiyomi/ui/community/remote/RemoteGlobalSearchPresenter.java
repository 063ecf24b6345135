/*
 * Global search presenter that narrows the inherited source list to the sources whose ids match
 * one registered with ProxySourceManager.
 */
package eu.kanade.tachiyomi.ui.community.remote;

import eu.kanade.tachiyomi.source.CatalogueSource;
import eu.kanade.tachiyomi.source.proxy.ProxyHttpSource;
import eu.kanade.tachiyomi.source.proxy.ProxySourceManager;
import eu.kanade.tachiyomi.ui.browse.source.globalsearch.GlobalSearchPresenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class RemoteGlobalSearchPresenter extends GlobalSearchPresenter {
    public RemoteGlobalSearchPresenter() {
        // The presenter's defaults are used; getSources below does the narrowing.
        super();
    }

    @Override
    public List getSources() {
        Iterable<ProxyHttpSource> sources = ProxySourceManager.INSTANCE.getSources();
        // Ids go into a set so each membership test below is a hash lookup, not a scan. Duplicate
        // ids collapse into one entry.
        Set<Long> remoteSourceIds = new LinkedHashSet<>();
        for (ProxyHttpSource source : sources) {
            remoteSourceIds.add(source.getId());
        }
        Iterable<CatalogueSource> allSources = (Iterable) super.getSources();
        Collection remoteSources = new ArrayList();
        // Iterating the parent's list keeps the parent's ordering and drops proxy sources the
        // parent does not return. If no proxy source is registered, the result is empty.
        for (Object object : allSources) {
            if (remoteSourceIds.contains(((CatalogueSource) object).getId())) {
                remoteSources.add(object);
            }
        }
        return (List) remoteSources;
    }
}
