/*
 * Drives a form for starting a new thread on one community board, with optional template fields
 * and linked manga. Creating the model loads the board and its post template in the background,
 * then fills the state with an empty value for each valid template field. The public setters
 * change the title, content, field values and linked manga in the shared state. submit checks that
 * state, trims and shortens the field values, enforces required fields and appends the field text
 * to the content. It then sends the thread and records success, the new id or an error in the
 * state.
 */
package eu.kanade.tachiyomi.ui.community.remote

import android.content.Context
import app.dto.CommunityApi2
import app.dto.CommunityCreateThreadRequest
import app.dto.CommunityLinkedMangaDto
import app.dto.CommunityPostTemplate
import app.dto.CommunityPostTemplateField
import app.dto.sanitizeTriggers
import app.strings.Strings
import app.text.format
import app.text.formatWithLocale
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.R
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The starting state exists before the board loads, and a null allowLinkedManga counts as allowed,
 * since only an explicit false turns linking off.
 */
class CommunityFormScreenModel(
    private val boardId: String,
    postTemplate: CommunityPostTemplate? = null,
    allowLinkedManga: Boolean? = null,
    private val context: Context = Injekt.get(),
) : StateScreenModel<CommunityNewThreadState>(
    CommunityNewThreadState(
        allowLinkedManga = allowLinkedManga != false,
        postTemplate = postTemplate,
    ),
) {
    private val api: CommunityApi2 = getCommunityService()
    /**
     * Allows keys of 1 to 30 ASCII letters, digits or underscores; sanitizeField drops any field
     * whose trimmed key fails this.
     */
    private val keyRegex = Regex("^[a-zA-Z0-9_]{1,30}$")

    /**
     * Maps each sanitized field key to an empty string; a null template, or one with no valid
     * fields, gives an empty map.
     */
    private fun buildDefaults(template: CommunityPostTemplate?): Map<String, String> =
        sanitizeForm(template)
            ?.fields2
            ?.mapNotNull { field -> field.keyValue?.let { it to "" } }
            ?.toMap()
            ?: emptyMap()

    /**
     * Finds the first field marked required whose value is missing or blank and returns its
     * localized message, or null when every required field has a value.
     */
    private fun requiredFieldMessage(
        template: CommunityPostTemplate,
        values: Map<String, String>,
    ): String? = template.fields2.orEmpty()
        .firstOrNull { field ->
            field.requiredValue == true && values[field.keyValue.orEmpty()].isNullOrBlank()
        }
        ?.let { formatWithLocale(context, R.string.community_required_field, it.labelValue.orEmpty()) }

    init {
        // A failed load is caught by runCatching with no failure handler, so the state stays at
        // its starting values and no error is shown.
        loadForm()
    }

    private fun loadForm() {
        screenModelScope.launch {
            runCatching {
                // The loaded result is a pair of the chosen template and a linking flag; the
                // template's own flag wins, then the board's, and only an explicit false disables
                // linking.
                val board = api.getBoard(boardId)
                // The dedicated template takes precedence; the board's settings are the fallback
                val template = runCatching { api.getPostTemplate(boardId) }.getOrNull()
                (template ?: board.postTemplateValue) to (template?.allowLinkedManga2 ?: board.allowLinkedMangaValue != false)
            }.onSuccess { (template, allowLinked) ->
                mutableState.update {
                    // Keeps only keys of the sanitized template and carries over values already
                    // typed, while the raw template is stored; submit sanitizes it again.
                    it.copy(
                        linkedMangas = if (allowLinked) it.linkedMangas else emptyList(),
                        allowLinkedManga = allowLinked,
                        postTemplate = template,
                        templateFieldValues = buildDefaults(template).keys.associateWith { key ->
                            it.templateFieldValues[key].orEmpty()
                        },
                    )
                }
            }
        }
    }

    private fun appendFieldText(
        content: String,
        template: CommunityPostTemplate,
        values: Map<String, String>,
    ): String {
        val extra = formatFieldLines(template, values).trim()
        // Two blank lines separate the body from the field lines, so content "Hi" with "Name：Bob"
        // becomes "Hi\n\nName：Bob".
        return if (extra.isEmpty()) content else "$content\n\n$extra"
    }

    private fun sanitizeField(field: CommunityPostTemplateField): CommunityPostTemplateField? {
        val key = field.keyValue?.trim()?.takeIf { keyRegex.matches(it) } ?: return null
        val label = field.labelValue?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        // Any type other than text, textarea or select falls back to text.
        val type = field.type?.trim()?.lowercase()?.takeIf { it in setOf("text", "textarea", "select") } ?: "text"
        // Options are trimmed, and empty or duplicate ones are removed.
        val options = field.optionsValue.orEmpty().mapNotNull { it.trim().takeIf(String::isNotEmpty) }.distinct()
        // A select field without any options cannot be filled in
        if (type == "select" && options.isEmpty()) return null
        // Only select fields keep options, and a zero or negative maxLength becomes null, meaning
        // no limit.
        return field.copy(
            key = key,
            label = label,
            type = type,
            options = options.takeIf { type == "select" }.orEmpty(),
            maxLength = field.maxLengthValue?.takeIf { it > 0 },
        )
    }

    private fun sanitizeForm(template: CommunityPostTemplate?): CommunityPostTemplate? {
        template ?: return null
        val normalizedFields = template.fields2.orEmpty()
            .mapNotNull(::sanitizeField)
            .distinctBy { it.keyValue }
        // A template left with no usable fields is treated as if there were none.
        if (normalizedFields.isEmpty()) return null
        return template.copy(
            name = template.name2?.trim(),
            fields = normalizedFields,
        )
    }

    /**
     * Builds one "label：value" line for each keyed field, with a full-width colon; a blank or
     * missing value shows the fallback string.
     */
    private fun formatFieldLines(
        template: CommunityPostTemplate,
        values: Map<String, String>,
    ): String = template.fields2.orEmpty().mapNotNull { field ->
        val key = field.keyValue ?: return@mapNotNull null
        val label = field.labelValue.orEmpty()
        val value = values[key].orEmpty().ifBlank {
            format(context, Strings.blankFieldFallback())
        }
        "$label：$value"
    }.joinToString("\n")

    private fun buildFieldValues(
        values: Map<String, String>,
        fields: List<CommunityPostTemplateField>,
    ): Map<String, String> = fields.mapNotNull { field ->
        val key = field.keyValue ?: return@mapNotNull null
        var value = values[key].orEmpty().trim()
        // Trims first and then truncates, so maxLength 3 turns " abcd " into "abc"; keys with no
        // entry become empty strings.
        field.maxLengthValue?.takeIf { it > 0 }?.let { max -> value = value.take(max) }
        key to value
    }.toMap()

    fun resetValues() {
        mutableState.update {
            // Keeps only the linking flag and template and rebuilds empty field values; every
            // other property takes the state's constructor default.
            CommunityNewThreadState(
                allowLinkedManga = it.allowLinkedManga,
                postTemplate = it.postTemplate,
                templateFieldValues = buildDefaults(it.postTemplate),
            )
        }
    }

    fun clearResults() {
        mutableState.update { it.copy(linkedMangas = emptyList()) }
    }

    fun removeEntry(sourceKey: String?, mangaUrl: String?) {
        mutableState.update {
            // An entry is removed only when both source key and URL match, and a null argument
            // matches only a null value.
            it.copy(
                linkedMangas = it.linkedMangas.filterNot { linked ->
                    linked.sourceKeyValue == sourceKey && linked.mangaUrlValue == mangaUrl
                },
            )
        }
    }

    fun setSubject(c: String) {
        mutableState.update { it.copy(content = c) }
    }

    fun setOptions(list: List<CommunityLinkedMangaDto>) {
        mutableState.update { state ->
            if (!state.allowLinkedManga) state else state.copy(linkedMangas = list.sanitizeTriggers())
        }
    }

    fun setFieldValue(fieldKey: String, value: String) {
        mutableState.update {
            // Accepts any key; submit reads only keys that belong to template fields, so unknown
            // ones are never sent.
            it.copy(templateFieldValues = it.templateFieldValues.toMutableMap().apply { put(fieldKey, value) })
        }
    }

    fun setName(t: String) {
        mutableState.update { it.copy(title = t) }
    }

    fun submit(onSuccess: (String) -> Unit) {
        val state = state.value
        val title = state.title.trim()
        val content = state.content.trim()
        // Title needs at least two characters after trimming, so "A" is rejected, and content must
        // not be blank.
        if (title.length < 2 || content.isEmpty()) {
            mutableState.update { it.copy(error = format(context, Strings.invalidFormMessage())) }
            return
        }
        // Sanitized again because the state holds the template as loaded.
        val template = sanitizeForm(state.postTemplate)
        val templateData = when (template) {
            null -> emptyMap()
            else -> buildFieldValues(state.templateFieldValues, template.fields2.orEmpty()).also { values ->
                requiredFieldMessage(template, values)?.let { message ->
                    mutableState.update { it.copy(error = message) }
                    // A non-local return leaves submit itself, so nothing is sent once a required
                    // field is empty.
                    return
                }
            }.filterValues { it.isNotBlank() }
        }
        // Blank optional values were filtered out above, so their lines show the fallback text.
        val finalContent = if (template == null) content else appendFieldText(content, template, templateData)

        screenModelScope.launch {
            mutableState.update { it.copy(submitting = true, error = null) }
            // Uses the snapshot taken when submit was called, so edits made afterwards are not
            // included.
            val linkedMangas = if (state.allowLinkedManga) state.linkedMangas.sanitizeTriggers() else emptyList()
            runCatching {
                api.createThread(
                    boardId,
                    CommunityCreateThreadRequest(
                        title = title,
                        content = finalContent,
                        linkedMangas = linkedMangas,
                        templateData = templateData,
                    ),
                )
            }.onSuccess {
                // A missing or blank id counts as a failure even though the request succeeded.
                val threadId = it.id?.takeIf(String::isNotBlank)
                if (threadId == null) {
                    mutableState.update {
                        it.copy(
                            submitting = false,
                            error = format(context, Strings.submitFailedMessage()),
                        )
                    }
                } else {
                    mutableState.update { it.copy(submitting = false, done = true) }
                    // The callback runs only after the state is marked done.
                    onSuccess(threadId)
                }
            }.onFailure { e ->
                mutableState.update { it.copy(submitting = false, error = e.getErrorMessage()) }
            }
        }
    }
}
