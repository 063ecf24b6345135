package eu.kanade.presentation.community.remote

import services.RemoteResultA
import uy.kohesive.injekt.api.FullTypeReference

// 供 Injekt 按完整泛型类型查找依赖。
class RemoteResultATypeReference internal constructor() : FullTypeReference<RemoteResultA>()
