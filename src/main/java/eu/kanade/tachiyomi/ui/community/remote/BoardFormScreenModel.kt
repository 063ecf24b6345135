/*
 * Edits one remote community board. Creating the model calls loadBoard, which fills
 * CommunityEditBoardState from the board and its optional post template. The setter methods then
 * rewrite that state one value at a time, and submit validates it and sends it back. Loading and
 * submitting both run in screenModelScope and raise a loading or submitting flag during the call.
 * On failure they pass the error to handleForbidden with the user session and store a readable
 * message in error. Template fields are a list addressed by index, and buildForm turns that list
 * into a request payload only when every field passes its checks.
 */
package eu.kanade.tachiyomi.ui.community.remote

import android.app.Application as Context
import app.dto.CommunityApi2
import app.dto.CommunityUpdateBoardRequest as CommunityChannel
import app.dto.CommunityPostTemplateDto as FilterSpec
import app.dto.CommunityPostTemplateFieldDto as FormField
import eu.kanade.tachiyomi.R
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.data.user.UserSessionStore
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class BoardFormScreenModel(
    private val boardId: String,
    private val context: Context = Injekt.get(),
) : StateScreenModel<CommunityEditBoardState>(CommunityEditBoardState()) {

    private val remoteApi: CommunityApi2 = getCommunityService()
    private val userAccount: UserSessionStore = Injekt.get()

    /**
     * Loading starts as soon as the model exists; a later call to loadBoard overwrites any unsaved
     * edits with the server's values.
     */
    init {
        loadBoard()
    }

    fun setName(value: String) = mutableState.update { it.copy(name = value) }

    fun setDescription(value: String) = mutableState.update { it.copy(description = value) }

    fun setIconUrl(value: String) = mutableState.update { it.copy(iconUrl = value) }

    fun setSort(value: String) = mutableState.update { it.copy(sort = value) }

    fun setEnabled(value: Boolean) = mutableState.update { it.copy(enabled = value) }

    fun setAllowLinkedManga(value: Boolean) = mutableState.update { it.copy(allowLinkedManga = value) }

    /**
     * Turning the template on with no fields seeds one blank row so the editor has something to
     * show. Turning it off keeps the fields, so turning it on again restores them.
     */
    fun setTemplateEnabled(value: Boolean) {
        mutableState.update { current ->
            current.copy(
                templateEnabled = value,
                templateFields = if (value && current.templateFields.isEmpty()) listOf(createBlankField()) else current.templateFields,
            )
        }
    }

    /**
     * Like every per-field setter, this goes through updateField, so an index outside the list
     * changes nothing.
     */
    fun setFieldKey(index: Int, value: String) {
        updateField(index) { it.copy(key = value) }
    }

    fun setFieldLabel(index: Int, value: String) {
        updateField(index) { it.copy(label = value) }
    }

    fun setTemplateName(value: String) = mutableState.update { it.copy(templateName = value) }

    /**
     * Name and description are trimmed first and must each keep at least 2 characters, so " a "
     * fails with an error and no network call. onSuccess runs only after the whole remote sequence
     * succeeds.
     */
    fun submit(onSuccess: () -> Unit) {
        val current = state.value
        val name = current.name.trim()
        val desc = current.description.trim()
        if (name.length < 2 || desc.length < 2) {
            mutableState.update { it.copy(error = context.getString(R.string.community_name_and_description_required)) }
            return
        }
        // A null from buildForm means it has already written its own error, so submit stops here;
        // with the template off the payload is simply null.
        val filterSpec = if (current.templateEnabled) buildForm(current) ?: return else null
        screenModelScope.launch {
            // Clearing error only here means a validation message from an earlier attempt stays
            // visible until a request actually starts.
            mutableState.update { it.copy(submitting = true, error = null) }
            runCatching {
                // A blank icon URL is sent as null, and a sort that is not an integer is also sent
                // as null, for example "5a".
                remoteApi.updateBoard(
                    boardId,
                    CommunityChannel(
                        name = name,
                        description = desc,
                        iconUrl = current.iconUrl.trim().takeIf { it.isNotEmpty() },
                        sort = current.sort.toIntOrNull(),
                        enabled = current.enabled,
                        allowLinkedManga = current.allowLinkedManga,
                        postTemplate = filterSpec,
                    ),
                )
                // The template is written again through its own endpoint. If that call throws, the
                // submission goes to onFailure even though updateBoard already returned.
                if (filterSpec != null) {
                    remoteApi.putBoardTemplate(boardId, filterSpec)
                } else {
                    // A failure here does not fail the whole submission
                    runCatching { remoteApi.deleteBoardTemplate(boardId) }
                }
            }.onSuccess {
                mutableState.update { it.copy(submitting = false) }
                onSuccess()
            }.onFailure { error ->
                screenModelScope.launch { handleForbidden(error, userAccount) }
                mutableState.update { it.copy(submitting = false, error = error.getErrorMessage()) }
            }
        }
    }

    fun setFieldPlaceholder(index: Int, value: String) {
        updateField(index) { it.copy(placeholder = value) }
    }

    /**
     * New rows are blank text fields appended at the end, so existing indices stay the same.
     */
    fun addField() {
        mutableState.update { current -> current.copy(templateFields = current.templateFields + createBlankField()) }
    }

    fun setFieldRequired(index: Int, value: Boolean) {
        updateField(index) { it.copy(required = value) }
    }

    /**
     * Input that is not a number becomes null ("" gives null, "12" gives 12); buildForm later
     * drops values that are zero or below.
     */
    fun setFieldMaxLength(index: Int, value: String) {
        updateField(index) { it.copy(maxLength = value.toIntOrNull()) }
    }

    fun setFieldType(index: Int, value: String) {
        updateField(index) { it.copy(type = value.lowercase()) }
    }

    /**
     * Removing the last row leaves the template enabled with an empty list, which buildForm
     * rejects on submit.
     */
    fun removeField(index: Int) {
        mutableState.update { current ->
            current.copy(templateFields = current.templateFields.filterIndexed { i, _ -> i != index })
        }
    }

    /**
     * Input "a, b,,c " becomes ["a", "b", "c"]; duplicates are kept here and removed only in
     * buildForm.
     */
    fun setFieldOptions(index: Int, value: String) {
        val options = value.split(",").map { it.trim() }.filter(String::isNotEmpty)
        updateField(index) { it.copy(options = options) }
    }

    fun loadBoard() {
        screenModelScope.launch {
            mutableState.update { it.copy(loading = true, error = null) }
            runCatching {
                val board = remoteApi.getBoard(boardId)
                // Board settings are optional; fall back to the board's own template
                val boardTemplate = runCatching { remoteApi.getBoardTemplate(boardId) }.getOrNull()
                // A separately fetched template takes priority over the one embedded in the board,
                // and so does its allowLinkedManga flag.
                val postTemplate = boardTemplate ?: board.postTemplate
                val allowLinkedManga = boardTemplate?.allowLinkedManga ?: board.allowLinkedManga
                board.copy(postTemplate = postTemplate, allowLinkedManga = allowLinkedManga)
            }.onSuccess { board ->
                mutableState.update { current ->
                    val template = board.postTemplate
                    // Missing values get editable defaults: sort shows "0", and a null enabled or
                    // allowLinkedManga counts as true. A template that has no fields gets one
                    // blank row.
                    current.copy(
                        loading = false,
                        name = board.name ?: "",
                        description = board.description ?: "",
                        iconUrl = board.iconUrl.orEmpty(),
                        sort = board.sort?.toString() ?: "0",
                        enabled = board.enabled != false,
                        allowLinkedManga = board.allowLinkedManga != false,
                        templateEnabled = template != null,
                        templateName = template?.name.orEmpty(),
                        templateFields = template?.fields.orEmpty().let { fields ->
                            if (fields.isEmpty() && template != null) listOf(createBlankField()) else fields
                        },
                    )
                }
            }.onFailure { error ->
                screenModelScope.launch { handleForbidden(error, userAccount) }
                mutableState.update { it.copy(loading = false, error = error.getErrorMessage()) }
            }
        }
    }

    /**
     * The checks run in order: template name, non-empty list, each field in turn, then duplicate
     * keys. The first failure writes its message to state and returns null, so later problems are
     * not reported.
     */
    private fun buildForm(current: CommunityEditBoardState): FilterSpec? {
        if (!current.templateEnabled) {
            return null
        }
        val name = current.templateName.trim()
        if (name.length < 2) {
            mutableState.update { it.copy(error = context.getString(R.string.community_template_name_too_short)) }
            return null
        }
        if (current.templateFields.isEmpty()) {
            mutableState.update { it.copy(error = context.getString(R.string.community_template_fields_empty)) }
            return null
        }

        val normalizedFields = current.templateFields.mapIndexed { index, field ->
            val position = index + 1
            val key = field.key?.trim().orEmpty()
            val label = field.label?.trim().orEmpty()
            val type = field.type?.trim()?.lowercase().orEmpty()
            val required = field.required == true
            // A key must be 1 to 30 letters, digits or underscores, so "my-key" fails on the
            // hyphen and an empty key fails on length.
            val keyRegex = Regex("^[a-zA-Z0-9_]{1,30}$")
            if (!keyRegex.matches(key)) {
                mutableState.update { it.copy(error = context.getString(R.string.community_invalid_field_key, position)) }
                return null
            }
            if (label.isEmpty()) {
                mutableState.update { it.copy(error = context.getString(R.string.community_field_label_empty, position)) }
                return null
            }
            // The type has already been trimmed and lowercased, so " Select " is accepted as
            // "select".
            if (type !in setOf("text", "textarea", "select")) {
                mutableState.update { it.copy(error = context.getString(R.string.community_invalid_field_type, position)) }
                return null
            }
            // Options are trimmed, blanks are dropped and duplicates are removed. They are sent
            // only for select fields and cleared for the other types.
            val options = (field.options ?: emptyList()).map { it.trim() }.filter(String::isNotEmpty).distinct()
            if (type == "select" && options.isEmpty()) {
                mutableState.update { it.copy(error = context.getString(R.string.community_select_options_empty, position)) }
                return null
            }
            FormField(
                key = key,
                label = label,
                type = type,
                required = required,
                placeholder = field.placeholder?.trim()?.takeIf(String::isNotEmpty),
                maxLength = field.maxLength?.takeIf { it > 0 },
                options = if (type == "select") options else emptyList(),
            )
        }

        // Keys here are already validated and non-empty, so two fields keyed "title" give a set of
        // size 1 against 2 fields and are rejected.
        val distinctKeys = normalizedFields.mapNotNull { it.key }.toSet()
        if (distinctKeys.size != normalizedFields.size) {
            mutableState.update { it.copy(error = context.getString(R.string.community_duplicate_field_keys)) }
            return null
        }

        // The template carries the board's current allowLinkedManga value, so both stay in step on
        // save.
        return FilterSpec(name = name, allowLinkedManga = current.allowLinkedManga, fields = normalizedFields)
    }

    /**
     * The transform is applied only to the row whose index matches, and every other row is kept as
     * is.
     */
    private fun updateField(index: Int, transform: (FormField) -> FormField) {
        mutableState.update { current ->
            current.copy(
                templateFields = current.templateFields.mapIndexed { i, field ->
                    if (i == index) transform(field) else field
                },
            )
        }
    }

    /**
     * A blank row defaults to type text and an empty key, so it fails key validation until the
     * user fills it in.
     */
    private fun createBlankField(): FormField = FormField(
        key = "",
        label = "",
        type = "text",
        required = false,
        placeholder = null,
        maxLength = null,
        options = emptyList(),
    )
}
