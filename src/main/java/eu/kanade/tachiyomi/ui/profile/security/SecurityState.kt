/*
 * Immutable state for account binding: the short id, the list of bindings, the selected binding,
 * dialog flags, loading and processing flags, and error messages.
 */
package eu.kanade.tachiyomi.ui.profile.security

import user.BenefitSession

/**
 * By default, nothing has loaded yet: isLoading is true, isLoggedIn is false, every dialog is
 * hidden and selectedBinding is null.
 */
data class SecurityState(
    val shortId: String = "",
    val bindingList: List<Any> = emptyList(),
    val showUnbindDialog: Boolean = false,
    val selectedIndex: Int = 0,
    val selectedBinding: BenefitSession? = null,
    val isLoading: Boolean = true,
    val error: String? = null,
    val isLoggedIn: Boolean = false,
    val showPhoneBindingDialog: Boolean = false,
    val showEmailBindingDialog: Boolean = false,
    val isProcessingUnbind: Boolean = false,
    val isProcessingBinding: Boolean = false,
    val bindingError: String? = null,
)
