/*
 * Backs a form that creates a new thread on one community board. It keeps the title, body,
 * template field values, linked manga entries and uploaded image URLs in one state, and sends them
 * to the board's API when the form is submitted. At construction it starts loading the board and
 * its post template, which replace the template and linked-manga permission passed in.
 * addAttachments uploads images one at a time. submit validates the form, trims and truncates the
 * template values, appends a summary of them to the body and creates the thread. Template fields
 * are cleaned by sanitizeForm and sanitizeField before defaults or validation use them.
 */
package eu.kanade.tachiyomi.ui.community.remote

import android.app.Application as Context
import android.net.Uri
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.data.user.UserSessionStore
import eu.kanade.tachiyomi.R
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.dto.CommunityApi2
import app.dto.CommunityCreateThreadRequest
import app.dto.CommunityLinkedMangaDto
import app.dto.CommunityPostTemplateDto as FilterSpec
import app.dto.CommunityPostTemplateFieldDto as FormField
import app.model.MangaBookmark
import app.model.sanitizeOptions
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * A null allowLinkedManga counts as allowed; only an explicit false disables linking until
 * loadForm replaces it.
 */
class RemoteFormScreenModel(
    private val boardId: String,
    postTemplate: FilterSpec? = null,
    allowLinkedManga: Boolean? = null,
    private val context: Context = Injekt.get(),
    private val prefs: UserSessionStore = Injekt.get(),
) : StateScreenModel<CommunityNewThreadState>(
    CommunityNewThreadState(
        allowLinkedManga = allowLinkedManga != false,
        postTemplate = postTemplate,
    ),
) {

    private val api: CommunityApi2 = getCommunityService()

    init {
        // Launched right away, so the remote template and permission can overwrite the constructor
        // values once the request returns.
        loadForm()
    }

    fun setSubject(value: String) {
        mutableState.update { it.copy(title = value) }
    }

    fun setMessage(value: String) {
        mutableState.update { it.copy(content = value) }
    }

    /**
     * Adds or replaces one value. Keys are not checked here, and normalizeTemplateValues later
     * drops any key that is not in the sanitized template.
     */
    fun setFieldValue(fieldKey: String, value: String) {
        mutableState.update {
            it.copy(templateFieldValues = it.templateFieldValues + (fieldKey to value))
        }
    }

    fun setNsfw(value: Boolean) {
        mutableState.update {
            // Images are allowed only when logged in and value is true. For example,
            // setNsfw(false) or being logged out empties the selected image list.
            val canAttachImages = prefs.isLoggedIn() && value
            it.copy(
                canAttachImages = canAttachImages,
                selectedImageUris = if (canAttachImages) it.selectedImageUris else emptyList(),
            )
        }
    }

    fun setAttachments(list: List<MangaBookmark>) {
        mutableState.update {
            // When linking is disallowed, the state is returned unchanged and the list is ignored.
            if (!it.allowLinkedManga) {
                return@update it
            }
            it.copy(linkedMangas = list.sanitizeOptions())
        }
    }

    fun addAttachments(uris: List<Uri>) {
        if (!prefs.isLoggedIn()) {
            return
        }

        val currentState = state.value
        if (!currentState.canAttachImages || currentState.uploadingImages) {
            return
        }

        // Caps the total at 10. With 7 images selected and 5 offered, only the first 3 are taken;
        // with 10 selected, nothing is taken and the call returns.
        val acceptedUris = uris.take(10 - currentState.selectedImageUris.size)
        if (acceptedUris.isEmpty()) {
            return
        }

        screenModelScope.launch {
            mutableState.update { it.copy(uploadingImages = true, error = null) }
            runCatching {
                acceptedUris.forEachIndexed { index, uri ->
                    val part = context.createImagePart(uri, currentState.selectedImageUris.size + index)
                    val response = api.uploadBoardImage(boardId, part)
                    val uploadedUrl = response.url?.trim().orEmpty()
                    // A missing or blank URL throws, which the surrounding runCatching turns into
                    // the error message and which stops the remaining uploads.
                    require(uploadedUrl.isNotEmpty()) {
                        context.getString(R.string.community_upload_failed)
                    }
                    // Each uploaded image is kept even if a later upload fails
                    mutableState.update {
                        // distinct keeps an image that is uploaded twice to the same URL from
                        // being listed twice.
                        it.copy(selectedImageUris = (it.selectedImageUris + uploadedUrl).distinct())
                    }
                }
            }.onFailure { error ->
                mutableState.update {
                    it.copy(error = error.getErrorMessage())
                }
            }
            // Runs after both success and failure, so removal and further uploads are unblocked
            // either way.
            mutableState.update { it.copy(uploadingImages = false) }
        }
    }

    fun removeAttachment(url: String) {
        // Removal is ignored while uploads are still appending URLs.
        if (state.value.uploadingImages) return
        mutableState.update { it.copy(selectedImageUris = it.selectedImageUris - url) }
    }

    fun removeEntry(sourceKey: String?, mangaUrl: String?) {
        mutableState.update { old ->
            old.copy(
                linkedMangas =
                    old.linkedMangas.filterNot {
                        // Both values must match, and a null matches only null.
                        it.sourceKey == sourceKey && it.mangaUrl == mangaUrl
                    },
            )
        }
    }

    fun clearAttachments() {
        mutableState.update { it.copy(linkedMangas = emptyList()) }
    }

    // Resets the form, keeping only the board's template settings and the image permission
    fun refreshFields() {
        // Template values go back to empty strings for each sanitized key. Every other field not
        // listed takes the constructor default of CommunityNewThreadState.
        mutableState.update { old ->
            CommunityNewThreadState(
                allowLinkedManga = old.allowLinkedManga,
                postTemplate = old.postTemplate,
                templateFieldValues = buildTemplateDefaults(old.postTemplate),
                canAttachImages = old.canAttachImages,
            )
        }
    }

    fun submit(onSuccess: (String) -> Unit) {
        val current = state.value
        val title = current.title.trim()
        val rawContent = current.content.trim()
        // The title needs at least 2 characters after trimming, and the body must not be blank.
        if (title.length < 2 || rawContent.isEmpty()) {
            mutableState.update {
                it.copy(error = context.getString(R.string.community_missing_title_or_content))
            }
            return
        }

        val normalizedPostTemplate = current.postTemplate.sanitizeForm()
        // Holds every sanitized key, blanks included, and the required check uses this map.
        // templateValues drops the blanks and is what gets summarized and sent.
        val normalizedValues = current.templateFieldValues.normalizeTemplateValues(normalizedPostTemplate?.fields)
        val templateValues = normalizedValues.filterValues { it.isNotBlank() }
        val content = normalizedPostTemplate?.let { template ->
            val missingField = template.findMissingRequired(normalizedValues)
            if (missingField != null) {
                mutableState.update { old ->
                    old.copy(error = context.getString(R.string.community_required_field, missingField.label.orEmpty()))
                }
                // A non-local return from submit out of the inline let, so nothing is sent.
                return
            }
            rawContent.appendTemplateToContent(template, templateValues)
        } ?: rawContent

        val sanitizedLinkedMangas = if (current.allowLinkedManga) {
            current.linkedMangas.sanitizeOptions()
        } else {
            emptyList()
        }

        // The request uses the state captured in current, so edits made during submission are not
        // sent.
        screenModelScope.launch {
            mutableState.update { it.copy(submitting = true, error = null) }
            runCatching {
                api.createThread(
                    boardId,
                    CommunityCreateThreadRequest(
                        title = title,
                        content = content,
                        imageUrls = if (prefs.isLoggedIn()) current.selectedImageUris else emptyList(),
                        linkedMangas = sanitizedLinkedMangas.map {
                            CommunityLinkedMangaDto(it.sourceKey, it.mangaUrl, it.sourceId, it.mangaId, it.title)
                        },
                        templateData = templateValues,
                    ),
                )
            }.onSuccess { thread ->
                val threadId = thread.id?.takeIf { it.isNotBlank() }
                // A missing or blank thread id is reported as an error, and done stays unset.
                if (threadId == null) {
                    mutableState.update {
                        it.copy(submitting = false, error = context.getString(R.string.community_unknown_submit_error))
                    }
                } else {
                    mutableState.update { it.copy(submitting = false, done = true) }
                    // Called only after done is set.
                    onSuccess(threadId)
                }
            }.onFailure { error ->
                mutableState.update {
                    it.copy(submitting = false, error = error.getErrorMessage())
                }
            }
        }
    }

    /**
     * If getBoard fails, nothing in onSuccess runs and the state keeps its constructor values
     * without an error.
     */
    private fun loadForm() {
        screenModelScope.launch {
            runCatching {
                val board = api.getBoard(boardId)
                // A failing template request is tolerated, and the board's own postTemplate is
                // used instead.
                val settings = runCatching { api.getBoardTemplate(boardId) }.getOrNull()
                val template = settings ?: board.postTemplate
                // Again, only an explicit false disables linking.
                val allowLinkedManga = (settings?.allowLinkedManga ?: board.allowLinkedManga) != false

                template to allowLinkedManga
            }.onSuccess { (template, allowLinkedManga) ->
                mutableState.update {
                    // Values are rebuilt over the new template's sanitized keys, keeping anything
                    // already typed for a key that survives and dropping the values of keys that
                    // are gone.
                    it.copy(
                        allowLinkedManga = allowLinkedManga,
                        postTemplate = template,
                        templateFieldValues = buildTemplateDefaults(template).mapValues { (key, _) ->
                            it.templateFieldValues[key].orEmpty()
                        },
                        linkedMangas = if (allowLinkedManga) it.linkedMangas else emptyList(),
                    )
                }
            }
        }
    }

    /**
     * Maps each sanitized field key to an empty string. A null template, or one with no valid
     * fields, gives an empty map.
     */
    private fun buildTemplateDefaults(template: FilterSpec?): Map<String, String> =
        template.sanitizeForm()
            ?.fields
            .orEmpty()
            .mapNotNull { field ->
                field.key?.let { key -> key to "" }
            }
            .toMap()

    /**
     * Returns the first required field whose value is missing or blank, or null when the template
     * is null.
     */
    private fun FilterSpec?.findMissingRequired(values: Map<String, String>): FormField? =
        this?.fields
            .orEmpty()
            .firstOrNull { field ->
                field.required == true && values[field.key].isNullOrBlank()
            }

    /**
     * Fields are sanitized first, and distinctBy keeps the first field for each key.
     */
    private fun FilterSpec?.sanitizeForm(): FilterSpec? {
        if (this == null) return null
        val sanitizedFields = fields
            .orEmpty()
            .mapNotNull { field ->
                field.sanitizeField()
            }
            .distinctBy { it.key }

        // A template left with no valid fields becomes null, so callers treat it as having no
        // template.
        return takeIf { sanitizedFields.isNotEmpty() }
            ?.copy(
                name = name?.trim(),
                fields = sanitizedFields,
            )
    }

    private fun FormField.sanitizeField(): FormField? {
        // The trimmed key must be 1 to 30 letters, digits or underscores, otherwise the field is
        // dropped. The label is trimmed and must not be empty.
        val normalizedKey = key?.trim()?.takeIf { it.matches(TEMPLATE_FIELD_KEY_REGEX) } ?: return null
        val normalizedLabel = label?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        // The type is trimmed and lowercased, so " Select " becomes "select". A missing or unknown
        // type falls back to "text".
        val normalizedType = type
            ?.trim()
            ?.lowercase()
            ?.takeIf { it in setOf("text", "textarea", "select") }
            ?: "text"
        val normalizedOptions = options
            .orEmpty()
            .mapNotNull { it.trim().takeIf { option -> option.isNotEmpty() } }
            .distinct()

        // A select field without options cannot be filled in, so it is dropped.
        if (normalizedType == "select" && normalizedOptions.isEmpty()) {
            return null
        }

        return copy(
            key = normalizedKey,
            label = normalizedLabel,
            type = normalizedType,
            options = normalizedOptions.takeIf { normalizedType == "select" }.orEmpty(),
            maxLength = maxLength?.takeIf { it > 0 },
        )
    }

    /**
     * Only keys of the given fields are output. Each value is trimmed and then cut to maxLength,
     * so "  hello world " with maxLength 5 becomes "hello".
     */
    private fun Map<String, String>.normalizeTemplateValues(fields: List<FormField>?): Map<String, String> {
        return buildMap {
            fields.orEmpty().forEach { field ->
                val key = field.key ?: return@forEach
                val value = this@normalizeTemplateValues[key].orEmpty().trim()
                val maxLength = field.maxLength?.takeIf { it > 0 }
                put(key, if (maxLength != null) value.take(maxLength) else value)
            }
        }
    }

    private fun String.appendTemplateToContent(
        template: FilterSpec,
        templateValues: Map<String, String>,
    ): String {
        // A blank summary leaves the body unchanged. Otherwise a blank line separates the body
        // from the summary.
        val summary = formatTemplateSummary(template, templateValues).trim()
        return if (summary.isEmpty()) {
            this
        } else {
            "$this\n\n$summary"
        }
    }

    /**
     * Builds one "label：value" line per field with a key, including unfilled fields, which show
     * the localized empty placeholder.
     */
    private fun formatTemplateSummary(template: FilterSpec, templateValues: Map<String, String>): String {
        val emptyValue = context.getString(R.string.community_empty_value)
        return template.fields.orEmpty().mapNotNull { field ->
            field.key?.let { key ->
                val label = field.label.orEmpty()
                val value = templateValues[key].orEmpty().ifBlank { emptyValue }
                "$label：$value"
            }
        }.joinToString(separator = "\n")
    }

    companion object {
        private val TEMPLATE_FIELD_KEY_REGEX = "^[a-zA-Z0-9_]{1,30}$".toRegex()
    }
}
