/*
 * Holds everything a user's profile home screen shows: the profile header, the tabs on offer, and
 * one item list per tab type. Each list has its own page number and has-more flag, and the loading
 * flags sit beside them. The selectedTabType getter finds the active tab's type by looking up
 * selectedTabIndex in availableTabs.
 */
package eu.kanade.tachiyomi.ui.profile.home

import app.manga.count.BookCoverData

/**
 * By default, every page counter starts at 1, every has-more flag is true and isInitialLoading is
 * true. A new instance therefore describes a profile where nothing has been fetched yet.
 */
data class UserHomeState(
    val userInfo: UserInfo? = null,
    val isOwnProfile: Boolean = true,
    val isFollowing: Boolean = false,
    val availableTabs: List<TabInfo> = emptyList(), // 可用标签页
    val selectedTabIndex: Int = 0, // 当前选中标签页索引
    val works: List<Post> = emptyList(),
    val comments: List<Comment> = emptyList(),
    val topics: List<Post> = emptyList(),
    val posts: List<Post> = emptyList(),
    val isLoading: Boolean = false,
    val isInitialLoading: Boolean = true, // 初始加载状态
    val loadingTab: TabType? = null, // 正在加载的标签页
    val commentsLoaded: Boolean = false, // 评论是否已加载
    val postsLoaded: Boolean = false, // 帖子是否已加载
    val isLoadingMore: Boolean = false, // 加载更多状态
    val isRefreshing: Boolean = false, // 刷新状态
    val hasMoreWorks: Boolean = true, // 作品是否还有更多
    val hasMoreComments: Boolean = true, // 评论是否还有更多
    val hasMoreTopics: Boolean = true, // 想听是否还有更多
    val hasMorePosts: Boolean = true, // 帖子是否还有更多
    val worksPage: Int = 1, // 作品当前页码
    val commentsPage: Int = 1, // 评论当前页码
    val topicsPage: Int = 1, // 想听当前页码
    val postsPage: Int = 1, // 帖子当前页码
    val replyCount: Int = 0,
    val threadCount: Int = 0,
    val error: String? = null,
) {
    // 标签页类型
    enum class TabType {
        WORKS, // 他的作品
        COMMENTS, // 他的标评
        TOPICS, // 他的想听
        POSTS, // 他的帖子
    }

    // 标签页信息
    data class TabInfo(
        val name: String,
        val type: TabType,
        val sid: Int,
    )

    /**
     * Every field is required except nameColor, which may be null.
     */
    data class UserInfo(
        val userId: Long,
        val nickname: String,
        val avatar: String,
        val backgroundImage: String, // 背景图片URL
        val signature: String,
        val isVip: Boolean,
        val isAuthor: Boolean,
        val readTime: Int, // 阅读时长
        val infoProgress: Int, // 信息完善度
        val worksCount: Int,
        val fansCount: Int,
        val followingCount: Int,
        val likesCount: Int,
        val nameColor: String?,
    )

    /**
     * The works, topics and posts lists all use this one type. The books, comics and listens cover
     * lists are kept separate from one another.
     */
    data class Post(
        val rawId: String,
        val id: Long,
        val boardId: String,
        val title: String,
        val content: String,
        val images: List<String>,
        val likeCount: Int,
        val likedByMe: Boolean,
        val favoriteCount: Int,
        val favoritedByMe: Boolean,
        val commentCount: Int,
        val time: Long,
        val userNickname: String,
        val userAvatar: String,
        val topicName: String,
        val timeString: String,
        val books: List<BookCoverData>,
        val comics: List<BookCoverData>,
        val listens: List<BookCoverData>, // 听书
    )

    // 标签评论数据类
    data class Comment(
        val rawId: String,
        val sourceKey: String = "",
        val id: Long,
        val bookId: Long,
        val bookName: String,
        val content: String,
        val rating: Int,
        val likeCount: Int,
        val replyCount: Int = 0,
        val likedByMe: Boolean = false,
        val time: Long,
        val userNickname: String = "",
        val userAvatar: String = "",
        val bookCoverData: BookCoverData? = null, // 封面数据
        val timeString: String = "", // 格式化的时间字符串
        val threadId: String = "", // 帖子ID
    )

    // 获取当前选中的标签页类型
    val selectedTabType: TabType?
        get() = if (selectedTabIndex < availableTabs.size) {
            // The type is found only when the index is below the tab count. For example, with
            // three tabs, index 2 gives the third tab's type, while index 3 falls to the null
            // branch.
            availableTabs[selectedTabIndex].type
        } else {
            // This branch also covers the default state, where the index is 0 and the tab list is
            // empty.
            null
        }
}
