package stubs.backend

import app.dto.FavoriteSyncCloudItem
import app.dto.FavoriteSyncState
import app.dto.FavoriteSyncUploadRequest
import app.dto.FavoriteSyncUploadResponse
import app.dto.FavoritesSyncApi

/** The cloud favourites of each account: pull, replace all, upsert and remove items by source key and URL. */
internal class Favorites(private val accounts: Accounts) {
    private class Stored {
        var updatedAt = 0L
        val items = linkedMapOf<Pair<String?, String?>, FavoriteSyncCloudItem>()

        fun state() = FavoriteSyncState(updatedAt, items.values.toList())
    }

    private val byAccount = mutableMapOf<Long, Stored>()

    fun install(router: Router) {
        router.api(FavoritesSyncApi::class.java, "pullFavorites") { call -> change(call) { } }
        router.api(FavoritesSyncApi::class.java, "uploadFavorites") { call ->
            val request = call.body(FavoriteSyncUploadRequest::class.java)
            val state = change(call) { it.items.clear(); put(it, request) }
            FavoriteSyncUploadResponse(state.updatedAt, state.items.size)
        }
        router.api(FavoritesSyncApi::class.java, "upsertFavorites") { call ->
            val request = call.body(FavoriteSyncUploadRequest::class.java)
            change(call) { put(it, request) }
        }
        router.api(FavoritesSyncApi::class.java, "removeFavorites") { call ->
            val request = call.body(FavoriteSyncUploadRequest::class.java)
            change(call) { stored -> request.items.forEach { stored.items.remove(it.sourceKey to it.mangaUrl) } }
        }
    }

    private fun put(stored: Stored, request: FavoriteSyncUploadRequest) {
        request.items.forEach { stored.items[it.sourceKey to it.mangaUrl] = it }
        stored.updatedAt = System.currentTimeMillis()
    }

    private fun change(call: Call, block: (Stored) -> Unit): FavoriteSyncState {
        val account = accounts.user(call.token)
        return synchronized(byAccount) { byAccount.getOrPut(account.id) { Stored() }.also(block).state() }
    }
}
