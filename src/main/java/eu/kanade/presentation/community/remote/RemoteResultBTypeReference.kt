package eu.kanade.presentation.community.remote

import repository.MangaRepository as RemoteResultB
import uy.kohesive.injekt.api.FullTypeReference

// 供 Injekt 按完整泛型类型查找依赖。
class RemoteResultBTypeReference internal constructor() : FullTypeReference<RemoteResultB>()
