package eu.kanade.presentation.community.remote

import eu.kanade.tachiyomi.data.user.UserSessionStore
import uy.kohesive.injekt.api.FullTypeReference

// 供 Injekt 按完整泛型类型查找依赖。
class UserTypeReference internal constructor() : FullTypeReference<UserSessionStore>()
